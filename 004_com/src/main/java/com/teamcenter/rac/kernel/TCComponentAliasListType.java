/*
 * Creates, finds and edits named alias lists through the ICCTAliasList stub. create and find turn
 * the uid and type returned by the stub into a TCComponentAliasList. addMembers and removeMembers
 * change the list's members and then clear its cached "listOfMembers" value so that stale members
 * are not kept.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTAliasList;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.stringSeqValue_u;

public class TCComponentAliasListType extends TCComponentType
{

    public TCComponentAliasListType()
    {
    }

    public TCComponentAliasList create(String name, String listOfMembers[])
        throws TCException
    {
        StringHolder listUid = new StringHolder();
        StringHolder listType = new StringHolder();
        stringSeqValue_u membersList = new stringSeqValue_u();
        ICCTAliasList aliasListStub = (ICCTAliasList)getStub();
        // A null or empty array leaves the sequence unset instead of filling it with an empty one.
        if(listOfMembers != null && listOfMembers.length > 0)
            membersList.seqValue(listOfMembers);
        try
        {
            aliasListStub.create(name, membersList, listUid, listType);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return (TCComponentAliasList)getTCComponent(listUid, listType);
    }

    void addMembers(TCComponentAliasList list, String listOfMembers[])
        throws TCException
    {
        ICCTAliasList aliasListStub = (ICCTAliasList)getStub();
        try
        {
            // The cache is cleared inside the try after the stub call, so a failed call leaves the
            // cached "listOfMembers" value in place.
            aliasListStub.addMembers(list.getUid(), listOfMembers);
            list.clearCache("listOfMembers");
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    void removeMembers(TCComponentAliasList list, String listOfMembers[])
        throws TCException
    {
        ICCTAliasList aliasListStub = (ICCTAliasList)getStub();
        try
        {
            // Same order as addMembers: change through the stub first, then drop the cached member
            // list.
            aliasListStub.removeMembers(list.getUid(), listOfMembers);
            list.clearCache("listOfMembers");
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
    }

    /**
     * The list is looked up by name alone; the stub fills the uid and type holders used to build
     * the result.
     */
    public TCComponentAliasList find(String listName)
        throws TCException
    {
        StringHolder listUid = new StringHolder();
        StringHolder listType = new StringHolder();
        ICCTAliasList aliasListStub = (ICCTAliasList)getStub();
        try
        {
            aliasListStub.find(listName, listUid, listType);
        }
        catch(Exception e)
        {
            throw handleException(e);
        }
        return (TCComponentAliasList)getTCComponent(listUid, listType);
    }
}
