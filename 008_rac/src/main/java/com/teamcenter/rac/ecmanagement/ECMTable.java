/*
 * Each column description supplies a header, an editable flag and a width, and each added object
 * becomes one row whose cells rowValues reads from its properties. m_rows keeps the objects in
 * model order, so a row index finds its object. Edits go to the object before the cell changes,
 * and session events re-read a row and update the model on the event thread.
 */
package com.teamcenter.rac.ecmanagement;

import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.ecmanagement.common.columnsProperties;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Table of change objects, one row per object and one column per property the columns name.
 * Editable columns write the user's value back to the object; rows follow changes the session
 * reports for their objects.
 */
public class ECMTable extends JTable implements InterfaceAIFComponentEventListener
{
    private final Vector<columnsProperties> m_columns;
    /**
     * This list runs parallel to the model's rows: addECMRow appends to both and rowsRemoveAll
     * empties both, so index i means the same row in each.
     */
    private final List<TCComponent> m_rows = new ArrayList<TCComponent>();
    private final DefaultTableModel m_model;

    public ECMTable(Vector columns)
    {
        m_columns = columns;
        Vector<String> names = new Vector<String>();
        for (columnsProperties column : m_columns)
        {
            names.add(column.getPropertyName());
        }
        m_model = new DefaultTableModel(names, 0)
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                return m_columns.get(column).isModifiable();
            }
        };
        setModel(m_model);
        // Widths are given in characters and turned into pixels with the width of 'm', so a width
        // of 20 and a 7-pixel 'm' give 140 pixels.
        int charWidth = getFontMetrics(getFont()).charWidth('m');
        for (int i = 0; i < m_columns.size(); i++)
        {
            TableColumn column = getColumnModel().getColumn(i);
            column.setPreferredWidth(m_columns.get(i).getWidth() * charWidth);
            column.setMinWidth(m_columns.get(i).getMinimumWidth() * charWidth);
        }
    }

    public void addECMRow(TCComponent component)
    {
        m_rows.add(component);
        m_model.addRow(rowValues(component));
    }

    public void rowsRemoveAll()
    {
        m_rows.clear();
        m_model.setRowCount(0);
    }

    private Vector<Object> rowValues(TCComponent component)
    {
        Vector<Object> values = new Vector<Object>();
        for (columnsProperties column : m_columns)
        {
            String value;
            try
            {
                value = component.getProperty(column.getPropertyName());
            }
            catch (TCException e)
            {
                // A property that cannot be read shows as an empty cell and does not stop the rest
                // of the row from loading.
                value = "";
            }
            values.add(value);
        }
        return values;
    }

    /**
     * An edited value is saved on the object; a refused change is reported and the old value shown
     * again.
     */
    @Override
    public void setValueAt(Object value, int row, int column)
    {
        TCComponent component = m_rows.get(row);
        try
        {
            component.setProperty(m_columns.get(column).getPropertyName(), value == null ? "" : value.toString());
            // The cell changes only after the object accepts the value; on a TCException the table
            // keeps the old value.
            super.setValueAt(value, row, column);
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    @Override
    public void processComponentEvents(AIFComponentEvent[] events)
    {
        for (AIFComponentEvent event : events)
        {
            // indexOf matches by equals and finds only the first row, and events for objects not
            // in the table are skipped.
            final int row = m_rows.indexOf(event.getComponent());
            if (row < 0)
            {
                continue;
            }
            final Vector<Object> values = rowValues(m_rows.get(row));
            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    // The row may be gone by the time this runs, for example after rowsRemoveAll.
                    // Writing through the model rather than this table's setValueAt keeps
                    // refreshed values from being saved back to the object.
                    if (row < m_model.getRowCount())
                    {
                        for (int column = 0; column < values.size(); column++)
                        {
                            m_model.setValueAt(values.get(column), row, column);
                        }
                    }
                }
            });
        }
    }
}
