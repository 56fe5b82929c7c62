/*
 * Carries out the server-side operations for ACL components through an ICCTACL stub: creating,
 * finding and listing ACLs, and reading or changing an ACL's name, accessors and privileges. Each
 * operation sends uids to the stub and turns any exception into a TCException with
 * TCComponent.handleException. It converts the holders the stub fills into components with
 * getTCComponent or getTCComponents. The package-private methods are reached through
 * TCComponentACL, which passes itself in.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTACL;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.List;

public class TCComponentACLType extends TCComponentType
{
    public static final short SYSTEM_ACLS = 0;
    public static final short WORKFLOW_ACLS = 1;

    protected ICCTACL getStub()
    {
        return (ICCTACL)super.getStub();
    }

    /**
     * The stub fills the two holders with the new ACL's identification, which getTCComponent
     * resolves to a component; the result is cast to TCComponentACL.
     */
    public TCComponentACL create(String name, boolean flag)
            throws TCException
    {
        StringHolder holder1 = new StringHolder();
        StringHolder holder2 = new StringHolder();
        try
        {
            getStub().create(name, flag, holder1, holder2);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentACL)getTCComponent(holder1, holder2);
    }

    /**
     * aclType is passed to the server unchanged. The returned pair of uid sequences becomes a list
     * through componentVector and then a typed array of the list's size.
     */
    public TCComponentACL[] getACLsByType(int aclType)
            throws TCException
    {
        uidSeqValue_uHolder holder1 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder holder2 = new uidSeqValue_uHolder();
        try
        {
            getStub().getACLsByType(aclType, holder1, holder2);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        List list = componentVector(holder1, holder2);
        return (TCComponentACL[])list.toArray(new TCComponentACL[list.size()]);
    }

    /**
     * Like clear, removeAccessors and the privilege methods, this fires a component change event
     * only after the stub call returns, so a failed call raises no event.
     */
    void unload(TCComponentACL acl)
            throws TCException
    {
        try
        {
            getStub().unload(acl.getUid());
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        acl.fireComponentChangeEvent();
    }

    /**
     * Asks the server on every call; TCComponentACL keeps the result only when toString calls
     * getName.
     */
    String getName(TCComponentACL acl)
            throws TCException
    {
        StringHolder holder = new StringHolder();
        try
        {
            getStub().getName(acl.getUid(), holder);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return holder.value;
    }

    /**
     * Renaming fires a property change named ACL_Name rather than a component change event.
     */
    void setName(TCComponentACL acl, String name)
            throws TCException
    {
        try
        {
            getStub().setName(acl.getUid(), name);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        acl.firePropertyChangeEvent("ACL_Name");
    }

    void clear(TCComponentACL acl)
            throws TCException
    {
        try
        {
            getStub().clear(acl.getUid());
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        acl.fireComponentChangeEvent();
    }

    TCComponent[] getAccessors(TCComponentACL acl)
            throws TCException
    {
        uidSeqValue_uHolder holder1 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder holder2 = new uidSeqValue_uHolder();
        try
        {
            getStub().getAccessors(acl.getUid(), holder1, holder2);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return getTCComponents(holder1, holder2);
    }

    /**
     * A null array returns without any server call, while an empty array still makes the call with
     * no uids. Uids are collected in array order; for example, two accessors give a two-element
     * uid array.
     */
    void removeAccessors(TCComponentACL acl, TCComponent[] accessors)
            throws TCException
    {
        if (accessors == null)
            return;
        int count = accessors.length;
        String[] uids = new String[count];
        for (int index = 0; index < count; index++)
            uids[index] = accessors[index].getUid();
        try
        {
            getStub().removeAccessors(acl.getUid(), uids);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        acl.fireComponentChangeEvent();
    }

    void grantPrivileges(TCComponentACL acl, TCComponent accessor, String[] privileges)
            throws TCException
    {
        try
        {
            getStub().grantPrivileges(acl.getUid(), accessor.getUid(), privileges);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        acl.fireComponentChangeEvent();
    }

    void revokePrivileges(TCComponentACL acl, TCComponent accessor, String[] privileges)
            throws TCException
    {
        try
        {
            getStub().revokePrivileges(acl.getUid(), accessor.getUid(), privileges);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        acl.fireComponentChangeEvent();
    }

    void unsetPrivileges(TCComponentACL acl, TCComponent accessor, String[] privileges)
            throws TCException
    {
        try
        {
            getStub().unsetPrivileges(acl.getUid(), accessor.getUid(), privileges);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        acl.fireComponentChangeEvent();
    }

    /**
     * The stub fills two uid-holder pairs and two string sequences. Each pair is resolved to
     * components and cast element by element to TCComponentPrivilege, and a pair that resolves to
     * null leaves its privilege array null. ACLLine receives, in this order, the first string
     * sequence, the second string sequence, the accessor, the ACL, privileges1 and privileges2.
     */
    ACLLine getAccessorPrivileges(TCComponentACL acl, TCComponent accessor)
            throws TCException
    {
        Object unused1 = null;
        Object unused2 = null;
        TCComponentPrivilege[] privileges1 = null;
        TCComponentPrivilege[] privileges2 = null;
        uidSeqValue_uHolder uidHolder1 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidHolder2 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidHolder3 = new uidSeqValue_uHolder();
        uidSeqValue_uHolder uidHolder4 = new uidSeqValue_uHolder();
        stringSeqValue_uHolder stringHolder1 = new stringSeqValue_uHolder();
        stringSeqValue_uHolder stringHolder2 = new stringSeqValue_uHolder();
        try
        {
            getStub().getAccessorPrivileges(acl.getUid(), accessor.getUid(), uidHolder1,
                    uidHolder2, stringHolder1, uidHolder3, uidHolder4,
                    stringHolder2);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponent[] components1 = getTCComponents(uidHolder1, uidHolder2);
        TCComponent[] components2 = getTCComponents(uidHolder3, uidHolder4);
        if (components1 != null)
        {
            privileges1 = new TCComponentPrivilege[components1.length];
            for (int i = 0; i < components1.length; i++)
                privileges1[i] = ((TCComponentPrivilege)components1[i]);
        }
        if (components2 != null)
        {
            privileges2 = new TCComponentPrivilege[components2.length];
            for (int j = 0; j < components2.length; j++)
                privileges2[j] = ((TCComponentPrivilege)components2[j]);
        }
        return new ACLLine(stringHolder1.value.seqValue(), stringHolder2.value.seqValue(),
                accessor, acl, privileges1, privileges2);
    }

    /**
     * Looks up an ACL by name; the two holders are resolved in the same way as those from create.
     */
    public TCComponentACL find(String name)
            throws TCException
    {
        StringHolder holder1 = new StringHolder();
        StringHolder holder2 = new StringHolder();
        try
        {
            getStub().find(name, holder1, holder2);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentACL)getTCComponent(holder1, holder2);
    }
}
