/*
 * Server calls for route location items, each using the stub cast to ICCTRouteLocation. The cast
 * happens before each try block, and any exception from the call itself is turned into a
 * TCException through TCComponent.handleException. create and askDefItem receive one UID and type
 * UID pair, which getTCComponent resolves. The list queries receive parallel UID sequences, which
 * componentArray resolves before each element is cast. The set and unset methods return nothing.
 * TCComponentRouteLocation reaches the package-private ones by passing itself as the location.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTRouteLocation;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

public class TCComponentRouteLocationType extends TCComponentItemType
{
    public TCComponentRouteLocationType()
    {
    }

    /**
     * The four strings go to createRouteLocation in the order given. The new item is built from
     * the returned UID pair, and a create event fires before it is returned.
     */
    public TCComponentRouteLocation create(String s, String s1, String s2, String s3)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeUid = new StringHolder();
        ICCTRouteLocation stub = (ICCTRouteLocation)(Object)getStub();
        try
        {
            stub.createRouteLocation(s, s1, s2, s3, uid, typeUid);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponentRouteLocation routeLocation = (TCComponentRouteLocation)getTCComponent(uid, typeUid);
        routeLocation.fireComponentCreateEvent();
        return routeLocation;
    }

    /**
     * Resolves the defining item from the UID pair the server fills in and casts it to
     * TCComponentItem.
     */
    TCComponentItem askDefItem(TCComponentRouteLocation routeLocation)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeUid = new StringHolder();
        ICCTRouteLocation stub = (ICCTRouteLocation)(Object)getStub();
        try
        {
            stub.askDefiningItem(routeLocation.getUid(), uid, typeUid);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        return (TCComponentItem)getTCComponent(uid, typeUid);
    }

    void setAssignedLocation(TCComponentBOMLine bomLine, TCComponentRouteLocation routeLocation)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        ICCTRouteLocation stub = (ICCTRouteLocation)(Object)getStub();
        try
        {
            // The BOM line UID is sent first and the location UID second.
            stub.setAssignedLocation(bomLine.getUid(), routeLocation.getUid(), stringholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    void setDefiningItem(TCComponentBOMLine bomLine, TCComponentRouteLocation routeLocation)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        ICCTRouteLocation stub = (ICCTRouteLocation)(Object)getStub();
        try
        {
            // The argument order here is location UID then BOM line UID, the reverse of
            // setAssignedLocation.
            stub.setDefiningItem(routeLocation.getUid(), bomLine.getUid(), stringholder);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    void unsetAssignedLocation(TCComponentBOMLine bomLine, TCComponentRouteLocation routeLocation)
        throws TCException
    {
        ICCTRouteLocation stub = (ICCTRouteLocation)(Object)getStub();
        try
        {
            // Takes no string holder, unlike the set calls. The BOM line UID is sent first, then
            // the location UID.
            stub.unsetAssignedLocation(bomLine.getUid(), routeLocation.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    void unsetDefiningItem(TCComponentRouteLocation routeLocation)
        throws TCException
    {
        ICCTRouteLocation stub = (ICCTRouteLocation)(Object)getStub();
        try
        {
            // Only the location UID is sent; no BOM line is involved.
            stub.unsetDefiningItem(routeLocation.getUid());
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
    }

    TCComponentRouteLocation[] askAssignedLocations(TCComponentRouteLocation routeLocation, TCComponentBOMWindow bomWindow)
        throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder typeUids = new uidSeq_tHolder();
        ICCTRouteLocation stub = (ICCTRouteLocation)(Object)getStub();
        try
        {
            // The BOM window UID is sent after the location UID.
            stub.askAssignedLocations(routeLocation.getUid(), bomWindow.getUid(), uids, typeUids);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponent components[] = componentArray(uids, typeUids);
        TCComponentRouteLocation routeLocations[] = new TCComponentRouteLocation[components.length];
        for(int i = 0; i < routeLocations.length; i++)
            routeLocations[i] = (TCComponentRouteLocation)components[i];

        return routeLocations;
    }

    TCComponentItem[] askAssignedObjects(TCComponentRouteLocation routeLocation)
        throws TCException
    {
        uidSeq_tHolder uids = new uidSeq_tHolder();
        uidSeq_tHolder typeUids = new uidSeq_tHolder();
        ICCTRouteLocation stub = (ICCTRouteLocation)(Object)getStub();
        try
        {
            stub.findAssignedObjects(routeLocation.getUid(), uids, typeUids);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // Each returned component is cast to TCComponentItem, and the array has as many entries as
        // componentArray returns.
        TCComponent components[] = componentArray(uids, typeUids);
        TCComponentItem items[] = new TCComponentItem[components.length];
        for(int i = 0; i < items.length; i++)
            items[i] = (TCComponentItem)components[i];

        return items;
    }
}
