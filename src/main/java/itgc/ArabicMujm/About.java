/*
 * Shows a scrollable about page whose text is one HTML string built once when the class loads:
 * colored font headings, paragraphs of terms and dictionary notes, and a symbol legend, joined by
 * <br> tags. Each Arabic passage goes through ArabicEngine.reshapeSentence before joining, while
 * the markup around it does not. onCreate styles the single TextView from the layout, gives it the
 * first font in Search.FONTS_TTF, parses the string with Html.fromHtml and scrolls to the top.
 */
package itgc.ArabicMujm;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

public class About extends Activity
{
	/**
	 * Opaque ARGB color whose int value is written into the color attribute of each heading's font
	 * tag.
	 */
	public static final int COLOR = 0xFF33769E;
	
	/**
	 * The string is parsed by Html.fromHtml, which treats plain newlines as spaces, so line breaks
	 * have to be tags.
	 */
	private static final String NEW_LINE = "<br>";
	
	/**
	 * Static and final, so every reshaping call here runs once at class initialization rather than
	 * on each onCreate. The contact address between the third term and the dictionary heading is
	 * joined as plain text outside any reshaping call.
	 */
	private static final String message =  "<font " + "color=" + "'" + COLOR + "'> "+ NEW_LINE +
			   								ArabicEngine.reshapeSentence(" ترخيص و شروط الإستخدام ") + 
			   								"<br></font>" +	
						                    ArabicEngine.reshapeSentence(" أولا : النسخة المجانية لهذا البرنامج تستخدم إعلانات لتغطيت تكاليف تطوير هذا البرنامج و تتطلب التوصيل بالأنترنت . هذه الإعلانات تأخذ حيز بسيط جدا من مساحة البرنامج و ما نحصل عليه من إيرادات يساعدنا على الإستمرار في اعداد برامج مجانية . هذه الإعلانات تتحكم بها شركه قوقل أو شركات تابعة لها و قد لا نستطيع التحكم في نوعية أو محتويات هذا الإعلانات ") 
		                    + NEW_LINE +
		                    ArabicEngine.reshapeSentence(" ثانيا : هذا البرنامج متوفر كما هو عليه و لا نستطيع توفير أي ضمانات ") +
		                    NEW_LINE +
		                    ArabicEngine.reshapeSentence(" ثالثا : قد توجد أخطاء على الرغم من محاولتنا تجنبها بقدر الإستطاعة ، إذا لاحظت خطأ أو واجهتك مشكلة و أردت التواصل مع مهندسي البرنامج فالرجاء إرسال بريد إلكتروني إلى ") +
		                    " <br> contact@mail.example" +
		                    "<font " + "color=" + "'" + COLOR + "'> "+ NEW_LINE +
		                    ArabicEngine.reshapeSentence("عن المعاجم المستخدمة ") +
		                    "<br></font>" +
		                    ArabicEngine.reshapeSentence("هناك ثلاثة معاجم للكلمات : الأول جمعت محتوياته من المعجم الوسيط الذي تم " +
		                    		                     " إعداده من قبل مجمع اللغة العربية في الستينات من القرن الماضي " +
		                    		                     " و يحتوي على أكثر من أربعين ألف كلمة، و الثاني من معجم مقاييس اللغة لابن فارس " +
		                    		                     "الذي توفي سنة 593 هـ و قد كان من أعلام اللغة و أئمتها " +
		                    		                     "والثالث من كتاب المفردات في غريب القرآن للراغب الأصفهاني ") +
		                    ArabicEngine.reshapeSentence(". أما محتويات معجم الأمثال فجُمعت من كتاب الميداني مجمع الأمثال " +
		                    		                     "، و يبلغ عدد المتوفرة في قاعدة بياناتنا أكثر من أربعة ألاف و خمسمائة ")+
		                    " " + NEW_LINE + "<font " + "color=" + "'" + COLOR + "'> " +
		                    ArabicEngine.reshapeSentence("الرموز المستعملة في المعجم الوسيط")
		                    +  "</font>" +		                    
		                    NEW_LINE + 
		                     ArabicEngine.reshapeSentence(" ج ) لبيان الجمع")+
						    NEW_LINE + 	
						    ArabicEngine.reshapeSentence("مو ) للمولّد و هو اللفظ الذي استعمله الناس قديما بعد عصر الرواية") +
							NEW_LINE +	
							ArabicEngine.reshapeSentence("مع ) للمعرب و هو اللفظ الأجنبي الذي غيره العرب بالنقص أو الزيادة أو القلب") +
							NEW_LINE +	
							ArabicEngine.reshapeSentence("د ) للدخيل و هو اللفظ الأجنبي الذي دخل العربية دون تغيير كالأكسجين و التلفون") +
							NEW_LINE + 
							ArabicEngine.reshapeSentence("مج ) للفظ الذي استعمله المحدَثون في العصر الحديث و شاع في لغة الحياة العامة");
	
		@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		// The layout must contain about_page, or findViewById returns null and the next call
		// throws.
		setContentView(R.layout.about);
		
		TextView aboutPage = (TextView)findViewById(R.id.about_page);
		aboutPage.setBackgroundColor(Search.BACKGROUND_COLOR);	
		aboutPage.setTextColor(Color.BLACK);
		aboutPage.setVerticalScrollBarEnabled(true);
		// Lets the TextView scroll its own text by touch without an enclosing ScrollView; the
		// scrollbar settings only show the position.
		aboutPage.setMovementMethod(ScrollingMovementMethod.getInstance());
		aboutPage.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
		// Adds 5 pixels to each line's height, keeping the multiplier at 1.
		aboutPage.setLineSpacing(5f, 1f);		
		AssetManager manager = getAssets(); 
        // Takes the first path in Search.FONTS_TTF, so that array needs at least one entry naming
        // a file under assets.
        Typeface tf = Typeface.createFromAsset(manager, Search.FONTS_TTF[0]);
        aboutPage.setTypeface(tf);
		// SPANNABLE keeps the spans from Html.fromHtml, such as the heading colors.
		aboutPage.setText(Html.fromHtml(message), TextView.BufferType.SPANNABLE);		
		aboutPage.scrollTo(0, 0);
	}	

}
