package com.teamcenter.rac.common.table;

/**
 * A table whose columns the user changes through the column popup menu: it is told to remove,
 * insert or replace columns, and changes its columns accordingly.
 */
public interface TableColumnCustomizationListener
{
    /**
     * Removes the column at the index (in the view).
     */
    void removeColumnAction(int columnIndex);

    /**
     * Inserts columns for the property names at the index (in the view).
     */
    void insertColumnAction(int columnIndex, String[] propertyNames);

    /**
     * Replaces the columns of the old property names with columns of the new ones.
     */
    void replaceColumnAction(String[] newPropertyNames, String[] oldPropertyNames);
}
