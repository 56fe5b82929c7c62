package com.teamcenter.rac.classification.icadmin.dictionary;

import com.teamcenter.rac.classification.common.table.G4MTableLoadOperation;
import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSAdminAttribute;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * The table of the dictionary's attributes found by a search. A search (loadData with criteria:
 * the value, and the index of the column searched in, as in icaDictionaryLabels) counts the hits
 * on the server; the rows are then read page by page (loadData(1, ...)) or all at once
 * (loadData(2, ...), stoppable through the operation). A row shows the attribute's table
 * properties (id, name, short name, annotation, formats, units, limits, flags, user data); its
 * last, hidden column holds the attribute's position in the search result, which
 * getTableAttribute().read(...) takes. The change listeners hear "NextPage"/"LoadAll" when a load
 * starts, "ChangeLabel" with "loaded / found", and "LoadFinished" and "UpdateButtons" when it ends.
 */
public class ICADictionaryTable extends JTable
{
    /** The search property of each column, in the order of the table properties. */
    private static final int[] SEARCH_IDS = { ICSAdminAttribute.ATTRIBUTE_ID, ICSAdminAttribute.ATTRIBUTE_NAME, ICSAdminAttribute.ATTRIBUTE_SHORTNAME,
            ICSAdminAttribute.ATTRIBUTE_ANNOTATION, ICSAdminAttribute.ATTRIBUTE_FORMAT1, ICSAdminAttribute.ATTRIBUTE_UNIT1,
            ICSAdminAttribute.ATTRIBUTE_MIN_VALUE, ICSAdminAttribute.ATTRIBUTE_MAX_VALUE, ICSAdminAttribute.ATTRIBUTE_FORMAT2,
            ICSAdminAttribute.ATTRIBUTE_UNIT2, ICSAdminAttribute.ATTRIBUTE_MIN_VALUE2, ICSAdminAttribute.ATTRIBUTE_MAX_VALUE2,
            ICSAdminAttribute.ATTRIBUTE_FLAGS, ICSAdminAttribute.ATTRIBUTE_USER1, ICSAdminAttribute.ATTRIBUTE_USER2 };

    private static final String[] DEFAULT_LABELS = { "ID", "Name", "Short Name", "Annotation", "Format", "Unit", "Min", "Max", "Format (non-metric)",
            "Unit (non-metric)", "Min (non-metric)", "Max (non-metric)", "Flags", "User Data 1", "User Data 2" };

    private ICAdminContext iCAdminContext;
    private boolean flag;
    private final java.util.List<PropertyChangeListener> changeListeners = new java.util.ArrayList<>();
    private final ICSAdminAttribute m_attribute;
    private final DefaultTableModel m_model;
    private final int m_pageSize;
    private volatile int m_cursorCount;
    private volatile int m_loadedCount;

