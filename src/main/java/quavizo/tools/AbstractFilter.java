package quavizo.tools;

import com.hp.hpl.jena.query.QuerySolution;

/**
 * Keyword test used to check that an abstract actually mentions the search term.
 */
public class AbstractFilter {
	/**
	 * checks whether one of the words of term (except "AG" and "GmbH") is a
	 * substring of the abstract
	 * 
	 * 
	 * @param solution
	 *            solution which describes the current entry
	 * @param term
	 *            searchterm
	 * @return true if one of the words of term is a substring of abstract
	 */
	public static boolean abstractContainsKeyword(QuerySolution solution,
			String term) {

		String text = solution.getLiteral("abstract").getString();
		String lowerCase = text.toLowerCase();

		// The result only counts words that are not empty, "AG" or "GmbH". A term made only of
		// these, or an empty term, gives false.
		String splitted[] = term.split(" ");
		boolean result = false;
		for (String str : splitted) {
			if (!str.isEmpty() && !str.equals("AG") && !str.equals("GmbH")) {

				System.out.println(" searching for " + str);
				// The lower-cased abstract is matched case-insensitively, so the second test is
				// only reached if the first fails.
				if (lowerCase.contains(str.toLowerCase())
						|| lowerCase.contains(str)) {
					System.out.println(" > abstract for " + term
							+ " contains search keyWord " + str);
					result = true;
					break;
				} else {
					result = false;
				}
			}
		}

		return result;
	}

}
