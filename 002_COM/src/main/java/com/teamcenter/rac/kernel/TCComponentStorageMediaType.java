package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTStorageMedia;
import com.teamcenter.soaictstubs.StringHolder;

/**
 * Class: TCComponentStorageMediaType
 */
public class TCComponentStorageMediaType extends TCComponentType
{
	/**
	 * Creates a storage media component.
	 * 
	 * @param s
	 *            the name
	 * @param s1
	 *            the logical device
	 * @param s2
	 *            the media type
	 * @param s3
	 *            the description
	 * @return the created storage media component
	 * @exception TCException
	 *                indicates the exception from server.
	 */
	public TCComponentStorageMedia create(String s, String s1, String s2, String s3) throws TCException
	{
		StringHolder stringholder = new StringHolder();
		StringHolder stringholder1 = new StringHolder();
		ICCTStorageMedia storagemediaStub = (ICCTStorageMedia)getStub();
		try
		{
			// The last two holders receive the new object's uid and type name. The four strings
			// are passed in the order name, logical device, media type, description.
			storagemediaStub.create(s, s1, s2, s3, stringholder, stringholder1);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		TCComponentStorageMedia tccomponentstoragemedia = (TCComponentStorageMedia) getTCComponent(stringholder, stringholder1);
		// The create event fires only once the new component has been resolved. A failed create
		// fires nothing.
		tccomponentstoragemedia.fireComponentCreateEvent();
		return tccomponentstoragemedia;
	}

	/**
	 * Sets the name of the given storage media component.
	 * 
	 * @param tccomponentstoragemedia
	 *            the storage media component to change.
	 * @param s
	 *            the new name.
	 * @exception TCException
	 *                indicates the exception from server.
	 */
	public void setName(TCComponentStorageMedia tccomponentstoragemedia, String s) throws TCException
	{
		ICCTStorageMedia storagemediaStub = (ICCTStorageMedia)getStub();
		try
		{
			// The server is changed first. The change event below fires only if this call
			// succeeds.
			storagemediaStub.setName(tccomponentstoragemedia.getUid(), s);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		// Listeners are notified under "media_name", not "name". No local property value is
		// written.
		tccomponentstoragemedia.firePropertyChangeEvent("media_name");
	}

	/**
	 * Sets the logical device of the given storage media component.
	 * 
	 * @param tccomponentstoragemedia
	 *            the storage media component to change.
	 * @param s
	 *            the new logical device.
	 * @exception TCException
	 *                indicates the exception from server.
	 */
	public void setLogicalDevice(TCComponentStorageMedia tccomponentstoragemedia, String s) throws TCException
	{
		ICCTStorageMedia storagemediaStub = (ICCTStorageMedia)getStub();
		try
		{
			storagemediaStub.setLogicalDevice(tccomponentstoragemedia.getUid(), s);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		// Notifies listeners under "logical_device" after the server has accepted the new device.
		tccomponentstoragemedia.firePropertyChangeEvent("logical_device");
	}

	/**
	 * Sets the media type of the given storage media component.
	 * 
	 * @param tccomponentstoragemedia
	 *            the storage media component to change.
	 * @param s
	 *            the new media type.
	 * @exception TCException
	 *                indicates the exception from server.
	 */
	public void setMediaType(TCComponentStorageMedia tccomponentstoragemedia, String s) throws TCException
	{
		ICCTStorageMedia storagemediaStub = (ICCTStorageMedia)getStub();
		try
		{
			storagemediaStub.setMediaType(tccomponentstoragemedia.getUid(), s);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		// The media type is announced as the property "type".
		tccomponentstoragemedia.firePropertyChangeEvent("type");
	}

	/**
	 * Sets the description of the given storage media component.
	 * 
	 * @param tccomponentstoragemedia
	 *            the storage media component to change.
	 * @param s
	 *            the new description.
	 * @exception TCException
	 *                indicates the exception from server.
	 */
	public void setDescription(TCComponentStorageMedia tccomponentstoragemedia, String s) throws TCException
	{
		ICCTStorageMedia storagemediaStub = (ICCTStorageMedia)getStub();
		try
		{
			storagemediaStub.setDescription(tccomponentstoragemedia.getUid(), s);
		}
		catch (Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		// The event for "description" fires only after the server update succeeds. Nothing is
		// cached locally.
		tccomponentstoragemedia.firePropertyChangeEvent("description");
	}
}
