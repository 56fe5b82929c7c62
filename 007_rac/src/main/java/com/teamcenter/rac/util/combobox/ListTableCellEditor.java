/*
 * Lets a JTable cell be edited through one shared iComboBox, built from names or from values with
 * icons. Both constructors call init() to turn off multiple select and editing; each edit then
 * re-enables editing, selects the cell's value and hands back the same box, whose selected item
 * becomes the cell's new value.
 */
package com.teamcenter.rac.util.combobox;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

@SuppressWarnings("serial")
public class ListTableCellEditor extends AbstractCellEditor implements TableCellEditor {

	private iComboBox m_comboBox;				// The combobox

	public ListTableCellEditor(String[] itemNames) {
		super();

		m_comboBox = new iComboBox(itemNames);
		init();
	}

	public ListTableCellEditor(Object[] itemValues, Icon[] itemIcons) {
		super();

		m_comboBox = new iComboBox(itemValues, itemIcons);
		init();
	}

	private void init() {

		m_comboBox.setMultipleSelect(false);
		m_comboBox.setEditable(false);
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex,
			int colIndex) {

		// Runs on every edit, so the setEditable(false) from init() holds only until the first
		// edit.
		m_comboBox.setEditable(true);
		// A null cell value clears the previous cell's selection.
		if (value != null) {
			m_comboBox.setSelectedItem(value);
		} else {
			m_comboBox.setSelectedItem(null);
		}
		return m_comboBox;
	}

	public void setEditable(boolean isEdit) {
		m_comboBox.setEditable(isEdit);
	}

	public Object getCellEditorValue() {
		return m_comboBox.getSelectedItem();
	}

}
