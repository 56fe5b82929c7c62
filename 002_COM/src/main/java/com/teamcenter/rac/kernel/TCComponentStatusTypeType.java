package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTStatusType;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * This class defines the status type type component.
 *
 * The class provides methods for creating and modifying status type objects.
 *
 */

public class TCComponentStatusTypeType extends TCComponentType
{
	/**
	 * Creates a status type component with the given name.
	 * 
	 * @param taskChecklistName
	 *            the name given to the new status type component.
	 * @return the created status type component
	 * @exception TCException
	 *                indicates the exception from server.
	 */

	public TCComponentStatusType create(String taskChecklistName) throws TCException
	{
		StringHolder uidOut = new StringHolder();
		StringHolder typeOut = new StringHolder();
		try
		{
		  ICCTStatusType taskchecklistStub = (ICCTStatusType)getStub();
			// The stub fills the uid and type holders, which are then resolved into the new
			// component.
			taskchecklistStub.create(taskChecklistName, uidOut, typeOut);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		TCComponentStatusType statusType = (TCComponentStatusType) getTCComponent(uidOut, typeOut);
		// The create event fires only after a successful server call and resolution.
		statusType.fireComponentCreateEvent();
		return statusType;
	}

	/**
	 * Sets the name of the given status type component.
	 * 
	 * @param taskChecklist
	 *            the status type component to change.
	 * @param taskChecklistName
	 *            the new name of the status type component.
	 * @exception TCException
	 *                indicates the exception from server.
	 */

	public void setName(TCComponentStatusType taskChecklist, String taskChecklistName) throws TCException
	{
		try
		{
		  ICCTStatusType taskchecklistStub = (ICCTStatusType)getStub();
		  // The server is renamed first. If this call fails, no event is fired.
		  taskchecklistStub.setName(taskChecklist.getUid(), taskChecklistName);
		}
		catch (Exception exception)
		{
		  throw TCComponent.handleException(exception);
		}
		// Listeners are told that "tasktype_name" changed. No cached value is written here.
		taskChecklist.firePropertyChangeEvent("tasktype_name");
	}
}
