/*
 * Runs the program through its real entry point, waits up to 20 s for the window titled
 * dbpedia-Extraktor, then checks its controls on the event thread and disposes of it.
 */
package quavizo.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import quavizo.Main;

public class MainTest {

	@Test
	public void startOpensMainWindowWithTablesAndMenu() throws Exception {
		Main.main(new String[0]);
		JFrame frame = Gui.frame("dbpedia-Extraktor");
		Gui.edt(() -> {
			assertNotNull(Gui.find(frame, JTextField.class, null));
			assertNotNull(Gui.find(frame, JButton.class, "Suchen"));
			assertNotNull(Gui.find(frame, JButton.class, "Beenden"));
			int tables = 0;
			// Only direct children of the content pane are counted, and only scroll panes whose
			// view is a table.
			for (Component c : frame.getContentPane().getComponents()) {
				if (c instanceof JScrollPane && ((JScrollPane) c).getViewport().getView() instanceof JTable) {
					tables++;
				}
			}
			assertEquals(2, tables);
			int items = 0;
			// Separators are not menu items and so are not counted, but a submenu is a JMenuItem
			// subclass and would count.
			for (Component c : frame.getJMenuBar().getMenu(0).getMenuComponents()) {
				items += c instanceof JMenuItem ? 1 : 0;
			}
			assertEquals(6, items);
			frame.dispose();
		});
	}
}
