package com.teamcenter.rac.common.tcviewer;

import java.util.EventObject;

/**
 * Tells that a viewable was added to (selected) or removed from (deselected) the selection of a
 * viewer selection model, the source.
 */
public class ViewSelectionEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    private final Viewable viewable;

    private final boolean added;

    public ViewSelectionEvent(Object source, Viewable viewable, boolean added)
    {
        super(source);
        this.viewable = viewable;
        this.added = added;
    }

    public Viewable getViewable()
    {
        return viewable;
    }

    public boolean isAdded()
    {
        return added;
    }
}
