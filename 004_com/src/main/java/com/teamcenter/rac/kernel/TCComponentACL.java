/*
 * Client-side handle for an access control list. Apart from the locally held name, each operation
 * forwards to the TCComponentACLType from getTypeComponent and passes this ACL as the first
 * argument. Single-accessor and single-privilege variants wrap their argument in a one-element
 * array and call the array form, so each kind of change reaches the type through one method.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

public class TCComponentACL extends TCComponent
{
    private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentACL.class);
    /**
     * When non-null, this is returned by getName and toString without asking the server.
     */
    private String m_aclName;

    /**
     * The server's answer is not stored here; only toString and setName fill the field.
     */
    public String getName()
            throws TCException
    {
        if (this.m_aclName != null)
            return this.m_aclName;
        return ((TCComponentACLType)getTypeComponent()).getName(this);
    }

    /**
     * Sets only the local field and sends nothing to the server, unlike
     * TCComponentACLType.setName, which renames through the stub and fires a property change.
     */
    public void setName(String aclName)
    {
        this.m_aclName = aclName;
    }

    public void unload()
            throws TCException
    {
        ((TCComponentACLType)getTypeComponent()).unload(this);
    }

    public void clear()
            throws TCException
    {
        ((TCComponentACLType)getTypeComponent()).clear(this);
    }

    public TCComponent[] getAccessors()
            throws TCException
    {
        return ((TCComponentACLType)getTypeComponent()).getAccessors(this);
    }

    public void removeAccessor(TCComponent accessor)
            throws TCException
    {
        removeAccessors(new TCComponent[] { accessor });
    }

    public void removeAccessors(TCComponent[] accessors)
            throws TCException
    {
        ((TCComponentACLType)getTypeComponent()).removeAccessors(this, accessors);
    }

    public void grantPrivilege(TCComponent accessor, String privilege)
            throws TCException
    {
        grantPrivileges(accessor, new String[] { privilege });
    }

    public void grantPrivileges(TCComponent accessor, String[] privileges)
            throws TCException
    {
        ((TCComponentACLType)getTypeComponent()).grantPrivileges(this, accessor, privileges);
    }

    public void revokePrivilege(TCComponent accessor, String privilege)
            throws TCException
    {
        revokePrivileges(accessor, new String[] { privilege });
    }

    public void revokePrivileges(TCComponent accessor, String[] privileges)
            throws TCException
    {
        ((TCComponentACLType)getTypeComponent()).revokePrivileges(this, accessor, privileges);
    }

    public void unsetPrivileges(TCComponent accessor, String privilege)
            throws TCException
    {
        unsetPrivileges(accessor, new String[] { privilege });
    }

    public void unsetPrivileges(TCComponent accessor, String[] privileges)
            throws TCException
    {
        ((TCComponentACLType)getTypeComponent()).unsetPrivileges(this, accessor, privileges);
    }

    public ACLLine getAccessorPrivileges(TCComponent accessor)
            throws TCException
    {
        return ((TCComponentACLType)getTypeComponent()).getAccessorPrivileges(this, accessor);
    }

    /**
     * Fetches and caches the name on first use. A TCException is logged at info level and leaves
     * the field null, so an empty string is returned and a later call tries the lookup again.
     */
    @Deprecated
    public String toString()
    {
        if (this.m_aclName == null)
            try
            {
                this.m_aclName = getName();
            }
            catch (TCException e)
            {
                m_tcLogger.info(e.getLocalizedMessage(), e);
            }
        return this.m_aclName == null ? "" : this.m_aclName;
    }
}
