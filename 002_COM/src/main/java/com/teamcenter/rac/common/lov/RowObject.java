package com.teamcenter.rac.common.lov;

/**
 * One row of a multi-column list of values: the values of its columns.
 */
public class RowObject
{
    private final Object[] rowObjects;

    public RowObject(Object[] rowObjects)
    {
        this.rowObjects = rowObjects == null ? new Object[0] : rowObjects;
    }

    public Object[] getRowObjects()
    {
        return rowObjects;
    }

    public Object getObjectAt(int column)
    {
        return column >= 0 && column < rowObjects.length ? rowObjects[column] : null;
    }

    @Override
    public String toString()
    {
        return rowObjects.length > 0 && rowObjects[0] != null ? rowObjects[0].toString() : "";
    }
}
