package com.teamcenter.rac.kernel;

import org.apache.log4j.Logger;

/**
 * The <CODE>TCComponentACL</CODE> object is created on the server by using the <CODE>TCComponentACLType</CODE> objects.
 */
public class TCComponentACL extends TCComponent
{
    /**
     * Once set, or resolved by toString, this name is used instead of asking the type.
     */
    private String m_aclName;

    public TCComponentACL()
    {
    }

    /**
     * Returns the ACL name for this ACL.
     *
     * @return the name of the ACL
     * @throws TCException
     */
    public String getName()
        throws TCException
    {
        // getName does not store the looked-up name. Only setName and toString fill the cache.
        if(m_aclName != null)
            return m_aclName;
        else
            return ((TCComponentACLType)getTypeComponent()).getName(this);
    }

    public void setName(String aclname)
    {
        m_aclName = aclname;
    }

    /**
     * Unloads this ACL.
     *
     * @throws TCException
     */
    public void unload()
        throws TCException
    {
        ((TCComponentACLType)getTypeComponent()).unload(this);
    }

    /**
     * Clears this ACL.
     *
     * @throws TCException
     */
    public void clear()
        throws TCException
    {
        ((TCComponentACLType)getTypeComponent()).clear(this);
    }

    /**
     * Gets all accessor hooks for this ACL.
     *
     * @return TCComponent[]
     * @throws TCException
     */
    public TCComponent[] getAccessors()
        throws TCException
    {
        return ((TCComponentACLType)getTypeComponent()).getAccessors(this);
    }

    /**
     * Removes the accessor hook from this ACL.
     *
     * @param accessorhook
     * @throws TCException
     */
    public void removeAccessor(TCComponent accessorhook)
        throws TCException
    {
        // Wraps the single accessor in an array and delegates to the array form.
        removeAccessors(new TCComponent[] {
            accessorhook
        });
    }

    /**
     * Removes accessor hooks from this ACL.
     *
     * @param accessorhooks
     * @throws TCException
     */
    public void removeAccessors(TCComponent accessorhooks[])
        throws TCException
    {
        ((TCComponentACLType)getTypeComponent()).removeAccessors(this, accessorhooks);
    }

    /**
     * Grants a privilege on an <CODE>accessorhook</CODE> under this ACL.
     *
     * @param accessorhook
     * @throws TCException
     */
    public void grantPrivilege(TCComponent accessorhook, String privilege)
        throws TCException
    {
        grantPrivileges(accessorhook, new String[] {
            privilege
        });
    }

    /**
     * Grants privileges to an accessor on this ACL.
     *
     * @param accessorhook
     * @throws TCException
     */
    public void grantPrivileges(TCComponent accessorhook, String privileges[])
        throws TCException
    {
        ((TCComponentACLType)getTypeComponent()).grantPrivileges(this, accessorhook, privileges);
    }

    /**
     * Revokes a privilege on an <CODE>accessorhook</CODE> under this ACL.
     *
     * @param accessorhook
     * @throws TCException
     */
    public void revokePrivilege(TCComponent accessorhook, String privilege)
        throws TCException
    {
        revokePrivileges(accessorhook, new String[] {
            privilege
        });
    }

    /**
     * Revokes privileges from an accessor on this ACL.
     *
     * @param accessorhook
     * @throws TCException
     */
    public void revokePrivileges(TCComponent accessorhook, String privileges[])
        throws TCException
    {
        ((TCComponentACLType)getTypeComponent()).revokePrivileges(this, accessorhook, privileges);
    }

    /**
     * Cancels out privileges from an accessor on this ACL.
     *
     * @param accessorhook
     * @throws TCException
     */
    public void unsetPrivileges(TCComponent accessorhook, String privilege)
        throws TCException
    {
        // Wraps the single privilege in an array and delegates to the array form.
        unsetPrivileges(accessorhook, new String[] {
            privilege
        });
    }

    /**
     * Cancels out privileges from an accessor on this ACL.
     *
     * @param accessorhook
     * @throws TCException
     */
    public void unsetPrivileges(TCComponent accessorhook, String privileges[])
        throws TCException
    {
        ((TCComponentACLType)getTypeComponent()).unsetPrivileges(this, accessorhook, privileges);
    }

    /**
     * Gets the privileges of an accessor on this ACL.
     *
     * @param accessorhook
     * @throws TCException
     */
    public ACLLine getAccessorPrivileges(TCComponent accessorhook)
        throws TCException
    {
        return ((TCComponentACLType)getTypeComponent()).getAccessorPrivileges(this, accessorhook);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public String toString()
    {
        // Caches the name on first use. A lookup failure is logged at info level and yields "",
        // and the lookup is tried again next time because the field stays null.
        if(m_aclName == null)
            try
            {
                m_aclName = getName();
            }
            catch(TCException tce)
            {
                Logger.getLogger(TCComponentACL.class).info(tce.getLocalizedMessage(), tce);
            }
        return m_aclName != null ? m_aclName : "";
    }
}
