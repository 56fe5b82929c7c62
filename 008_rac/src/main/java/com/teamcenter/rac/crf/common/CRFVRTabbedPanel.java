/*
 * Edits the name and value parameters of a visual report in a two-column table on one tab, with
 * Add and Remove buttons. addParams and clear load the table; getParams and isVaild read it back.
 * Each reader first stops any cell edit that is still open, so text the user is still typing
 * counts. Cells are read trimmed, with a null cell read as an empty string.
 */
package com.teamcenter.rac.crf.common;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The parameters of a visual report: a table of name and value pairs the user edits, with buttons
 * to add and remove rows.
 */
public class CRFVRTabbedPanel extends JPanel
{
    private final DefaultTableModel m_paramModel;
    private final JTable m_paramTable;

    public CRFVRTabbedPanel(TCSession session)
    {
        super(new BorderLayout());
        Registry registry = Registry.getRegistry(this);
        // The model starts with no rows, and both columns stay editable.
        m_paramModel = new DefaultTableModel(new Object[] { registry.getString("vrParamName", "Name"),
                registry.getString("vrParamValue", "Value") }, 0);
        m_paramTable = new JTable(m_paramModel);
        JScrollPane scroll = new JScrollPane(m_paramTable);
        scroll.setPreferredSize(new Dimension(300, 120));

        JButton addButton = new JButton(registry.getString("vrParamAdd", "Add"));
        addButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                // Appends a blank row at the end, which the user then fills in the table.
                m_paramModel.addRow(new Object[] { "", "" });
            }
        });
        JButton removeButton = new JButton(registry.getString("vrParamRemove", "Remove"));
        removeButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent event)
            {
                // Ends any open edit before rows are removed, so the editor does not write its
                // value into a row that has shifted or is gone.
                stopEditing();
                int[] rows = m_paramTable.getSelectedRows();
                // Rows are removed from the highest index down, so earlier indices stay valid. For
                // example, with rows 1 and 3 selected, row 3 goes first, then row 1.
                for (int i = rows.length - 1; i >= 0; i--)
                {
                    m_paramModel.removeRow(rows[i]);
                }
            }
        });
        JPanel parameters = new JPanel(new BorderLayout());
        parameters.add(scroll, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(addButton);
        buttons.add(removeButton);
        parameters.add(buttons, BorderLayout.SOUTH);
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(registry.getString("visualReportParams.LABEL", "Parameters"), parameters);
        add(tabs, BorderLayout.CENTER);
    }

    /**
     * Appends the given parameters; names and values are matched by position.
     */
    public void addParams(String[] names, String[] values)
    {
        for (int i = 0; names != null && i < names.length; i++)
        {
            // Missing values become empty; for example, names {a, b} with values {x} give rows (a,
            // x) and (b, "").
            m_paramModel.addRow(new Object[] { names[i], values != null && i < values.length ? values[i] : "" });
        }
    }

    public void clear()
    {
        stopEditing();
        // Removes every row at once; the columns stay.
        m_paramModel.setRowCount(0);
    }

    /**
     * The parameters by name, in table order; null when the table holds none.
     */
    public Map getParams()
    {
        stopEditing();
        if (m_paramModel.getRowCount() == 0)
        {
            // An empty table gives null, not an empty map, so callers must check for it.
            return null;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (int row = 0; row < m_paramModel.getRowCount(); row++)
        {
            // Names and values are trimmed. When two rows share a name, the later value replaces
            // the earlier one while keeping the first position; isVaild is where such duplicates
            // are rejected.
            params.put(cell(row, 0), cell(row, 1));
        }
        return params;
    }

    /**
     * True when every parameter has a name and no name appears twice.
     */
    public boolean isVaild()
    {
        stopEditing();
        Set<String> names = new HashSet<String>();
        for (int row = 0; row < m_paramModel.getRowCount(); row++)
        {
            String name = cell(row, 0);
            // Because cell trims, " a" and "a" count as the same name, and a blank name makes the
            // table invalid. An empty table is valid.
            if (name.isEmpty() || !names.add(name))
            {
                return false;
            }
        }
        return true;
    }

    private String cell(int row, int column)
    {
        Object value = m_paramModel.getValueAt(row, column);
        // A cell that holds null is read as an empty string, so the callers never see null.
        return value == null ? "" : value.toString().trim();
    }

    private void stopEditing()
    {
        if (m_paramTable.isEditing())
        {
            // stopCellEditing writes the editor's current text into the model before the cells are
            // read.
            m_paramTable.getCellEditor().stopCellEditing();
        }
    }
}
