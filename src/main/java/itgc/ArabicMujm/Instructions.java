/*
 * Shows a fixed right-to-left Arabic help page in a WebView. The page is built from the static
 * header and body strings, which are assembled once when the class loads. Each Arabic phrase in it
 * is passed through ArabicEngine.reshapeSentence before the strings are joined, and the page is
 * loaded against the assets base URL.
 */
package itgc.ArabicMujm;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class Instructions extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.instruct);
		
		WebView instructView = (WebView) findViewById(R.id.instructview);
		// The view background is taken from Search so both screens match; the page's CSS sets its
		// own body background.
		instructView.setBackgroundColor(Search.BACKGROUND_COLOR);
		instructView.setVerticalScrollBarEnabled(true);
		
		instructView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
		
		instructView.getSettings().setDefaultTextEncodingName("utf-8");
        instructView.getSettings().setJavaScriptEnabled(true);
        instructView.getSettings().setSupportZoom(true);

        // This second call replaces the inset style set above, so the overlay style is the one
        // that takes effect.
        instructView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		instructView.loadDataWithBaseURL( "file:///android_asset/", header+body, "text/html" , "utf-8", null);
	}
	
	/**
	 * HTML line break used between the reshaped Arabic runs.
	 */
	private static final String NEW_LINE = "<br>";
	/**
	 * Sets the document direction to rtl and the language to Arabic, declares the font from its
	 * asset file, and sets the body font size, line height and background. The html element is
	 * closed at the end of body.
	 */
	public static final String header =
	            	"<!DOCTYPE html>"+
	            	"<html dir=\"rtl\" xml:lang=\"ar\" lang=\"ar\">" +
	            	"<head><meta http-equiv=\"Content-Type\" content=\"text/html;\" charset=\"utf-8\"/>"+
	            	"<style type=\"text/css\"> @font-face { font-family: \"DroidNaskh-Regular\"; src: url('DroidNaskh-Regular.ttf'); } " +
	            	"h2, div, p, span, li, ul { font-size: 100%; } "+
	            	"body {font-family: DroidNaskh-Regular, sans-serif; font-size: 1.6em; line-height:160%; background-color: #f4e3b4} "+ 
	            	" </style> " +
	            	"</head>";
	/**
	 * The waseed.png tag is passed through reshapeSentence together with its sentence, while the
	 * later img tags are appended outside the reshaped strings.
	 */
	private static final String body=
			"<body>"+
				"<div id=\"title\"></div>"+
				"<div>"+
				"<font color='" + About.COLOR + "'> " + NEW_LINE +ArabicEngine.reshapeSentence("تعليمات لاستخدام البرنامج") +
            	NEW_LINE + " </font> " +
            	ArabicEngine.reshapeSentence("هذا البرنامج يحتوي على أربع صفحات"
            			+ " صفحة للمعجم الوسيط و صفحة لمقاييس اللغة و صفحة لمعجم الأمثال و صفحة لمفردات غريب القرآن "
            			+ NEW_LINE + " للتمييز بين هذه الصفحات ستجد في الجزء الأعلى من الصفحة " 
            			+ NEW_LINE + " الشكل التالي للمعجم الوسيط "+"<img src=\"waseed.png\" >")+
				NEW_LINE+ArabicEngine.reshapeSentence("و الشكل التالي لمقاييس اللغة ")+"<img src=\"maqayys.png\" >"+
				NEW_LINE+ArabicEngine.reshapeSentence("و الشكل التالي لمعجم الإمثال ")+"<img src=\"amthal.png\" >"+
				NEW_LINE+ArabicEngine.reshapeSentence("و الشكل التالي لكتاب المفردات ")+"<img src=\"mufradat.png\" >"+
				
				ArabicEngine.reshapeSentence(" " 
				 + NEW_LINE + " هذا البرنامج يسمح لك بالبحث عن كلمة معينة عن طريق إدخال الكلمة أو الجملة في صندوق البحث في أعلى الصفحة" 
            	 + " أو استعراض الكلمات و الأمثال  بصورة غير محددة عن طريق الضغط على الشكل التالي  ") +
 		     "<img src=\"random.png\" >"+
				"</div>"+
				"<div>&nbsp;</div>"+
				"<div>&nbsp;</div>"+
			"</body>"+
		"</html>";
		
}
