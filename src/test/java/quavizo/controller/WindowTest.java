package quavizo.controller;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Opens the main window before each test, with a folder for its files, and closes it after. */
abstract class WindowTest {

	/**
	 * JUnit creates a fresh folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	Gui gui;

	@Before
	public void openWindow() throws Exception {
		gui = Gui.open();
	}

	@After
	public void closeWindow() throws Exception {
		gui.close();
	}
}
