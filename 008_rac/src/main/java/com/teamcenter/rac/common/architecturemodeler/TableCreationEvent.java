package com.teamcenter.rac.common.architecturemodeler;

import java.util.EventObject;

/**
 * A panel (the source) has built its table.
 */
public class TableCreationEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    public TableCreationEvent(Object source)
    {
        super(source);
    }
}
