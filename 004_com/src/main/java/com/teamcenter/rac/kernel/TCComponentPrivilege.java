/*
 * Privilege component whose name is fetched once through its type component and then cached.
 * setName writes to the server before updating the cache, so a failed write keeps the old name.
 * toString returns that name, or an empty string after logging if the lookup fails.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

public class TCComponentPrivilege extends TCComponent
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentPrivilege.class);
    private String m_name;

    /** @deprecated */
    public String toString()
    {
        try
        {
            return getName();
        }
        catch (TCException e)
        {
            m_tcLogger.error(e.getLocalizedMessage(), e);
        }
        return "";
    }

    public String getName()
            throws TCException
    {
        if (m_name == null) {
            m_name = ((TCComponentPrivilegeType)getTypeComponent()).getName(this);
        }
        return m_name;
    }

    public void setName(String name)
            throws TCException
    {
        ((TCComponentPrivilegeType)getTypeComponent()).setName(this, name);
        m_name = name;
    }
}
