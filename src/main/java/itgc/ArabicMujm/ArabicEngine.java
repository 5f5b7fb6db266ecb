/*
 * Table-driven and single-pass: the static block turns the form counts in FORMS into each letter's
 * isolated code point. reshape then looks past marks to the nearest character on each side and
 * picks an offset of 0 to 3 from that code point, or a lam-alef ligature instead.
 */
package itgc.ArabicMujm;

/**
 * Prepares Arabic text for display: each letter becomes its presentation form (isolated, final,
 * initial or medial) by whether its neighbours join it, and lam followed by an alef becomes the
 * lam-alef ligature. Marks are kept and don't break the joining. Every other character, markup
 * included, passes through unchanged and in the same order.
 */
public class ArabicEngine {
	private static final char FIRST_LETTER = 0x0621;
	private static final char TATWEEL = 0x0640;
	private static final char LAM = 0x0644;
	private static final char LAM_ALEF_LIGATURE = 0xFEF5;
	/** The alefs that form a ligature with lam, in the order of their ligatures from 0xFEF5. */
	private static final String LIGATURE_ALEFS = "\u0622\u0623\u0625\u0627";

	/**
	 * Number of presentation forms of each letter from U+0621 to U+064A: 1 does not join, 2 joins
	 * the previous letter only, 4 joins both sides, 0 has none.
	 */
	private static final String FORMS = "122224242444442222444444440000004444444224";
	/** Isolated form of each letter; the final, initial and medial forms follow it. */
	private static final char[] ISOLATED = new char[FORMS.length()];

	static {
		// Forms lie back to back from U+FE80, so each letter starts where the previous letter's
		// forms end: hamza is FE80, alef with madda FE81, and beh FE8F after counts summing to 15.
		char form = 0xFE80;
		for (int i = 0; i < FORMS.length(); i++) {
			ISOLATED[i] = form;
			form += FORMS.charAt(i) - '0';
		}
	}

	private static int forms(char c) {
		// Zero also outside U+0621 to U+064A, so any other character passes through reshape
		// unchanged.
		return c < FIRST_LETTER || c >= FIRST_LETTER + FORMS.length() ? 0 : FORMS.charAt(c - FIRST_LETTER) - '0';
	}

	private static boolean isMark(char c) {
		return (c >= 0x064B && c <= 0x065F) || c == 0x0670;
	}

	/** Whether c joins the letter after it. */
	private static boolean joinsNext(char c) {
		return forms(c) == 4 || c == TATWEEL;
	}

	/** Whether c joins the letter before it. */
	private static boolean joinsPrevious(char c) {
		return forms(c) >= 2 || c == TATWEEL;
	}

	/** Index of the nearest character that is not a mark, from i in the given direction. */
	private static int neighbour(String text, int i, int step) {
		int j = i + step;
		while (j >= 0 && j < text.length() && isMark(text.charAt(j))) {
			j += step;
		}
		// Gives -1 or text.length() when only marks lie that way; charAt then returns 0, which
		// joins nothing.
		return j;
	}

	private static char charAt(String text, int i) {
		return i >= 0 && i < text.length() ? text.charAt(i) : 0;
	}

	public static String reshape(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int forms = forms(c);
			if (forms == 0) {
				out.append(c);
				continue;
			}
			boolean joinedBefore = joinsNext(charAt(text, neighbour(text, i, -1)));
			int next = neighbour(text, i, 1);
			char nextChar = charAt(text, next);
			int alef = c == LAM ? LIGATURE_ALEFS.indexOf(nextChar) : -1;
			// Plain alef, index 3, after beh gives FEF5 + 6 + 1 = FEFC. Setting i to next consumes
			// the alef.
			if (alef >= 0) {
				// The marks between lam and alef follow the ligature.
				out.append((char) (LAM_ALEF_LIGATURE + 2 * alef + (joinedBefore ? 1 : 0)));
				out.append(text, i + 1, next);
				i = next;
				continue;
			}
			// Only four-form letters join forward, so in بدب the dal is final and the last beh is
			// isolated.
			boolean joinedAfter = forms == 4 && joinsPrevious(nextChar);
			int form;
			// Offsets are 0 isolated, 1 final, 2 initial and 3 medial. Hamza, with one form, stays
			// 0 even after a joining letter.
			if (joinedBefore && forms > 1) {
				form = joinedAfter ? 3 : 1;
			} else {
				form = joinedAfter ? 2 : 0;
			}
			out.append((char) (ISOLATED[c - FIRST_LETTER] + form));
		}
		return out.toString();
	}

	/** Joining never crosses a space or markup, so a sentence is reshaped like a single word. */
	public static String reshapeSentence(String text) {
		return reshape(text);
	}
}
