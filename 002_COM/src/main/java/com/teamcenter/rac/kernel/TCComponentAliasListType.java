/*
 * Creates, finds and edits alias lists through the ICCTAliasList stub returned by getStub. Each
 * method passes names or UIDs to the stub and rethrows any failure through
 * TCComponent.handleException. For create and find, the stub fills two string holders, and
 * getTCComponent turns that pair into the returned list. The member edits drop the list's cached
 * "listOfMembers" property once the stub call succeeds.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAliasList;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_u;

public class TCComponentAliasListType extends TCComponentType
{
    public TCComponentAliasList create(String name, String[] members) throws TCException
    {
        StringHolder holder = new StringHolder();
        StringHolder holder1 = new StringHolder();
        stringSeqValue_u membersValue = new stringSeqValue_u();
        ICCTAliasList stub = (ICCTAliasList) getStub();
        // With a null or empty members array the union is left unset, so the stub receives it
        // without a sequence value.
        if (members != null && members.length > 0)
        {
            membersValue.seqValue(members);
        }
        try
        {
            stub.create(name, membersValue, holder, holder1);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentAliasList) getTCComponent(holder, holder1);
    }
    
    /**
     * Package-private. The cache is cleared only when the stub call returns normally, so a failed
     * add leaves the cached member list as it was.
     */
    void addMembers(TCComponentAliasList list, String[] members) throws TCException
    {
        ICCTAliasList stub = (ICCTAliasList) getStub();
        try
        {
            stub.addMembers(list.getUid(), members);
            list.clearCache("listOfMembers");
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }
    
    void removeMembers(TCComponentAliasList list, String[] members) throws TCException
    {
        ICCTAliasList stub = (ICCTAliasList) getStub();
        try
        {
            stub.removeMembers(list.getUid(), members);
            list.clearCache("listOfMembers");
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }
    
    public TCComponentAliasList find(String name) throws TCException
    {
        StringHolder holder = new StringHolder();
        StringHolder holder1 = new StringHolder();
        ICCTAliasList stub = (ICCTAliasList) getStub();
        try
        {
            stub.find(name, holder, holder1);
        }
        catch (Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentAliasList) getTCComponent(holder, holder1);
    }
}
