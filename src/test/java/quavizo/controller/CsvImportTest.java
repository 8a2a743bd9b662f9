/*
 * Tests the CSV import in two ways. The first goes through the import window opened from the menu,
 * where rows are edited and deleted before the extractor starts. The second calls
 * CSVImporter.workThroughList without any window. Both read the same four-line file, written again
 * into the temporary folder before each test; the second field of each line becomes the term,
 * without quotes, and any third field is dropped.
 */
package quavizo.controller;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import quavizo.JobController;
import quavizo.models.JobResultSet;
import quavizo.tools.CSVImporter;

public class CsvImportTest extends WindowTest {

	private File csv;

	@Before
	public void prepare() throws Exception {
		csv = folder.newFile("kunden.csv");
		// The first entry quotes its term and the third has an extra field, and the terms lead to
		// both clear and unclear results.
		Files.write(csv.toPath(), Arrays.asList("1,\"Nordlicht Maschinenbau\"", "2,Xylofon Quatsch",
				"3,Sonnenberg,Harz", "4,Hafenstadt Bank"));
	}

	@Test
	public void importWindowEditsRowsAndQueuesOneJobEach() throws Exception {
		// gui.file gives the path of the file the import reads.
		gui.file = csv.getPath();
		Gui.edt(() -> gui.view().getMntmReadInputFrom().doClick());
		JFrame frame = Gui.frame("dbpedia-Extraktor - CSV-Import ansehen");
		JTable table = (JTable) Gui.find(frame, JTable.class, null);
		// the path and the count stand beside their captions
		JLabel path = (JLabel) frame.getContentPane().getComponent(2);
		// Content-pane components 2 and 4 are the path and count labels, so this depends on the
		// order in which the import window adds its components.
		JLabel count = (JLabel) frame.getContentPane().getComponent(4);
		Gui.edt(() -> {
			assertEquals(csv.getPath(), path.getText());
			assertEquals("4", count.getText());
			assertEquals("Xylofon Quatsch", table.getValueAt(1, 0));
			// Opens an editor on row 1 and types into it without committing, so the next click
			// happens while the edit is still open.
			table.editCellAt(1, 0);
			((JTextField) table.getEditorComponent()).setText("Xylofon");
		});
		// a double-click on another row while one is edited keeps the edit in its own row
		Gui.click(table, 3, 0, true, 2);
		Gui.edt(() -> {
			// Commits the pending edit; only then does the model hold "Xylofon".
			table.getCellEditor().stopCellEditing();
			assertEquals("Nordlicht Maschinenbau", table.getValueAt(0, 0));
			assertEquals("Xylofon", table.getValueAt(1, 0));
			assertEquals("Hafenstadt Bank", table.getValueAt(3, 0));
		});
		// the last row with the button, the second one with the Delete key
		Gui.click(table, 3, 0, false, 1);
		Gui.edt(() -> {
			// The button deletes Hafenstadt Bank; then Xylofon is selected for the Delete key.
			table.setRowSelectionInterval(3, 3);
			((JButton) Gui.find(frame, JButton.class, "Eintrag l\u00f6schen")).doClick();
			table.setRowSelectionInterval(1, 1);
		});
		Gui.key(table, KeyEvent.VK_DELETE);
		Gui.edt(() -> {
			// Nordlicht Maschinenbau and Sonnenberg remain, and the counter follows both
			// deletions.
			assertEquals("2", count.getText());
			assertEquals("Sonnenberg", table.getValueAt(1, 0));
			((JButton) Gui.find(frame, JButton.class, "Extraktor starten")).doClick();
			// Starting the extractor disposes the import window.
			assertEquals(false, frame.isDisplayable());
		});
		// The tables fill in later, after the jobs finish, so the test polls instead of asserting
		// at once.
		Gui.waitFor(() -> gui.view().getTrustedResultsTable().getRowCount() == 1
				&& gui.view().getUnclearResultsTable().getRowCount() == 1);
		assertEquals("Nordlicht Maschinenbau", gui.results().getTrustedResults().get(0).term);
		assertEquals("Sonnenberg", gui.results().getUntrustedResults().get(0).term);
	}

	@Test
	public void workThroughListQueuesEveryLineOfTheFile() throws Exception {
		JobResultSet results = new JobResultSet();
		JobController jobs = new JobController();
		// Four lines queue four jobs, so the sum of both result lists reaches 4 only when all of
		// them have finished.
		CSVImporter.workThroughList(csv.getPath(), jobs, results);
		Gui.waitFor(() -> results.getTrustedResults().size() + results.getUntrustedResults().size() == 4);
		// This JobController belongs only to this test, so the test asks it to stop once the jobs
		// are done.
		jobs.requestStop();
		// Two of the four terms become clear results, as Nordlicht Maschinenbau and Hafenstadt
		// Bank do in the other tests.
		assertEquals(2, results.getTrustedResults().size());
	}
}
