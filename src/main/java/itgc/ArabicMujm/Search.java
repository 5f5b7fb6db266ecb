/*
 * Runs a single Android screen for looking up Arabic words in four dictionary tables, chosen by
 * pageId (1 Waseed, 2 Maqayys, 3 Amthal, 4 Mufradat), and shows the results as HTML in arabicView.
 * The user types through on-screen letter buttons that append to the static searchWord; the search
 * button expands that word into candidate keys (an "ال" prefix form, a two-letter form of a
 * doubled root, root letters found by getRootSearchWords, and alef variants) and passes each key
 * to the selected table's getMeaning. Each row goes through the matching build*Item method, which
 * reads the shared keyWordColor, so setUserTheme must run before rows are formatted. The tab
 * buttons and horizontal swipes, detected by PageGestureDetector through PageOnTouchListener,
 * change pageId. The keyboard panel and the ad panel take turns being attached to mainLayout.
 */
package itgc.ArabicMujm;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The static fields searchWord, tf, keyWordColor and extras belong to the class, not to one
 * instance, so they keep their values when the activity is created again in the same process;
 * onCreate redisplays a non-empty searchWord for that reason.
 */
public class Search extends Activity implements View.OnClickListener {
	/**
	 * Appended after each Waseed, Maqayys and Amthal meaning, and inserted before every closing
	 * "</SPAN></P>" in Mufradat text.
	 */
	public static final char ARABIC_FULL_STOP = 1748;
	/**
	 * buildWaseedItem rewrites every round bracket in a meaning as one of these two characters,
	 * alternating between them.
	 */
	private static final char CLOSE_BRACKET = ')';
	private static final char OPEN_BRACKET = '(';

	/**
	 * Separates the headword from the detail in a Maqayys row; the other builders and shuffle
	 * split on a literal ";" instead.
	 */
	protected static final String SEMICOLON = ";";

	/**
	 * The USER_THEME preference defaults to BROWN_THEME, but setUserTheme applies the same
	 * drawables and colors for any code it receives.
	 */
	protected static final int SOLID_BLUE_THEME = 5;
	protected static final int BROWN_THEME = 6;

	/**
	 * setUserTheme writes this back into keyWordColor, so headwords built after any theme call use
	 * it.
	 */
	private static final int DEFAULT_THEME_COLOR = About.COLOR;
	/**
	 * ARGB int set as the background of both arabicView and mainLayout by setUserTheme.
	 */
	public static final int BACKGROUND_COLOR = -728140;

	/**
	 * One helper per dictionary table, each created in onCreate before any use; the code calls
	 * getMeaning(key) and getRandomRow() on each.
	 */
	private WaseedDatabase waseed = null;
	private AmthalDatabase amthal = null;
	private MaqayysDatabase maqayys = null;
	private MufradatDatabase mufradat = null;

	/**
	 * The text being searched. Key buttons append one character to it, the delete key drops the
	 * last character, the clear button empties it, and the search handler trims it in place.
	 */
	private static String searchWord = "";

	/**
	 * A Button rather than an editable field: it shows the reshaped searchWord, and tapping it
	 * toggles the letter keyboard.
	 */
	private Button searchField = null;
	private LinearLayout searchBar = null;

	private TextView arabicView = null;

	/**
	 * keyBoard and adLayout are added to and removed from mainLayout so that only one is attached
	 * at a time; the toggles decide which one is attached by checking keyBoard's VISIBLE or
	 * INVISIBLE state.
	 */
	private RelativeLayout mainLayout = null;
	private RelativeLayout adLayout = null;

	private RelativeLayout keyBoard = null;

	private Button amthalButton = null;
	private Button maqayysButton = null;
	private Button waseedButton = null;
	private Button mufradatButton = null;

	private Button shuffle = null;
	private TextView selectionView = null;

	/**
	 * Written as a decimal int into the color attribute of each headword's font tag; static, so
	 * rows formatted after any theme call pick up the value it set.
	 */
	private static int keyWordColor = DEFAULT_THEME_COLOR;

	/**
	 * Tab and swipe handlers change this, and the search and shuffle handlers read it to pick the
	 * table and the row builder. It starts at 1 to match the initial label in selectionView.
	 */
	private int pageId = 1;

	/**
	 * One typeface chosen in onCreate from the USER_FONT preference and applied to the search
	 * field, clear button, meanings view, selection label and every key.
	 */
	private static Typeface tf = null;

	/**
	 * Each letter key appends one of these code points to searchWord, and getRootSearchWords and
	 * the alef helpers compare input characters against them.
	 */
	private static final char SPACE = 32;
	private static final char ALEF = 1575;
	private static final char ALEF_MAGSURA = 1609;
	private static final char ALEF_MAMDUDAH = 1570;

	private static final char BA = 1576;
	private static final char TA = 1578;
	private static final char THA = 1579;
	private static final char JEEM = 1580;
	private static final char HA = 1581;
	private static final char KHA = 1582;

	private static final char DAL = 1583;
	private static final char THAL = 1584;
	private static final char RA = 1585;
	private static final char ZAIN = 1586;
	private static final char SEEN = 1587;
	private static final char SHEEN = 1588;

	private static final char SAD = 1589;
	private static final char THAD = 1590;
	private static final char DA = 1591;
	private static final char THAA = 1592;
	private static final char AIN = 1593;
	private static final char GHAIN = 1594;

	private static final char FA = 1601;
	private static final char GAF = 1602;
	private static final char KAF = 1603;
	private static final char LAM = 1604;
	private static final char MEEM = 1605;
	private static final char NOON = 1606;

	private static final char HAA = 1607;
	private static final char WOW = 1608; // Hamza wow is 1572
	private static final char HAMZA = 1569;
	private static final char HAMZA_ABOVE = 1571;
	private static final char HAMZA_YA = 1574;
	private static final char HAMZA_BELOW = 1573;
	private static final char HAMZA_WOW = 1572;
	private static final char YA = 1610;

	private static final char TAMARBUTAH = 1577;

	/**
	 * onCreate maps the USER_FONT preference onto this array: 0 and 1 select index 0, 2 selects 1,
	 * 3 selects 2 and 4 selects 3.
	 */
	public static final String[] FONTS_TTF = { "quran_font.ttf", "DroidNaskh-Regular.ttf", "monawel.ttf", "municodenoora.ttf",
			"andlso.ttf" };
	protected static final String USER_FONT = "User font";
	protected static final String USER_THEME = "User theme";

