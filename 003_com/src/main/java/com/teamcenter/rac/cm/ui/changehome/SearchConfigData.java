package com.teamcenter.rac.cm.ui.changehome;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The definition of a home folder's search: the name shown for the folder, the query run and the
 * values of its entries.
 */
public class SearchConfigData
{
    private String name;
    private String queryName;
    private final Map<String, String> entries = new LinkedHashMap<>();

    public SearchConfigData(String name, String queryName)
    {
        this.name = name;
        this.queryName = queryName;
    }

    /**
     * A copy that can be changed without changing the original.
     */
    public SearchConfigData(SearchConfigData other)
    {
        this(other.name, other.queryName);
        entries.putAll(other.entries);
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getQueryName()
    {
        return queryName;
    }

    public void setQueryName(String queryName)
    {
        this.queryName = queryName;
    }

    /**
     * The query entries with their values, in the order they were set.
     */
    public Map<String, String> getEntries()
    {
        return entries;
    }

    public void setEntry(String entry, String value)
    {
        entries.put(entry, value);
    }
}
