package com.teamcenter.rac.treetable.table;

import java.text.Collator;
import java.util.Arrays;

/**
 * One row of a table shown in a table tree: it keeps a value for each column and the object the
 * row stands for. Subclasses that compute their cells from their object override getValueAt
 * (and setValueAt and isCellEditable when their cells can be edited).
 */
public class JamSwingTableNode
{
    private Object userObject;
    private Object[] values;

    public JamSwingTableNode()
    {
        this(null, new Object[0]);
    }

    public JamSwingTableNode(Object[] values)
    {
        this(null, values);
    }

    public JamSwingTableNode(Object userObject, Object[] values)
    {
        this.userObject = userObject;
        this.values = values == null ? new Object[0] : values.clone();
    }

    public Object getUserObject()
    {
        return userObject;
    }

    public void setUserObject(Object userObject)
    {
        this.userObject = userObject;
    }

    /** The number of values this row keeps. */
    public int getColumnCount()
    {
        return values.length;
    }

    /** The value of the column, or null when the row keeps no value for it. */
    public Object getValueAt(int column)
    {
        if (column < 0 || column >= values.length)
            return null;
        return values[column];
    }

    /** Keeps the value for the column, growing the row when the column lies beyond it. */
    public void setValueAt(Object value, int column)
    {
        if (column < 0)
            throw new IndexOutOfBoundsException("column " + column);
        if (column >= values.length)
            values = Arrays.copyOf(values, column + 1);
        values[column] = value;
    }

    public Object[] getValues()
    {
        return values.clone();
    }

    public void setValues(Object[] values)
    {
        this.values = values == null ? new Object[0] : values.clone();
    }

    /** Rows are read-only unless a subclass says otherwise. */
    public boolean isCellEditable(int column)
    {
        return false;
    }

    /**
     * Compares this row with another by one column: comparable values of one class by their
     * natural order, numbers by value, other values by their text; an empty cell comes first.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public int compareTo(JamSwingTableNode other, int column)
    {
        Object a = getValueAt(column);
        Object b = other == null ? null : other.getValueAt(column);
        if (a == b)
            return 0;
        if (a == null)
            return -1;
        if (b == null)
            return 1;
        if (a instanceof Number && b instanceof Number)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof Comparable && a.getClass() == b.getClass() && !(a instanceof String))
            return ((Comparable) a).compareTo(b);
        return Collator.getInstance().compare(a.toString(), b.toString());
    }

    public String toString()
    {
        if (userObject != null)
            return userObject.toString();
        return values.length > 0 && values[0] != null ? values[0].toString() : "";
    }
}
