/*
 * Drives the editor for unclear results through the main window. A search or a loaded database
 * produces an unclear row, and the editor opens on it. Accepting a candidate either turns it into
 * a clear result or, if DBpedia does not know the candidate, shows a message and drops that
 * candidate. Gui helpers run code on the event thread, send keys and clicks, and poll until the
 * tables have caught up with the results.
 */
package quavizo.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import quavizo.models.UntrustedResult;
import quavizo.tools.SQLiteAdapter;

public class EditorTest extends WindowTest {

	/**
	 * Finds the editor by its title, so the title set in UntrustedEditor must match.
	 */
	private JFrame editor() throws Exception {
		return Gui.frame("dbpedia-Extraktor - Unklares Resultat bearbeiten");
	}

	@Test
	public void candidateFoundOnDbpediaBecomesTrusted() throws Exception {
		Gui.edt(() -> gui.view().getTextFieldSearchString().setText("Sonnenberg"));
		Gui.key(gui.view().getTextFieldSearchString(), KeyEvent.VK_ENTER);
		JTable unclear = gui.view().getUnclearResultsTable();
		Gui.waitFor(() -> unclear.getRowCount() == 1);
		// A double-click on the unclear row opens the editor.
		Gui.click(unclear, 0, 0, false, 2);
		JFrame frame = editor();
		JTable candidates = (JTable) Gui.find(frame, JTable.class, null);
		Gui.edt(() -> {
			// Index 3 is the term label, after two struts and the caption.
			assertEquals("Sonnenberg", ((JLabel) frame.getContentPane().getComponent(3)).getText());
			assertEquals("Name", candidates.getColumnName(0));
			assertEquals("Sonnenberg (Harz)", candidates.getValueAt(0, 0));
			candidates.setRowSelectionInterval(0, 0);
		});
		// Enter on the selected candidate accepts it, just as the button does.
		Gui.key(candidates, KeyEvent.VK_ENTER);
		Gui.edt(() -> {
			assertFalse(frame.isDisplayable());
			// The results change at once, while the tables refresh later, hence the wait below.
			assertEquals(0, gui.results().getUntrustedResults().size());
			assertEquals("Sonnenberg (Harz)", gui.results().getTrustedResults().get(0).name);
		});
		Gui.waitFor(() -> unclear.getRowCount() == 0 && gui.view().getTrustedResultsTable().getRowCount() == 1);
	}

	@Test
	public void candidateMissingOnDbpediaIsDroppedAfterADialog() throws Exception {
		File db = folder.newFile("unklar.db");
		SQLiteAdapter sqlite = new SQLiteAdapter(db.getPath());
		sqlite.createDB();
		UntrustedResult stored = new UntrustedResult("Sonnenberg");
		stored.candidates.put("Sonnenberg (Harz)", "http://de.wikipedia.org/wiki/Sonnenberg (Harz)");
		stored.candidates.put("Sonnenberg (Pfalz)", "http://de.wikipedia.org/wiki/Sonnenberg (Pfalz)");
		sqlite.insertUnclearResult(stored);
		gui.file = db.getPath();
		Gui.edt(() -> gui.view().getMntmLoadOtherDB().doClick());
		JTable unclear = gui.view().getUnclearResultsTable();
		Gui.edt(() -> unclear.setRowSelectionInterval(0, 0));
		// Enter on a selected unclear row opens the editor, just as a double-click does.
		Gui.key(unclear, KeyEvent.VK_ENTER);
		JFrame frame = editor();
		JTable candidates = (JTable) Gui.find(frame, JTable.class, null);
		Gui.edt(() -> {
			// The candidates' order after loading is not fixed, so the row is found by its name.
			int row = candidates.getValueAt(0, 0).equals("Sonnenberg (Pfalz)") ? 0 : 1;
			candidates.setRowSelectionInterval(row, row);
		});
		// invokeLater instead of Gui.edt: the click opens a modal message box, and the test thread
		// must stay free to answer it.
		SwingUtilities.invokeLater(() -> ((JButton) Gui.find(frame, JButton.class, "Auswahl \u00fcbernehmen")).doClick());
		assertEquals("Der gew\u00e4hlte Kandidat wurde auf DBpedia nicht gefunden. Bitte w\u00e4hlen Sie einen anderen.",
				Gui.answerDialog("OK"));
		// After OK the rejected candidate is gone from the editor, and column 1 of the unclear row
		// shows 1.
		Gui.waitFor(() -> candidates.getRowCount() == 1 && unclear.getValueAt(0, 1).equals(1));
		Gui.edt(() -> {
			assertEquals("Sonnenberg (Harz)", candidates.getValueAt(0, 0));
			assertEquals(0, gui.results().getTrustedResults().size());
			// A rejection leaves the editor open, so the test closes it.
			frame.dispose();
		});
	}
}
