package com.teamcenter.rac.kernel;

/**
 * This class defines the status type component.
 */

public class TCComponentStatusType extends TCComponent
{
	/**
	 * Sets the name of this status type component.
	 * 
	 * @param taskChecklistName
	 *            the new name of this status type component.
	 * @exception TCException
	 *                indicates the exception from server.
	 */

	public void setName(String taskChecklistName) throws TCException
	{
		((TCComponentStatusTypeType) getTypeComponent()).setName(this, taskChecklistName);
	}
}
