package quavizo.viewmodels;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import quavizo.models.JobResultSet;
import quavizo.models.UntrustedResult;

/**
 * Lists each term whose results were not accepted, with its candidate count, and stays live on the
 * job's result list.
 */
public class UntrustedResultsTableModel extends AbstractTableModel implements Observer {
	
	private static final long serialVersionUID = 1L;
	
	private String[] columnHeaders = {"Suchbegriff", "# Resultate"};
	/**
	 * Integer for the count column lets the table sort and align it as a number.
	 */
	private Class<?>[] columnClasses = {String.class, Integer.class};
	private List<UntrustedResult> unclearResultsModel;

	
	/**
	 * Konstruktor der Klasse - setzen der Tabellendaten
	 * @param jobResultSet
	 */
	public UntrustedResultsTableModel(JobResultSet jobResultSet) {
	    // data model
	    this.unclearResultsModel = jobResultSet.getUntrustedResults();
	    // register to receive model changes
	    jobResultSet.addObserver(this);
	}
		
  /// TableModel impl:
    
    public int getColumnCount() {
        return columnClasses.length;
    }

    public Class<?> getColumnClass(int c) {
        return columnClasses[c];
    }

    public String getColumnName(int c) {
        return columnHeaders[c];
    }

    public int getRowCount() {
        return unclearResultsModel.size();
    }

    public Object getValueAt(int row, int col) {
    	UntrustedResult r = unclearResultsModel.get(row);
        switch (col) {
        case 0: return r.term;
        // The count is read on every repaint, so it follows later changes to the candidate list.
        case 1: return r.candidates.size();
        default: return null;
        }
    }   

    /**
     * Ohne diese Benachrichtigung erkennt die Tabelle nicht, ob das Model (Daten) geändert wurde!
     */
    public void update(Observable o, Object arg) {
        // refresh the table when the untrusted results were updated:
    	if (arg != null && arg.equals(UntrustedResult.class)) {
    		// Observers may be notified from a worker thread; the repaint is handed to the Swing
    		// event thread.
    		SwingUtilities.invokeLater(new Runnable() {
    			public void run() {
    				fireTableDataChanged(); } });
    	}
    }
    
    /**
     * dataRow is a model index; a sorted or filtered view must convert its row index first.
     */
    public UntrustedResult getResultAt(int dataRow) {
    	return unclearResultsModel.get(dataRow);
	}
}
