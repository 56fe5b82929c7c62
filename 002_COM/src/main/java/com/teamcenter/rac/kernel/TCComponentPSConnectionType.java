/*
 * Creates a connection item from four strings passed unchanged to the ICCTPSConnection stub, then
 * wraps the returned UID and type name and fires a create event.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTPSConnection;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentPSConnectionType extends TCComponentItemType
{
    public TCComponentPSConnectionType()
    {
    }

    public TCComponentPSConnection create(String s, String s1, String s2, String s3)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeName = new StringHolder();
        try
        {
            ((ICCTPSConnection)getStub()).createPSConnection(s, s1, s2, s3, uid, typeName);
        } catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        // The UID and type name written by the stub are the pair the lookup needs to find or build
        // the component.
        TCComponentPSConnection tcComponent = (TCComponentPSConnection)getTCComponent(uid, typeName);
        tcComponent.fireComponentCreateEvent();
        return tcComponent;
    }
}
