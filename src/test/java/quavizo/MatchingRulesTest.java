/*
 * Runs single searches straight through SingleMatchingJob on the test thread and checks how each
 * term ends up: taken directly when it is close enough to a hit, settled by the Google step, with
 * its legal form cut, or left unclear with candidates. WebStandIn.start runs once before all
 * tests, with the port taken from the http.proxyPort system property. One test points that
 * property at a closed port so no connection can succeed. The tests also pin down
 * LevenshteinDistance and CompanyFilter.
 */
package quavizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import org.junit.BeforeClass;
import org.junit.Test;

import quavizo.models.JobResultSet;
import quavizo.models.TrustedResult;
import quavizo.models.UntrustedResult;
import quavizo.tools.CompanyFilter;
import quavizo.tools.LevenshteinDistance;
import standin.WebStandIn;

public class MatchingRulesTest {

	@BeforeClass
	public static void standIn() throws Exception {
		WebStandIn.start(Integer.getInteger("http.proxyPort"));
	}

	/**
	 * call() runs the job synchronously, so its results are complete when the method returns; each
	 * search gets a fresh JobResultSet.
	 */
	private static JobResultSet search(String term) {
		JobResultSet results = new JobResultSet();
		new SingleMatchingJob(results, term).call();
		return results;
	}

	@Test
	public void levenshteinCountsEachEditOnceAndCase() {
		assertEquals(0, LevenshteinDistance.computeLevenshteinDistance("Ostwind", "Ostwind"));
		// From kitten to sitting: substitute k with s and e with i, then insert g, for a total of
		// 3.
		assertEquals(3, LevenshteinDistance.computeLevenshteinDistance("kitten", "sitting"));
		assertEquals(7, LevenshteinDistance.computeLevenshteinDistance("", "Ostwind"));
		assertEquals(1, LevenshteinDistance.computeLevenshteinDistance("ostwind", "Ostwind"));
		// Swapping two letters costs two substitutions, because a transposition is not a single
		// edit here.
		assertEquals(2, LevenshteinDistance.computeLevenshteinDistance("ab", "ba"));
	}

	@Test
	public void directPassNeedsADistanceBelowAFifthOfTheTerm() {
		// two edits from "Ostwind Energie", below 15 * 0.2: taken without the Google step
		JobResultSet below = search("Ostwind Enxxgie");
		assertEquals("Ostwind Energie", below.getTrustedResults().get(0).name);
		// three edits equal the threshold: Google's first hit, the weather article, is taken
		JobResultSet equal = search("Ostwind Enxxxie");
		assertTrue(equal.getTrustedResults().isEmpty());
		assertEquals(2, equal.getUntrustedResults().get(0).candidates.size());
	}

	@Test
	public void googleSettlesSeveralCandidates() {
		TrustedResult t = search("Hafenstadt Bank").getTrustedResults().get(0);
		assertEquals("Hafenstadt Bank", t.term);
		assertEquals("Hafenstadt Kreditbank", t.name);
		// The URL keeps the space in the article name unencoded.
		assertEquals("http://de.wikipedia.org/wiki/Hafenstadt Kreditbank", t.url);
	}

	@Test
	public void legalFormIsCutAndUmlautsSurviveDbpedia() {
		TrustedResult t = search("Brauerei M\u00fcller AG").getTrustedResults().get(0);
		assertEquals("Brauerei M\u00fcller", t.term);
		assertEquals("Brauerei M\u00fcller", t.name);
		// The ü must survive the round trip through DBpedia in both the name and the abstract.
		assertTrue(t.abtractText.startsWith("Die Brauerei M\u00fcller ist ein Unternehmen"));
	}

	@Test
	public void wikipediaOutOfReachLeavesTheTermUnclear() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// A ServerSocket on port 0 gets a free port from the operating system; closing it at once
		// leaves a port where nothing listens.
		ServerSocket nobody = new ServerSocket(0);
		nobody.close();
		System.setProperty("http.proxyPort", String.valueOf(nobody.getLocalPort()));
		try {
			assertEquals("Ostwind", search("Ostwind").getUntrustedResults().get(0).term);
		} finally {
			// Restores the original port so that later tests connect as before.
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void companyFilterDecidesTrustedOrUnclear() {
		UntrustedResult mountain = search("Sonnenberg").getUntrustedResults().get(0);
		// Candidates map each article name to its Wikipedia URL.
		assertEquals("http://de.wikipedia.org/wiki/Sonnenberg (Harz)", mountain.candidates.get("Sonnenberg (Harz)"));
		assertTrue(CompanyFilter.isCompany("Die Hafenstadt Kreditbank ist eine Bank"));
		assertTrue(CompanyFilter.isCompany("ein gemeinn\u00fctziges institut"));
		assertFalse(CompanyFilter.isCompany("Ein kalter Ostwind bringt Frost."));
		// A phrase in capitals is rejected, while the lower-case institute phrase above is
		// accepted.
		assertFalse(CompanyFilter.isCompany("EIN UNTERNEHMEN"));
	}
}
