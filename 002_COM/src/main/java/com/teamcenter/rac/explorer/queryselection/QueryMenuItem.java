package com.teamcenter.rac.explorer.queryselection;

import javax.swing.JMenuItem;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponentQuery;

/**
 * Menu entry of a saved query in the query selection menus: it shows the query's name with the
 * icon of its type and keeps the query, which the selection listener reads back from the item.
 */
public class QueryMenuItem extends JMenuItem
{
    private static final long serialVersionUID = 1L;

    private final TCComponentQuery query;

    public QueryMenuItem(TCComponentQuery query)
    {
        super(query == null ? "" : query.toString());
        this.query = query;
        if (query != null)
        {
            setIcon(TCTypeRenderer.getIcon(query));
            setToolTipText(query.toString());
        }
    }

    public TCComponentQuery getQuery()
    {
        return query;
    }
}
