package com.teamcenter.rac.common.lov.common;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A row of the drop down of a list of values: the value of each column (by column internal name)
 * and the rows below it. A row with rows below it is a group that cannot be chosen. Changes of
 * the rows below are told as the bean property "childLovRows".
 */
public class LOVRow
{
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private final Map<String, LOVPropertyValue> cells;

    private List<LOVRow> childLovRows = new ArrayList<LOVRow>(0);

    private final boolean rowSelectable;

    private boolean selected;

    private boolean expanded;

    /**
     * The root of the rows of a drop down.
     */
    public LOVRow()
    {
        this(Collections.<String, LOVPropertyValue> emptyMap(), false);
    }

    public LOVRow(Map<String, LOVPropertyValue> cells, boolean rowSelectable)
    {
        this.cells = cells;
        this.rowSelectable = rowSelectable;
    }

    /**
     * The value of the column; an empty value where the row has none.
     */
    public LOVPropertyValue getCell(String columnInternalName)
    {
        LOVPropertyValue cell = cells.get(columnInternalName);
        return cell != null ? cell : LOVPropertyValue.getEmptyValue();
    }

    public List<LOVRow> getChildLovRows()
    {
        return childLovRows;
    }

    public void setChildLovRows(List<LOVRow> rows)
    {
        List<LOVRow> old = childLovRows;
        childLovRows = rows != null ? rows : new ArrayList<LOVRow>(0);
        changeSupport.firePropertyChange("childLovRows", old, childLovRows);
    }

    public void addChildLovRows(List<LOVRow> rows)
    {
        if (rows == null || rows.isEmpty())
        {
            return;
        }
        List<LOVRow> newRows = new ArrayList<LOVRow>(childLovRows);
        newRows.addAll(rows);
        setChildLovRows(newRows);
    }

    public boolean isRowSelectable()
    {
        return rowSelectable;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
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

    @Override
    public String toString()
    {
        return cells.isEmpty() ? "" : cells.values().iterator().next().getDisplayableValue();
    }
}
