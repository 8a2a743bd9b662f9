package quavizo.viewmodels;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import quavizo.models.JobResultSet;
import quavizo.models.TrustedResult;

/**
 * Shows the job's trusted results live and repaints when the job reports a change to them.
 */
public class TrustedResultsTableModel extends AbstractTableModel implements Observer {

	private static final long serialVersionUID = 1L;

	private String[] columnHeaders = {"Suchbegriff", "Ressource", "Kurzbeschrieb"};
	private Class<?>[] columnClasses = {String.class, String.class, String.class};
	private List<TrustedResult> trustedResultsModel;

	/**
	 * Konstruktor der Klasse - setzen der Tabellendaten
	 * @param jobResultSet
	 */
	public TrustedResultsTableModel(JobResultSet jobResultSet) {
	    // data model
	    this.trustedResultsModel = jobResultSet.getTrustedResults();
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
        return trustedResultsModel.size();
    }

    public Object getValueAt(int row, int col) {
    	TrustedResult r = trustedResultsModel.get(row);
        switch (col) {
        case 0: return r.term;
        case 1: return r.name;
        case 2: return r.abtractText;
        default: return null;
        }
    }    
    
    public TrustedResult getResultAt(int row) {
        return trustedResultsModel.get(row);
    }

    /**
     * Ohne diese Benachrichtigung erkennt die Tabelle nicht, ob das Model (Daten) geändert wurde!
     */
    public void update(Observable o, Object arg) {
        // refresh the table when the trusted results were updated:
    	if (arg != null && arg.equals(TrustedResult.class)) {
        // Observers may be notified from a worker thread; the repaint is handed to the Swing event
        // thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                fireTableDataChanged(); } });
    	}
    }
    
	/**
	 * Rückgabe des Treffers für einen bestimmten Suchterm oder null
	 * @param term
	 * @return TrustedResult
	 */
	public TrustedResult getTrustedWithTerm(String term) {
		// Returns the first match by exact, case-sensitive term; duplicates after it are never
		// reached.
		for (TrustedResult t : trustedResultsModel) {
			if(t.term.equals(term)) {
				return t;
			}
		}
		return null;
	}
	
	/**
	 * Fires no table event; callers must refresh the table after removing.
	 */
	public void removeRow(int i) {
		trustedResultsModel.remove(i);
	}

}
