/*
 * Creates, finds, reads and renames privilege components through the ICCTPrivilege stub,
 * converting any stub exception with TCComponent.handleException. No method here fires a component
 * event, not even create. getName and setName deal only with the server and hold no cache of their
 * own.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTPrivilege;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentPrivilegeType extends TCComponentType
{
    /**
     * The new privilege's uid and type come back in the holders and are passed straight to
     * getTCComponent.
     */
    public TCComponentPrivilege create(String name)
            throws TCException
    {
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        try
        {
            ((ICCTPrivilege)getStub()).create(name, uidHolder, typeHolder);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentPrivilege)getTCComponent(uidHolder, typeHolder);
    }

    public TCComponentPrivilege find(String name)
            throws TCException
    {
        StringHolder uidHolder = new StringHolder();
        StringHolder typeHolder = new StringHolder();
        try
        {
            ((ICCTPrivilege)getStub()).find(name, uidHolder, typeHolder);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentPrivilege)getTCComponent(uidHolder, typeHolder);
    }

    /**
     * Asks the server on every call. TCComponentPrivilege.getName keeps the result so this is
     * reached only once per instance.
     */
    public String getName(TCComponentPrivilege privilege)
            throws TCException
    {
        StringHolder nameHolder = new StringHolder();
        try
        {
            ((ICCTPrivilege)getStub()).getName(privilege.getUid(), nameHolder);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return nameHolder.value;
    }

    /**
     * Changes only the server value. Keeping any cached name in step is left to the caller, as
     * TCComponentPrivilege.setName does after this returns.
     */
    public void setName(TCComponentPrivilege privilege, String name)
            throws TCException
    {
        try
        {
            ((ICCTPrivilege)getStub()).setName(privilege.getUid(), name);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }
}
