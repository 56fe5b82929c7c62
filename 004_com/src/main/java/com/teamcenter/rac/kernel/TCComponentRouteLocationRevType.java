package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTRouteLocationRev;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentRouteLocationRevType extends TCComponentItemRevisionType
{
    public TCComponentRouteLocationRevType()
    {
    }

    /**
     * Creates a revision of the given location and passes s through unchanged. The create event
     * fires only after the holders resolve to a client component.
     */
    public TCComponentRouteLocationRev create(TCComponentRouteLocation tccomponentraroutelocation, String s)
        throws TCException
    {
        StringHolder stringholder = new StringHolder();
        StringHolder stringholder1 = new StringHolder();
        try
        {
            // The stub cast is inside the try here, so a failed cast also goes through
            // handleException.
            ICCTRouteLocationRev icctroutelocationrev = (ICCTRouteLocationRev)(Object)getStub();
            icctroutelocationrev.createRouteLocationRev(tccomponentraroutelocation.getUid(), s, stringholder, stringholder1);
        }
        catch(Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponentRouteLocationRev tccomponentroutelocationrev = (TCComponentRouteLocationRev)getTCComponent(stringholder, stringholder1);
        tccomponentroutelocationrev.fireComponentCreateEvent();
        return tccomponentroutelocationrev;
    }
}
