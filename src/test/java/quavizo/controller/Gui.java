package quavizo.controller;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import quavizo.JobController;
import quavizo.models.JobResultSet;
import quavizo.view.MainWindow;
import standin.WebStandIn;

/**
 * The main window as the program opens it, with the file choosers answered by the test, and the
 * means to drive it as a user does: keys, clicks and dialogs.
 */
class Gui extends MainWindowController {

	/**
	 * Kept here so close() can stop the job pool once the windows are gone.
	 */
	final JobController jobs;
	/** the path every file chooser answers with */
	String file = "";

	private Gui(JobController jobs) {
		super(jobs);
		this.jobs = jobs;
	}

	/** Starts the web stand-in and opens the main window as quavizo.Main does. */
	static Gui open() throws Exception {
		WebStandIn.start(Integer.getInteger("http.proxyPort"));
		// A one-element array, because a lambda can only capture effectively final locals; it
		// carries the window out of invokeAndWait.
		Gui[] gui = new Gui[1];
		// Swing components must be built on the event thread, and invokeAndWait returns only once
		// the window shows.
		SwingUtilities.invokeAndWait(() -> {
			gui[0] = new Gui(new JobController());
			gui[0].showView();
		});
		return gui[0];
	}

	/**
	 * Both choosers answer at once with the path in file, so no dialog blocks a test; it is empty
	 * until a test sets it.
	 */
	@Override
	protected String selectFile(String dialogTitle) {
		return file;
	}

	@Override
	protected String selectSaveFile(String dialogTitle) {
		return file;
	}

	MainWindow view() {
		return (MainWindow) field(this, "view");
	}

	JobResultSet results() {
		return (JobResultSet) field(this, "jobResultSet");
	}

	static Object field(Object owner, String name) {
		try {
			// Only fields declared in the direct superclass are found, so the owner must be a
			// direct subclass of the declaring class; any other field fails as AssertionError.
			Field f = owner.getClass().getSuperclass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void close() throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
		// Windows are disposed on the event thread first, then the pool is asked to stop.
		jobs.requestStop();
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Waits up to 20 s for the condition, checked on the event thread. */
	static void waitFor(BooleanSupplier condition) throws Exception {
		boolean[] met = new boolean[1];
		// Polls every 50 ms, so a met condition is seen at most about 50 ms late.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			edt(() -> met[0] = condition.getAsBoolean());
			if (met[0]) {
				return;
			}
		}
		throw new AssertionError("condition not met within 20 s");
	}

	/** Waits for the window with this title to show. */
	static JFrame frame(String title) throws Exception {
		JFrame[] frame = new JFrame[1];
		waitFor(() -> {
			for (Frame f : Frame.getFrames()) {
				// When several showing frames have the title, the last one in getFrames wins.
				if (f.isShowing() && f.getTitle().equals(title)) {
					frame[0] = (JFrame) f;
				}
			}
			return frame[0] != null;
		});
		return frame[0];
	}

	static void key(Component c, int keyCode) throws Exception {
		// Only KEY_PRESSED is sent, with no KEY_TYPED or KEY_RELEASED, so only press listeners
		// react.
		edt(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
				keyCode, KeyEvent.CHAR_UNDEFINED)));
	}

	/** Clicks a table row, with the right button or the left one, once or twice. */
	static void click(JTable table, int row, int column, boolean right, int count) throws Exception {
		edt(() -> {
			Point p = table.getCellRect(row, column, true).getLocation();
			// 2 px into the cell, so the point is inside it and not on its border.
			p.translate(2, 2);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
					right ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, count, false,
					right ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
		});
	}

	/** Presses the button with this text in the next dialog that shows; returns the dialog's text. */
	static String answerDialog(String button) throws Exception {
		JDialog[] dialog = new JDialog[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// The last showing dialog wins, so a dialog left open by an earlier step could be
				// picked.
				if (w instanceof JDialog && w.isShowing()) {
					dialog[0] = (JDialog) w;
				}
			}
			return dialog[0] != null;
		});
		// The message is read before the click closes the dialog; a dialog without a JOptionPane
		// gives a NullPointerException.
		String text = ((JOptionPane) find(dialog[0], JOptionPane.class, null)).getMessage().toString();
		edt(() -> ((AbstractButton) find(dialog[0], AbstractButton.class, button)).doClick());
		return text;
	}

	/** The first component of the type, with the text if one is given. */
	static Component find(Container in, Class<?> type, String text) {
		for (Component c : in.getComponents()) {
			// A text may only be given with a button type, since it is read through a cast to
			// AbstractButton.
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
				return c;
			}
			// Depth first, so the first match in tree order is returned.
			if (c instanceof Container) {
				Component found = find((Container) c, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
