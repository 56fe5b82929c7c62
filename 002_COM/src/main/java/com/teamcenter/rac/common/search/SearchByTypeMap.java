package com.teamcenter.rac.common.search;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.TableViewer;

/**
 * The result tables of the open search-by-type dialogs under a key each, so a command parameter
 * can name a table (see SearchByTypeConverter). A table keeps its key until it is removed.
 */
public final class SearchByTypeMap
{
    private static final Map<String, TableViewer> s_viewers = new HashMap<String, TableViewer>();
    private static int                           s_nextKey;

    private SearchByTypeMap()
    {
    }

    /** Registers the table under a new key unless it is registered already. */
    public static synchronized void addTableViewer(TableViewer viewer)
    {
        if (viewer != null && getKey(viewer) == null)
        {
            s_viewers.put("SearchByTypeTable" + (++s_nextKey), viewer);
        }
    }

    public static synchronized void removeTableViewer(TableViewer viewer)
    {
        s_viewers.values().remove(viewer);
    }

    /** The key of the table, or null when it is not registered. */
    public static synchronized String getKey(TableViewer viewer)
    {
        for (Map.Entry<String, TableViewer> entry : s_viewers.entrySet())
        {
            if (entry.getValue() == viewer)
            {
                return entry.getKey();
            }
        }
        return null;
    }

    /** The table registered under the key, or null. */
    public static synchronized TableViewer getTableViewer(String key)
    {
        return key == null ? null : s_viewers.get(key);
    }
}
