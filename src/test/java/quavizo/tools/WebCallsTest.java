/*
 * Calls the Wikipedia suggestion search and a DBpedia abstract query through the local proxy,
 * which is started once for the class on the port given in the http.proxyPort system property.
 */
package quavizo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import com.hp.hpl.jena.query.ParameterizedSparqlString;
import com.hp.hpl.jena.query.QuerySolution;

import standin.WebStandIn;

public class WebCallsTest {

	@BeforeClass
	public static void standIn() throws Exception {
		WebStandIn.start(Integer.getInteger("http.proxyPort"));
	}

	@Test
	public void suggestionsAreTitlesStartingWithTheTerm() throws Exception {
		// Only titles that begin with the term are returned, in order; a term that no title starts
		// with gives an empty list.
		assertEquals(Arrays.asList("Hafenstadt Bremerhaven", "Hafenstadt Kreditbank"),
				WikipediaWebSearch.getRelevantSuggestions("Hafenstadt", "de"));
		assertTrue(WikipediaWebSearch.getRelevantSuggestions("Zeppelin", "de").isEmpty());
	}

	@Test
	public void abstractFilterLooksForTheTermsWordsInADbpediaAbstract() {
		ParameterizedSparqlString query = new ParameterizedSparqlString(DbPedia.Queries.ABSTRACTS_SIMPLE);
		query.setIri("parametername", "http://de.dbpedia.org/resource/Nordlicht_Maschinenbau");
		QuerySolution solution = DbPedia.makeQuery(query).nextSolution();
		// The assertions expect case to be ignored and one matching word to be enough (kiel in
		// Werft kiel, since Werft GmbH fails), while AG and GmbH alone, even with extra spaces,
		// give no match.
		assertTrue(AbstractFilter.abstractContainsKeyword(solution, "NORDLICHT AG"));
		assertTrue(AbstractFilter.abstractContainsKeyword(solution, "Werft kiel"));
		assertFalse(AbstractFilter.abstractContainsKeyword(solution, "Werft GmbH"));
		assertFalse(AbstractFilter.abstractContainsKeyword(solution, " Werft  GmbH"));
		assertFalse(AbstractFilter.abstractContainsKeyword(solution, "AG GmbH"));
	}
}
