/*
 * Holds a two-column Swing table as two parallel vectors of key and value strings, kept the same
 * length because every mutator adds, replaces or removes at the same index in both. Each change
 * fires the matching AbstractTableModel event so that any attached table refreshes.
 */
package com.teamcenter.rac.aif.registryeditor;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The data model behind the key/value table
 */
public class RegistryEditorTableModel extends AbstractTableModel { 
    
    /**
     * Key column; entry i here pairs with entry i of valueData, so the two vectors must always
     * change together.
     */
    private Vector keyData;
    private Vector valueData;

    public RegistryEditorTableModel() {
        keyData = new Vector();
        valueData = new Vector();
    }

    public int getRowCount() {
        return keyData.size();
    }

    public int getColumnCount() {
        // Fixed layout: column 0 is the key, column 1 is the value.
        return 2;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        String value = null;

        // Any column other than 0 or 1 returns null, while an out-of-range row throws from the
        // vector.
        if (columnIndex == 0)
            value = (String) keyData.elementAt(rowIndex);
        else if (columnIndex == 1)
            value = (String) valueData.elementAt(rowIndex);

        return value;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // A non-String value fails here with ClassCastException, before either vector changes.
        String value = (String) aValue;

        if (columnIndex == 0)
            keyData.setElementAt(value, rowIndex);
        else if (columnIndex == 1)
            valueData.setElementAt(value, rowIndex);
        
        fireTableCellUpdated(rowIndex, columnIndex);
    }
    

    public void addRow(String key, String value) {
        keyData.addElement(key);
        valueData.addElement(value);
        // The new row is always last, so its index is size-1; adding to a two-row model fires an
        // insert event for row 2.
        fireTableRowsInserted(keyData.size() - 1, keyData.size() - 1);
    }

    public void remove() {
        // Removes the first row and throws on an empty model.
        keyData.removeElementAt(0);
        valueData.removeElementAt(0);
        fireTableRowsDeleted(0, 0);
    }

    public void remove(int i) {
        keyData.removeElementAt(i);
        valueData.removeElementAt(i);
        fireTableRowsDeleted(i, i);
    }

    public void removeAll() {
        int size = keyData.size();

        // Size is read before clearing so the event can cover rows 0 to size-1; with no rows
        // nothing is removed and no event fires.
        if (size > 0) {
            keyData.removeAllElements();
            valueData.removeAllElements();
            fireTableRowsDeleted(0, size-1);
        }
    }

    public String getKey(int i) {
        return (String) keyData.elementAt(i);
    }
    public String getValue(int i) {
        return (String) valueData.elementAt(i);
    }
    public void insertNewRow(int i) {
        // Inserts placeholder text at i, shifting the row at i and every later row down by one.
        keyData.insertElementAt("<NewKey>", i);
        valueData.insertElementAt("<NewValue>", i);
        fireTableRowsInserted(i, i);
    }
    public void insertNewRow() {
        keyData.addElement("<NewKey>");
        valueData.addElement("<NewValue>");
        fireTableRowsInserted(keyData.size() - 1, keyData.size() - 1);
    }
}
