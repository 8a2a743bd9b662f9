/*
 * Shows a list of search terms as one editable text column in a Swing table. Reads, edits and row
 * removals go straight into the list passed to the constructor, so the caller's list holds any
 * changes.
 */
package quavizo.viewmodels;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Importer Table-Model
 */
public class CSVImporterTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 2947313007695786673L;
	private ArrayList<String> terms;
	
	public CSVImporterTableModel(ArrayList<String> termsFromCSV) {
		this.terms = termsFromCSV;
	}
	
	public Class<?> getColumnClass(int c) {
        return String.class;
    }
	
	public String getColumnName(int c) {
        return "Suchterm";
    }
	
	public int getColumnCount() {
        return 1;
    }

    public int getRowCount() {
        return terms.size();
    }
    
    public Object getValueAt(int row, int col) {
    	return terms.get(row);
    }
    
    public void removeRow(int row) {
    	terms.remove(row);
    }

    public void setValueAt(Object value, int row, int col) {
    	// The column index is ignored because there is only one column. Any value that is not a
    	// String throws a ClassCastException.
    	terms.set(row, (String) value);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return true;
    }
}
