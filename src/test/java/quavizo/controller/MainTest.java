package quavizo.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Frame;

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
		JFrame[] frame = new JFrame[1];
		Gui.waitFor(() -> {
			for (Frame f : Frame.getFrames()) {
				if (f.isShowing() && f.getTitle().equals("dbpedia-Extraktor")) {
					frame[0] = (JFrame) f;
				}
			}
			return frame[0] != null;
		});
		Gui.edt(() -> {
			assertNotNull(Gui.find(frame[0], JTextField.class, null));
			assertNotNull(Gui.find(frame[0], JButton.class, "Suchen"));
			assertNotNull(Gui.find(frame[0], JButton.class, "Beenden"));
			int tables = 0;
			for (Component c : frame[0].getContentPane().getComponents()) {
				if (c instanceof JScrollPane && ((JScrollPane) c).getViewport().getView() instanceof JTable) {
					tables++;
				}
			}
			assertEquals(2, tables);
			int items = 0;
			for (Component c : frame[0].getJMenuBar().getMenu(0).getMenuComponents()) {
				items += c instanceof JMenuItem ? 1 : 0;
			}
			assertEquals(6, items);
			frame[0].dispose();
		});
	}
}
