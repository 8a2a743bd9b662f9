/*
 * Lets the user resolve one unresolved term by choosing among its candidate names in a table.
 * Saving looks the chosen name up on DBpedia. If it is found, the term moves from the unresolved
 * list to the resolved list of the shared result set and the window closes. If not, that candidate
 * is dropped and the table is refreshed.
 */
package quavizo.controller;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import quavizo.SingleMatchingJob;
import quavizo.models.JobResultSet;
import quavizo.models.TrustedResult;
import quavizo.models.UntrustedResult;
import quavizo.view.UntrustedEditor;
import quavizo.viewmodels.UntrustedEditorTableModel;

public class UntrustedEditorController {

	private UntrustedEditor view;

	private UntrustedResult untrusted;

	private JobResultSet jobresults;
	/**
	 * Passed to the table model in addListener; this class never assigns it, so it stays 0.
	 */
	private int selectedRow;

	public UntrustedEditorController(UntrustedResult untrusted,
			JobResultSet jobresults) {

		this.untrusted = untrusted;
		setView(new UntrustedEditor());
		this.jobresults = jobresults;
	}

	public void showView() {
		getView().initialize();
		getView().getLblterm().setText(untrusted.term);
		addListener();
		getView().frame.setVisible(true);
		getView().getTable().setAutoCreateRowSorter(true);
	}

	protected void saveselection() {
		AbstractTableModel tableModel = (AbstractTableModel) getView()
				.getTable().getModel();

		int selectedRow = getView().getTable().getSelectedRow();
		if (selectedRow != -1) {
			// The row sorter may reorder rows, so the view index is mapped to the model index
			// before the term is read.
			int convertedIndex = getView().getTable()
					.convertRowIndexToModel(selectedRow);

			SingleMatchingJob gettingInfos = new SingleMatchingJob(jobresults,
					untrusted.term);
			String selectedTerm = (String) tableModel.getValueAt(convertedIndex,
					0);

			// Spaces become underscores to form the resource URL, so "Foo Bar" gives
			// .../resource/Foo_Bar on the SEARCH_LANG host.
			TrustedResult trusted = gettingInfos
					.getTrustedResultFromDBPedia("http://"
							+ gettingInfos.SEARCH_LANG + ".dbpedia.org/resource/"
							+ selectedTerm.replace(' ', '_'));

			if (trusted != null) {
				jobresults.add(trusted);
				jobresults.remove(untrusted);
				getView().frame.setVisible(false);
				getView().frame.dispose();
			} else {
				getView().showUnsuitableCandidateDialog();
				// The rejected name is removed from the candidate map itself, so observers are
				// notified by hand and the table is redrawn from the shortened map.
				untrusted.candidates.remove(selectedTerm);
				jobresults.forceUpdate(UntrustedResult.class);
				tableModel.fireTableDataChanged();
			}
		} else {
			// With no row selected, saving just closes the window and leaves the results
			// unchanged.
			getView().frame.setVisible(false);
			getView().frame.dispose();
		}
	}

	private void addListener() {

		getView().getBtnSaveSelection().addActionListener(
				new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent arg0) {
						saveselection();
					}
				});

		KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		String save = "save";
		getView().getTable().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(enter, save);
		getView().getTable().getActionMap().put(save, new EnterAction());

		getView().getTable().addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					saveselection();
				}
			}
		});

		getView().getTable().setAutoCreateRowSorter(true);
		getView().getTable().setSelectionMode(
				ListSelectionModel.SINGLE_SELECTION);

		// Auto row sorting is already on, so installing the model here makes the table create a
		// sorter for it.
		getView().getTable().setModel(
				new UntrustedEditorTableModel(untrusted.candidates,
						selectedRow));

	}

	class EnterAction extends AbstractAction {
		private static final long serialVersionUID = -6975360758559538427L;

		@Override
		public void actionPerformed(ActionEvent e) {
			saveselection();
		}

	}

	public UntrustedEditor getView() {
		return view;
	}

	public void setView(UntrustedEditor view) {
		this.view = view;
	}

}
