/*
 * Creates and removes relation types through the ICCTTcRelation stub and notifies listeners of the
 * change. Events fire only after the stub call returns, because a failure throws first.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.soaictstubs.ICCTTcRelation;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentTcRelationType extends TCComponentType
{

	public TCComponentTcRelationType createType(String name)
		throws TCException
	{
		StringHolder uidHolder = new StringHolder();
		StringHolder typeHolder = new StringHolder();
		ICCTTcRelation stub = (ICCTTcRelation)getStub();
		try
		{
			stub.createType(name, uidHolder, typeHolder);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		TCComponentTcRelationType newComponent = (TCComponentTcRelationType)getTCComponent(uidHolder, typeHolder);
		// Listeners hear about the new type only once it has been built from the returned UID and
		// type.
		newComponent.fireComponentCreateEvent();
		return newComponent;
	}

	public void removeType(TCComponentTcRelationType componenttype)
		throws TCException
	{
		ICCTTcRelation stub = (ICCTTcRelation)getStub();
		try
		{
			stub.removeType(componenttype.getUid());
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		// The delete event goes through the component manager and carries the removed type object.
		getComponentManager().fireAIFComponentEvent(new AIFComponentDeleteEvent(componenttype));
	}
}
