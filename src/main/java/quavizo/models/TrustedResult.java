/*
 * A resolved result: the search term with the name, abstract and URL found for it.
 */
package quavizo.models;

public class TrustedResult{

	public String name;
	public String term;
	public String abtractText;
	public String url;

	public TrustedResult(String term, String name,
			String abstractText, String urlString) {
		this.name = name;
		this.abtractText = abstractText;
		this.url = urlString;
		this.term = term;
	}

	public boolean equals(TrustedResult rhs) {
		if (rhs.term.equals(term))
			return true;
		return false;
	}

	/**
	 * Orders by term, descending: with this "A" and rhs "B" the result is positive.
	 */
	public int compareTo(TrustedResult rhs) {
		return rhs.term.compareTo(this.term);
	}
}
