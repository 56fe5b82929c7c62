package com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.core._2014_07;

import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;

import java.util.List;

/**
 * Queued location loading activity. This info is queued up while waiting for the client to go idle before the action can be performed.
 */
public class PendingLocationInput implements IPendingURLInput
{
    /**
     * On idle this is replayed only when location and objsToDisplay are both non-empty. Otherwise
     * ClientStatusHandler drops it unloaded.
     */
    public String location;
    public List<InteropObjectRef> objsToDisplay;

    /**
     * Constructor
     */
    public PendingLocationInput(String location, List<InteropObjectRef> objsToDisplay)
    {
        this.location = location;
        this.objsToDisplay = objsToDisplay;
    }
}
