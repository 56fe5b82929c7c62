/*
 * Creates a connection revision under a given connection through the ICCTPSConnectionRev stub,
 * wraps the returned identifiers as a client component and fires its create event.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTPSConnectionRev;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentPSConnectionRevType extends TCComponentItemRevisionType
{
    public TCComponentPSConnectionRevType()
    {
    }

    public TCComponentPSConnectionRev create(TCComponentPSConnection connection, String s)
        throws TCException
    {
        StringHolder holder = new StringHolder();
        StringHolder holder1 = new StringHolder();
        try
        {
            ((ICCTPSConnectionRev)getStub()).create(connection.getUid(), s, holder, holder1);
        } catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The create event fires only after the stub call and the lookup both succeed.
        TCComponentPSConnectionRev tcComponent = (TCComponentPSConnectionRev)getTCComponent(holder, holder1);
        tcComponent.fireComponentCreateEvent();
        return tcComponent;
    }
}
