/*
 * Shows the keywords read from a CSV file in an editable, sortable table so the user can prune the
 * list before running the extraction on what remains. The constructor only stores its inputs and
 * builds the view, so showView must be called to read the file, wrap the list in listModel, attach
 * the listeners and open the frame. Deletion by button or Delete key goes through removeFromList,
 * which updates listModel and the count label.
 */
package quavizo.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.RowSorter;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import quavizo.JobController;
import quavizo.models.JobResultSet;
import quavizo.tools.CSVImporter;
import quavizo.view.CSVInputView;
import quavizo.viewmodels.CSVImporterTableModel;

public class CSVInputViewController implements TableModelListener {

	private String inputpath;
	private JobController jobController;
	private JobResultSet jobresultset;

	private CSVInputView view;
	private CSVImporterTableModel listModel;

	private ArrayList<String> csvlist;

	public CSVInputViewController(String inputPath, JobController jobController, JobResultSet jobResultSet) {
		this.inputpath = inputPath;
		this.jobController = jobController;
		this.jobresultset = jobResultSet;
		this.view = new CSVInputView();
	}

	public void showView() {
		this.view.initialize();
		this.csvlist = CSVImporter.readKeywordsFromFile(inputpath);
		listModel = new CSVImporterTableModel(this.csvlist);
		view.getFrmDbpediaextraktorCsvimport().setLocationRelativeTo(null);
		view.getLblCount().setText(String.valueOf(this.csvlist.size()));
		view.getLblFilepath().setText(inputpath);
		view.getInputlist().setModel(listModel);
		// With a row sorter, view row indices can differ from listModel indices once the user
		// sorts, which is why removeFromList converts them.
		view.getInputlist().setAutoCreateRowSorter(true);
		view.getInputlist().getModel().addTableModelListener(this);

		addListener();
		view.getFrmDbpediaextraktorCsvimport().setVisible(true);
	}

	private void addListener() {
		view.getInputlist().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent arg0) {
				// A double click edits the clicked row; any other click only enables the delete button.
				if (arg0.getClickCount() == 2) {
					System.out.println("editable");
					view.getInputlist().editCellAt(view.getInputlist().rowAtPoint(arg0.getPoint()), 0);
				} else {
					view.getBtnDelete().setEnabled(true);
				}
			}
		});

		view.getBtnStartExtractor().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				view.getFrmDbpediaextraktorCsvimport().dispose();
				// The frame is disposed before the work starts, and the table's model rather than
				// csvlist is handed over, so the rows left after deletions are the ones processed.
				CSVImporter.workThroughList(view.getInputlist().getModel(), jobController, jobresultset);
			}
		});

		view.getInputlist().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent arg0) {
				if (arg0.getKeyCode() == KeyEvent.VK_DELETE) {
					removeFromList(view.getInputlist().getSelectedRows());
				}
			}
		});

		view.getBtnDelete().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if (view.getInputlist().getSelectedRowCount() >= 1) {
					removeFromList(view.getInputlist().getSelectedRows());
				}
			}
		});
	}

	/**
	 * The selected rows are view indices.
	 */
	private void removeFromList(int[] selected_rows) {
		// The sort keys are saved before any row is removed and restored afterwards, so the user's
		// ordering survives the deletion.
		List<? extends RowSorter.SortKey> sortKeys = view.getInputlist().getRowSorter().getSortKeys();
		int selectedRowCount = selected_rows.length;
		// Rows are removed from the highest index down so that each removal leaves the lower
		// indices still to be removed valid. For example, the selection {5, 2} is sorted to {2,
		// 5}, and row 5 goes before row 2.
		Arrays.sort(selected_rows);
		for (int j = selectedRowCount - 1; j >= 0; --j) {
			int row = selected_rows[j];
			// Without sort keys, view and model indices are treated as equal.
			if (sortKeys.isEmpty()) {
				listModel.removeRow(row);
				listModel.fireTableRowsDeleted(row, row);
			} else {
				int convertedIndex = view.getInputlist().convertRowIndexToModel(row);
				listModel.removeRow(convertedIndex);
				listModel.fireTableRowsDeleted(convertedIndex, convertedIndex);
			}
		}
		// The count label is refreshed from the table after all removals, not from csvlist.
		view.getLblCount().setText(String.valueOf(view.getInputlist().getRowCount()));
		if (!sortKeys.isEmpty()) {
			view.getInputlist().getRowSorter().setSortKeys(sortKeys);
		}
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		// The table follows listModel's events itself. Replacing its model here, while the table
		// still handled the same event, threw when the last row was deleted and lost the sort.
	}

}
