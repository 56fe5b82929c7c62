package com.teamcenter.rac.aif.common.contextsensitivity;

import java.util.EventObject;

/**
 * The selection of an application changed; the source is the application.
 */
public class AIFComponentSelectionEvent extends EventObject
{
    public AIFComponentSelectionEvent(Object application)
    {
        super(application);
    }
}
