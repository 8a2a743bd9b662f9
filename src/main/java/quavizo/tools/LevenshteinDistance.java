package quavizo.tools;

/**
 * Edit distance between two strings: each insertion, deletion or substitution of a character
 * costs 1, and upper and lower case count as different characters.
 */
public class LevenshteinDistance {

	/**
	 * Runs in O(a.length() * b.length()) time with two rows of b.length() + 1 ints. A null
	 * argument throws NullPointerException.
	 */
	public static int computeLevenshteinDistance(String a, String b) {
		// only the previous row of the distance matrix is kept
		int[] previous = new int[b.length() + 1];
		int[] current = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++) {
			previous[j] = j;
		}
		for (int i = 1; i <= a.length(); i++) {
			current[0] = i;
			for (int j = 1; j <= b.length(); j++) {
				int substitution = previous[j - 1]
						+ (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
				// Takes the cheapest of three moves: substitution or match, deletion from a
				// (previous[j] + 1), and insertion (current[j - 1] + 1).
				current[j] = Math.min(substitution,
						Math.min(previous[j] + 1, current[j - 1] + 1));
			}
			// After the swap, previous holds the row just computed. When a is empty, it is still
			// row 0, so the result is b.length().
			int[] swap = previous;
			previous = current;
			current = swap;
		}
		return previous[b.length()];
	}
}
