/*
 * Creates status-type objects and renames them through the ICCTStatusType stub. The uid and type
 * the stub writes back are turned into a component, and a create event is fired for it.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTStatusType;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentStatusTypeType extends TCComponentType
{
	
	public TCComponentStatusType create(java.lang.String s) throws TCException
    {
        StringHolder uidHolder =  new StringHolder();
        StringHolder typeHolder =  new StringHolder();
        ICCTStatusType status = (ICCTStatusType)getStub();
        try
        {
            status.create(s,  uidHolder,  typeHolder);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        // getTCComponent builds the component from the uid and type the stub wrote into the
        // holders.
        TCComponentStatusType component = (TCComponentStatusType)getTCComponent(uidHolder, typeHolder);
        component.fireComponentCreateEvent();
        return component;
    }

    public void setName(TCComponentStatusType component, java.lang.String s) throws TCException
    {
        ICCTStatusType status = (ICCTStatusType)getStub();
        try
        {
            status.setName(component.getUid(),s);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        // Only the change event for "tasktype_name" is fired; no cached property value is updated
        // before it.
        component.firePropertyChangeEvent("tasktype_name");
    }
}
