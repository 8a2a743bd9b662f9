package quavizo.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import quavizo.models.UntrustedResult;

/**
 * Drives the search field and buttons, and checks how the answers from the local web proxy sort
 * terms into the trusted and unclear tables; searches run beside the event thread, so each result
 * is awaited with Gui.waitFor.
 */
public class SearchTest extends WindowTest {

	@Test
	public void enterAndButtonSortNamesIntoTheTables() throws Exception {
		JTextField field = gui.view().getTextFieldSearchString();
		JTable trusted = gui.view().getTrustedResultsTable();
		JTable unclear = gui.view().getUnclearResultsTable();
		Gui.edt(() -> field.setText("Nordlicht Maschinenbau"));
		Gui.key(field, KeyEvent.VK_ENTER);
		// The field is already empty right after the Enter key, before the search has finished.
		Gui.edt(() -> assertEquals("", field.getText()));
		Gui.waitFor(() -> trusted.getRowCount() == 1);
		// The abstracts button takes Sonnenberg from the field before the next setText replaces
		// it, and that replacement is what the Enter below searches.
		Gui.edt(() -> {
			field.setText("Sonnenberg");
			gui.view().getSearchAbstractsButton().doClick();
			field.setText("Xylofon Quatsch");
		});
		Gui.key(field, KeyEvent.VK_ENTER);
		// an empty field searches for nothing and lands as an unclear result
		Gui.key(field, KeyEvent.VK_ENTER);
		Gui.waitFor(() -> unclear.getRowCount() == 3);
		Gui.edt(() -> {
			assertEquals("Nordlicht Maschinenbau", trusted.getValueAt(0, 0));
			assertEquals("Nordlicht Maschinenbau", trusted.getValueAt(0, 1));
			assertTrue(((String) trusted.getValueAt(0, 2)).startsWith("Die Nordlicht Maschinenbau GmbH ist ein Hersteller"));
			Map<Object, Object> candidates = new HashMap<Object, Object>();
			// The three searches can end in any order, so rows are gathered into a map from term
			// to second-column value instead of being read by position: 1 for Sonnenberg, 0 for
			// the two terms without a match.
			for (int row = 0; row < 3; row++) {
				candidates.put(unclear.getValueAt(row, 0), unclear.getValueAt(row, 1));
			}
			assertEquals(1, candidates.get("Sonnenberg"));
			assertEquals(0, candidates.get("Xylofon Quatsch"));
			assertEquals(0, candidates.get(""));
			assertEquals("1", gui.view().getLabelClearResultsCount().getText());
			assertEquals("3", gui.view().getLabelUnclearResultsCount().getText());
		});
	}

	@Test
	public void wrongResultMovesToUnclearWithFreshCandidates() throws Exception {
		JTable trusted = gui.view().getTrustedResultsTable();
		Gui.edt(() -> gui.view().getTextFieldSearchString().setText("Nordlicht Maschinenbau"));
		Gui.key(gui.view().getTextFieldSearchString(), KeyEvent.VK_ENTER);
		Gui.waitFor(() -> trusted.getRowCount() == 1);
		// A right click on row 0 opens the popup held in the controller's private field
		// rightclickMenu, which Gui.field reads from the superclass; its second item reports the
		// result as wrong.
		Gui.click(trusted, 0, 0, true, 1);
		Gui.edt(() -> {
			JPopupMenu menu = (JPopupMenu) Gui.field(gui, "rightclickMenu");
			assertEquals("Wikipedia-Artikel \u00f6ffnen", ((JMenuItem) menu.getComponent(0)).getText());
			((JMenuItem) menu.getComponent(1)).doClick();
			// the search runs beside the event thread, so nothing has moved yet
			assertTrue(gui.results().getUntrustedResults().isEmpty());
		});
		Gui.waitFor(() -> {
			// the table must not report a row the model no longer holds
			for (int row = 0; row < trusted.getRowCount(); row++) {
				trusted.getValueAt(row, 0);
			}
			return trusted.getRowCount() == 0 && gui.view().getUnclearResultsTable().getRowCount() == 1;
		});
		// This is read off the event thread only after the wait, once the moved result is in the
		// model; its candidates map each title to a Wikipedia URL, with the space kept.
		UntrustedResult moved = gui.results().getUntrustedResults().get(0);
		assertEquals("Nordlicht Maschinenbau", moved.term);
		assertEquals("http://de.wikipedia.org/wiki/Nordlicht Maschinenbau", moved.candidates.get("Nordlicht Maschinenbau"));
	}
}
