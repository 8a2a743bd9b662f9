package quavizo.controller;

import java.awt.Desktop;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import quavizo.JobController;
import quavizo.SingleMatchingJob;
import quavizo.models.JobResultSet;
import quavizo.models.TrustedResult;
import quavizo.models.UntrustedResult;
import quavizo.tools.CSVExporter;
import quavizo.tools.DBImporter;
import quavizo.tools.SQLiteAdapter;
import quavizo.view.MainWindow;
import quavizo.viewmodels.TrustedResultsTableModel;
import quavizo.viewmodels.UntrustedResultsTableModel;

public class MainWindowController implements Observer {
	private JobController jobController;
	private JobResultSet jobResultSet;
	private JFileChooser chooser;
	protected File inputFile;
	protected String inputPath;
	private MainWindow view;
	private JPopupMenu rightclickMenu;
	private SQLiteAdapter sqlite;

	public MainWindowController(JobController _jobController) {
		this.jobController = _jobController;
		this.jobResultSet = new JobResultSet();
		this.view = new MainWindow();
		// observe model for changes
		this.jobResultSet.addObserver(this);
	}

	public void showView() {
		this.view.initialize();
		this.view.setTrustedResultsTable(new JTable(new TrustedResultsTableModel(jobResultSet)) {
			private static final long serialVersionUID = -6859244269880273300L;

			// tooltip text with line breaks for the text column
			@Override
			public String getToolTipText(MouseEvent e) {
				String tip = "";
				Point p = e.getPoint();
				int rowIndex = rowAtPoint(p);
				int colIndex = columnAtPoint(p);
				int realColumnIndex = 0;
				int realrowIndex = 0;

				// rowAtPoint and columnAtPoint return -1 outside any cell. In that case the tip
				// stays empty.
				if (rowIndex != -1 && colIndex != -1) {
					// renew indices
					realColumnIndex = convertColumnIndexToModel(colIndex);
					realrowIndex = convertRowIndexToModel(rowIndex);
					// if the text column show tip
					if (realColumnIndex == 2) {
						tip = getBrokenTip((String) getModel().getValueAt(
								realrowIndex, realColumnIndex));
					}
				}
				return tip;
			}
		});

		this.view.getTrustedResultsTable().setFillsViewportHeight(true);
		this.view.scrollPane.setViewportView(view.getTrustedResultsTable());

		this.view.getUnclearResultsTable().setModel(
				new UntrustedResultsTableModel(jobResultSet));
		this.view.getTrustedResultsTable().setAutoCreateRowSorter(true);
		this.view.getUnclearResultsTable().setAutoCreateRowSorter(true);

		this.view.frmDbpediaextraktor.setVisible(true);
		this.view.frmDbpediaextraktor.setLocationRelativeTo(null);
		this.view.getTextFieldSearchString().requestFocus();

		addListeners();
	}

	// breaking after x characters only after a space char

	protected String getBrokenTip(String tip) {

		// Inserts a break after each run of 60 characters that is followed by whitespace, so lines
		// split only at spaces. For example, a 130-character text with spaces after characters 60
		// and 121 becomes three lines. A null tip would throw here.
		return new StringBuilder("<html>")
				.append(tip.replaceAll("(.{60})(\\s)", "$1$2<br/>"))
				.append("</html>").toString();
	}

