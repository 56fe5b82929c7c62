/*
 * Creates application interface type components through an ICCTAppInterfaceType stub and announces
 * each new one with a create event.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAppInterfaceType;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentAITypeType extends TCComponentType
{
    public TCComponentAIType create(String arg1, String arg2)
            throws TCException
    {
        StringHolder holder1 = new StringHolder();
        StringHolder holder2 = new StringHolder();
        ICCTAppInterfaceType stub = (ICCTAppInterfaceType)(Object)getStub();
        try
        {
            stub.create(arg1, arg2, holder1, holder2);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentAIType aiType = (TCComponentAIType)getTCComponent(holder1, holder2);
        // The create event fires only after the stub call and the component lookup succeed.
        aiType.fireComponentCreateEvent();
        return aiType;
    }
}
