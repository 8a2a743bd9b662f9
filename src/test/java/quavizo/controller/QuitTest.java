/*
 * Checks the quit button against unsaved results: prepare leaves one trusted result that no file
 * holds, and each test finds out whether the job pool has ended by trying to queue one more job.
 */
package quavizo.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.util.concurrent.RejectedExecutionException;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import quavizo.SingleMatchingJob;
import quavizo.models.JobResultSet;

public class QuitTest extends WindowTest {

	@Before
	public void prepare() throws Exception {
		Gui.edt(() -> gui.view().getTextFieldSearchString().setText("Nordlicht Maschinenbau"));
		Gui.key(gui.view().getTextFieldSearchString(), KeyEvent.VK_ENTER);
		Gui.waitFor(() -> gui.view().getTrustedResultsTable().getRowCount() == 1);
	}

	/**
	 * A queue call that throws RejectedExecutionException counts as an ended pool; while the pool
	 * still runs, the job for Ostwind is accepted and the method returns false.
	 */
	private boolean poolEnded() {
		try {
			gui.jobs.queue(new SingleMatchingJob(new JobResultSet(), "Ostwind"));
			return false;
		} catch (RejectedExecutionException e) {
			return true;
		}
	}

	@Test
	public void quitEndsAtOnceWhenEverythingIsSaved() throws Exception {
		// Every file chooser answers with this path, so Save as writes the results here before the
		// quit.
		gui.file = new File(folder.getRoot(), "alles.db").getPath();
		Gui.edt(() -> {
			gui.view().getMntmSaveAsDb().doClick();
			gui.view().getBtnBeenden().doClick();
			assertFalse(gui.view().frmDbpediaextraktor.isDisplayable());
		});
		assertTrue(poolEnded());
	}

	@Test
	public void quitWarnsFirstWhenResultsAreUnsaved() throws Exception {
		// The warning is a modal dialog, so the click is posted with invokeLater; with
		// invokeAndWait the test thread would wait until the dialog closed and could never answer
		// it.
		SwingUtilities.invokeLater(() -> gui.view().getBtnBeenden().doClick());
		assertEquals("Es wurden noch nicht alle Ergebnisse in der Datenbank abgespeichert. Wollen Sie das Programm trotzdem Beenden?",
				Gui.answerDialog("Abbrechen"));
		Gui.edt(() -> assertTrue(gui.view().frmDbpediaextraktor.isDisplayable()));
		assertFalse(poolEnded());
		SwingUtilities.invokeLater(() -> gui.view().getBtnBeenden().doClick());
		Gui.answerDialog("Ok");
		Gui.edt(() -> assertFalse(gui.view().frmDbpediaextraktor.isDisplayable()));
		assertTrue(poolEnded());
	}
}