    public ICADictionaryTable(ICAdminContext iCAdminContext, boolean sortable) throws TCException
    {
        this.iCAdminContext = iCAdminContext;
        this.flag = sortable;
        Registry registry = iCAdminContext.getRegistry();
        m_attribute = iCAdminContext.getClassificationService().newICSAdminAttribute();
        m_pageSize = Math.max(1, registry.getInt("icaDictionaryTablePageSize.INT", 25));
        String[] labels = registry.getStringArray("icaDictionaryLabels", ",", null);
        if (labels == null || labels.length == 0)
            labels = DEFAULT_LABELS;
        String[] columns = new String[Math.min(labels.length, SEARCH_IDS.length) + 1];
        for (int i = 0; i < columns.length - 1; i++)
            columns[i] = labels[i].trim();
        columns[columns.length - 1] = "#";
        m_model = new DefaultTableModel(columns, 0)
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        };
        setModel(m_model);
        setAutoCreateRowSorter(sortable);
        TableColumn positionColumn = getColumnModel().getColumn(columns.length - 1);
        removeColumn(positionColumn);
    }

    public void addChangeListener(PropertyChangeListener listener)
    {
        changeListeners.add(listener);
    }

    private void fire(final String name, final Object value)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                PropertyChangeEvent event = new PropertyChangeEvent(ICADictionaryTable.this, name, null, value);
                for (PropertyChangeListener listener : new ArrayList<PropertyChangeListener>(changeListeners))
                    listener.propertyChange(event);
            }
        });
    }

    public void clearData()
    {
        m_cursorCount = 0;
        m_loadedCount = 0;
        m_model.setRowCount(0);
    }

    /**
     * The number of attributes the last search found.
     */
    public int getCursorCount()
    {
        return m_cursorCount;
    }

    /**
     * The text of a cell, by the row as shown and the column of the model (the last one is the
     * position in the search result).
     */
    public String getDictionaryTableValueAt(int index, int index2)
    {
        Object value = m_model.getValueAt(convertRowIndexToModel(index), index2);
        return value != null ? value.toString() : "";
    }

    public ICSAdminAttribute getTableAttribute()
    {
        return m_attribute;
    }

    /**
     * Finds all attributes and loads the first page.
     */
    public void loadData(Object value, G4MTableLoadOperation g4MTableLoadOperation)
    {
        try
        {
            startSearch(m_attribute.searchAllInstances());
            loadPages(false, g4MTableLoadOperation);
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * Searches by the criteria (value, index of the column searched in; an empty value finds all)
     * and loads the first page.
     */
    public void loadData(String[] strings, G4MTableLoadOperation g4MTableLoadOperation)
    {
        String value = strings != null && strings.length > 0 && strings[0] != null && strings[0].trim().length() > 0 ? strings[0].trim() : "*";
        int column = 1;
        try
        {
            if (strings != null && strings.length > 1 && strings[1] != null)
                column = Integer.parseInt(strings[1].trim());
        }
        catch (NumberFormatException e)
        {
            column = 1;
        }
        if (column < 0 || column >= SEARCH_IDS.length)
            column = 1;
        try
        {
            startSearch(m_attribute.search(new ICSProperty[] { new ICSProperty(SEARCH_IDS[column], value) }));
            loadPages(false, g4MTableLoadOperation);
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    /**
     * 1 loads the next page of the result, 2 all that is left.
     */
    public void loadData(int index, G4MTableLoadOperation g4MTableLoadOperation)
    {
        try
        {
            loadPages(index == 2, g4MTableLoadOperation);
        }
        catch (TCException e)
        {
            MessageBox.post(e);
        }
    }

    private void startSearch(int count)
    {
        m_cursorCount = count;
        m_loadedCount = 0;
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                m_model.setRowCount(0);
            }
        });
    }

    private void loadPages(boolean all, G4MTableLoadOperation operation) throws TCException
    {
        fire(all ? "LoadAll" : "NextPage", Boolean.TRUE);
        try
        {
            do
            {
                int end = Math.min(m_cursorCount, m_loadedCount + m_pageSize);
                final List<Object[]> rows = new ArrayList<Object[]>();
                for (int position = m_loadedCount + 1; position <= end; position++)
                {
                    m_attribute.read(position);
                    rows.add(toRow(m_attribute.getPropertiesForTable(), position));
                }
                m_loadedCount = end;
                SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        for (Object[] row : rows)
                            m_model.addRow(row);
                    }
                });
                fire("ChangeLabel", m_loadedCount + " / " + m_cursorCount);
            }
            while (all && m_loadedCount < m_cursorCount && (operation == null || !operation.isAbortRequested()));
        }
        finally
        {
            boolean complete = m_loadedCount >= m_cursorCount;
            fire("LoadFinished", Boolean.valueOf(complete));
            fire("UpdateButtons", Boolean.valueOf(!complete));
        }
    }

    /**
     * The table properties in the columns' order (extended properties, which come before the last
     * three, are left out), then the position in the search result.
     */
    private Object[] toRow(String[] properties, int position)
    {
        int columns = m_model.getColumnCount();
        Object[] row = new Object[columns];
        int base = SEARCH_IDS.length;
        for (int i = 0; i < columns - 1; i++)
        {
            int source = i < base - 3 ? i : properties.length - (base - i);
            row[i] = source >= 0 && source < properties.length ? properties[source] : "";
        }
        row[columns - 1] = String.valueOf(position);
        return row;
    }
}
