/*
 * Checks the file menu actions against SQLite files in the temporary folder: export to CSV, load,
 * import, save as and save. database writes a file through SQLiteAdapter, and menu sets the path
 * for the next action and clicks the item. terms turns a result list into one string, so that both
 * content and order can be checked in a single assertion.
 */
package quavizo.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenuItem;

import org.junit.Test;

import quavizo.models.TrustedResult;
import quavizo.models.UntrustedResult;
import quavizo.tools.DBImporter;
import quavizo.tools.SQLiteAdapter;

public class FilesTest extends WindowTest {

	/** Writes a database as the program does, with trusted results for the terms and one unclear result. */
	static String database(File file, String unclearTerm, String... trustedTerms) {
		SQLiteAdapter sqlite = new SQLiteAdapter(file.getPath());
		sqlite.createDB();
		for (String term : trustedTerms) {
			// Each clear result gets the name term + " AG" and a matching abstract, so its row is
			// easy to recognise in an export.
			sqlite.insertTrustedResult(term, term + " AG", "Die " + term + " AG ist ein Unternehmen.",
					"http://de.wikipedia.org/wiki/" + term);
		}
		UntrustedResult unclear = new UntrustedResult(unclearTerm);
		unclear.candidates.put(unclearTerm + " (Ort)", "http://de.wikipedia.org/wiki/" + unclearTerm);
		sqlite.insertUnclearResult(unclear);
		return file.getPath();
	}

	private void menu(String path, JMenuItem item) throws Exception {
		gui.file = path;
		Gui.edt(() -> item.doClick());
	}

	/**
	 * Every term is followed by a comma: an empty list gives "" and a single term such as Gamma
	 * gives "Gamma,".
	 */
	private static String terms(List<?> results) {
		StringBuilder terms = new StringBuilder();
		for (Object r : results) {
			// Any element that is not a TrustedResult is cast to UntrustedResult.
			terms.append(r instanceof TrustedResult ? ((TrustedResult) r).term : ((UntrustedResult) r).term).append(',');
		}
		return terms.toString();
	}

	@Test
	public void exportWritesTrustedResultsAsUtf8Csv() throws Exception {
		menu(database(folder.newFile("a.db"), "Sonnenberg", "M\u00fcller"), gui.view().getMntmLoadOtherDB());
		// The path has no extension; the export appends .csv, which is the file read below.
		File csv = new File(folder.getRoot(), "export");
		menu(csv.getPath(), gui.view().getMntmExportTrustedTo());
		// Only clear results are written, separated by semicolons under a German header, and the ü
		// survives because the file is read as UTF-8.
		assertEquals(Arrays.asList("Suchterm;Gefundener Term;Abstract;URL",
				"M\u00fcller;M\u00fcller AG;Die M\u00fcller AG ist ein Unternehmen.;http://de.wikipedia.org/wiki/M\u00fcller"),
				Files.readAllLines(new File(csv.getPath() + ".csv").toPath(), StandardCharsets.UTF_8));
	}

	@Test
	public void loadReplacesAndImportPutsTheFileFirst() throws Exception {
		menu(database(folder.newFile("a.db"), "Sonnenberg", "Alpha", "Beta"), gui.view().getMntmLoadOtherDB());
		menu(database(folder.newFile("b.db"), "Ostwind", "Gamma"), gui.view().getMntmLoadOtherDB());
		// Loading a second file replaces all results of the first.
		assertEquals("Gamma,", terms(gui.results().getTrustedResults()));
		assertEquals("Ostwind,", terms(gui.results().getUntrustedResults()));
		// The table refresh lags behind the results, so the test waits for it.
		Gui.waitFor(() -> gui.view().getTrustedResultsTable().getRowCount() == 1
				&& gui.view().getTrustedResultsTable().getValueAt(0, 0).equals("Gamma"));

		menu(folder.getRoot() + "/a.db", gui.view().getMntmImportFromOtherDB());
		// Importing a.db puts its results before the ones already present: Alpha and Beta come
		// before Gamma, and Sonnenberg before Ostwind.
		assertEquals("Alpha,Beta,Gamma,", terms(gui.results().getTrustedResults()));
		assertEquals("Sonnenberg,Ostwind,", terms(gui.results().getUntrustedResults()));
		Gui.edt(() -> {
			assertEquals(3, gui.view().getTrustedResultsTable().getRowCount());
			assertEquals("Sonnenberg", gui.view().getUnclearResultsTable().getValueAt(0, 0));
			// The counters follow the merged lists: 3 clear results and 2 unclear ones.
			assertEquals("3", gui.view().getLabelClearResultsCount().getText());
			assertEquals("2", gui.view().getLabelUnclearResultsCount().getText());
		});
	}

	@Test
	public void saveAsWritesEveryResultAndBindsTheFile() throws Exception {
		menu(database(folder.newFile("a.db"), "Sonnenberg", "Alpha"), gui.view().getMntmLoadOtherDB());
		menu(database(folder.newFile("b.db"), "Ostwind", "Gamma"), gui.view().getMntmImportFromOtherDB());
		File saved = new File(folder.getRoot(), "neu");
		// The saved file gets .db appended to the given path.
		menu(saved.getPath(), gui.view().getMntmSaveAsDb());
		DBImporter stored = new DBImporter(saved.getPath() + ".db");
		// The file keeps the order the results had before saving, with b.db's imported results
		// first.
		assertEquals("Gamma,Alpha,", terms(stored.getTrustedResults()));
		assertEquals("Ostwind,Sonnenberg,", terms(stored.getUntrustedResults()));
		// Gui.field reads the controller's sqlite field; after save as, its database name is the
		// new file.
		assertEquals(saved.getPath() + ".db", ((SQLiteAdapter) Gui.field(gui, "sqlite")).getDbname());
	}

	@Test
	public void saveRewritesTheBoundFileOrAsksForOne() throws Exception {
		File fresh = new File(folder.getRoot(), "erst.db");
		Gui.edt(() -> gui.view().getTextFieldSearchString().setText("Nordlicht Maschinenbau"));
		Gui.key(gui.view().getTextFieldSearchString(), KeyEvent.VK_ENTER);
		Gui.waitFor(() -> gui.view().getTrustedResultsTable().getRowCount() == 1);
		// none bound: save acts as save as
		menu(fresh.getPath(), gui.view().getMntmSaveDb());
		// A path that already ends in .db is used as it is, without a second suffix.
		assertEquals("Nordlicht Maschinenbau,", terms(new DBImporter(fresh.getPath()).getTrustedResults()));

		String loaded = database(folder.newFile("a.db"), "Sonnenberg", "Alpha", "Beta");
		menu(loaded, gui.view().getMntmLoadOtherDB());
		Gui.edt(() -> gui.view().getTrustedResultsTable().setRowSelectionInterval(0, 0));
		// Deletes Alpha, the first row, with the Delete key.
		Gui.key(gui.view().getTrustedResultsTable(), KeyEvent.VK_DELETE);
		// The empty path shows that, once a file is bound, save ignores the given path.
		menu("", gui.view().getMntmSaveDb());
		assertEquals("Beta,", terms(new DBImporter(loaded).getTrustedResults()));
		// The first file has no unclear results, which shows that the second save did not write
		// into it.
		assertTrue(new DBImporter(fresh.getPath()).getUntrustedResults().isEmpty());
	}
}
