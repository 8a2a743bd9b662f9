/*
 * An unresolved search term with a map of candidate names to their URLs.
 */
package quavizo.models;

import java.util.HashMap;
import java.util.Map;

public class UntrustedResult {

	public String term;
	public String name;
	public String abstractText;
	public String url;
	public Map<String, String> candidates;

	public UntrustedResult(String term) {
		this.term = term;
		this.candidates = new HashMap<String, String>();
	}

	/**
	 * Equal when the terms match; all other fields are ignored.
	 */
	public boolean equals(UntrustedResult rhs) {
		if (rhs.term.equals(term))
			return true;
		return false;
	}

}
