/*
 * Caches a privilege's name, loading it once through the privilege type and updating it after a
 * successful rename.
 */
package com.teamcenter.rac.kernel;

import org.apache.log4j.Logger;

public class TCComponentPrivilege extends TCComponent
{
	private String m_name;

	@Deprecated
	public String toString()
	{
		try
		{
			return getName();
		}
		catch (TCException localTCException)
		{
			Logger.getLogger(TCComponentPrivilege.class).error(localTCException.getLocalizedMessage(), localTCException);
		}
		return "";
	}

	public String getName() throws TCException
	{
		if (m_name == null)
		{
			m_name = ((TCComponentPrivilegeType) getTypeComponent()).getName(this);
		}
		return m_name;
	}

	public void setName(String name) throws TCException
	{
		((TCComponentPrivilegeType) getTypeComponent()).setName(this, name);
		// Set only after the server call returns, so a failed rename keeps the old cached name.
		m_name = name;
	}
}
