/*
 * Builds each dictionary loader directly on the Robolectric application context. It checks,
 * against the test asset files, how many rows each stores and what one row holds: the headword, a
 * semicolon, then the text.
 */
package itgc.ArabicMujm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The loaders parse every row of their asset files into the tables. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void waseedLoadsEveryLineOfItsSixFiles() {
		WaseedDatabase waseed = new WaseedDatabase(context);
		assertEquals(1, waseed.getMeaning("الكتاب").size());
		assertEquals(7, waseed.getNumberOfRows());
	}

	@Test
	public void amthalGivesARowWithoutMeaningItsNote() {
		AmthalDatabase amthal = new AmthalDatabase(context);
		ArrayList<String> rows = amthal.getMeaning("الطريق");
		// The proverb is kept as stored, unshaped, while the placeholder note appended for a
		// missing meaning is already reshaped.
		assertEquals("الطريقُ الطويلُ بِخُطوَةٍ;" + ArabicEngine.reshapeSentence("لا يوجد شرح لهذا المثل"), rows.get(0));
		assertEquals(4, amthal.getNumberOfRows());
	}

	@Test
	public void maqayysStripsParenthesesJoinsDetailLinesAndKeepsTheLastEntry() {
		MaqayysDatabase maqayys = new MaqayysDatabase(context);
		String row = maqayys.getMeaning("خرج").get(0);
		// The expected text wraps the marked word in a font tag; SearchTest later finds that same
		// word as a coloured span.
		assertTrue(row, row.startsWith("خرج; يدل على <font color=\"CadetBlue\">البروز</font> من الداخل،و منه"));
		// the last entry of a file has no next headword to store it
		assertEquals("سمع; يدل على إدراك الصوت.</p></body></html>", maqayys.getMeaning("سمع").get(0));
		assertEquals(7, maqayys.getNumberOfRows());
	}

	@Test
	public void mufradatStoresTheLastEntryAtTheEndOfBody() {
		MufradatDatabase mufradat = new MufradatDatabase(context);
		// Mufradat keeps its HTML tags in the stored text, with no space after the semicolon.
		assertEquals("خرج;<P><SPAN>الخروج البروز من الدار [و غيرها]</SPAN></P>", mufradat.getMeaning("خرج").get(0));
		assertEquals(5, mufradat.getNumberOfRows());
	}
}
