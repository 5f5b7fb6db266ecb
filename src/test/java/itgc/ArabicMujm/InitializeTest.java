/*
 * Drives the Initialize activity under Robolectric. installed() builds it and idles the main
 * looper until its progress dialog closes. The tests then read the per-dictionary flags in shared
 * preferences, where 1 means loaded. They check that the entry button refuses to start Search
 * while any flag is 0.
 */
package itgc.ArabicMujm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InitializeTest {
	private static final String[] FLAGS = { "almujm.db", "alamthal.db", "maqayys.db", "mufradat.db" };

	/** Starts Initialize and waits, on the main looper, for its install task to close the dialog. */
	private static Initialize installed() throws InterruptedException {
		Initialize init = Robolectric.buildActivity(Initialize.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog);
		// Polls up to 1000 times with a 10 ms sleep, about ten seconds in all. Each idle() runs
		// whatever has been queued on the main looper, and the assert after the loop fails if the
		// dialog never closed.
		for (int i = 0; i < 1000 && dialog.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(dialog.isShowing());
		return init;
	}

	@Test
	public void installBuildsTheFourDictionariesAndSetsTheirFlags() throws Exception {
		SharedPreferences pref = installed().getSharedPreferences(Initialize.ALQAMUS_ALWASEED_PREF, 0);
		for (String flag : FLAGS) {
			assertEquals(flag, 1, pref.getInt(flag, 0));
		}
	}

	@Test
	public void entryOpensSearchOnlyOnceEveryDictionaryIsLoaded() throws Exception {
		Initialize init = installed();
		SharedPreferences pref = init.getSharedPreferences(Initialize.ALQAMUS_ALWASEED_PREF, 0);
		// Clearing one flag by hand stands for a failed load. commit() writes synchronously, so
		// the click that follows already sees the 0.
		pref.edit().putInt("alamthal.db", 0).commit();
		init.findViewById(R.id.dukhul_2).performClick();
		assertNull(shadowOf(init).getNextStartedActivity());
		assertEquals(ArabicEngine.reshape("هناك خلل في تحميل معجم الأمثال"), ShadowToast.getTextOfLatestToast());

		pref.edit().putInt("alamthal.db", 1).commit();
		// With every flag back at 1, the same click now starts Search.
		init.findViewById(R.id.dukhul_2).performClick();
		assertEquals(Search.class.getName(), shadowOf(init).getNextStartedActivity().getComponent().getClassName());
	}
}
