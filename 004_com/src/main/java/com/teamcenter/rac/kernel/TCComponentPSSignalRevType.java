/*
 * Creates a new revision of an existing signal item on the server and returns the client-side
 * component for it.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTPSSignalRev;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentPSSignalRevType extends TCComponentItemRevisionType
{
    public TCComponentPSSignalRev create(TCComponentPSSignal pssignal, String newId)
            throws TCException
    {
        // The signal's uid and the new revision id go to the stub, which fills these holders for
        // getTCComponent. The create event fires only after a successful call.
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        try
        {
            ((ICCTPSSignalRev)getStub()).create(pssignal.getUid(), newId, uidHolder, typeHolder);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentPSSignalRev signalRev = (TCComponentPSSignalRev)getTCComponent(uidHolder, typeHolder);
        signalRev.fireComponentCreateEvent();
        return signalRev;
    }
}
