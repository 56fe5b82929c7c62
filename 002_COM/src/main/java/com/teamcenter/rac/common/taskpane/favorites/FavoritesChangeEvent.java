package com.teamcenter.rac.common.taskpane.favorites;

import java.util.EventObject;

/**
 * The favorites changed; the source is what changed them (a view of the favorites), so that it
 * need not reload itself.
 */
public class FavoritesChangeEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    public FavoritesChangeEvent(Object source)
    {
        super(source);
    }
}
