/*
 * Creates a signal item on the server from an id, relation, name and description, and returns its
 * client-side component.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTPSSignal;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentPSSignalType extends TCComponentItemType
{
    public TCComponentPSSignal create(String id, String relation, String name, String description)
            throws TCException
    {
        // The stub writes the new signal's uid and type here. Any exception is converted by
        // handleException before the create event could fire.
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        ICCTPSSignal stub = (ICCTPSSignal)getStub();
        try
        {
            stub.createPSSignal(id, relation, name, description, uidHolder, typeHolder);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentPSSignal signal = (TCComponentPSSignal)getTCComponent(uidHolder, typeHolder);
        signal.fireComponentCreateEvent();
        return signal;
    }
}
