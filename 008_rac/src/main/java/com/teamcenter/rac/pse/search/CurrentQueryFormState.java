package com.teamcenter.rac.pse.search;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The entries of a saved query form as the user last confirmed them (names and values), so the
 * form shows them again when it is opened next.
 */
public class CurrentQueryFormState
{
    private final List<Object> entryNames = new ArrayList<Object>();

    private final List<String> entryValues = new ArrayList<String>();

    /**
     * Keeps the entries (the i-th value belongs to the i-th name).
     */
    public void saveCurrentState(Vector<Object> names, Vector<Object> values)
    {
        entryNames.clear();
        entryValues.clear();
        if (names == null)
        {
            return;
        }
        for (int i = 0; i < names.size(); i++)
        {
            entryNames.add(names.get(i));
            Object value = values != null && i < values.size() ? values.get(i) : null;
            entryValues.add(value == null ? "" : value.toString());
        }
    }

    /** The entry names saved (empty before the first save). */
    public String[] getEntryNames()
    {
        String[] names = new String[entryNames.size()];
        for (int i = 0; i < names.length; i++)
        {
            names[i] = entryNames.get(i) == null ? "" : entryNames.get(i).toString();
        }
        return names;
    }

    /** The entry values saved, in the order of the names. */
    public String[] getEntryValues()
    {
        return entryValues.toArray(new String[entryValues.size()]);
    }

    /** True when a state was saved. */
    public boolean isSaved()
    {
        return !entryNames.isEmpty();
    }
}
