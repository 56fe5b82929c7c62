/*
 * Client-side type object for roles: each public operation casts the stub from getStub to
 * ICCTRole, makes one server call that fills holder objects, and turns the holders into
 * components, arrays or strings. Exceptions from the stub call go through
 * TCComponent.handleException and are rethrown as the TCException it returns. create, setRoleName
 * and setRoleDescription update local state and fire events only after their server call returns
 * normally. The only instance state is a cache of which role attributes are mapped.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Utilities;
import com.teamcenter.soaictstubs.ICCTRole;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.longSeqValue_uHolder;
import com.teamcenter.soaictstubs.stringSeqValue_uHolder;
import com.teamcenter.soaictstubs.uidSeqValue_uHolder;

import java.util.HashMap;
import java.util.Map;

public class TCComponentRoleType extends TCComponentType
{
    /**
     * Cache for getMappedRoleAttrList, keyed by attribute index: 0 for role_name and 1 for
     * description. Each value tells whether that name appeared in the server's mapped list. It is
     * never cleared, so it lasts as long as this type object.
     */
    private final Map<Integer, Boolean> localRoleMappedAttrList = new HashMap<Integer, Boolean>();
    public static final String TYPE_NAME = "Role";

    public TCComponentRoleType()
    {
    }

    /**
     * The server fills the UID and type holders, and getTCComponent builds the role from them. The
     * create event fires only after that, so a failed server call raises TCException and fires
     * nothing.
     */
    public TCComponentRole create(String role)
        throws TCException
    {
        String uid = null;
        StringHolder uidHolder = new StringHolder();
        StringHolder typeholder = new StringHolder();
        ICCTRole roleService = (ICCTRole)getStub();
        try
        {
            roleService.create(role, uidHolder, typeholder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponentRole tccomponentrole = (TCComponentRole)getTCComponent(uidHolder, typeholder);
        tccomponentrole.fireComponentCreateEvent();
        return tccomponentrole;
    }

    /**
     * Both arguments must be non-null, because their UIDs are read before the call. componentArray
     * builds the result from the two holders, and each element is cast to TCComponentUser, keeping
     * the array's length and order.
     */
    public TCComponentUser[] getUsers(TCComponentRole role, TCComponentGroup group)
        throws TCException
    {
        ICCTRole roleService = (ICCTRole)getStub();
        uidSeqValue_uHolder usersHolder = new uidSeqValue_uHolder();
        uidSeqValue_uHolder userGroupHolder = new uidSeqValue_uHolder();
        try
        {
            roleService.getUsers(role.getUid(), group.getUid(), usersHolder, userGroupHolder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        TCComponent users[] = componentArray(usersHolder, userGroupHolder);
        TCComponentUser returnUsers[] = new TCComponentUser[users.length];
        for(int i = 0; i < users.length; i++)
            returnUsers[i] = (TCComponentUser)users[i];
        return returnUsers;
    }

    public TCComponentRole find(String name)
        throws TCException
    {
        ICCTRole role = (ICCTRole)getStub();
        StringHolder uidHolder = new StringHolder();
        StringHolder typeholder = new StringHolder();
        try
        {
            role.find(name, uidHolder, typeholder);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return (TCComponentRole)getTCComponent(uidHolder, typeholder);
    }

    /**
     * On a cache miss, one server call fetches the whole mapped list and stores entries for both 0
     * and 1 before the requested one is read. Example: a first call with 1 fetches the list,
     * stores 0 and 1, and returns the entry for 1; a later call with 0 is answered from the map
     * with no server call. Only 0 and 1 are ever stored.
     */
    public boolean getMappedRoleAttrList(int attribute)
        throws TCException
    {
        if(localRoleMappedAttrList.containsKey(Integer.valueOf(attribute)))
            return ((Boolean)localRoleMappedAttrList.get(Integer.valueOf(attribute))).booleanValue();
        try
        {
            stringSeqValue_uHolder roleAttList = new stringSeqValue_uHolder();
            ICCTRole role = (ICCTRole)getStub();
            role.getMappedRoleAttrList(roleAttList);
            String roleAttributes[] = roleAttList.value.seqValue();
            localRoleMappedAttrList.put(Integer.valueOf(0), Boolean.valueOf(Utilities.contains("role_name", roleAttributes)));
            localRoleMappedAttrList.put(Integer.valueOf(1), Boolean.valueOf(Utilities.contains("description", roleAttributes)));
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        return ((Boolean)localRoleMappedAttrList.get(Integer.valueOf(attribute))).booleanValue();
    }

    public NameIconIdStruct[] getRoleAndIconIdList()
        throws TCException
    {
        String strHolderCU = null;
        try
        {
            ICCTRole role = (ICCTRole)getStub();
            stringSeqValue_uHolder nameHolder = new stringSeqValue_uHolder();
            stringSeqValue_uHolder stringIconHolderCU = new stringSeqValue_uHolder();
            longSeqValue_uHolder longIconHolderCU = new longSeqValue_uHolder();
            role.getRoleAndIconIdList(nameHolder, stringIconHolderCU, longIconHolderCU);
            String names[] = nameHolder.value.seqValue();
            String stringIcon[] = stringIconHolderCU.value.seqValue();
            int longIcon[] = longIconHolderCU.value.seqValue();
            int len = names.length;
            // Names and numeric icon ids are paired by index, so their counts must match; the
            // message text comes from the session registry. The throw sits inside the try, so this
            // exception also goes through handleException like a server error.
            if(len != longIcon.length)
                throw new IllegalArgumentException(getSession().getRegistry().getString("RoleAndIconMismatch"));
            NameIconIdStruct list[] = new NameIconIdStruct[len];
            for(int i = 0; i < len; i++)
                list[i] = new NameIconIdStruct(names[i], stringIcon[i], longIcon[i]);
            return list;
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    public String[] getRoleNames()
        throws TCException
    {
        try
        {
            ICCTRole role = (ICCTRole)getStub();
            stringSeqValue_uHolder nameHolder = new stringSeqValue_uHolder();
            role.getRoleNames(nameHolder);
            return nameHolder.value.seqValue();
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
    }

    protected void setRoleName(TCComponentRole componentRole, String roleName)
        throws TCException
    {
        // Read before the server call so that the change event can carry both the old and the new
        // name.
        String oldName = componentRole.getProperty("role_name");
        ICCTRole role = (ICCTRole)getStub();
        try
        {
            role.setRoleName(componentRole.getUid(), roleName);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // Runs only after the server accepts the rename; if the call throws, the local property
        // keeps its old value and no event fires.
        componentRole.updateProperty("role_name", roleName);
        componentRole.firePropertyChangeEvent("role_name", oldName, roleName);
    }

    protected void setRoleDescription(TCComponentRole componentRole, String description)
        throws TCException
    {
        try
        {
            ICCTRole role = (ICCTRole)getStub();
            role.setRoleDesc(componentRole.getUid(), description);
        }
        catch(Exception e)
        {
            throw TCComponent.handleException(e);
        }
        // Follows the same order as renaming, but the event carries only the property name, not
        // the old value.
        componentRole.updateProperty("description", description);
        componentRole.firePropertyChangeEvent("description");
    }
}