	/**
	 * Code points compared with the last character of Amthal and Mufradat headwords; the first
	 * match found is removed, so at most one trailing character is stripped.
	 */
	private final static int[] TASHKEEL = { 1611, 1612, 1613, 1614, 1615, 1616, 1617, 1618, 64606, 64607, 64608, 64609, 64610 };

	/**
	 * Letters getRootSearchWords treats as removable, not as root letters. The set is built on
	 * first use and then shared by every call.
	 */
	private static HashSet<Character> extras = null;

	private GestureDetector gestureDetector;
	private View.OnTouchListener gestureListener;

	private static final String HTML_NEW_LINE = "<br>";

	/**
	 * onFling thresholds in pixels (distance and off-path drift) and pixels per second (velocity).
	 */
	private static final int SWIPE_MIN_DISTANCE = 200;
	private static final int SWIPE_MAX_OFF_PATH = 300;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		mainLayout = (RelativeLayout) findViewById(R.id.main_view);

		AssetManager assetManager = getAssets();

		// All four tables must exist before the random start-up row below and before any handler
		// runs.
		waseed = new WaseedDatabase(this);
		amthal = new AmthalDatabase(this);
		maqayys = new MaqayysDatabase(this);
		mufradat = new MufradatDatabase(this);

		// The fling handler opens this same preferences file by name, so both reads return the
		// same USER_THEME value.
		SharedPreferences prefs = getSharedPreferences("AlQamusAlwaseedPref", MODE_PRIVATE);

		int userFont = prefs.getInt(USER_FONT, 0);

		// Example: a stored USER_FONT of 3 loads FONTS_TTF[2]; with no stored value the default 0
		// loads FONTS_TTF[0].
		if (userFont == 0 || userFont == 1) {
			tf = Typeface.createFromAsset(assetManager, FONTS_TTF[0]);
		} else if (userFont == 2) {
			tf = Typeface.createFromAsset(assetManager, FONTS_TTF[1]);
		} else if (userFont == 3) {
			tf = Typeface.createFromAsset(assetManager, FONTS_TTF[2]);
		} else if (userFont == 4) {
			tf = Typeface.createFromAsset(assetManager, FONTS_TTF[3]);
		}

		searchBar = (LinearLayout) findViewById(R.id.search_items);
		searchField = (Button) findViewById(R.id.search_field);
		searchField.setTypeface(tf);
		// An empty searchWord shows a reshaped prompt; otherwise the word left over from an
		// earlier instance is shown again.
		if (searchWord.equals("")) {
			searchField.setText(ArabicEngine.reshapeSentence("اضغط هنا لإدخال الكلمة"));
		} else {
			searchField.setText(ArabicEngine.reshapeSentence(searchWord));
		}
		searchField.setTextColor(Color.BLACK);

