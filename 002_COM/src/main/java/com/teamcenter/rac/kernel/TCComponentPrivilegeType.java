/*
 * Creates, finds and names privileges through the ICCTPrivilege stub. Each call passes a name or
 * UID in and receives results through StringHolder out-parameters. Any exception is turned into a
 * TCException by TCComponent.handleException, and a returned privilege is built by getTCComponent
 * from the two tags.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTPrivilege;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentPrivilegeType extends TCComponentType
{
	public TCComponentPrivilege create(String name) throws TCException
	{
		// The stub fills these two holders, and getTCComponent then combines them into the
		// returned component.
		StringHolder iTag = new StringHolder();
		StringHolder tTag = new StringHolder();
		try
		{
			((ICCTPrivilege) getStub()).create(name, iTag, tTag);
		}
		catch (Exception e)
		{
			throw TCComponent.handleException(e);
		}
		return (TCComponentPrivilege) getTCComponent(iTag, tTag);
	}

	public TCComponentPrivilege find(String pPrivilegeName) throws TCException
	{
		StringHolder iTag = new StringHolder();
		StringHolder tTag = new StringHolder();
		try
		{
			((ICCTPrivilege) getStub()).find(pPrivilegeName, iTag, tTag);
		}
		catch (Exception e)
		{
			throw TCComponent.handleException(e);
		}
		return (TCComponentPrivilege) getTCComponent(iTag, tTag);
	}

	public String getName(TCComponentPrivilege privilege) throws TCException
	{
		// The name comes back through this holder rather than as a return value.
		StringHolder name = new StringHolder();
		try
		{
			((ICCTPrivilege) getStub()).getName(privilege.getUid(), name);
		}
		catch (Exception e)
		{
			throw TCComponent.handleException(e);
		}
		return name.value;
	}

	public void setName(TCComponentPrivilege privilege, String name) throws TCException
	{
		try
		{
			((ICCTPrivilege) getStub()).setName(privilege.getUid(), name);
		}
		catch (Exception e)
		{
			throw TCComponent.handleException(e);
		}
	}
}
