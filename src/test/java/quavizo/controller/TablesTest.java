/*
 * Loads a database file through the Load other DB menu item, then checks deleting and tooltips
 * while the tables are sorted, where view rows and model rows differ.
 */
package quavizo.controller;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Collections;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;

import org.junit.Before;
import org.junit.Test;

import quavizo.models.UntrustedResult;
import quavizo.tools.SQLiteAdapter;

public class TablesTest extends WindowTest {

	@Before
	public void prepare() throws Exception {
		String db = FilesTest.database(folder.newFile("a.db"), "Ostwind", "Alpha", "Beta", "Gamma");
		// A second unclear term with one candidate, so the unclear table holds Sonnenberg next to
		// Ostwind.
		UntrustedResult second = new UntrustedResult("Sonnenberg");
		second.candidates.put("Sonnenberg (Harz)", "http://de.wikipedia.org/wiki/Sonnenberg (Harz)");
		new SQLiteAdapter(db).insertUnclearResult(second);
		gui.file = db;
		// The file chooser answers with db, so this click loads the file just written.
		Gui.edt(() -> gui.view().getMntmLoadOtherDB().doClick());
	}

	/** Sorts the table descending on its first column, so view row 0 is the last model row. */
	private static void sortDescending(JTable table) throws Exception {
		Gui.edt(() -> table.getRowSorter().setSortKeys(
				Collections.singletonList(new RowSorter.SortKey(0, SortOrder.DESCENDING))));
	}

	@Test
	public void deleteRemovesTheSelectedRowsUnderASort() throws Exception {
		JTable trusted = gui.view().getTrustedResultsTable();
		JTable unclear = gui.view().getUnclearResultsTable();
		sortDescending(trusted);
		sortDescending(unclear);
		// Under the descending sort, view rows 0 and 1 are the two last terms, so only Alpha may
		// stay; in the unclear table view row 0 is Sonnenberg, since S sorts after O, which leaves
		// Ostwind.
		Gui.edt(() -> trusted.setRowSelectionInterval(0, 1));
		Gui.key(trusted, KeyEvent.VK_DELETE);
		Gui.edt(() -> unclear.setRowSelectionInterval(0, 0));
		Gui.key(unclear, KeyEvent.VK_DELETE);
		Gui.edt(() -> {
			assertEquals(1, gui.results().getTrustedResults().size());
			assertEquals("Alpha", gui.results().getTrustedResults().get(0).term);
			assertEquals("Ostwind", gui.results().getUntrustedResults().get(0).term);
			assertEquals("1", gui.view().getLabelClearResultsCount().getText());
			assertEquals("1", gui.view().getLabelUnclearResultsCount().getText());
			// Deleting must leave the descending sort in place on both tables.
			assertEquals(SortOrder.DESCENDING, trusted.getRowSorter().getSortKeys().get(0).getSortOrder());
			assertEquals(SortOrder.DESCENDING, unclear.getRowSorter().getSortKeys().get(0).getSortOrder());
		});
	}

	@Test
	public void tooltipShowsTheAbstractUnderTheMouseInLines() throws Exception {
		JTable trusted = gui.view().getTrustedResultsTable();
		sortDescending(trusted);
		Gui.edt(() -> {
			// Under the descending sort, cell 0,2 is the abstract column of Gamma; a point 2 px
			// inside the cell picks it.
			Point p = trusted.getCellRect(0, 2, true).getLocation();
			String tip = trusted.getToolTipText(new MouseEvent(trusted, MouseEvent.MOUSE_MOVED, 0, 0, p.x + 2, p.y + 2, 0, false));
			assertEquals("<html>Die Gamma AG ist ein Unternehmen.</html>", tip);
			// Worked example for getBrokenTip: a 60-character word, a 70-character word and c each
			// end on their own line, the space kept before each <br/>, and the whole is wrapped in
			// html.
			assertEquals("<html>" + "a".repeat(60) + " <br/>" + "b".repeat(70) + " <br/>c</html>",
					gui.getBrokenTip("a".repeat(60) + " " + "b".repeat(70) + " c"));
		});
	}
}
