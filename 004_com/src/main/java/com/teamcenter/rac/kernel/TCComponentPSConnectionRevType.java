/*
 * Creates a new revision of an existing connection item on the server and returns the client-side
 * component for it.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTPSConnectionRev;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentPSConnectionRevType extends TCComponentItemRevisionType
{
    public TCComponentPSConnectionRev create(TCComponentPSConnection connectionItem, String newId)
            throws TCException
    {
        // The parent item's uid and the new revision id go to the stub, which writes the new
        // revision's uid and type into these holders. The create event fires only if that call
        // returned normally.
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        try
        {
            ((ICCTPSConnectionRev)getStub()).create(connectionItem.getUid(), newId, uidHolder, typeHolder);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentPSConnectionRev connectionRev = (TCComponentPSConnectionRev)getTCComponent(uidHolder, typeHolder);
        connectionRev.fireComponentCreateEvent();
        return connectionRev;
    }
}
