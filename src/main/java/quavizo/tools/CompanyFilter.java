package quavizo.tools;

/**
 * Treats an abstract as describing a company if it contains any of these German keywords.
 */
public class CompanyFilter {
	private static String[] keyWords = {"Firma", "Hersteller", "Hauptsitz",
			"Aktiengesellschaft", "juristische Person", "Institut",
			"Gesch\u00e4ft", "Unternehmen", "Sparkasse", "Gesellschaft",
			"Genossenschaft", "GmbH", "Konzern", "ist eine Bank",
			"Krankenkasse", "Dienstleister"};

	/**
	 * checks if the abstract text suits companies by checking if it contains
	 * some keywords
	 * 
	 * @param abtractText
	 * @return true if it contains the keywords false if not
	 */
	public static boolean isCompany(String abtractText) {

		for (String s : keyWords) {
			// Each keyword is tested as written and fully lower-cased. Other casings, such as all
			// capitals, are not found.
			if (abtractText.contains(s.toLowerCase())
					|| abtractText.contains(s)) {
				System.out.println(" > companyfilter :  abstract contains keyWord "
						+ s + ", is a company");
				return true;
			}
		}
		return false;
	}
}
