/*
 * Exercises the Search activity only through its views: clicks on the Arabic keyboard, page
 * buttons, search, shuffle and share, plus synthetic touch gestures on the meanings view. It then
 * reads back the shaped text, colour spans, button backgrounds, started intents, clipboard and the
 * AdView's request. Each test gets a fresh activity, but setup clears the typed word because it
 * survives between activities. lookUp chains page selection, clearing, typing and searching.
 * Expected strings are built with ArabicEngine so they match the shaped display.
 */
package itgc.ArabicMujm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.ads.AdView;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/** Every key of the keyboard, with the character it types. */
	private static final String LETTERS = "ابتثجحخدذةرزسشصضطظعغفقكلمنهويءأإؤئآى ";
	/**
	 * KEYS must line up with LETTERS index by index, ending with space. type() finds a key by a
	 * letter's index in LETTERS, so a letter missing there gives -1 and an
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int[] KEYS = { R.id.key_alef, R.id.key_ba, R.id.key_ta, R.id.key_tha, R.id.key_jeem,
			R.id.key_ha, R.id.key_kha, R.id.key_dal, R.id.key_thal, R.id.key_taamarbutah, R.id.key_ra, R.id.key_zain,
			R.id.key_seen, R.id.key_sheen, R.id.key_sad, R.id.key_thad, R.id.key_da, R.id.key_thaa, R.id.key_ain,
			R.id.key_ghain, R.id.key_fa, R.id.key_gaf, R.id.key_kaf, R.id.key_lam, R.id.key_meem, R.id.key_noon,
			R.id.key_haa, R.id.key_wow, R.id.key_ya, R.id.key_hamza, R.id.key_hamzaAbove, R.id.key_hamzaBelow,
			R.id.key_hamzaWow, R.id.key_hamzaYa, R.id.key_alefMamdudah, R.id.key_alefMagsura, R.id.key_space };
	/**
	 * Same page order as NORMAL, SELECTED and LABELS, and the order in which flings step through
	 * the pages.
	 */
	private static final int[] PAGES = { R.id.waseed, R.id.maqayys, R.id.amthal, R.id.mufradat };
	private static final int[] NORMAL = { R.drawable.dictionary_waseed_bbar, R.drawable.dictionary_maqayys_bbar,
			R.drawable.bubble_bbar, R.drawable.dictionary_mufradat_bbar };
	private static final int[] SELECTED = { R.drawable.dictionary_waseed_bbar_selected,
			R.drawable.dictionary_maqayys_bbar_selected, R.drawable.bubble_bbar_selected,
			R.drawable.dictionary_mufradat_bbar_selected };
	private static final String[] LABELS = { "المعجم الوسيط", "مقاييس اللغة", "الأمثال", "مفردات القرآن" };

	private Search search;

	@Before
	public void openSearch() {
		search = Robolectric.buildActivity(Search.class).setup().get();
		// the typed word is static and outlives the activity
		click(R.id.search_delete);
	}

	private void click(int id) {
		search.findViewById(id).performClick();
	}

	private void type(String word) {
		// the keys can be pressed once the search field has brought up the keyboard
		if (search.findViewById(R.id.keyboardLayout) == null) {
			click(R.id.search_field);
		}
		for (char c : word.toCharArray()) {
			click(KEYS[LETTERS.indexOf(c)]);
		}
	}

	/**
	 * Clears before typing because the typed word survives earlier lookups. Returns the whole
	 * meanings text.
	 */
	private String lookUp(int page, String word) {
		click(page);
		click(R.id.search_delete);
		type(word);
		click(R.id.do_search);
		return meanings();
	}

	private String meanings() {
		return ((TextView) search.findViewById(R.id.wordMeanings)).getText().toString();
	}

	private String headword() {
		// Each entry shows its headword on a line of its own, as the lookups check with the
		// newline after it.
		return meanings().split("\n")[0];
	}

	private static List<String> reshaped(String... words) {
		String[] shaped = new String[words.length];
		for (int i = 0; i < words.length; i++) {
			shaped[i] = ArabicEngine.reshapeSentence(words[i]);
		}
		return Arrays.asList(shaped);
	}

	@Test
	public void opensOnARandomMaqayysEntry() {
		// The list holds every headword of the test maqayys file, shaped as the screen shows them.
		assertTrue(headword(), reshaped("خرج", "مد", "دعو", "أمن", "سمع", "كتب", "رمي").contains(headword()));
	}

	@Test
	public void keyboardTypesIntoTheSearchField() {
		View ads = search.findViewById(R.id.adLayout);
		View main = search.findViewById(R.id.main_view);
		click(R.id.search_field);
		View keyboard = search.findViewById(R.id.keyboardLayout);
		// Opening the keyboard swaps it into main_view in place of the ad layout, which is
		// detached rather than hidden. Tapping the field again swaps them back.
		assertSame(main, keyboard.getParent());
		assertNull(ads.getParent());
		assertEquals(View.VISIBLE, keyboard.getVisibility());

		TextView field = (TextView) search.findViewById(R.id.search_field);
		type(LETTERS);
		// The field shows its whole text shaped, so the expected value is the reshaped string.
		// key_delete then removes the space that was typed last.
		assertEquals(ArabicEngine.reshapeSentence(LETTERS), field.getText().toString());
		click(R.id.key_delete);
		assertEquals(ArabicEngine.reshapeSentence(LETTERS.trim()), field.getText().toString());
		click(R.id.search_delete);
		assertEquals("", field.getText().toString());

		click(R.id.search_field);
		assertNull(keyboard.getParent());
		assertSame(main, ads.getParent());
		assertEquals(View.VISIBLE, ads.getVisibility());
	}

	@Test
	public void looksUpTheTypedWordOnEachPage() {
		// the "ال" form
		String waseed = lookUp(R.id.waseed, "يوم");
		assertTrue(waseed.startsWith(ArabicEngine.reshape("اليوم") + "\n" + ArabicEngine.reshapeSentence("الوقت من طلوع الشمس")));
		// searching puts the ad area back in place of the keyboard
		assertNull(search.findViewById(R.id.keyboardLayout));
		assertEquals(View.VISIBLE, search.findViewById(R.id.adLayout).getVisibility());

		String maqayys = lookUp(R.id.maqayys, "سمع");
		assertTrue(maqayys.startsWith(ArabicEngine.reshape("سمع") + "\n" + ArabicEngine.reshapeSentence("يدل على إدراك الصوت")));

		// a proverb is found by a phrase inside it
		String amthal = lookUp(R.id.amthal, "كلمة");
		assertTrue(amthal.contains(ArabicEngine.reshapeSentence("يضرب في أثر الكلام الطيب")));
		assertTrue(amthal.contains(ArabicEngine.reshapeSentence("يضرب في فضل الكلام الحسن")));

		String mufradat = lookUp(R.id.mufradat, "كتب");
		// Mufradat separates headword and text by an empty line, unlike the other pages.
		assertTrue(mufradat.startsWith(ArabicEngine.reshape("كتب") + "\n\n" + ArabicEngine.reshapeSentence("الكتب ضم الحروف")));

		// With no match, the meanings text is only the shaped notice and nothing else.
		assertEquals(ArabicEngine.reshapeSentence("لا توجد كلمات مطابقة"), lookUp(R.id.waseed, "ظظظ"));
	}

	@Test
	public void hitsShowTheHeadwordAndTheMarkedWordsInColour() {
		lookUp(R.id.maqayys, "خرج");
		Spanned text = (Spanned) ((TextView) search.findViewById(R.id.wordMeanings)).getText();
		ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		// Exactly two spans: the headword with its newline, then the one word marked by the font
		// tag in the stored row.
		assertEquals(2, spans.length);
		assertEquals(ArabicEngine.reshape("خرج") + "\n", spanText(text, spans[0]));
		// Colours are ARGB ints; the second, 0xFF5F9EA0, is opaque CadetBlue, the colour named in
		// that font tag.
		assertEquals(0xFF33769E, spans[0].getForegroundColor());
		assertEquals(ArabicEngine.reshape("البروز"), spanText(text, spans[1]));
		assertEquals(0xFF5F9EA0, spans[1].getForegroundColor());
	}

	private static String spanText(Spanned text, Object span) {
		return text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
	}

	@Test
	public void guessesRootsOfDerivedAndDoubledWords() {
		// three letters outside the added ones are the root
		assertTrue(lookUp(R.id.maqayys, "مستخرج").startsWith(ArabicEngine.reshape("خرج") + "\n"));
		// fewer than three: the added letters fill the root
		assertTrue(lookUp(R.id.maqayys, "مأمون").startsWith(ArabicEngine.reshape("أمن") + "\n"));
		// a doubled root is also looked up shortened
		assertTrue(lookUp(R.id.mufradat, "مدد").startsWith(ArabicEngine.reshape("مد")));
		assertTrue(lookUp(R.id.mufradat, "ممدود").startsWith(ArabicEngine.reshape("مد")));
	}

	@Test
	public void triesTheOtherFormsOfAlef() {
		// alef maqsura is also tried as waw and as ya
		assertTrue(lookUp(R.id.maqayys, "دعى").startsWith(ArabicEngine.reshape("دعو") + "\n"));
		assertTrue(lookUp(R.id.mufradat, "رمى").startsWith(ArabicEngine.reshape("رمي")));
		// alef mamdudah is also tried as hamza above
		assertTrue(lookUp(R.id.waseed, "آمن").startsWith(ArabicEngine.reshape("أمن") + "\n"));
	}

	@Test
	public void shuffleShowsARandomEntryOfTheSelectedPage() {
		// a proverb's headword loses the one mark it ends with
		List<List<String>> headwords = Arrays.asList(
				reshaped("اليوم", "كتب", "خرج", "مد", "دعو", "أمن", "الكتاب"),
				reshaped("خرج", "مد", "دعو", "أمن", "سمع", "كتب", "رمي"),
				reshaped("الماءُ يَسبِقُ العَطَش", "رُبَّ كَلِمَةٍ تَفتَحُ بابًا", "الطريقُ الطويلُ بِخُطوَة",
						"كلمةٌ طيبةٌ خيرٌ من هَدِيَّة"),
				reshaped("كتب", "خرج", "مد", "رمي", "أمن"));
		// Ten shuffles per page make a miss of the wrong page's file likely to show, though not
		// certain. Each result must be a headword of the selected page's file.
		for (int page = 0; page < PAGES.length; page++) {
			click(PAGES[page]);
			for (int i = 0; i < 10; i++) {
				click(R.id.shuffle);
				assertTrue(page + ": " + headword(), headwords.get(page).contains(headword()));
			}
		}
	}

	private void assertPage(int page) {
		for (int i = 0; i < PAGES.length; i++) {
			// getCreatedFromResId names the drawable a background was inflated from, so this
			// checks which art each page button shows.
			int art = shadowOf(search.findViewById(PAGES[i]).getBackground()).getCreatedFromResId();
			assertEquals(i == page ? SELECTED[i] : NORMAL[i], art);
		}
		TextView label = (TextView) search.findViewById(R.id.selection);
		assertEquals(ArabicEngine.reshape(LABELS[page]), label.getText().toString());
	}

	private void fling(float fromX, float toX, float toY) {
		View view = search.findViewById(R.id.wordMeanings);
		long t = SystemClock.uptimeMillis();
		// Down, one midpoint move and up within 40 ms, starting at y 100, so toY sets how far the
		// gesture drifts vertically.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (100 + toY) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, toY, 0));
	}

	@Test
	public void pageButtonsAndFlingsSwitchThePage() {
		for (int page = PAGES.length - 1; page >= 0; page--) {
			click(PAGES[page]);
			assertPage(page);
		}
		// The loop above ends on page 0. A left-to-right sweep moves one page forward in PAGES
		// order, and right-to-left moves one back.
		fling(50, 450, 100);
		assertPage(1);
		fling(50, 450, 100);
		fling(50, 450, 100);
		assertPage(3);
		// past the last page nothing moves
		fling(50, 450, 100);
		assertPage(3);
		fling(450, 50, 100);
		assertPage(2);
		// a fling that drifts too far up or down is not a page turn
		fling(450, 50, 500);
		assertPage(2);
	}

	@Test
	public void shareSendsTheTextAndCopiesItWhenItHasLines() {
		String shown = meanings();
		// The theme button is the share action here: it starts a chooser that wraps an ACTION_SEND
		// intent.
		click(R.id.theme);
		Intent chooser = shadowOf(search).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(shown, send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
		// The subject is the first line of the shown text, the headword.
		assertEquals(shown.split("\n")[0], send.getStringExtra(Intent.EXTRA_SUBJECT));
		ClipboardManager clipboard = (ClipboardManager) search.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// a single line is only sent, under the fixed subject
		clipboard.clearPrimaryClip();
		lookUp(R.id.waseed, "ظظظ");
		click(R.id.theme);
		send = shadowOf(search).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("من المعجم العربي", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// Clearing the clipboard beforehand lets this prove that nothing was copied for a one-line
		// result.
		assertFalse(clipboard.hasPrimaryClip());
	}

	@Test
	public void adViewGetsItsRequestWithTheKeywords() {
		AdView adView = (AdView) search.findViewById(R.id.adView);
		assertSame(search.findViewById(R.id.adLayout), adView.getParent());
		// 18 is the size of the keyword set Search passes to loadAd; the AdView here keeps that
		// request so it can be read back.
		assertEquals(18, adView.getRequest().getKeywords().size());
		assertTrue(adView.getRequest().getKeywords().contains("قاموس"));
	}
}
