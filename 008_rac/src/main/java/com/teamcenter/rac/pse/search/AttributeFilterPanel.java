package com.teamcenter.rac.pse.search;

import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * A table of attribute filters (attribute, operator, value), one row per filter, with Add and
 * Remove. The attributes offered are given as triples (name, type, length); rows are given and
 * read as triples (name, operator, value).
 */
public class AttributeFilterPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** The operators offered. */
    public static final String[] OPERATORS = { "=", "!=", "<", ">", "<=", ">=" };

    private final String[] attributeNames;

    private final String[] attributeTypes;

    private final DefaultTableModel model;

    private final JTable table;

    private final JButton addButton;

    private final JButton removeButton;

    /**
     * @param rows the filters to start with: triples name, operator, value
     * @param attributes the attributes offered: triples name, type, length
     * @param columnHeadings the headings of the three columns
     * @param title the border title
     */
    public AttributeFilterPanel(String[] rows, String[] attributes, String[] columnHeadings, String title)
    {
        super(new BorderLayout(5, 5));
        Registry reg = Registry.getRegistry(AttributeFilterPanel.class);
        int count = attributes == null ? 0 : attributes.length / 3;
        attributeNames = new String[count];
        attributeTypes = new String[count];
        for (int i = 0; i < count; i++)
        {
            attributeNames[i] = attributes[3 * i];
            attributeTypes[i] = attributes[3 * i + 1];
        }
        model = new DefaultTableModel(columnHeadings == null ? new Object[] { "Name", "Operator", "Value" } : columnHeadings, 0);
        table = new JTable(model);
        table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JComboBox<String>(attributeNames)));
        table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(new JComboBox<String>(OPERATORS)));
        if (rows != null)
        {
            for (int i = 0; i + 2 < rows.length; i += 3)
            {
                model.addRow(new Object[] { rows[i], rows[i + 1], rows[i + 2] });
            }
        }
        if (title != null)
        {
            setBorder(BorderFactory.createTitledBorder(title));
        }
        JScrollPane scroll = new JScrollPane(table);
        scroll.setPreferredSize(new Dimension(400, 150));
        add(scroll, BorderLayout.CENTER);
        addButton = new JButton(reg.getString("add", "Add"));
        addButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                model.addRow(new Object[] { attributeNames.length > 0 ? attributeNames[0] : "", OPERATORS[0], "" });
            }
        });
        removeButton = new JButton(reg.getString("remove", "Remove"));
        removeButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                stopEditing();
                int[] selected = table.getSelectedRows();
                for (int i = selected.length - 1; i >= 0; i--)
                {
                    model.removeRow(table.convertRowIndexToModel(selected[i]));
                }
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(addButton);
        buttons.add(removeButton);
        add(buttons, BorderLayout.SOUTH);
        addButton.setEnabled(count > 0);
    }

    public JButton getAddButton()
    {
        return addButton;
    }

    public JButton getRemoveButton()
    {
        return removeButton;
    }

    public JTable getTable()
    {
        return table;
    }

    /** Ends the edit of a cell, keeping its value. */
    public void stopEditing()
    {
        if (table.isEditing())
        {
            table.getCellEditor().stopCellEditing();
        }
    }

    /** The type (as given) of an attribute offered, or null. */
    public String getAttributeType(String name)
    {
        for (int i = 0; i < attributeNames.length; i++)
        {
            if (attributeNames[i].equals(name))
            {
                return attributeTypes[i];
            }
        }
        return null;
    }

    /** The filters with a value, as triples name, operator, value. */
    public String[] getRows()
    {
        stopEditing();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < model.getRowCount(); i++)
        {
            Object name = model.getValueAt(i, 0);
            Object value = model.getValueAt(i, 2);
            if (name == null || name.toString().length() == 0 || value == null || value.toString().length() == 0)
            {
                continue;
            }
            Object operator = model.getValueAt(i, 1);
            rows.add(name.toString());
            rows.add(operator == null ? OPERATORS[0] : operator.toString());
            rows.add(value.toString());
        }
        return rows.toArray(new String[rows.size()]);
    }

    /** Replaces the filters (triples name, operator, value). */
    public void setRows(String[] rows)
    {
        stopEditing();
        model.setRowCount(0);
        if (rows != null)
        {
            for (int i = 0; i + 2 < rows.length; i += 3)
            {
                model.addRow(new Object[] { rows[i], rows[i + 1], rows[i + 2] });
            }
        }
    }

    /** Removes all filters. */
    public void clear()
    {
        setRows(null);
    }
}
