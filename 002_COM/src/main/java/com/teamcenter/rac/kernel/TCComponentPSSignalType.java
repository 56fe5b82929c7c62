/*
 * Creates a signal item from four strings passed unchanged to the ICCTPSSignal stub, then wraps
 * the returned UID and type name and fires a create event.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTPSSignal;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentPSSignalType extends TCComponentItemType
{
    public TCComponentPSSignalType()
    {
    }

    public TCComponentPSSignal create(String s, String s1, String s2, String s3)
        throws TCException
    {
        StringHolder uid = new StringHolder();
        StringHolder typeName = new StringHolder();
        // The stub is fetched before the try block, so an error in getStub is not passed through
        // handleException.
        ICCTPSSignal signalStub = (ICCTPSSignal)getStub();
        try
        {
            signalStub.createPSSignal(s, s1, s2, s3, uid, typeName);
        } catch (Exception exception)
        {
            throw TCComponent.handleException(exception);
        }
        TCComponentPSSignal tcComponent = (TCComponentPSSignal)getTCComponent(uid, typeName);
        tcComponent.fireComponentCreateEvent();
        return tcComponent;
    }
}
