/*
 * Shows a map of names to URLs as a two-column table, with the key in column 0 and the value in
 * column 1. Row numbers follow the map's entry iteration order, so rows keep a stable order only
 * as long as that order does not change.
 */
package quavizo.viewmodels;

import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.table.AbstractTableModel;

public class UntrustedEditorTableModel extends AbstractTableModel implements Observer {

	private static final long serialVersionUID = 5799776150496934889L;
	private String[] columnNames =  {"Name", "URL"};
	private Map<String, String> candidates;

    public UntrustedEditorTableModel(Map<String, String> candidates, int selectedRow) {
    	this.candidates = candidates;
    }

    public int getColumnCount() {
        return columnNames.length;
    }
    
    public String getColumnName(int c) {
    	return columnNames[c];
    }
    
    public int getRowCount() {
        return candidates.size();
    }
    
    @SuppressWarnings("unchecked")
	public Object getValueAt(int row, int col) {
        // Every cell read copies the entry set into a new array and picks the entry at the row's
        // position. For a map of n entries, each call does O(n) work.
        Object[] entries = candidates.entrySet().toArray();
        Map.Entry<String, String> entry =    (Map.Entry<String,String>) entries[row];
        if (col == 0) {
            return entry.getKey();
        } else if (col == 1) {
            return entry.getValue();
        } else {
            // Column indexes other than 0 and 1 throw instead of returning null.
            throw new IndexOutOfBoundsException("MapTableModel provides a 2-column table, column-index "+
                                                 col+" is illegal.");
        }
    }
    
	public void update(Observable o, Object arg) {
		// @todo: hier muss noch der Resultset geladen werden...
	}

}
