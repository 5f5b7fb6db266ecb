/*
 * Checks reshape against the exact presentation-form code points expected for plain joining,
 * non-joining letters, lam-alef ligatures, marks, and markup passing through.
 */
package itgc.ArabicMujm;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ArabicEngineTest {
	@Test
	public void lettersTakeTheFormOfTheirPlaceInTheWord() {
		// beh initial, yeh medial, teh final; a lone letter stays isolated
		assertEquals("\uFE91\uFEF4\uFE96", ArabicEngine.reshape("بيت"));
		assertEquals("\uFE8F", ArabicEngine.reshape("ب"));
		// words are shaped apart: the space joins nothing
		assertEquals("\uFE8F \uFE8F", ArabicEngine.reshapeSentence("ب ب"));
	}

	@Test
	public void lettersThatDoNotJoinTheNextEndTheJoin() {
		// dal joins the beh before it but not the one after it
		assertEquals("\uFE91\uFEAA\uFE8F", ArabicEngine.reshape("بدب"));
		// hamza joins neither side
		assertEquals("\uFE8F\uFE80\uFE8F", ArabicEngine.reshape("بءب"));
	}

	@Test
	public void lamFollowedByAlefBecomesOneLigature() {
		assertEquals("\uFEFB", ArabicEngine.reshape("لا"));
		assertEquals("\uFE91\uFEFC", ArabicEngine.reshape("بلا"));
		// Each alef gives its own ligature: hamza above FEF7, hamza below FEF9 and madda FEF5.
		// Every lam after the first follows an alef, which never joins forward, so all three stay
		// isolated.
		assertEquals("\uFEF7\uFEF9\uFEF5", ArabicEngine.reshape("لألإلآ"));
	}

	@Test
	public void marksStayAndDoNotBreakTheJoin() {
		// Fatha and kasratan sit after the letters, yet beh still takes its initial form and teh
		// its final one.
		assertEquals("\uFE91\u064E\uFE96\u064D", ArabicEngine.reshape("بَتٍ"));
		// a mark between lam and alef follows the ligature
		assertEquals("\uFEFB\u064E", ArabicEngine.reshape("لَا"));
	}

	@Test
	public void markupLatinAndDigitsPassThroughInOrder() {
		String text = "<font color=\"CadetBlue\">ب</font> <br><img src=\"waseed.png\" > abc 12";
		assertEquals(text.replace("ب", "\uFE8F"), ArabicEngine.reshapeSentence(text));
	}
}
