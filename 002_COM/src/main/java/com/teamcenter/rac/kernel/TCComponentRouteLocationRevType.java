/*
 * Creates a route location revision on the server for a given route location and a string
 * argument. It then resolves the returned UID and type name into a client component and fires a
 * create event.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTRouteLocationRev;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentRouteLocationRevType extends TCComponentItemRevisionType
{

    public TCComponentRouteLocationRevType()
    {
    }

    public TCComponentRouteLocationRev create(TCComponentRouteLocation tccomponentroutelocation, String s)
        throws TCException
    {
        StringHolder nameuid = new StringHolder();
        StringHolder nametype = new StringHolder();
        try
        {
            ICCTRouteLocationRev stub = (ICCTRouteLocationRev)getStub();
            stub.createRouteLocationRev(tccomponentroutelocation.getUid(), s, nameuid, nametype);
        }
        catch(Exception ex)
        {
            throw TCComponent.handleException(ex);
        }
        // Runs only if the stub call did not throw. Stub errors surface as a TCException.
        TCComponentRouteLocationRev routelocationrev = (TCComponentRouteLocationRev)getTCComponent(nameuid, nametype);
        routelocationrev.fireComponentCreateEvent();
        return routelocationrev;
    }

}