		Button clearString = (Button) findViewById(R.id.search_delete);
		clearString.setTypeface(tf);
		// Empties both searchWord and the field; unlike onCreate, it shows no prompt afterwards.
		clearString.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchWord = "";
				searchField.setText(searchWord);
			}
		});

		keyBoard = (RelativeLayout) findViewById(R.id.keyboardLayout);

		// Ad SDK
		adLayout = (RelativeLayout) findViewById(R.id.adLayout);
		AdView adView = (AdView) adLayout.findViewById(R.id.adView);
		// Attaches a fixed set of Arabic and English keywords to the ad request before loading the
		// banner.
		AdRequest request = new AdRequest();
		Set<String> adKeywords = new HashSet<String>();
		adKeywords.add("عربي");
		adKeywords.add("مصطلحات");
		adKeywords.add("كلمات");
		adKeywords.add("لغة");
		adKeywords.add("معجم");
		adKeywords.add("عربية");
		adKeywords.add("قاموس");
		adKeywords.add("تعلم");
		adKeywords.add("arabic");
		adKeywords.add("language");
		adKeywords.add("qamus");
		adKeywords.add("idioms");
		adKeywords.add("book");
		adKeywords.add("thesaurus");
		adKeywords.add("quotes");
		adKeywords.add("reference");
		adKeywords.add("translate");
		adKeywords.add("application");
		request.setKeywords(adKeywords);
		adView.loadAd(request);
		// Start-up state: ad panel visible and attached, keyboard INVISIBLE and detached, which is
		// the state the toggle handlers expect to test.
		adLayout.setVisibility(View.VISIBLE);
		keyBoard.setVisibility(View.INVISIBLE);
		mainLayout.removeView(keyBoard);

		// Touches on both mainLayout and arabicView go to the same detector, so swipes over the
		// results also change pages.
		gestureDetector = new GestureDetector(new PageGestureDetector());
		gestureListener = new PageOnTouchListener();

		mainLayout.setOnTouchListener(gestureListener);

		arabicView = (TextView) findViewById(R.id.wordMeanings);

		arabicView.setOnTouchListener(gestureListener);
		arabicView.setTextColor(Color.BLACK);
		arabicView.setVerticalScrollBarEnabled(true);
		arabicView.setMovementMethod(ScrollingMovementMethod.getInstance());
		arabicView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
		arabicView.setLineSpacing(5f, 1f);
		arabicView.scrollTo(0, 0);
		arabicView.setTypeface(tf);

		int userTheme = prefs.getInt(USER_THEME, BROWN_THEME);

		// Must run before buildMaqayysItem below, because it sets keyWordColor, which that builder
		// writes into the headword's font tag.
		setUserTheme(userTheme);
		// Pick a random word from the dictionary.
		String randomRow = buildMaqayysItem(maqayys.getRandomRow());
		arabicView.setText(Html.fromHtml(randomRow), TextView.BufferType.SPANNABLE);

		Button doSearch = (Button) findViewById(R.id.do_search);
		doSearch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Starting a search closes the keyboard and brings the ad panel back, matching the
				// searchField toggle.
				if (keyBoard.getVisibility() == View.VISIBLE) {
					mainLayout.removeView(keyBoard);
					keyBoard.setVisibility(View.INVISIBLE);
				}
				if (adLayout.getVisibility() == View.INVISIBLE) {
					mainLayout.addView(adLayout);
					adLayout.setVisibility(View.VISIBLE);
				}
				ArrayList<String> searchWords = new ArrayList<String>();

				// The trimmed value is stored back into the static searchWord, so the field keeps
				// the trimmed text for the next search.
				searchWord = searchWord.trim();

				if (searchWord.length() > 0) {
					searchWords.add(searchWord);
				}

				// Adds the "ال" prefixed form unless the word already starts with it; for a word W
				// the list becomes [W, "ال"+W].
				if (searchWord.length() > 0 && !searchWord.startsWith("ال")) {
					searchWords.add("ال" + searchWord);
				}

				// A three-letter word whose last two letters match also adds its first two
				// letters: for letters x, y, y the key "xy" is added.
				if (searchWord.length() == 3 && searchWord.charAt(1) == searchWord.charAt(2)) {
					String mudaaf = String.valueOf(searchWord.charAt(0)) + searchWord.charAt(1);
					searchWords.add(mudaaf);
				}

				// Longer words get root candidates, except on the Amthal page, which only searches
				// the raw word. The doubled-letter check then runs over the whole list, including
				// the new root candidates, so a root x, y, y also adds "xy".
				if (searchWord.length() > 3 && pageId != 3) {
					searchWords.addAll(getRootSearchWords(searchWord));

					ArrayList<String> newWords = new ArrayList<String>(searchWords.size());
					for (String w : searchWords) {
						if (w.length() == 3 && w.charAt(1) == w.charAt(2)) {
							String mudaaf = String.valueOf(w.charAt(0)) + w.charAt(1);
							newWords.add(mudaaf);
						}
					}
					searchWords.addAll(newWords);
				}

				// Runs on every candidate. Maqsurah goes first, so the WOW and YA copies it adds
				// are also checked by replaceAlefMamdudah.
				replaceAlefMaqsurah(searchWords);
				replaceAlefMamdudah(searchWords);

				// Scroll back to the top of the meanings text view.
				arabicView.scrollTo(0, 0);
				arabicView.setTypeface(tf);

				StringBuffer buffer = new StringBuffer();

				// Each candidate key is looked up in turn, and every meaning is appended in the
				// order the keys were listed. Waseed rows hold only the meaning, so the key itself
				// serves as the headword.
				if (pageId == 1) { // Waseed
					for (int i = 0; i < searchWords.size(); i++) {
						String w = searchWords.get(i);
						ArrayList<String> meanings = waseed.getMeaning(w);
						if (meanings.size() > 0) {
							for (String meaning : meanings) {
								buffer.append(buildWaseedItem(w, meaning));
							}
						}
					}
				} else if (pageId == 2) { // Maqayys
					for (int i = 0; i < searchWords.size(); i++) {
						String w = searchWords.get(i);
						// Maqayys rows carry their own headword before SEMICOLON, so
						// buildMaqayysItem gets the row as it is.
						ArrayList<String> meanings = maqayys.getMeaning(w);
						if (meanings.size() > 0) {
							for (String meaning : meanings) {
								buffer.append(buildMaqayysItem(meaning));
							}
						}
					}
				} else if (pageId == 3) { // Amthal
					// The Amthal table is queried only with the trimmed raw word, never with the
					// expanded candidate list.
					if (searchWord.length() > 0) {
						ArrayList<String> wordMeanings = amthal.getMeaning(searchWord);
						for (String meaning : wordMeanings) {
							buffer.append(buildAmthalItem(meaning));
						}
					}
				} else if (pageId == 4) { // Mufradat
					for (int i = 0; i < searchWords.size(); i++) {
						String w = searchWords.get(i);
						ArrayList<String> meanings = mufradat.getMeaning(w);
						if (meanings.size() > 0) {
							for (String meaning : meanings) {
								buffer.append(buildMufradatItem(meaning));
							}
						}
					}
				}

				// A non-empty result gets one trailing break and is rendered as HTML; an empty
				// result shows a reshaped plain message.
				if (buffer.length() > 0) {
					buffer.append(HTML_NEW_LINE);
					Spanned str = Html.fromHtml(buffer.toString());
					arabicView.setText(str, TextView.BufferType.SPANNABLE);
				} else if (buffer.length() == 0) {
					arabicView.setText(ArabicEngine.reshapeSentence("لا توجد كلمات مطابقة"));
				}
			}
		});

		// Every letter key below follows this pattern: set the typeface and label, and on click
		// append one code point to searchWord and redraw the field through
		// ArabicEngine.reshapeSentence.
		Button key_alef = (Button) keyBoard.findViewById(R.id.key_alef);
		key_alef.setTypeface(tf);
		key_alef.setText("ا");
		key_alef.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + ALEF;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_ba = (Button) keyBoard.findViewById(R.id.key_ba);
		key_ba.setTypeface(tf);
		key_ba.setText("ب");
		key_ba.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + BA;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_ta = (Button) keyBoard.findViewById(R.id.key_ta);
		key_ta.setTypeface(tf);
		key_ta.setText("ت");
		key_ta.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + TA;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_tha = (Button) keyBoard.findViewById(R.id.key_tha);
		key_tha.setTypeface(tf);
		key_tha.setText("ث");
		key_tha.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + THA;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_jeem = (Button) keyBoard.findViewById(R.id.key_jeem);
		key_jeem.setTypeface(tf);
		key_jeem.setText("ج");
		key_jeem.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + JEEM;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_ha = (Button) keyBoard.findViewById(R.id.key_ha);
		key_ha.setTypeface(tf);
		key_ha.setText("ح");
		key_ha.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + HA;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_kha = (Button) keyBoard.findViewById(R.id.key_kha);
		key_kha.setTypeface(tf);
		key_kha.setText("خ");
		key_kha.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + KHA;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_dal = (Button) keyBoard.findViewById(R.id.key_dal);
		key_dal.setTypeface(tf);
		key_dal.setText("د");
		key_dal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + DAL;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_thal = (Button) keyBoard.findViewById(R.id.key_thal);
		key_thal.setTypeface(tf);
		key_thal.setText("ذ");
		key_thal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + THAL;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_taamarbutah = (Button) keyBoard.findViewById(R.id.key_taamarbutah);
		key_taamarbutah.setTypeface(tf);
		key_taamarbutah.setText("ة");
		key_taamarbutah.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + TAMARBUTAH;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_ra = (Button) keyBoard.findViewById(R.id.key_ra);
		key_ra.setTypeface(tf);
		key_ra.setText("ر");
		key_ra.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + RA;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_zain = (Button) keyBoard.findViewById(R.id.key_zain);
		key_zain.setTypeface(tf);
		key_zain.setText("ز");
		key_zain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + ZAIN;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_seen = (Button) keyBoard.findViewById(R.id.key_seen);
		key_seen.setTypeface(tf);
		key_seen.setText("س");
		key_seen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + SEEN;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_sheen = (Button) keyBoard.findViewById(R.id.key_sheen);
		key_sheen.setTypeface(tf);
		key_sheen.setText("ش");
		key_sheen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + SHEEN;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_sad = (Button) keyBoard.findViewById(R.id.key_sad);
		key_sad.setTypeface(tf);
		key_sad.setText("ص");
		key_sad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + SAD;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_thad = (Button) keyBoard.findViewById(R.id.key_thad);
		key_thad.setTypeface(tf);
		key_thad.setText("ض");
		key_thad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + THAD;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_da = (Button) keyBoard.findViewById(R.id.key_da);
		key_da.setTypeface(tf);
		key_da.setText("ط");
		key_da.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + DA;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_thaa = (Button) keyBoard.findViewById(R.id.key_thaa);
		key_thaa.setTypeface(tf);
		key_thaa.setText("ظ");
		key_thaa.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				searchWord = searchWord + THAA;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_ain = (Button) keyBoard.findViewById(R.id.key_ain);
		key_ain.setTypeface(tf);
		key_ain.setText("ع");
		key_ain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + AIN;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_ghain = (Button) keyBoard.findViewById(R.id.key_ghain);
		key_ghain.setTypeface(tf);
		key_ghain.setText("غ");
		key_ghain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + GHAIN;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_fa = (Button) keyBoard.findViewById(R.id.key_fa);
		key_fa.setTypeface(tf);
		key_fa.setText("ف");
		key_fa.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + FA;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_gaf = (Button) keyBoard.findViewById(R.id.key_gaf);
		key_gaf.setTypeface(tf);
		key_gaf.setText("ق");
		key_gaf.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + GAF;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_kaf = (Button) keyBoard.findViewById(R.id.key_kaf);
		key_kaf.setTypeface(tf);
		key_kaf.setText("ك");
		key_kaf.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + KAF;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_lam = (Button) keyBoard.findViewById(R.id.key_lam);
		key_lam.setTypeface(tf);
		key_lam.setText("ل");
		key_lam.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + LAM;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_meem = (Button) keyBoard.findViewById(R.id.key_meem);
		key_meem.setText("م");
		key_meem.setTypeface(tf);
		key_meem.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + MEEM;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_noon = (Button) keyBoard.findViewById(R.id.key_noon);
		key_noon.setTypeface(tf);
		key_noon.setText("ن");
		key_noon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + NOON;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_haa = (Button) keyBoard.findViewById(R.id.key_haa);
		key_haa.setTypeface(tf);
		key_haa.setText("ه");
		key_haa.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + HAA;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_wow = (Button) keyBoard.findViewById(R.id.key_wow);
		key_wow.setTypeface(tf);
		key_wow.setText("و");
		key_wow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + WOW;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_ya = (Button) keyBoard.findViewById(R.id.key_ya);
		key_ya.setTypeface(tf);
		key_ya.setText("ي");
		key_ya.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + YA;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_hamza = (Button) keyBoard.findViewById(R.id.key_hamza);
		key_hamza.setTypeface(tf);
		key_hamza.setText("ء");
		key_hamza.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + HAMZA;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_hamzaAbove = (Button) keyBoard.findViewById(R.id.key_hamzaAbove);
		key_hamzaAbove.setTypeface(tf);
		key_hamzaAbove.setText("أ");
		key_hamzaAbove.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + HAMZA_ABOVE;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_hamzaBelow = (Button) keyBoard.findViewById(R.id.key_hamzaBelow);
		key_hamzaBelow.setTypeface(tf);
		key_hamzaBelow.setText("إ");
		key_hamzaBelow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + HAMZA_BELOW;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_hamzaWow = (Button) keyBoard.findViewById(R.id.key_hamzaWow);
		key_hamzaWow.setTypeface(tf);
		key_hamzaWow.setText("ؤ");
		key_hamzaWow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + HAMZA_WOW;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_hamzaYa = (Button) keyBoard.findViewById(R.id.key_hamzaYa);
		key_hamzaYa.setTypeface(tf);
		key_hamzaYa.setText("ئ");
		key_hamzaYa.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + HAMZA_YA;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_alefMamdudah = (Button) keyBoard.findViewById(R.id.key_alefMamdudah);
		key_alefMamdudah.setTypeface(tf);
		key_alefMamdudah.setText("آ");
		key_alefMamdudah.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + ALEF_MAMDUDAH;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_alefMagsura = (Button) keyBoard.findViewById(R.id.key_alefMagsura);
		key_alefMagsura.setTypeface(tf);
		key_alefMagsura.setText("ى");
		key_alefMagsura.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + ALEF_MAGSURA;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_space = (Button) keyBoard.findViewById(R.id.key_space);
		key_space.setTypeface(tf);
		// The space key's label is a reshaped word, not a glyph; its click appends SPACE, which
		// getRootSearchWords counts as a root letter.
		key_space.setText(ArabicEngine.reshapeSentence("مسافة"));
		key_space.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				searchWord = searchWord + SPACE;
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		Button key_delete = (Button) keyBoard.findViewById(R.id.key_delete);
		key_delete.setTypeface(tf);
		key_delete.setText("x");
		key_delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Removes the last char; on an empty word nothing changes and the field is redrawn
				// with empty text.
				if (searchWord.length() >= 1) {
					searchWord = searchWord.substring(0, searchWord.length() - 1);
				} else if (searchWord.length() == 0) {
					searchWord = "";
				}
				searchField.setText(ArabicEngine.reshapeSentence(searchWord));
			}
		});

		searchField.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Toggles panels by visibility: the visible panel is hidden and removed from
				// mainLayout, then the other is shown and added, so the two are never attached
				// together.
				if (keyBoard.getVisibility() == View.VISIBLE) {
					keyBoard.setVisibility(View.INVISIBLE);
					adLayout.setVisibility(View.VISIBLE);
					mainLayout.removeView(keyBoard);
					mainLayout.addView(adLayout);
				} else {
					keyBoard.setVisibility(View.VISIBLE);
					adLayout.setVisibility(View.INVISIBLE);
					mainLayout.removeView(adLayout);
					mainLayout.addView(keyBoard);
				}

			}
		});

		// The button with id theme shares the displayed text through an ACTION_SEND chooser.
		Button theme = (Button) findViewById(R.id.theme);

		theme.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_SUBJECT, "من المعجم العربي");
				// The subject starts as a fixed string and the text is the whole contents of
				// arabicView, including its spans.
				i.putExtra(Intent.EXTRA_TEXT, arabicView.getText());
				try {
					String text = arabicView.getText().toString();
					// If the text has a newline, its first line replaces the subject and the full
					// text is also copied to the clipboard; with no newline, nothing is copied.
					int end = text.indexOf("\n");
					if (end >= 0) {
						String subject = text.substring(0, end);
						i.putExtra(Intent.EXTRA_SUBJECT, subject);
						try {
							// Release strings starting with "1." or "2." use the older text
							// clipboard service; any other release uses ClipData. Clipboard errors
							// are caught so sharing goes ahead anyway.
							if (Build.VERSION.RELEASE.startsWith("1.") || Build.VERSION.RELEASE.startsWith("2.")) {
								android.text.ClipboardManager cBoard = (android.text.ClipboardManager)
										getSystemService(Activity.CLIPBOARD_SERVICE);
								cBoard.setText(arabicView.getText());
							} else {
								ClipData clip = ClipData.newPlainText(subject, arabicView.getText());
								ClipboardManager clipboard = (ClipboardManager)
										getSystemService(Activity.CLIPBOARD_SERVICE);
								clipboard.setPrimaryClip(clip);
							}
						} catch (Throwable e) {
						}
					}
					// Any failure here or in the steps above leads to the catch, which shows a
					// reshaped error toast.
					startActivity(Intent.createChooser(i, "Copy to ..."));
				} catch (Throwable e) {
					Toast.makeText(getApplicationContext(),
							ArabicEngine.reshape("خلل في فتح البرنامج"), Toast.LENGTH_LONG).show();
				}
			}
		});

		shuffle = (Button) findViewById(R.id.shuffle);
		shuffle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String randomRow = null;

				// Picks a random row from the table the current page shows and formats it with the
				// matching builder.
				if (pageId == 3) { // Amthal
					randomRow = buildAmthalItem(amthal.getRandomRow());
				} else if (pageId == 2) { // Maqayys
					randomRow = buildMaqayysItem(maqayys.getRandomRow());
				} else if (pageId == 1) { // Waseed
					// Waseed random rows hold the word and the meaning joined by ";"; items[1] is
					// read, so a row with no separator throws ArrayIndexOutOfBoundsException.
					String[] items = waseed.getRandomRow().split(";");
					randomRow = buildWaseedItem(items[0], items[1]);
				} else if (pageId == 4) { // Mufradat
					randomRow = buildMufradatItem(mufradat.getRandomRow());
				}

				// Same trailing break as a search result, and the view is scrolled back to the
				// top.
				randomRow = randomRow + HTML_NEW_LINE;
				arabicView.setText(Html.fromHtml(randomRow), TextView.BufferType.SPANNABLE);
				arabicView.scrollTo(0, 0);
			}
		});

		waseedButton = (Button) findViewById(R.id.waseed);
		maqayysButton = (Button) findViewById(R.id.maqayys);
		amthalButton = (Button) findViewById(R.id.amthal);
		mufradatButton = (Button) findViewById(R.id.mufradat);

		// Each tab sets pageId, marks only its own button as selected, updates the label and
		// applies the stored theme again. The other three tabs repeat this with their own values.
		waseedButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pageId = 1;
				amthalButton.setBackgroundResource(R.drawable.bubble_bbar);
				waseedButton.setBackgroundResource(R.drawable.dictionary_waseed_bbar_selected);
				maqayysButton.setBackgroundResource(R.drawable.dictionary_maqayys_bbar);
				mufradatButton.setBackgroundResource(R.drawable.dictionary_mufradat_bbar);
				selectionView.setText(ArabicEngine.reshape("المعجم الوسيط"));
				int userTheme = prefs.getInt(USER_THEME, BROWN_THEME);
				setUserTheme(userTheme);
			}
		});

		maqayysButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pageId = 2;
				amthalButton.setBackgroundResource(R.drawable.bubble_bbar);
				waseedButton.setBackgroundResource(R.drawable.dictionary_waseed_bbar);
				maqayysButton.setBackgroundResource(R.drawable.dictionary_maqayys_bbar_selected);
				mufradatButton.setBackgroundResource(R.drawable.dictionary_mufradat_bbar);
				selectionView.setText(ArabicEngine.reshape("مقاييس اللغة"));
				int userTheme = prefs.getInt(USER_THEME, BROWN_THEME);
				setUserTheme(userTheme);
			}
		});

		amthalButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pageId = 3;
				amthalButton.setBackgroundResource(R.drawable.bubble_bbar_selected);
				waseedButton.setBackgroundResource(R.drawable.dictionary_waseed_bbar);
				maqayysButton.setBackgroundResource(R.drawable.dictionary_maqayys_bbar);
				mufradatButton.setBackgroundResource(R.drawable.dictionary_mufradat_bbar);
				selectionView.setText(ArabicEngine.reshape("الأمثال"));
				int userTheme = prefs.getInt(USER_THEME, BROWN_THEME);
				setUserTheme(userTheme);
			}
		});

		mufradatButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pageId = 4;
				amthalButton.setBackgroundResource(R.drawable.bubble_bbar);
				waseedButton.setBackgroundResource(R.drawable.dictionary_waseed_bbar);
				maqayysButton.setBackgroundResource(R.drawable.dictionary_maqayys_bbar);
				mufradatButton.setBackgroundResource(R.drawable.dictionary_mufradat_bbar_selected);
				selectionView.setText(ArabicEngine.reshape("مفردات القرآن"));
				int userTheme = prefs.getInt(USER_THEME, BROWN_THEME);
				setUserTheme(userTheme);
			}
		});

		// Assigned after the listeners that use it; those run only on clicks after onCreate
		// returns, when it is already set.
		selectionView = (TextView) findViewById(R.id.selection);
		selectionView.setTextColor(Color.BLACK);
		selectionView.setVerticalScrollBarEnabled(false);
		selectionView.setLineSpacing(5f, 1f);
		selectionView.setTypeface(tf);
		selectionView.setText(ArabicEngine.reshape("المعجم الوسيط"));
	}

	/**
	 * Formats one Waseed entry: the reshaped headword in keyWordColor followed by a break, then
	 * the meaning with its brackets rebalanced, ARABIC_FULL_STOP and three breaks.
	 */
	private String buildWaseedItem(String w, String str) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("<font color='");
		// keyWordColor goes in as a decimal int, for example a negative ARGB value, not as a hex
		// name.
		buffer.append(keyWordColor);
		buffer.append("'>");
		String wordReshaped = ArabicEngine.reshapeSentence(w);
		buffer.append(wordReshaped + HTML_NEW_LINE);
		buffer.append("</font>");

		String meaningReshaped = ArabicEngine.reshapeSentence(str);

		StringBuffer buff = new StringBuffer(meaningReshaped.length());

		// Rebalance brackets: alternate opening and closing in reading order.
		boolean opened = false;
		// Each bracket is replaced by whichever bracket comes next in the open, close sequence,
		// whatever its original direction. Example: "a)b(c" becomes "a(b)c". With an odd count,
		// the last bracket is left as OPEN_BRACKET.
		for (int i = 0; i < meaningReshaped.length(); i++) {
			char ch = meaningReshaped.charAt(i);
			if (ch == OPEN_BRACKET || ch == CLOSE_BRACKET) {
				if (opened) {
					buff.append(CLOSE_BRACKET);
					opened = false;
				} else {
					buff.append(OPEN_BRACKET);
					opened = true;
				}
			} else {
				buff.append(ch);
			}
		}
		buffer.append(buff.toString());
		buffer.append(ARABIC_FULL_STOP);
		buffer.append(HTML_NEW_LINE);
		buffer.append(HTML_NEW_LINE);
		buffer.append(HTML_NEW_LINE);
		return buffer.toString();
	}

	/**
	 * result must contain SEMICOLON: a missing one gives wordInd -1, and substring(0, -1) throws
	 * StringIndexOutOfBoundsException. The text after the first separator is the detail and may
	 * contain further semicolons.
	 */
	private String buildMaqayysItem(String result) {
		int wordInd = result.indexOf(SEMICOLON);

		String word = result.substring(0, wordInd);
		String detail = result.substring(wordInd + 1);

		StringBuffer buffer = new StringBuffer();

		buffer.append("<font color='");
		buffer.append(keyWordColor);
		buffer.append("'>");
		String wordReshaped = ArabicEngine.reshapeSentence(word);
		buffer.append(wordReshaped + HTML_NEW_LINE);
		buffer.append("</font>");

		String detailReshaped = ArabicEngine.reshapeSentence(detail);
		// Replaces each quoted color name, quotes included, with the decimal ARGB int that
		// Color.parseColor gives for the hex value, in the same style keyWordColor uses.
		detailReshaped = detailReshaped.replaceAll("\"CadetBlue\"", Integer.toString(Color.parseColor("#5F9EA0")));
		detailReshaped = detailReshaped.replaceAll("\"DarkKhaki\"", Integer.toString(Color.parseColor("#BDB76B")));
		buffer.append(detailReshaped);
		buffer.append(ARABIC_FULL_STOP);
		buffer.append(HTML_NEW_LINE);
		buffer.append(HTML_NEW_LINE);
		buffer.append(HTML_NEW_LINE);

		return buffer.toString();
	}

	private String buildAmthalItem(String meaning) {
		// Only items[0] (headword) and items[1] (meaning) are used; text after a second ";" is
		// dropped.
		String[] items = meaning.split(";");
		StringBuffer buffer = new StringBuffer();
		buffer.append("<font color='");
		buffer.append(keyWordColor);
		buffer.append("'>");
		String wordReshaped = ArabicEngine.reshapeSentence(items[0]);
		wordReshaped = wordReshaped.trim();

		// Drops one trailing TASHKEEL code point from the trimmed headword. An empty headword
		// makes charAt(-1) throw StringIndexOutOfBoundsException.
		for (int tashkeel : TASHKEEL) {
			if (wordReshaped.charAt(wordReshaped.length() - 1) == tashkeel) {
				wordReshaped = wordReshaped.substring(0, wordReshaped.length() - 1);
				break;
			}
		}

		buffer.append(wordReshaped + HTML_NEW_LINE);
		buffer.append("</font>");
		// A row with no ";" yields the headword alone, with no full stop or trailing breaks.
		if (items.length > 1) {
			String meaningReshaped = ArabicEngine.reshapeSentence(items[1]);
			buffer.append(meaningReshaped);
			buffer.append(ARABIC_FULL_STOP);
			buffer.append(HTML_NEW_LINE);
			buffer.append(HTML_NEW_LINE);
			buffer.append(HTML_NEW_LINE);
		}
		return buffer.toString();
	}

	private String buildMufradatItem(String meaning) {
		// The limit of 2 keeps any further semicolons inside the meaning.
		String[] items = meaning.split(";", 2);
		StringBuffer buffer = new StringBuffer();
		buffer.append("<font color='");
		buffer.append(keyWordColor);
		buffer.append("'>");

		String wordReshaped = ArabicEngine.reshapeSentence(items[0]);
		wordReshaped = wordReshaped.trim();

		for (int tashkeel : TASHKEEL) {
			if (wordReshaped.charAt(wordReshaped.length() - 1) == tashkeel) {
				wordReshaped = wordReshaped.substring(0, wordReshaped.length() - 1);
				break;
			}
		}

		// Unlike the other builders, no break follows the headword here. The item ends with two
		// breaks and no ARABIC_FULL_STOP.
		buffer.append(wordReshaped);
		buffer.append("</font>");
		if (items.length > 1) {
			String meaningReshaped = ArabicEngine.reshapeSentence(items[1]);
			// Swaps every '[' with ']' and the reverse, so "[x]" becomes "]x[" after reshaping.
			char[] letters = meaningReshaped.toCharArray();
			for (int i = 0; i < letters.length; i++) {
				if (letters[i] == '[') {
					letters[i] = ']';
				} else if (letters[i] == ']') {
					letters[i] = '[';
				}
			}

			meaningReshaped = new String(letters);
			// A full stop is placed before every "</SPAN></P>" in the meaning, not once at the
			// end.
			meaningReshaped = meaningReshaped.replaceAll("</SPAN></P>", ARABIC_FULL_STOP + "</SPAN></P>");
			buffer.append(meaningReshaped);
			buffer.append(HTML_NEW_LINE);
			buffer.append(HTML_NEW_LINE);
		}
		return buffer.toString();
	}

	/**
	 * Applies one fixed set of search-bar drawables, backgrounds and headword color whatever code
	 * is passed. It needs searchBar and mainLayout to be set already, and changes only rows
	 * formatted after it, not text already shown.
	 */
	public void setUserTheme(int userTheme) {
		Button searchButton = (Button) searchBar.findViewById(R.id.do_search);
		searchButton.setBackgroundResource(R.drawable.search_icon_12_2);

		Button searchBox = (Button) searchBar.findViewById(R.id.search_field);
		searchBox.setBackgroundResource(R.drawable.search_box_12_2);

		Button clearButton = (Button) searchBar.findViewById(R.id.search_delete);
		clearButton.setBackgroundResource(R.drawable.delete_12_2);

		// Looks arabicView up if it is not assigned yet, so the background call below has a view
		// to work on.
		if (arabicView == null) {
			arabicView = (TextView) findViewById(R.id.wordMeanings);
		}

		arabicView.setBackgroundColor(BACKGROUND_COLOR);
		keyWordColor = DEFAULT_THEME_COLOR;
		mainLayout.setBackgroundColor(BACKGROUND_COLOR);

	}

	/**
	 * Swipes change the page one step: right to left goes 4→3→2→1 and left to right goes 1→2→3→4,
	 * with no change at either end.
	 */
	class PageGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				// Example: a vertical drift of 350 px is over 300, so the gesture is not treated
				// as a page swipe.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
					return false;
				}

				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					if (pageId == 4) {
						pageId = 3;
						waseedButton.setBackgroundResource(R.drawable.dictionary_waseed_bbar);
						maqayysButton.setBackgroundResource(R.drawable.dictionary_maqayys_bbar);
						amthalButton.setBackgroundResource(R.drawable.bubble_bbar_selected);
						mufradatButton.setBackgroundResource(R.drawable.dictionary_mufradat_bbar);
						selectionView.setText(ArabicEngine.reshape("الأمثال"));
					} else if (pageId == 3) {
						pageId = 2;
						waseedButton.setBackgroundResource(R.drawable.dictionary_waseed_bbar);
						maqayysButton.setBackgroundResource(R.drawable.dictionary_maqayys_bbar_selected);
						amthalButton.setBackgroundResource(R.drawable.bubble_bbar);
						mufradatButton.setBackgroundResource(R.drawable.dictionary_mufradat_bbar);
						selectionView.setText(ArabicEngine.reshape("مقاييس اللغة"));

					} else if (pageId == 2) {
						pageId = 1;
						waseedButton.setBackgroundResource(R.drawable.dictionary_waseed_bbar_selected);
						maqayysButton.setBackgroundResource(R.drawable.dictionary_maqayys_bbar);
						amthalButton.setBackgroundResource(R.drawable.bubble_bbar);
						mufradatButton.setBackgroundResource(R.drawable.dictionary_mufradat_bbar);
						selectionView.setText(ArabicEngine.reshape("المعجم الوسيط"));
					}
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					if (pageId == 1) {
						pageId = 2;
						waseedButton.setBackgroundResource(R.drawable.dictionary_waseed_bbar);
						maqayysButton.setBackgroundResource(R.drawable.dictionary_maqayys_bbar_selected);
						amthalButton.setBackgroundResource(R.drawable.bubble_bbar);
						mufradatButton.setBackgroundResource(R.drawable.dictionary_mufradat_bbar);
						selectionView.setText(ArabicEngine.reshape("مقاييس اللغة"));
					} else if (pageId == 2) {
						pageId = 3;
						waseedButton.setBackgroundResource(R.drawable.dictionary_waseed_bbar);
						maqayysButton.setBackgroundResource(R.drawable.dictionary_maqayys_bbar);
						amthalButton.setBackgroundResource(R.drawable.bubble_bbar_selected);
						mufradatButton.setBackgroundResource(R.drawable.dictionary_mufradat_bbar);
						selectionView.setText(ArabicEngine.reshape("الأمثال"));
					} else if (pageId == 3) {
						pageId = 4;
						waseedButton.setBackgroundResource(R.drawable.dictionary_waseed_bbar);
						maqayysButton.setBackgroundResource(R.drawable.dictionary_maqayys_bbar);
						amthalButton.setBackgroundResource(R.drawable.bubble_bbar);
						mufradatButton.setBackgroundResource(R.drawable.dictionary_mufradat_bbar_selected);
						selectionView.setText(ArabicEngine.reshape("مفردات القرآن"));
					}
				}
				// Runs on every fling that passes the drift check, even when pageId did not
				// change.
				int userTheme = getSharedPreferences("AlQamusAlwaseedPref", MODE_PRIVATE).getInt(USER_THEME, BROWN_THEME);
				setUserTheme(userTheme);
			} catch (Exception e) {
			}

			// Returning false leaves the event unconsumed, so the touched view, such as arabicView
			// with its scrolling movement method, still gets it. Any exception above is swallowed
			// and the fling is ignored.
			return false;
		}
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Marks each character of input as an extra or a root letter. With exactly 3 root letters it
	 * returns them in order. With fewer, it fills up to 3 with each combination of extras, keeping
	 * word order. With more than 3 it returns an empty list. The HashSet drops duplicate
	 * candidates, so the returned order is not fixed.
	 */
	private ArrayList<String> getRootSearchWords(String input) {
		HashSet<String> searchWords = new HashSet<String>();

		char[] roots = new char[input.length()];

		if (extras == null) {
			extras = new HashSet<Character>();
			extras.add(SEEN);
			extras.add(HAMZA_ABOVE);
			extras.add(HAMZA_BELOW);
			extras.add(LAM);
			extras.add(TA);
			extras.add(MEEM);
			extras.add(WOW);
			extras.add(NOON);
			extras.add(YA);
			extras.add(HAA);
			extras.add(TAMARBUTAH);
			extras.add(ALEF);
		}

		// The marker stands in for extras in roots; the keyboard input never contains this
		// character.
		final char plusIndicator = 43;
		int plusCount = 0;

		for (int i = 0; i < input.length(); i++) {
			if (extras.contains(input.charAt(i))) {
				roots[i] = plusIndicator;
				plusCount++;
			} else {
				roots[i] = input.charAt(i);
			}
		}

		// Example: with letters a, e1, b, e2, c, where the e letters are in extras, plusCount is 2
		// and roots minus plusCount is 3, so the single candidate is "abc".
		if ((roots.length - plusCount) == 3) {
			StringBuffer searchWord = new StringBuffer();
			for (int i = 0; i < roots.length; i++) {
				if (roots[i] != plusIndicator) {
					searchWord.append(roots[i]);
				}
			}
			searchWords.add(searchWord.toString());
		} else if ((roots.length - plusCount) < 3) {
			// Now generate permutations to search the dictionary.
			// First, get the possible letter indexes.
			ArrayList<Integer> extraLetters = new ArrayList<Integer>(6);
			for (int i = 0; i < roots.length; i++) {
				if (roots[i] == plusIndicator) {
					extraLetters.add(i);
				}
			}

			ArrayList<Integer> originalLetters = new ArrayList<Integer>(6);
			for (int i = 0; i < roots.length; i++) {
				if (roots[i] != plusIndicator) {
					originalLetters.add(i);
				}
			}

			// choose 3 - originalLetters.size() of the extra letters
			ArrayList<ArrayList<Integer>> permutations = getPermutations(extraLetters, 3 - (roots.length - plusCount));

			for (ArrayList<Integer> indexes : permutations) {
				ArrayList<Integer> choose = new ArrayList<Integer>();
				choose.addAll(indexes);
				choose.addAll(originalLetters);
				Integer[] chooseArray = choose.toArray(new Integer[choose.size()]);
				// Sorting the merged indexes keeps the letters in their original order within the
				// word.
				Arrays.sort(chooseArray);

				StringBuffer word = new StringBuffer();
				for (int c = 0; c < chooseArray.length; c++) {
					word.append(input.charAt(chooseArray[c]));
				}
				searchWords.add(word.toString());
			}
		}

		return new ArrayList<String>(searchWords);
	}

	/**
	 * Each three-letter key ending in ALEF_MAGSURA also gets a copy ending in WOW and a copy
	 * ending in YA. The copies are kept in newWords and added after the loop, because adding to
	 * searchWords inside the for-each would throw ConcurrentModificationException.
	 */
	private void replaceAlefMaqsurah(ArrayList<String> searchWords) {
		ArrayList<String> newWords = new ArrayList<String>(2);
		for (String w : searchWords) {
			if (w.length() == 3 && w.charAt(2) == ALEF_MAGSURA) {
				char[] word = w.toCharArray();
				word[word.length - 1] = WOW;
				newWords.add(new String(word));
				word[word.length - 1] = YA;
				newWords.add(new String(word));
			}
		}

		searchWords.addAll(newWords);
	}

	/**
	 * A three-letter key starting with ALEF_MAMDUDAH also gets a copy starting with HAMZA_ABOVE.
	 * As in replaceAlefMaqsurah, copies are collected first and appended after the loop.
	 */
	private void replaceAlefMamdudah(ArrayList<String> searchWords) {
		ArrayList<String> newWords = new ArrayList<String>(1);
		for (String w : searchWords) {
			if (w.length() == 3 && w.charAt(0) == ALEF_MAMDUDAH) {
				char[] word = w.toCharArray();
				word[0] = HAMZA_ABOVE;
				newWords.add(new String(word));
			}
		}

		searchWords.addAll(newWords);
	}

	/**
	 * Returns every subset of size choose from available, each keeping the order of available;
	 * these are combinations, not orderings. Example: [1,3,4] with choose 2 gives [1,3],[1,4]
	 * (with 1) and then [3,4] (without 1).
	 */
	private ArrayList<ArrayList<Integer>> getPermutations(ArrayList<Integer> available, int choose) {
		ArrayList<ArrayList<Integer>> result = new ArrayList<ArrayList<Integer>>(1);
		// Requires 1 ≤ choose ≤ available.size(). A choose larger than the list would recurse down
		// to an empty list, where remove(0) throws IndexOutOfBoundsException.
		if (choose == 1) {
			for (Integer element : available) {
				ArrayList<Integer> list = new ArrayList<Integer>(1);
				list.add(element);
				result.add(list);
			}
			return result;
		} else {
			if (choose == available.size()) {
				// When every element must be chosen, the result holds the available list object
				// itself, not a copy.
				result.add(available);
				return result;
			}
		}

		// Works on a clone so that remove(0) does not change the caller's list, which the caller
		// still uses.
		ArrayList<Integer> localAvailable = (ArrayList<Integer>) available.clone();
		int current = localAvailable.remove(0);

		// Now pick from the local available.
		// Permutations with the current
		ArrayList<ArrayList<Integer>> resultForWith = getPermutations(localAvailable, choose - 1);
		for (ArrayList<Integer> list : resultForWith) {
			ArrayList<Integer> listWith = new ArrayList<Integer>();
			listWith.add(current);
			listWith.addAll(list);
			result.add(listWith);
		}
		// Permutations without the current
		ArrayList<ArrayList<Integer>> resultForWithout = getPermutations(localAvailable, choose);
		result.addAll(resultForWithout);

		return result;
	}

	/**
	 * Sends every touch on mainLayout and arabicView to the shared gestureDetector and returns
	 * whatever it reports.
	 */
	private class PageOnTouchListener implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			return gestureDetector.onTouchEvent(event);
		}
	}
}
