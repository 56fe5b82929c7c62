/*
 * Creates and removes component relation types through the component relation stub. After each
 * server call succeeds, listeners are notified with a create or delete event.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.soaictstubs.ICCTComponentRelation;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentComponentRelationType extends TCComponentTcRelationType
{
	public TCComponentComponentRelationType createType(String relationTypeName) throws TCException
	{
		StringHolder uid = new StringHolder();
		StringHolder stateData = new StringHolder();
		ICCTComponentRelation stub = (ICCTComponentRelation) getStub();
		try
		{
			// The holders receive the new type's uid and state data, which are used below to build
			// the client object.
			stub.createType(relationTypeName, uid, stateData);
		}
		catch (Exception e)
		{
			throw TCComponent.handleException(e);
		}
		TCComponentComponentRelationType newType = (TCComponentComponentRelationType) getTCComponent(
				uid, stateData);
		// The create event fires only after the server call succeeded, because a failure throws
		// before this point.
		newType.fireComponentCreateEvent();
		return newType;
	}

	/**
	 * Remove a relation type
	 * 
	 * @param typeToRemove
	 * @throws TCException
	 */
	public void removeType(TCComponentComponentRelationType typeToRemove) throws TCException
	{
		ICCTComponentRelation stub = (ICCTComponentRelation) getStub();
		try
		{
			stub.removeType(typeToRemove.getUid());
		}
		catch (Exception e)
		{
			throw TCComponent.handleException(e);
		}

		// The delete event carries the removed type itself and goes out through the component
		// manager once the server removal returned without error.
		AIFComponentDeleteEvent deleteEvent = new AIFComponentDeleteEvent(typeToRemove);
		getComponentManager().fireAIFComponentEvent(deleteEvent);

	}
}
