/*
 * Writes a small SQLite file with SQLiteAdapter and reads it back through DBImporter, then checks
 * the containsAll lookups, file copying, CSV export and resource-name parsing; each test builds
 * its file afresh in a temporary folder.
 */
package quavizo.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import quavizo.models.TrustedResult;
import quavizo.models.UntrustedResult;

public class StorageTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each candidate name maps to its German Wikipedia URL, so two results built with the same
	 * names have equal candidate maps.
	 */
	private static UntrustedResult unclear(String term, String... candidates) {
		UntrustedResult u = new UntrustedResult(term);
		for (String c : candidates) {
			u.candidates.put(c, "http://de.wikipedia.org/wiki/" + c);
		}
		return u;
	}

	private SQLiteAdapter database(String name) throws Exception {
		SQLiteAdapter sqlite = new SQLiteAdapter(new File(folder.getRoot(), name).getPath());
		sqlite.createDB();
		// One trusted result, Alpha, and three unclear ones: Beta with two candidates, Gamma with
		// one and Delta with none.
		sqlite.setTrustedResults(Arrays.asList(new TrustedResult("Alpha", "Alpha AG", "Text", "url")));
		sqlite.setUntrustedResults(Arrays.asList(unclear("Beta", "Beta (Ort)", "Beta Werke"),
				unclear("Gamma", "Gamma (Stern)"), unclear("Delta")));
		return sqlite;
	}

	@Test
	public void importerGroupsCandidatesPerTermInFileOrder() throws Exception {
		DBImporter stored = new DBImporter(database("a.db").getDbname());
		assertEquals(1, stored.getTrustedResults().size());
		assertEquals("Alpha AG", stored.getTrustedResults().get(0).name);
		// a term without candidates has no row to be stored in
		assertEquals(2, stored.getUntrustedResults().size());
		assertEquals("Beta", stored.getUntrustedResults().get(0).term);
		// Compares whole candidate maps, names and URLs, with a freshly built result.
		assertEquals(unclear("Beta", "Beta (Ort)", "Beta Werke").candidates, stored.getUntrustedResults().get(0).candidates);
		assertEquals("Gamma", stored.getUntrustedResults().get(1).term);
	}

	@Test
	public void containsAllComparesTermsWithTheFile() throws Exception {
		SQLiteAdapter sqlite = database("a.db");
		// Matching goes by term only: a trusted Alpha with another name is found, while Omega
		// named Alpha is not; Delta, stored without a row, counts as missing, and an empty list is
		// always contained.
		assertTrue(sqlite.containsAllTrusted(Arrays.asList(new TrustedResult("Alpha", "anders", "", ""))));
		assertFalse(sqlite.containsAllTrusted(Arrays.asList(new TrustedResult("Omega", "Alpha", "", ""))));
		assertTrue(sqlite.containsAllUntrusted(Arrays.asList(unclear("Gamma"), unclear("Beta"))));
		assertFalse(sqlite.containsAllUntrusted(Arrays.asList(unclear("Delta"))));
		assertTrue(sqlite.containsAllUntrusted(Collections.<UntrustedResult>emptyList()));
	}

	@Test
	public void everyStepReleasesTheFile() throws Exception {
		SQLiteAdapter sqlite = database("a.db");
		sqlite.containsAllTrusted(Collections.<TrustedResult>emptyList());
		sqlite.containsAllUntrusted(Collections.<UntrustedResult>emptyList());
		int open = 0;
		// Lists the open file descriptors of this process, which /proc/self/fd offers on Linux,
		// and counts those that resolve to the database file; after both lookups none may remain.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			open += fd.getCanonicalPath().equals(new File(sqlite.getDbname()).getCanonicalPath()) ? 1 : 0;
		}
		assertEquals(0, open);
	}

	@Test
	public void copyDataBaseCopiesTheFile() throws Exception {
		SQLiteAdapter sqlite = database("a.db");
		File copy = new File(folder.getRoot(), "kopie.db");
		sqlite.copyDataBase(copy.getPath());
		assertEquals("Beta", new DBImporter(copy.getPath()).getUntrustedResults().get(0).term);
	}

	@Test
	public void untrustedExportWritesOneLinePerResult() throws Exception {
		File csv = new File(folder.getRoot(), "unklar.csv");
		CSVExporter.generateCsvFileUntrustedFromDB(csv.getPath(), Arrays.asList(unclear("Beta", "Beta Werke")));
		// One header line and one line per result; an unclear result writes its term and null in
		// the other three fields, and its candidates are left out.
		assertEquals(Arrays.asList("Suchterm;Gefundener Term;Abstract;URL", "Beta;null;null;null"),
				Files.readAllLines(csv.toPath()));
	}

	@Test
	public void extractResourceNameTakesTheLastPathPart() {
		// The text after the last slash is returned, with a trailing slash dropped first; text
		// without a slash comes back whole.
		assertEquals("Example_Resource", DbPedia.extractResourceName("http://de.dbpedia.org/resource/Example_Resource"));
		assertEquals("Foo", DbPedia.extractResourceName("resource/Foo/"));
		assertEquals("Foo", DbPedia.extractResourceName("Foo"));
	}
}
