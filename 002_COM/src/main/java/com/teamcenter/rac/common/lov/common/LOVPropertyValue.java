package com.teamcenter.rac.common.lov.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A value of a property with a list of values: the real value (an Object[] for several values),
 * the texts shown for it, the UIDs of the list rows it came from, the ranges of its text that
 * match the filter typed by the user (start to end), and context data for its validation.
 */
public class LOVPropertyValue
{
    private static final String DEFAULT_DELIMITER = ",";

    private final Object value;

    private final String[] displayableValues;

    private final String[] rowUIDs;

    private final Map<Integer, Integer> highlightIndices = new TreeMap<Integer, Integer>();

    private Map<String, Object> contextData = new HashMap<String, Object>();

    public LOVPropertyValue(Object value, String[] displayableValues)
    {
        this(value, displayableValues, null);
    }

    public LOVPropertyValue(Object value, String[] displayableValues, String[] rowUIDs)
    {
        this.value = value;
        this.displayableValues = displayableValues == null ? new String[0] : displayableValues;
        if (rowUIDs == null)
        {
            rowUIDs = new String[this.displayableValues.length];
            Arrays.fill(rowUIDs, "");
        }
        this.rowUIDs = rowUIDs;
    }

    /**
     * A new empty value (an empty string shown as nothing).
     */
    public static LOVPropertyValue getEmptyValue()
    {
        return new LOVPropertyValue("", new String[] { "" });
    }

    public Object getValue()
    {
        return value;
    }

    public String[] getDisplayableValues()
    {
        return displayableValues;
    }

    /**
     * The texts of the value, separated by commas.
     */
    public String getDisplayableValue()
    {
        return getDisplayableValue(DEFAULT_DELIMITER);
    }

    public String getDisplayableValue(String delimiter)
    {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < displayableValues.length; i++)
        {
            if (i > 0)
            {
                text.append(delimiter != null ? delimiter : DEFAULT_DELIMITER);
            }
            text.append(displayableValues[i] != null ? displayableValues[i] : "");
        }
        return text.toString();
    }

    public String[] getRowUID()
    {
        return rowUIDs;
    }

    /**
     * Marks the text from start (inclusive) to end (exclusive) as matching the filter.
     */
    public void addHighlightIndices(int start, int end)
    {
        highlightIndices.put(start, end);
    }

    /**
     * The ranges of the text that match the filter, start to end, by start.
     */
    public Map<Integer, Integer> getHighlightIndices()
    {
        return Collections.unmodifiableMap(highlightIndices);
    }

    public Map<String, Object> getContextData()
    {
        return contextData;
    }

    public void setContextData(Map<String, Object> contextData)
    {
        this.contextData = contextData != null ? contextData : new HashMap<String, Object>();
    }

    private static boolean valuesEqual(Object value1, Object value2)
    {
        if (value1 instanceof Object[] && value2 instanceof Object[])
        {
            return Arrays.equals((Object[]) value1, (Object[]) value2);
        }
        return value1 == null ? value2 == null : value1.equals(value2);
    }

    private static boolean hasRowUIDs(String[] uids)
    {
        for (String uid : uids)
        {
            if (uid != null && !uid.isEmpty())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the other stands for the same value: with compareRowUIDs, values that both came
     * from list rows are the same when they came from the same rows; otherwise (and for values
     * without rows) when their real values are equal.
     */
    public boolean equals(LOVPropertyValue other, boolean compareRowUIDs)
    {
        if (other == null)
        {
            return false;
        }
        if (compareRowUIDs && hasRowUIDs(rowUIDs) && hasRowUIDs(other.rowUIDs))
        {
            return Arrays.equals(rowUIDs, other.rowUIDs);
        }
        return valuesEqual(value, other.value);
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        if (!(other instanceof LOVPropertyValue))
        {
            return false;
        }
        LOVPropertyValue otherValue = (LOVPropertyValue) other;
        return valuesEqual(value, otherValue.value) && Arrays.equals(displayableValues, otherValue.displayableValues);
    }

    @Override
    public int hashCode()
    {
        int valueHash = value instanceof Object[] ? Arrays.hashCode((Object[]) value) : (value == null ? 0 : value.hashCode());
        return 31 * valueHash + Arrays.hashCode(displayableValues);
    }

    @Override
    public String toString()
    {
        return getDisplayableValue();
    }
}
