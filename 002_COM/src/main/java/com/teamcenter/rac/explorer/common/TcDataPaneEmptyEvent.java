package com.teamcenter.rac.explorer.common;

import java.util.EventObject;

/**
 * Tells whether the data pane (the source) became empty or got content.
 */
public class TcDataPaneEmptyEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    private final boolean empty;

    public TcDataPaneEmptyEvent(Object source, boolean empty)
    {
        super(source);
        this.empty = empty;
    }

    public boolean isEmpty()
    {
        return empty;
    }
}
