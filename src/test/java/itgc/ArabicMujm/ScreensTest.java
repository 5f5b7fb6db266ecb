/*
 * Smoke tests for the simple screens under Robolectric. They cover About's text and typeface, and
 * the page that Instructions loads into its WebView with an asset base URL. They also check that
 * the two Initialize buttons start those screens, read back from the shadow's record of started
 * activities.
 */
package itgc.ArabicMujm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	@Test
	public void aboutShowsItsReshapedNotesInTheQuranFont() {
		About about = Robolectric.buildActivity(About.class).setup().get();
		TextView page = (TextView) about.findViewById(R.id.about_page);
		String text = page.getText().toString();
		assertTrue(text.contains(ArabicEngine.reshapeSentence("عن المعاجم المستخدمة")));
		assertTrue(text.contains("contact@mail.example"));
		// Only checks that some typeface was set, not which one.
		assertNotNull(page.getTypeface());
	}

	@Test
	public void instructionsLoadItsPageWithTheAssetsItNames() throws Exception {
		Instructions instructions = Robolectric.buildActivity(Instructions.class).setup().get();
		WebView view = (WebView) instructions.findViewById(R.id.instructview);
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(view).getLastLoadDataWithBaseURL();
		// With this base URL, relative src and url(...) references in the page resolve to files
		// under the assets folder, which the loop below opens one by one.
		assertEquals("file:///android_asset/", page.baseUrl);
		assertTrue(page.data.contains(ArabicEngine.reshapeSentence("تعليمات لاستخدام البرنامج")));
		// every font and image that the page names must be in the assets
		Matcher m = Pattern.compile("(?:src=\"|url\\(')([^\"']+)").matcher(page.data);
		int named = 0;
		while (m.find()) {
			instructions.getAssets().open(m.group(1)).close();
			named++;
		}
		// Six references in total, so a font or image dropped from the page is noticed too.
		assertEquals(6, named);
	}

	@Test
	public void initializeOpensAboutAndInstructions() {
		Initialize init = Robolectric.buildActivity(Initialize.class).setup().get();
		assertEquals(About.class.getName(), clickAndNextActivity(init, R.id.about_2));
		assertEquals(Instructions.class.getName(), clickAndNextActivity(init, R.id.instruct_2));
	}

	private static String clickAndNextActivity(Activity activity, int id) {
		activity.findViewById(id).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next.getComponent().getClassName();
	}
}
