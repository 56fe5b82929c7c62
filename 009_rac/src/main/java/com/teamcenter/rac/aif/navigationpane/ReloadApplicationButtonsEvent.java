/*
 * Carries nothing but its source; it is delivered to reloadApplicationButtons listeners.
 */
package com.teamcenter.rac.aif.navigationpane;

import java.util.EventObject;

public class ReloadApplicationButtonsEvent extends EventObject
{
    public ReloadApplicationButtonsEvent(Object source)
    {
        super(source);
    }

}
