package com.teamcenter.rac.viewer.hostinterop;

import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;

import java.util.List;

/**
 * View parts that host an embedded browser implement this. ClientStatusHandler replays queued
 * location and component loads through these two methods once the client reports idle.
 */
public interface IHostInterOpViewPart 
{
    /**
     * Set embedded navigation to the provided URL.
     * 
     * @param location
     *            URL for 'page' to load
     * @param objsToDisplay
     *            optional (can be null) object reference(s)
     */
    public void setBrowserLocation(String location, final List<InteropObjectRef> objsToDisplay);

    /**
     * Set embedded component to the provided relative component ID.
     * 
     * @param componentID
     *            relative component ID
     * @param displayObj
     *            object reference
     */
    public void setBrowserComponent(String componentID, InteropObjectRef displayObj);
}
