/*
 * Creates a signal revision under a given signal through the ICCTPSSignalRev stub, wraps the
 * returned identifiers as a client component and fires its create event.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTPSSignalRev;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentPSSignalRevType extends TCComponentItemRevisionType
{
    public TCComponentPSSignalRevType()
    {
    }

    public TCComponentPSSignalRev create(TCComponentPSSignal signal, String s)
        throws TCException
    {
        StringHolder holder = new StringHolder();
        StringHolder holder1 = new StringHolder();
        try
        {
            ((ICCTPSSignalRev)getStub()).create(signal.getUid(), s, holder, holder1);
        } catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The lookup and the event sit outside the try block, so their errors are not passed
        // through handleException.
        TCComponentPSSignalRev tcComponent = (TCComponentPSSignalRev)getTCComponent(holder, holder1);
        tcComponent.fireComponentCreateEvent();
        return tcComponent;
    }
}
