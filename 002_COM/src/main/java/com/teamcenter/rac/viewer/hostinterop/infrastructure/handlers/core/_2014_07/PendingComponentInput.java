package com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.core._2014_07;

import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;

/**
 * Queued component ID loading activity. This info is queued up while waiting
 * for the client to go idle before the action can be performed.
 */
public class PendingComponentInput implements IPendingURLInput
{
    /**
     * Both fields are passed unchanged to setBrowserComponent on idle. An empty componentID makes
     * ClientStatusHandler discard the input.
     */
    public String            componentID;
    public InteropObjectRef  displayObj;

    /**
     * Constructor
     */
    public PendingComponentInput(String componentID, InteropObjectRef displayObj)
    {
        this.componentID = componentID;
        this.displayObj = displayObj;
    }
}
