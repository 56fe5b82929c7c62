/*
 * Creates route location revisions on the server through the ICCTRouteLocationRev stub. The item's
 * UID and the string go to createRouteLocationRev, which fills in the new revision's UID and type
 * UID. getTCComponent builds the revision from that pair, and a create event fires before the
 * revision is returned. Any failure of the cast or the call is rethrown as a TCException by
 * TCComponent.handleException.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTRouteLocationRev;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentRouteLocationRevType extends TCComponentItemRevisionType
{
    public TCComponentRouteLocationRevType()
    {
    }

    public TCComponentRouteLocationRev create(TCComponentRouteLocation routeLocation, String s)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeUid = new StringHolder();
        try
        {
            ICCTRouteLocationRev stub = (ICCTRouteLocationRev)(Object)getStub();
            stub.createRouteLocationRev(routeLocation.getUid(), s, uid, typeUid);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponentRouteLocationRev routeLocationRev = (TCComponentRouteLocationRev)getTCComponent(uid, typeUid);
        routeLocationRev.fireComponentCreateEvent();
        return routeLocationRev;
    }
}
