package com.teamcenter.rac.kernel;

/**
 * Class: TCComponentStorageMedia
 */

public class TCComponentStorageMedia extends TCComponent
{

	/**
	 * Sets the name of this storage media component.
	 * 
	 * @param s
	 *            the new name.
	 * @exception TCException
	 *                indicates the exception from server.
	 */

	public void setName(String s) throws TCException
	{
		((TCComponentStorageMediaType) getTypeComponent()).setName(this, s);
	}

	/**
	 * Sets the logical device of this storage media component.
	 * 
	 * @param s
	 *            the new logical device.
	 * @exception TCException
	 *                indicates the exception from server.
	 */

	public void setLogicalDevice(String s) throws TCException
	{
		((TCComponentStorageMediaType) getTypeComponent()).setLogicalDevice(this, s);
	}

	/**
	 * Sets the media type of this storage media component.
	 * 
	 * @param s
	 *            the new media type.
	 * @exception TCException
	 *                indicates the exception from server.
	 */

	public void setMediaType(String s) throws TCException
	{
		((TCComponentStorageMediaType) getTypeComponent()).setMediaType(this, s);
	}

	/**
	 * Sets the description of this storage media component.
	 * 
	 * @param s
	 *            the new description.
	 * @exception TCException
	 *                indicates the exception from server.
	 */

	public void setDescription(String s) throws TCException
	{
		((TCComponentStorageMediaType) getTypeComponent()).setDescription(this, s);
	}
}
