package com.teamcenter.rac.common.lov.viewmodel;

import com.teamcenter.rac.common.lov.common.LOVColumnInfo;
import com.teamcenter.rac.common.lov.common.LOVPropertyValue;
import com.teamcenter.rac.common.lov.common.LOVRow;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Rectangle;

/**
 * Presentation model of the drop down of a list of values widget: the rows (under a root row),
 * the columns, the rows or values chosen, the sort order asked for, whether more values can be
 * fetched, the load summary, and the bounds of the drop down window. Bean properties:
 * "columnsInfoList", "selectedValues", "sortProperty", "sortOrder", "lovDataLoadSummary",
 * "dropDownBounds".
 */
public class LOVDataDisplayProperties
{
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private final LOVViewModel m_viewModel;

    private final LOVRow m_lovTreeRoot = new LOVRow();

    private List<LOVColumnInfo> m_columnsInfoList = new ArrayList<LOVColumnInfo>(0);

    /** The rows chosen in the drop down. */
    private List<LOVRow> m_selectedRows = new ArrayList<LOVRow>(0);

    /** The values chosen, from the rows or set by the model. */
    private List<LOVPropertyValue> m_selectedValues = new ArrayList<LOVPropertyValue>(0);

    private String m_sortProperty = "";

    private int m_sortOrder = 0;

    private boolean m_moreValuesExist;

    private boolean m_additionalValuesSkipped;

    private boolean m_multipleSelectEnabled;

    private String m_lovDataLoadSummary;

    private Rectangle m_dropDownBounds = new Rectangle(0, 0, 0, 0);

    public LOVDataDisplayProperties(LOVViewModel viewModel)
    {
        m_viewModel = viewModel;
    }

    public LOVRow getLovTreeRoot()
    {
        return m_lovTreeRoot;
    }

    /**
     * The input of a tree viewer of the rows: the root row.
     */
    public LOVRow getInitialInput()
    {
        return m_lovTreeRoot;
    }

    public List<LOVColumnInfo> getColumnsInfoList()
    {
        return m_columnsInfoList;
    }

    public void setColumnsInfoList(List<LOVColumnInfo> columnsInfoList)
    {
        List<LOVColumnInfo> old = m_columnsInfoList;
        m_columnsInfoList = columnsInfoList != null ? columnsInfoList : new ArrayList<LOVColumnInfo>(0);
        changeSupport.firePropertyChange("columnsInfoList", old, m_columnsInfoList);
    }

    /**
     * The internal name of the column that holds the values to choose (the first column when none
     * is marked); null when there are no columns.
     */
    public String getLovValueColumn()
    {
        for (LOVColumnInfo column : m_columnsInfoList)
        {
            if (column.isLOVValueColumn())
            {
                return column.getColumnInternalName();
            }
        }
        return m_columnsInfoList.isEmpty() ? null : m_columnsInfoList.get(0).getColumnInternalName();
    }

    public List<LOVRow> getSelectedValues()
    {
        return m_selectedRows;
    }

    /**
     * The rows chosen in the drop down; their values become the chosen values.
     */
    public void setSelectedValues(List<LOVRow> rows)
    {
        List<LOVRow> old = m_selectedRows;
        m_selectedRows = rows != null ? new ArrayList<LOVRow>(rows) : new ArrayList<LOVRow>(0);
        List<LOVPropertyValue> values = new ArrayList<LOVPropertyValue>(m_selectedRows.size());
        String valueColumn = getLovValueColumn();
        for (LOVRow row : m_selectedRows)
        {
            if (row != null && row.isRowSelectable())
            {
                values.add(row.getCell(valueColumn));
            }
        }
        m_selectedValues = values;
        changeSupport.firePropertyChange("selectedValues", old, m_selectedRows);
    }

    /**
     * Sets the chosen values themselves (null for none); with notify, the listeners of
     * "selectedValues" are told.
     */
    public void setSelectedValues(List<LOVPropertyValue> values, boolean notify)
    {
        List<LOVRow> old = m_selectedRows;
        m_selectedValues = values != null ? new ArrayList<LOVPropertyValue>(values) : new ArrayList<LOVPropertyValue>(0);
        m_selectedRows = new ArrayList<LOVRow>(0);
        if (notify)
        {
            changeSupport.firePropertyChange("selectedValues", old.isEmpty() ? null : old, m_selectedRows);
        }
    }

    /**
     * The value chosen: null for none, the value itself for one, and for several one value that
     * holds them all (an Object[] with all their texts and rows).
     */
    public LOVPropertyValue getSelectedValue()
    {
        if (m_selectedValues.isEmpty())
        {
            return null;
        }
        if (m_selectedValues.size() == 1)
        {
            return m_selectedValues.get(0);
        }
        List<Object> values = new ArrayList<Object>();
        List<String> texts = new ArrayList<String>();
        List<String> uids = new ArrayList<String>();
        for (LOVPropertyValue value : m_selectedValues)
        {
            values.add(value.getValue());
            String[] valueTexts = value.getDisplayableValues();
            String[] valueUids = value.getRowUID();
            texts.add(valueTexts.length > 0 ? valueTexts[0] : "");
            uids.add(valueUids.length > 0 ? valueUids[0] : "");
        }
        return new LOVPropertyValue(values.toArray(), texts.toArray(new String[texts.size()]), uids.toArray(new String[uids.size()]));
    }

    public String getSortProperty()
    {
        return m_sortProperty;
    }

    public void setSortProperty(String sortProperty)
    {
        String old = m_sortProperty;
        m_sortProperty = sortProperty != null ? sortProperty : "";
        changeSupport.firePropertyChange("sortProperty", old, m_sortProperty);
    }

    /**
     * 0 unsorted, 1 ascending, 2 descending.
     */
    public int getSortOrder()
    {
        return m_sortOrder;
    }

    public void setSortOrder(int sortOrder)
    {
        int old = m_sortOrder;
        m_sortOrder = sortOrder;
        changeSupport.firePropertyChange("sortOrder", old, sortOrder);
    }

    public boolean moreValuesExist()
    {
        return m_moreValuesExist;
    }

    public void setMoreValuesExist(boolean moreValuesExist)
    {
        m_moreValuesExist = moreValuesExist;
    }

    public boolean getAdditionalValuesSkipped()
    {
        return m_additionalValuesSkipped;
    }

    public void setAdditionalValuesSkipped(boolean additionalValuesSkipped)
    {
        m_additionalValuesSkipped = additionalValuesSkipped;
    }

    public boolean isMultipleSelectEnabled()
    {
        return m_multipleSelectEnabled;
    }

    public void setMultipleSelectEnabled(boolean multipleSelectEnabled)
    {
        m_multipleSelectEnabled = multipleSelectEnabled;
    }

    public String getLovDataLoadSummary()
    {
        return m_lovDataLoadSummary;
    }

    public void setLovDataLoadSummary(String summary)
    {
        String old = m_lovDataLoadSummary;
        m_lovDataLoadSummary = summary;
        changeSupport.firePropertyChange("lovDataLoadSummary", old, summary);
    }

    public Rectangle getDropDownBounds()
    {
        return m_dropDownBounds;
    }

    public void setDropDownBounds(Rectangle bounds)
    {
        Rectangle old = m_dropDownBounds;
        m_dropDownBounds = bounds != null ? bounds : new Rectangle(0, 0, 0, 0);
        changeSupport.firePropertyChange("dropDownBounds", old, m_dropDownBounds);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(listener);
    }

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        changeSupport.addPropertyChangeListener(propertyName, listener);
    }

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
        changeSupport.removePropertyChangeListener(propertyName, listener);
    }
}
