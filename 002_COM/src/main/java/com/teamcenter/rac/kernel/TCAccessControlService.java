/*
 * Wraps the server's access-control stub for the rich client. Each public method turns TCComponent
 * arguments into UID strings, calls the stub with holder objects that receive the outputs, and
 * turns returned UID and type pairs back into components through the component manager. Every stub
 * call sits in a try block whose exceptions go through handleException, and the result is thrown.
 * The methods cover privilege checks and grant, revoke and unset, accessor and named-UID lookup,
 * effective ACL reading, rule names and arguments, and loading, saving, exporting and importing
 * the access manager tree. Rule arguments are cached per rule name for the life of the instance.
 * Tree export and import move files through the file cache proxy with transient tickets.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.soaictstubs.BooleanHolder;
import com.teamcenter.soaictstubs.ICCTAccessControlService;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.aclInfoSeq_tHolder;
import com.teamcenter.soaictstubs.aclInfo_s;
import com.teamcenter.soaictstubs.booleanSeq_tHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeq_tHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TCAccessControlService extends AbstractTCService
{

    public static final String WRITE = "WRITE";
    public static final String DELETE = "DELETE";
    public static final String CHANGE = "CHANGE";
    /**
     * Cache from rule name to its argument list. getRuleArguments fills it on the first lookup of
     * a name, and clearRuleEntryFromCache drops one name so the next lookup asks the server again.
     */
    private final Map<String, List<String>> m_ruleArgTable = new HashMap<>();

    /**
     * Builds a new stub on the session's SOA connection.
     */
    protected ICCTAccessControlService fetchStub()
    {
        return new ICCTAccessControlService(getSession().getSoaConnection());
    }

    /**
     * Narrows the stub held by the base class to this service's stub type, so the methods below
     * can call the access-control operations directly.
     */
    protected ICCTAccessControlService getStub()
    {
        return (ICCTAccessControlService)super.getStub();
    }

    /**
     * The stub fills two parallel UID sequences, one of object UIDs and one of type UIDs, and
     * getTCComponents pairs them into components.
     */
    public TCComponent[] getSessionAccessors()
        throws TCException
    {
        try
        {
            uidSeq_tHolder uidHolder = new uidSeq_tHolder();
            uidSeq_tHolder typeHolder = new uidSeq_tHolder();
            getStub().getSessionAccessors(uidHolder, typeHolder);
            return getTCComponents(uidHolder, typeHolder);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * Reads the effective ACL lines for one component and returns one ACLLine for each entry the
     * server sends back, in the server's order.
     */
    public ACLLine[] getEffectiveACLInfo(TCComponent tccomponent)
        throws TCException
    {
        aclInfoSeq_tHolder aclInfoHolder = new aclInfoSeq_tHolder();
        try
        {
            getStub().getEffectiveACLInfo(tccomponent.getUid(), aclInfoHolder);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        // Conversion happens after the stub call, so a failure to resolve a component here comes
        // from the component manager, not from the remote call.
        aclInfo_s aclInfos[] = aclInfoHolder.value;
        int count = aclInfos.length;
        ACLLine lines[] = new ACLLine[count];
        for(int j = 0; j < count; j++)
        {
            TCComponentPrivilege grantedPrivileges[] = null;
            // When grantedNull is set, grantedPrivileges stays null rather than becoming an empty
            // array, so ACLLine can tell "no granted list" apart from an empty one.
            if(!aclInfos[j].grantedNull)
            {
                String grantedPrivilegeUids[] = aclInfos[j].grantedPrivilegeUids;
                String grantedTypeUids[] = aclInfos[j].grantedTypeUids;
                grantedPrivileges = new TCComponentPrivilege[grantedPrivilegeUids.length];
                // The privilege and type UID arrays are read by the same index k, so they must be
                // the same length and in the same order.
                for(int k = 0; k < grantedPrivilegeUids.length; k++)
                    grantedPrivileges[k] = (TCComponentPrivilege)getComponentManager().getTCComponentGivenUid(grantedPrivilegeUids[k], grantedTypeUids[k]);

            }
            TCComponentPrivilege revokedPrivileges[] = null;
            if(!aclInfos[j].revokedNull)
            {
                String revokedPrivilegeUids[] = aclInfos[j].revokedPrivilegeUids;
                String revokedTypeUids[] = aclInfos[j].revokedTypeUids;
                revokedPrivileges = new TCComponentPrivilege[revokedPrivilegeUids.length];
                for(int l = 0; l < revokedPrivilegeUids.length; l++)
                    revokedPrivileges[l] = (TCComponentPrivilege)getComponentManager().getTCComponentGivenUid(revokedPrivilegeUids[l], revokedTypeUids[l]);

            }
            // The name arrays follow the same null flags as the component arrays, so for each side
            // the names and components are either both null or both filled.
            String grantedNames[] = null;
            String revokedNames[] = null;
            try
            {
                if(!aclInfos[j].grantedNull)
                    grantedNames = aclInfos[j].grantedPrivileges;
                if(!aclInfos[j].revokedNull)
                    revokedNames = aclInfos[j].revokedPrivileges;
            }
            catch(Exception exception1)
            {
                throw handleException(exception1);
            }
            // The accessor and the ACL are resolved from their UID and type UID pairs with the
            // same lookup used for the privileges.
            TCComponent accessor = getComponentManager().getTCComponentGivenUid(aclInfos[j].accessorUid, aclInfos[j].accessorTypeUid);
            TCComponent acl = getComponentManager().getTCComponentGivenUid(aclInfos[j].aclUid, aclInfos[j].aclTypeUid);
            lines[j] = new ACLLine(grantedNames, revokedNames, accessor, acl, grantedPrivileges, revokedPrivileges);
        }

        return lines;
    }

    /**
     * Asks the server whether the session may use one named privilege on the component, and
     * returns the value from the boolean holder.
     */
    public boolean checkPrivilege(TCComponent tccomponent, String privilege)
        throws TCException
    {
        try
        {
            BooleanHolder booleanholder = new BooleanHolder();
            getStub().checkPrivilege(tccomponent.getUid(), privilege, booleanholder);
            return booleanholder.value;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * Returns the server's boolean sequence for the privilege names as it arrives.
     */
    public boolean[] checkPrivileges(TCComponent tccomponent, String privileges[])
        throws TCException
    {
        try
        {
            booleanSeq_tHolder resultHolder = new booleanSeq_tHolder();
            getStub().checkPrivileges(tccomponent.getUid(), privileges, resultHolder);
            return resultHolder.value;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public boolean checkUsersPrivilege(TCComponentUser user, TCComponent tccomponent, String privilege)
        throws TCException
    {
        try
        {
            BooleanHolder booleanholder = new BooleanHolder();
            getStub().checkUsersPrivilege(user.getUid(), tccomponent.getUid(), privilege, booleanholder);
            return booleanholder.value;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * The accessor array must be non-null and hold exactly three entries, or
     * IllegalArgumentException is thrown before any server call.
     */
    public boolean checkAccessorsPrivilege(TCComponent accessors[], TCComponent tccomponent, String privilege)
        throws TCException
    {
        if(accessors == null)
            throw new IllegalArgumentException();
        int count = accessors.length;
        if(count != 3)
            throw new IllegalArgumentException();
        String accessorUids[] = new String[count];
        // A null entry becomes a null UID in the same slot, so each accessor keeps its position in
        // the array sent to the server.
        for(int j = 0; j < count; j++)
            accessorUids[j] = accessors[j] != null ? accessors[j].getUid() : null;

        try
        {
            BooleanHolder booleanholder = new BooleanHolder();
            getStub().checkAccessorsPrivilege(accessorUids, tccomponent.getUid(), privilege, booleanholder);
            return booleanholder.value;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * Applies the same three-entry accessor rule as checkAccessorsPrivilege, but checks several
     * privilege names in one call.
     */
    public boolean[] checkAccessorsPrivileges(TCComponent accessors[], TCComponent tccomponent, String privileges[])
        throws TCException
    {
        if(accessors == null)
            throw new IllegalArgumentException();
        int count = accessors.length;
        if(count != 3)
            throw new IllegalArgumentException();
        String accessorUids[] = new String[count];
        for(int j = 0; j < count; j++)
            accessorUids[j] = accessors[j] != null ? accessors[j].getUid() : null;

        try
        {
            booleanSeq_tHolder resultHolder = new booleanSeq_tHolder();
            getStub().checkAccessorsPrivileges(accessorUids, tccomponent.getUid(), privileges, resultHolder);
            return resultHolder.value;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * Checks a privilege for a site instead of the session or a user, passing the site's UID and
     * the component's UID.
     */
    public boolean checkSitesPrivilege(TCComponentSite site, TCComponent tccomponent, String privilege)
        throws TCException
    {
        try
        {
            BooleanHolder booleanholder = new BooleanHolder();
            getStub().checkSitesPrivilege(site.getUid(), tccomponent.getUid(), privilege, booleanholder);
            return booleanholder.value;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * This uses the uidSeqValue_uHolder variant of the holders, unlike getSessionAccessors, and
     * the same getTCComponents conversion.
     */
    public TCComponent[] getAccessorsByType(String accessorType)
        throws TCException
    {
        try
        {
            uidSeqValue_uHolder uidHolder = new uidSeqValue_uHolder();
            uidSeqValue_uHolder typeHolder = new uidSeqValue_uHolder();
            getStub().getAccessorsByType(accessorType, uidHolder, typeHolder);
            return getTCComponents(uidHolder, typeHolder);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * Wraps the single privilege in a one-element array and delegates to the array overload, so
     * both forms reach the same stub call.
     */
    public void grantPrivilege(TCComponent tccomponent, TCComponent tccomponent1, String privilege)
        throws TCException
    {
        String privileges[] = {
            privilege
        };
        grantPrivilege(tccomponent, tccomponent1, privileges);
    }

    /**
     * Passes both components' UIDs in argument order, followed by the privilege names, to the
     * stub's grant operation.
     */
    public void grantPrivilege(TCComponent tccomponent, TCComponent tccomponent1, String privileges[])
        throws TCException
    {
        try
        {
            getStub().grantPrivilege(tccomponent.getUid(), tccomponent1.getUid(), privileges);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public void revokePrivilege(TCComponent tccomponent, TCComponent tccomponent1, String privilege)
        throws TCException
    {
        String privileges[] = {
            privilege
        };
        revokePrivilege(tccomponent, tccomponent1, privileges);
    }

    /**
     * Has the same shape as grantPrivilege, but calls the stub's revoke operation.
     */
    public void revokePrivilege(TCComponent tccomponent, TCComponent tccomponent1, String privileges[])
        throws TCException
    {
        try
        {
            getStub().revokePrivilege(tccomponent.getUid(), tccomponent1.getUid(), privileges);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public void unsetPrivilege(TCComponent tccomponent, TCComponent tccomponent1, String privilege)
        throws TCException
    {
        String privileges[] = {
            privilege
        };
        unsetPrivilege(tccomponent, tccomponent1, privileges);
    }

    /**
     * Calls the stub's unsetPrivileges operation, whose name differs from this method's.
     */
    public void unsetPrivilege(TCComponent tccomponent, TCComponent tccomponent1, String privileges[])
        throws TCException
    {
        try
        {
            getStub().unsetPrivileges(tccomponent.getUid(), tccomponent1.getUid(), privileges);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * The stub returns a UID and a type UID for the accessor found by type and name, and
     * getTCComponent turns that pair into a component.
     */
    public TCComponent findAccessor(String accessorType, String accessorName)
        throws TCException
    {
        try
        {
            StringHolder uidHolder = new StringHolder();
            StringHolder typeHolder = new StringHolder();
            getStub().findAccessor(accessorType, accessorName, uidHolder, typeHolder);
            return getComponentManager().getTCComponent(uidHolder.value, typeHolder.value);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * The holder carries a value union, and seqValue() pulls the string array out of it.
     */
    public String[] getAccessorTypes()
        throws TCException
    {
        try
        {
            stringSeqValue_uHolder typesHolder = new stringSeqValue_uHolder();
            getStub().getAccessorTypes(typesHolder);
            return typesHolder.value.seqValue();
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * The stub fills firstHolder before secondHolder, and AccessorInfo takes the values in that
     * same order.
     */
    public AccessorInfo getAccessorInfo(TCComponent tccomponent)
        throws TCException
    {
        try
        {
            StringHolder secondHolder = new StringHolder();
            StringHolder firstHolder = new StringHolder();
            getStub().getAccessorInfo(tccomponent.getUid(), firstHolder, secondHolder);
            return new AccessorInfo(firstHolder.value, secondHolder.value);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * Resolves the access manager tree root from the UID and type pair the stub returns, then
     * casts it to TCComponentAMTree.
     */
    public TCComponentAMTree getAMTree()
        throws TCException
    {
        try
        {
            StringHolder uidHolder = new StringHolder();
            StringHolder typeHolder = new StringHolder();
            getStub().getAMTree(uidHolder, typeHolder);
            return (TCComponentAMTree)getComponentManager().getTCComponent(uidHolder.value, typeHolder.value);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    public String[] getRuleNames()
        throws TCException
    {
        try
        {
            stringSeq_tHolder namesHolder = new stringSeq_tHolder();
            getStub().getRuleNames(namesHolder);
            return namesHolder.value;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * Returns the valid arguments for a rule, served from m_ruleArgTable after the first lookup of
     * that rule name.
     */
    public String[] getRuleArguments(String ruleName)
        throws TCException
    {
        String arguments[] = null;
        String result[] = null;
        List list = null;
        int count = 0;
        stringSeqValue_uHolder argumentsHolder = new stringSeqValue_uHolder();
        // A null rule name returns null, without a cache lookup or a server call.
        if(ruleName == null)
            return arguments;
        // On a cache hit, the list is copied into a new array, so a caller that changes the
        // returned array does not change the cached list.
        if(m_ruleArgTable.containsKey(ruleName))
        {
            list = (List)m_ruleArgTable.get(ruleName);
            count = list.size();
            result = new String[count];
            for(int j = 0; j < count; j++)
                result[j] = (String)list.get(j);

            return result;
        }
        // The rule name "infodba" is answered locally with itself as its only argument, and the
        // server is not asked.
        if(!ruleName.equals("infodba"))
            try
            {
                getStub().getRuleArguments(ruleName, argumentsHolder);
                arguments = argumentsHolder.value.seqValue();
            }
            catch(Exception exception)
            {
                throw handleException(exception);
            }
        else
            arguments = (new String[] {
                "infodba"
            });
        // For example, if the server returns ["A","B"] for "Has Status", the list becomes ["",
        // "A", "B"] and three entries are cached and returned. Any other rule keeps just the
        // server's two entries.
        count = arguments.length;
        list = new ArrayList(count);
        // "Has Status" also accepts an empty argument
        if(ruleName.equals("Has Status"))
            list.add("");
        for(int k = 0; k < count; k++)
            list.add(arguments[k]);

        // The list is cached before the array is built, so the next call for this name takes the
        // cache branch above.
        m_ruleArgTable.put(ruleName, list);
        count = list.size();
        result = new String[count];
        for(int l = 0; l < count; l++)
            result[l] = (String)list.get(l);

        return result;
    }

    /**
     * A null rule name returns false without a server call. A null argument is passed to the stub
     * as it is.
     */
    public boolean validateRuleArgument(String ruleName, String argument)
        throws TCException
    {
        if(ruleName == null)
            return false;
        try
        {
            BooleanHolder booleanholder = new BooleanHolder();
            getStub().validateRuleArgument(ruleName, argument, booleanholder);
            return booleanholder.value;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * Resolves a named UID to a component from the UID and type UID the server returns for the
     * name.
     */
    public TCComponent findNamedUid(String name)
        throws TCException
    {
        try
        {
            StringHolder uidHolder = new StringHolder();
            StringHolder typeHolder = new StringHolder();
            getStub().findNamedUid(name, uidHolder, typeHolder);
            return getComponentManager().getTCComponent(uidHolder.value, typeHolder.value);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * Does the reverse of findNamedUid: it gets the name stored for the component's UID.
     */
    public String getNamedUidName(TCComponent tccomponent)
        throws TCException
    {
        try
        {
            StringHolder nameHolder = new StringHolder();
            getStub().getNamedUidName(tccomponent.getUid(), nameHolder);
            return nameHolder.value;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * Uses the same parallel UID and type holders as getSessionAccessors.
     */
    public TCComponent[] getNamedUidTypes()
        throws TCException
    {
        try
        {
            uidSeq_tHolder uidHolder = new uidSeq_tHolder();
            uidSeq_tHolder typeHolder = new uidSeq_tHolder();
            getStub().getNamedUidTypes(uidHolder, typeHolder);
            return getTCComponents(uidHolder, typeHolder);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * The server saves first. Only then is getAMTree called, so listeners receive the save event
     * on the tree component after the save succeeds.
     */
    public void saveAMTree()
        throws TCException
    {
        try
        {
            getStub().saveAMTree();
            getAMTree().fireComponentSaveEvent();
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * The client-side children cache is emptied before the server unloads the tree, so no cached
     * children outlive the unload. A null tree skips that step.
     */
    public void unloadAMTree()
        throws TCException
    {
        try
        {
            TCComponentAMTree amTree = getAMTree();
            if(amTree != null)
                amTree.emptyAMTreeChildrenCache();
            getStub().unloadAMTree();
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * Asks the server for the secured file's path and type, then downloads it through the file
     * cache proxy with a transient ticket and returns the local file.
     */
    public File exportAMTree(String destination)
        throws TCException
    {
        StringHolder typeHolder = new StringHolder();
        StringHolder pathHolder = new StringHolder();
        try
        {
            getStub().getSecuredFile(pathHolder, typeHolder);
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        String filePath = pathHolder.value;
        String fileType = typeHolder.value;
        Object obj = null;
        // When FCC is not enabled, the method throws at this point, using the registry's "noFCC"
        // message, and no ticket is requested.
        if(!FmsFileCacheProxy.isFccEnabled())
            throw handleException(Registry.getRegistry(this).getString("noFCC"));
        TransientTicketInfo ticketInfos[] = new TransientTicketInfo[1];
        TicketFileType ticketFileType = TicketFileType.convert(fileType);
        // One transient ticket info is built for the server path, with its file type converted by
        // TicketFileType. The session issues the ticket, and the proxy registers it before the
        // download.
        ticketInfos[0] = new TransientTicketInfo(4, ticketFileType, FmsFileCacheProxy.getTransientServerMode(), true, filePath, null);
        String ticket = FmsFileCacheProxy.RegisterTicket(TCComponentTcFileType.getTransientFileTickets(getSession(), ticketInfos)[0]);
        try
        {
            Object obj1 = null;
            // With a destination, the file is downloaded there. Without one, the download is named
            // after the last path component of the server path, taken with File.getName().
            if(destination != null)
            {
                File file1 = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, ticket, destination);
                return file1;
            }
            File file = FmsFileCacheProxy.DownLoadTransientFile("IMD", null, null, ticket, null, new File(filePath).getName());
            return file;
        }
        catch(Exception exception1)
        {
            throw handleException(exception1);
        }
    }

    /**
     * The steps must run in this order: get a new server file name, upload the local file at
     * filePath to it through an FCC ticket, then have the server import that file.
     */
    public void importAMTree(String filePath, boolean importFlag, int mode)
        throws TCException
    {
        String newFile = null;
        try
        {
            StringHolder newFileHolder = new StringHolder();
            getStub().getNewFile(newFileHolder);
            newFile = newFileHolder.value;
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
        try
        {
            // The FCC check sits inside the second try block, so its exception also passes through
            // handleException a second time.
            if(!FmsFileCacheProxy.isFccEnabled())
                throw handleException(Registry.getRegistry(this).getString("noFCC"));
            TransientTicketInfo ticketInfos[] = new TransientTicketInfo[1];
            ticketInfos[0] = new TransientTicketInfo(2, TicketFileType.TEXT, FmsFileCacheProxy.getTransientServerMode(), false, newFile, null);
            String tickets[] = TCComponentTcFileType.getTransientFileTickets(getSession(), ticketInfos);
            FmsFileCacheProxy.uploadFileToPlm(FmsFileCacheProxy.RegisterTicket(tickets[0]), null, null, filePath);
        }
        catch(Exception exception1)
        {
            throw handleException(exception1);
        }
        try
        {
            // importFlag is passed to the server's import as it is.
            getStub().importAMTree(newFile, importFlag);
        }
        catch(Exception exception2)
        {
            throw handleException(exception2);
        }
        // A delete event is fired on the tree component after a successful import, so listeners
        // drop views of the replaced tree.
        getAMTree().fireComponentDeleteEvent();
    }

    /**
     * Passes both components' UIDs, in argument order, to the stub's removeAccessor operation.
     */
    public void removeAccessor(TCComponent tccomponent, TCComponent tccomponent1)
        throws TCException
    {
        try
        {
            getStub().removeAccessor(tccomponent.getUid(), tccomponent1.getUid());
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
    }

    /**
     * Removing the entry makes the next getRuleArguments call for this name fetch from the server
     * again. A null name does nothing.
     */
    public void clearRuleEntryFromCache(String ruleName)
    {
        if(ruleName != null)
            m_ruleArgTable.remove(ruleName);
    }
}
