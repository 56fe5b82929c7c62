package com.teamcenter.rac.common.lov.common;

/**
 * A column of the drop down of a list of values: the property it shows (its internal name), its
 * title, whether it holds the values to choose, and whether the list may be sorted by it.
 */
public class LOVColumnInfo
{
    private final String columnInternalName;

    private final String columnDisplayName;

    private final boolean lovValueColumn;

    private final boolean sortable;

    public LOVColumnInfo(String columnInternalName, String columnDisplayName, boolean lovValueColumn, boolean sortable)
    {
        this.columnInternalName = columnInternalName;
        this.columnDisplayName = columnDisplayName != null ? columnDisplayName : columnInternalName;
        this.lovValueColumn = lovValueColumn;
        this.sortable = sortable;
    }

    public String getColumnInternalName()
    {
        return columnInternalName;
    }

    public String getColumnDisplayName()
    {
        return columnDisplayName;
    }

    public boolean isLOVValueColumn()
    {
        return lovValueColumn;
    }

    public boolean isSortable()
    {
        return sortable;
    }

    @Override
    public String toString()
    {
        return columnDisplayName;
    }
}