	private void addListeners() {

		view.getTextFieldSearchString().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent event) {
				// enter is pressed
				if (event.getKeyCode() == KeyEvent.VK_ENTER) {
					// Enter queues a search for the typed text and clears the field. The button
					// below queues the same search but leaves the text in place.
					SingleMatchingJob job = new SingleMatchingJob(
							jobResultSet, view.getTextFieldSearchString()
									.getText());
					jobController.queue(job);
					view.getTextFieldSearchString().setText("");
					// force label text update
					view.getLabelClearResultsCount().setText(
							String.valueOf(view.getTrustedResultsTable().getRowCount()));
					view.getLabelUnclearResultsCount().setText(
							String.valueOf(view.getUnclearResultsTable().getRowCount()));
				}
			}
		});

		view.getSearchAbstractsButton().addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						SingleMatchingJob job = new SingleMatchingJob(
								jobResultSet, view.getTextFieldSearchString()
										.getText());
						jobController.queue(job);

					}
				});

		view.getUnclearResultsTable().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent event) {
				// enter is pressed
				if (event.getKeyCode() == KeyEvent.VK_ENTER) {

					// reading the index from the _selected_ row
					int dataRow = view.getUnclearResultsTable()
							.getSelectedRow();

					// Nothing is selected, so there is nothing to open.
					if (dataRow == -1) {
						return;
					}
					// converting this row to the _data_ row
					int convertedIndex = view.getUnclearResultsTable()
							.convertRowIndexToModel(dataRow);
					// get selected result

					UntrustedResult selected = ((UntrustedResultsTableModel) view
							.getUnclearResultsTable().getModel())
							.getResultAt(convertedIndex);

					openUnclearEditor(selected);

				} else if (event.getKeyCode() == KeyEvent.VK_DELETE) {
					int[] selectedRows = view.getUnclearResultsTable()
							.getSelectedRows();
					removeFromUntrustedList(selectedRows);
				}
			}
		});

		view.getUnclearResultsTable().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent event) {
				if (event.getClickCount() == 2) {
					int dataRow = view.getUnclearResultsTable().rowAtPoint(
							event.getPoint());
					// The double-click opens the editor only for a real row. rowAtPoint gives -1
					// when the click lands below the last row.
					if (view.getUnclearResultsTable().getRowCount() != 0) {
						if (dataRow == -1) {
							return;
						}
						// converting this row to the _data_ row
						int convertedIndex = view.getUnclearResultsTable()
								.convertRowIndexToModel(dataRow);
						// get selected result
						UntrustedResult selected = ((UntrustedResultsTableModel) view
								.getUnclearResultsTable().getModel())
								.getResultAt(convertedIndex);

						openUnclearEditor(selected);
					}
				}
			}
		});

		// quit, warn if not everything is stored in the database

		view.getBtnBeenden().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Closing without a prompt happens only when a database is attached and it holds
				// every current trusted and untrusted result. With no database ever loaded or
				// saved, sqlite is null and the user is always warned.
				if (sqlite != null
						&& sqlite.containsAllTrusted(jobResultSet
								.getTrustedResults())
						&& sqlite.containsAllUntrusted(jobResultSet
								.getUntrustedResults())) {
					view.frmDbpediaextraktor.dispose();
					jobController.requestStop();
				} else {
					warnUser();
				}
			}

		});

		// This menu item is created here and also added to the menu further down, so it has to
		// exist before that step runs.
		view.setMntmExportTrustedTo(new JMenuItem(
				"Exportieren der klaren Resultate als CSV.."));
		view.getMntmExportTrustedTo().addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// The path is empty if the dialog was cancelled, and then nothing is written.
						String inputPath = selectSaveFile("Wählen Sie einen Speicherort für die CSV-Datei…");
						if (!inputPath.equals("")) {
							CSVExporter.generateCsvFileTrustedFromDB(inputPath,
									jobResultSet.getTrustedResults());
						}
					}
				});

		view.setMntmReadInputFrom(new JMenuItem("Daten aus CSV einlesen…"));
		view.getMntmReadInputFrom().addActionListener(
				new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						String inputPath = selectFile("Wählen Sie die zu importierende CSV-Datei…");
						if (!inputPath.equals("")) {
							CSVInputViewController inputView = new CSVInputViewController(
									inputPath, jobController, jobResultSet);
							inputView.showView();
						}
					}
				});

		view.getMntmLoadOtherDB().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				String inputPath = selectFile("Wählen Sie eine Datenbank…");

				if (!inputPath.equals("")) {
					// The loaded file also becomes the save target, so later "save" and quit
					// checks compare against it. The model's lists are replaced outright, not
					// merged.
					sqlite = new SQLiteAdapter(inputPath);

					DBImporter dbImporter = new DBImporter(inputPath);

					jobResultSet.setTrustedResults(dbImporter
							.getTrustedResults());
					jobResultSet.setUntrustedResults(dbImporter
							.getUntrustedResults());

					// New table models are built over the replaced lists, so both tables show the
					// loaded data.
					view.getTrustedResultsTable().setModel(
							new TrustedResultsTableModel(jobResultSet));
					view.getUnclearResultsTable().setModel(
							new UntrustedResultsTableModel(jobResultSet));

				}
			}

		});

		view.getMntmImportFromOtherDB().addActionListener(
				new ActionListener() {

					public void actionPerformed(ActionEvent e) {
						String inputPath = selectSaveFile("Wählen Sie die zu importierende Datenbank…");
						// The importer is built before the empty-path check, so it also runs with
						// an empty path when the dialog is cancelled.
						DBImporter dbImporter = new DBImporter(inputPath);

						if (!inputPath.equals("")) {

							// Daten Joinen

							ArrayList<UntrustedResult> untrustedResults = dbImporter
									.getUntrustedResults();
							// The imported results come first, followed by the ones already
							// loaded. Both are kept, so an entry present in both sources appears
							// twice.
							untrustedResults.addAll(jobResultSet
									.getUntrustedResults());

							ArrayList<TrustedResult> trustedResults = dbImporter
									.getTrustedResults();

							trustedResults.addAll(jobResultSet
									.getTrustedResults());

							// Daten neu in Jobresultset setzen

							jobResultSet.setTrustedResults(trustedResults);
							jobResultSet.setUntrustedResults(untrustedResults);

							// Import Daten in die aktuellen Ansicht laden

							view.getTrustedResultsTable().setModel(
									new TrustedResultsTableModel(jobResultSet));
							view.getUnclearResultsTable().setModel(
									new UntrustedResultsTableModel(jobResultSet));
						}
					}
				});

		view.getMntmSaveAsDb().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				String inputPath = selectSaveFile("Wählen Sie den Speicherort für die Datenbank…");
				if (inputPath.equals("")) {
					return;
				} else {
					// Appends the .db extension when it is missing. For example, "results" becomes
					// "results.db", while "a.db" stays as it is.
					if (!inputPath.endsWith(".db")) {
						inputPath += ".db";
					}

					// Save As also rebinds sqlite, so later plain saves and the quit check use
					// this new file.
					sqlite = new SQLiteAdapter(inputPath);

					sqlite.createDB();
					sqlite.setTrustedResults(jobResultSet.getTrustedResults());
					sqlite.setUntrustedResults(jobResultSet
							.getUntrustedResults());
				}

			}

		});

		view.getMntmSaveDb().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (sqlite != null) {
					sqlite.setTrustedResults(jobResultSet.getTrustedResults());
					sqlite.setUntrustedResults(jobResultSet
							.getUntrustedResults());
				} else {

					// With no database bound yet, a plain save falls back to Save As so the user
					// picks a file.
					view.getMntmSaveAsDb().doClick();
				}

			}
		});

		view.getTrustedResultsTable().addMouseListener(
				new MouseAdapter() {
					@Override
					public void mouseClicked(MouseEvent event) {
						// Only a single right-click on a row opens the popup. A left-click does
						// nothing here.
						if (!(SwingUtilities.isRightMouseButton(event))) {
							return;
						}
						if (event.getClickCount() == 1) {
							int dataRow = view.getTrustedResultsTable()
									.rowAtPoint(event.getPoint());
							if (dataRow == -1) {
								return;
							}
							int convertedIndex = view
									.getTrustedResultsTable()
									.convertRowIndexToModel(dataRow);

							TrustedResult selected = ((TrustedResultsTableModel) view
									.getTrustedResultsTable().getModel())
									.getResultAt(convertedIndex);
							// The popup is rebuilt for every click so its actions act on the
							// clicked result.
							rightclickMenuFor(selected);

							rightclickMenu.show(event.getComponent(),
									event.getX(), event.getY());
						}
					}
				});

		view.getTrustedResultsTable().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_DELETE) {
					int[] selectedRows = view.getTrustedResultsTable()
							.getSelectedRows();
					removeFromTrustedList(selectedRows);
				}
			}
		});

		// assembling menu
		view.getMnMenu().add(view.getMntmReadInputFrom());
		view.getMnMenu().add(view.getMntmExportTrustedTo());
		view.getMnMenu().add(new JSeparator());
		view.getMnMenu().add(view.getMntmLoadOtherDB());
		view.getMnMenu().add(view.getMntmSaveDb());
		view.getMnMenu().add(view.getMntmSaveAsDb());
		view.getMnMenu().add(view.getMntmImportFromOtherDB());

	}

	// also respects a sorting chosen by column header
	protected void removeFromUntrustedList(int[] selectedRows) {

		// Save sorting
		List<? extends RowSorter.SortKey> sortKeys = view
				.getUnclearResultsTable().getRowSorter().getSortKeys();
		int numRows = selectedRows.length;
		// Under a sort, every selected view row is turned into its model row before the first
		// removal, as a removal shifts the model rows after it.
		for (int i = 0; !sortKeys.isEmpty() && i < numRows; i++) {
			selectedRows[i] = view.getUnclearResultsTable().convertRowIndexToModel(
					selectedRows[i]);
		}
		// sort ascending, rows are removed from the end
		Arrays.sort(selectedRows);
		// delete rows from gui-model and orig model if existing
		UntrustedResultsTableModel untrustedTableModel = (UntrustedResultsTableModel) view
				.getUnclearResultsTable().getModel();
		// Rows are visited from the highest selected model index down, so each removal cannot shift
		// the index of a row still to be removed. With no sorting, view and model indices are taken
		// as equal.
		for (int i = numRows - 1; i >= 0; i--) {
			if (!sortKeys.isEmpty()) {
				// the model row taken above
				final int convertedIndex = selectedRows[i];
				// from the data row
				UntrustedResult untrusted = untrustedTableModel
						.getResultAt(convertedIndex);
				this.jobResultSet.remove(untrusted);
			} else {
				// get selected result
				UntrustedResult untrusted = untrustedTableModel
						.getResultAt(selectedRows[i]);
				this.jobResultSet.remove(untrusted);
			}

		}

		// update gui-model
		untrustedTableModel.fireTableDataChanged();
		// update rows counter label
		view.getLabelUnclearResultsCount().setText(
				String.valueOf(view.getUnclearResultsTable().getRowCount()));
		// initialize sorting again if was set
		if (!sortKeys.isEmpty()) {
			// Sort keys were read before the removal and are set again after fireTableDataChanged,
			// so the user's column sort survives the refresh.
			view.getUnclearResultsTable().getRowSorter().setSortKeys(sortKeys);
		}
	}

	private void removeFromTrustedList(int[] selectedRows) {

		// Save sorting
		List<? extends RowSorter.SortKey> sortKeys = view
				.getTrustedResultsTable().getRowSorter().getSortKeys();
		int numRows = selectedRows.length;
		// Under a sort, every selected view row is turned into its model row before the first
		// removal, as a removal shifts the model rows after it.
		for (int i = 0; !sortKeys.isEmpty() && i < numRows; i++) {
			selectedRows[i] = view.getTrustedResultsTable().convertRowIndexToModel(
					selectedRows[i]);
		}
		// sort ascending, rows are removed from the end
		Arrays.sort(selectedRows);
		// delete rows from gui-model and orig model if existing
		TrustedResultsTableModel trustedTableModel = (TrustedResultsTableModel) view
				.getTrustedResultsTable().getModel();
		// Same rule as for the untrusted table: highest selected model row first. An empty
		// selection gives zero passes, but the table is still refreshed and the counter relabelled.
		for (int i = numRows - 1; i >= 0; i--) {
			if (sortKeys.isEmpty()) {
				// get selected result
				TrustedResult trusted = trustedTableModel
						.getResultAt(selectedRows[i]);
				System.out.println("deleted " + trusted.term);
				this.jobResultSet.remove(trusted);
			} else {
				// the model row taken above
				final int convertedIndex = selectedRows[i];
				// from the data row
				TrustedResult trusted = trustedTableModel
						.getResultAt(convertedIndex);
				System.out.println("deleted " + trusted.term);
				this.jobResultSet.remove(trusted);
			}
		}

		// update gui-model
		trustedTableModel.fireTableDataChanged();
		// update rows counter label
		view.getLabelClearResultsCount().setText(
				String.valueOf(view.getTrustedResultsTable().getRowCount()));
		// initialize sorting again if was set
		if (!sortKeys.isEmpty()) {
			// Sort keys are set again after the refresh so the chosen column sort stays in place.
			view.getTrustedResultsTable().getRowSorter().setSortKeys(sortKeys);
		}
	}

	protected void openUnclearEditor(UntrustedResult untrusted) {

		UntrustedEditorController _unclearController = new UntrustedEditorController(
				untrusted, jobResultSet);

		_unclearController.showView();
		_unclearController.getView().frame
				.setLocationRelativeTo(this.view.frmDbpediaextraktor);
	}

	/**
	 * generates the right click menu for an TrustedResult
	 * 
	 * @param trustedResult
	 */
	private void rightclickMenuFor(final TrustedResult trustedResult) {
		rightclickMenu = new JPopupMenu();
		JMenuItem openBrowser = new JMenuItem("Wikipedia-Artikel öffnen");
		openBrowser.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {

				if (Desktop.isDesktopSupported()) {
					Desktop desktop = Desktop.getDesktop();
					if (desktop.isSupported(Desktop.Action.BROWSE)) {
						URI uri = null;
						try {
							// replace whitespaces of the link with underscores
							uri = new URI(trustedResult.url.replace(" ", "_"));
							desktop.browse(uri);
						} catch (URISyntaxException e1) {
							e1.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		JMenuItem moveToUntrusted = new JMenuItem("Resultat ist falsch");
		moveToUntrusted.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				final UntrustedResult untrusted = new UntrustedResult(
						trustedResult.term);

				// Candidates are fetched beside the event thread into a throwaway result set, so the
				// window stays responsive and the shared model is touched only by the add and remove
				// below, back on the event thread.
				final SingleMatchingJob getCandidates = new SingleMatchingJob(
						new JobResultSet(), trustedResult.term);
				new SwingWorker<Void, Void>() {
					@Override
					protected Void doInBackground() {
						getCandidates.searchWikipediaWeb();
						return null;
					}

					@Override
					protected void done() {
						untrusted.candidates = getCandidates
								.getWikipediaCandidates();

						// The untrusted entry is added before the trusted one is removed, so the
						// result never goes missing from the model in between.
						jobResultSet.add(untrusted);
						jobResultSet.remove(trustedResult);
						// refresh the table at once, as removeFromTrustedList does, before it
						// repaints
						((TrustedResultsTableModel) view.getTrustedResultsTable()
								.getModel()).fireTableDataChanged();
					}
				}.execute();
			}
		});

		rightclickMenu.add(openBrowser);
		rightclickMenu.add(moveToUntrusted);
	}

	protected void warnUser() {
		Object[] options = { "Ok", "Abbrechen" };
		int result = JOptionPane
				.showOptionDialog(
						view.frmDbpediaextraktor,
						"Es wurden noch nicht alle Ergebnisse in der Datenbank abgespeichert. Wollen Sie das Programm trotzdem Beenden?",
						"Warnung", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, options,
						options[1]);
		// Index 0 is the "Ok" option, so only an explicit confirm disposes the frame. Pressing
		// "Abbrechen" or closing the dialog (which returns -1) keeps the window open.
		if (result == 0) {
			view.frmDbpediaextraktor.dispose();
			jobController.requestStop();
		}
	}

	protected String selectFile(String dialogTitle) {
		chooser = new JFileChooser();
		chooser.setDialogTitle(dialogTitle);
		chooser.setDialogType(JFileChooser.OPEN_DIALOG);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		chooser.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent e) {
				// Tracks the current file or folder while the dialog is open. On approve,
				// inputFile is overwritten with the final selection.
				if (e.getPropertyName().equals("SelectedFileChangedProperty")
						|| e.getPropertyName().equals("directoryChanged")) {
					inputFile = (File) e.getNewValue();
				}
			}

		});

		int result = chooser.showOpenDialog(null);

		// An empty string means the dialog was cancelled or closed. Callers test for it with
		// equals("").
		String path = "";

		if (result == JFileChooser.APPROVE_OPTION) {

			this.inputFile = chooser.getSelectedFile();
			path = inputFile.getAbsolutePath();
		}

		chooser.setVisible(false);

		return path;

	}

	protected String selectSaveFile(String dialogTitle) {

		chooser = new JFileChooser();
		chooser.setDialogType(JFileChooser.SAVE_DIALOG);
		chooser.setDialogTitle(dialogTitle);

		chooser.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent e) {
				if (e.getPropertyName().equals("SelectedFileChangedProperty")
						|| e.getPropertyName().equals("directoryChanged")) {
					inputFile = (File) e.getNewValue();
				}
			}

		});

		chooser.setVisible(true);

		int result = chooser.showSaveDialog(null);

		String path = "";

		if (result == JFileChooser.APPROVE_OPTION) {

			this.inputFile = chooser.getSelectedFile();
			path = inputFile.getAbsolutePath();
		}

		chooser.setVisible(false);

		return path;

	}

	/**
	 * Updates the labels when Model changed in any way.
	 */
	@Override
	public void update(Observable observable, Object arg1) {
		// The counters show the view row counts from the tables, not the sizes of the model lists.
		// They are read on the event thread after the tables took the change (the table models
		// refresh there, and loading sets new models after this notification).
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				view.getLabelClearResultsCount().setText(
						String.valueOf(view.getTrustedResultsTable().getRowCount()));
				view.getLabelUnclearResultsCount().setText(
						String.valueOf(view.getUnclearResultsTable().getRowCount()));
			}
		});
	}
}
