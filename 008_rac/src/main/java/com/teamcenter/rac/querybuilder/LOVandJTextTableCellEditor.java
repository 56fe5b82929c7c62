package com.teamcenter.rac.querybuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Editor of a clause's value: a combo box of the LOV values when the clause's property has a list
 * of values attached, else a text field. The clause's attribute path is read from the criteria
 * table of the clause panel (the form) it serves.
 */
public class LOVandJTextTableCellEditor extends AbstractCellEditor implements TableCellEditor
{
    private static final int ATTRIBUTE_COLUMN = 1;

    private final QueryClauseLOVFetcher m_fetcher;
    private final JTextField m_textField = new JTextField();
    private final JComboBox<String> m_comboBox = new JComboBox<String>();
    private QueryClausePanel m_form;
    private Component m_editor;

    public LOVandJTextTableCellEditor(QueryClauseLOVFetcher fetcher)
    {
        m_fetcher = fetcher;
        m_comboBox.setEditable(true);
    }

    /**
     * Enter ends the edit and keeps the value.
     */
    public void enableEnterMode()
    {
        ActionListener stop = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                stopCellEditing();
            }
        };
        m_textField.addActionListener(stop);
        m_comboBox.addActionListener(stop);
    }

    public void setFormIdentifier(QueryClausePanel form)
    {
        m_form = form;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        JTable clauseTable = m_form != null ? m_form.getCriteriaClauseTable() : table;
        Object attribute = row < clauseTable.getRowCount() ? clauseTable.getValueAt(row, ATTRIBUTE_COLUMN) : null;
        String[] values = m_fetcher.getValues(attribute == null ? null : attribute.toString());
        String text = value == null ? "" : value.toString();
        if (values.length > 0)
        {
            m_comboBox.removeAllItems();
            for (String lovValue : values)
            {
                m_comboBox.addItem(lovValue);
            }
            m_comboBox.setSelectedItem(text);
            m_editor = m_comboBox;
        }
        else
        {
            m_textField.setText(text);
            m_editor = m_textField;
        }
        return m_editor;
    }

    @Override
    public Object getCellEditorValue()
    {
        if (m_editor == m_comboBox)
        {
            Object selected = m_comboBox.getEditor().getItem();
            return selected == null ? "" : selected.toString();
        }
        return m_textField.getText();
    }
}
