package com.teamcenter.rac.viewer.hostinterop.infrastructure.handlers.core._2014_07;

import com.siemens.splm.browserinterop.infrastructure.services.core._2014_02.InteropObjectRef;

import java.util.List;

/**
 * Queued refresh activity. This info is queued up while waiting for the client to go idle before the action can be performed.
 */
public class PendingRefreshInput
{
    /**
     * The lists go to sendRefresh as created, deleted, updated and child-change, unchecked for
     * null or emptiness. This is not an IPendingURLInput and is stored under its own property.
     */
    public List<InteropObjectRef> createdObjRefs;

    public List<InteropObjectRef> deletedObjRefs;

    public List<InteropObjectRef> updatedObjRefs;

    public List<InteropObjectRef> childChangeObjRefs;

    /**
     * Constructor
     */
    public PendingRefreshInput(List<InteropObjectRef> createdObjRefs, List<InteropObjectRef> deletedObjRefs, List<InteropObjectRef> updatedObjRefs, List<InteropObjectRef> childChangeObjRefs)
    {
        this.createdObjRefs = createdObjRefs;
        this.deletedObjRefs = deletedObjRefs;
        this.updatedObjRefs = updatedObjRefs;
        this.childChangeObjRefs = childChangeObjRefs;
    }
}
