/*
 * Wraps a server-side user object and exposes its related folders, string properties, group and
 * role memberships, surrogates and account administration. Most setters and account operations
 * hand this user to the TCComponentUserType returned by getTypeComponent, which does the work.
 * Group and role lookups follow two paths. getGroups, getRoles and getGroupsWithGroupAdminPriv
 * walk the user's group member objects, while getGroupRolesTable and getDefaultRoleForGroup call
 * the user management SOA service. Two pieces of state are shared: the group-to-default-role map,
 * filled by getGroupRolesTable or lazily on the first getDefaultRoleForGroup call, and the user
 * inbox, cached after its first successful lookup. Static helpers build and parse "name (id)"
 * display strings with delimiters read from a preference.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.services.loose.administration.UserManagementService;
import com.teamcenter.services.loose.administration._2012_09.UserManagement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class TCComponentUser extends TCComponent
{
    
    public static final String PROP_HOME_FOLDER = "home_folder";    
    public static final String PROP_NEWSTUFF_FOLDER = "newstuff_folder";
    public static final String PROP_TASK_INBOX = "taskinbox";
    public static final String PROP_USER_INBOX = "userinbox";
    public static final String PROP_MAILBOX = "mailbox";
    public static final String PROP_OS_USERNAME = "os_username";
    public static final String PROP_USER_ID = "user_id";
    public static final String PROP_LAST_LOGIN_TIME = "last_login_time";
    public static final String PROP_LOGIN_GROUP = "login_group";
    public static final String PROP_USER_NAME = "user_name";
    public static final String PROP_USER_STATUS = "status";
    public static final String PROP_DEFAULT_GROUP = "default_group";
    public static final String PROP_PERSON = "person";
    public static final String PROP_VOLUME = "volume";
    public static final String PROP_LOCAL_VOLUME = "local_volume";
    public static final String PROP_OWNING_SITE = "owning_site";
    public static final String PROP_IS_MEMBER_OF_DBA = "is_member_of_dba";
    public static final String PROP_SUBSCRIBED_REMOTE_INBOX = "remote_inboxes";
    public static final String PROP_WORK_CONTEXTS = "work_contexts";
    public static final String PROP_USER_PROJS = "user_projects";
    public static final String COST_VALUE_RELATION = "CostValue_Relation";
    public static final String OPEN_PAREN = "(";
    public static final String  CLOSE_PAREN = ")";
    public static final String WHITESPACE = " ";
    public static final String USER_TOSTRING_PROPERTIES[] = { "object_string" };

    /**
     * Cached result of getUserInBox. Once it is non-null it is reused for the life of this object,
     * even if the relation changes on the server.
     */
    private TCComponent userInBox;
    /**
     * Maps each group the user belongs to to that group's default role, or to null when no default
     * role was reported. It stays null until getGroupRolesTable or populateGroupDefaultRolesMap
     * fills it, and neither clears entries left by an earlier fill.
     */
    private Map<TCComponentGroup, TCComponentRole> m_groupDefaultRoleMap = null;

    public TCComponentUser()
    {
    }

    @Override
    public TCComponentUserType getTypeComponent()
    {
        // Narrowing cast: every delegating method below depends on the session supplying a
        // TCComponentUserType for this component, and any other type would throw
        // ClassCastException here.
        return (TCComponentUserType)super.getTypeComponent();
    }

    public TCComponentFolder getHomeFolder()
        throws TCException
    {
        TCComponent folders[] = getRelatedComponents(PROP_HOME_FOLDER);
        // Only the first related component is used; an empty relation yields null rather than an
        // exception.
        return folders.length <= 0 ? null : (TCComponentFolder)folders[0];
    }

    public TCComponentFolder getNewStuffFolder()
        throws TCException
    {
        TCComponent folders[] = getRelatedComponents(PROP_NEWSTUFF_FOLDER);
        return folders.length <= 0 ? null : (TCComponentFolder)folders[0];
    }

    public TCComponent getUserInBox()
        throws TCException
    {
        // The lookup runs only while the cache is null, so an empty relation, which caches null,
        // is queried again on every call.
        if(this.userInBox == null)
        {
            TCComponent folders[] = getRelatedComponents(PROP_USER_INBOX);
            this.userInBox = folders.length <= 0 ? null : folders[0];
        }
        return this.userInBox;
    }

    public TCComponentFolder getMailBox()
        throws TCException
    {
        TCComponent folders[] = getRelatedComponents(PROP_MAILBOX);
        return folders.length <= 0 ? null : (TCComponentFolder)folders[0];
    }

    public String getOSUserName()
        throws TCException
    {
        return getProperty(PROP_OS_USERNAME);
    }

    public String getUserName()
        throws TCException
    {
        return getProperty("user_name");
    }
    
    public String[] getProjectNames() throws TCException {
        String projectList = getProperty(PROP_USER_PROJS);
        // A limit of -1 keeps trailing empty strings, so "a,b," gives ["a","b",""], and an empty
        // property gives a one-element array holding "" rather than an empty array.
        return projectList.split(",", -1);
    }

    public String getUserId()
        throws TCException
    {
        return getProperty(PROP_USER_ID);
    }

    public TCComponentGroup getLoginGroup()
        throws TCException
    {
        TCComponent groups[] = getRelatedComponents(PROP_LOGIN_GROUP);
        return groups.length <= 0 ? null : (TCComponentGroup)groups[0];
    }

    public void changePassword(String oldpassword, String newpassword)
        throws TCException
    {
        getTypeComponent().changePassword(this, oldpassword, newpassword);
    }

    public boolean checkPassword(String password)
        throws TCException
    {
        return getTypeComponent().checkPassword(this, password);
    }

    public TCComponentGroupMember[] getGroupMembers()
        throws TCException
    {
        return getTypeComponent().getGroupMembers(this);
    }

    public TCComponentGroup[] getGroups()
        throws TCException
    {
        // A user with several roles in one group has several members for that group, so the
        // contains check below keeps each group only once.
        TCComponentGroupMember groupMembers[] = getGroupMembers();
        if(groupMembers != null)
        {
            List groupList = new ArrayList();
            TCComponentGroupMember members[] = groupMembers;
            int count = members.length;
            for(int i = 0; i < count; i++)
            {
                TCComponentGroupMember groupMember = members[i];
                TCComponentGroup group = groupMember.getGroup();
                if(!groupList.contains(group))
                    groupList.add(group);
            }

            // Returns null rather than an empty array when there are no memberships or
            // getGroupMembers returned null.
            if(!groupList.isEmpty())
            {
                TCComponentGroup[] groups = new TCComponentGroup[groupList.size()];
                groups = (TCComponentGroup[])groupList.toArray(groups);
                // Loads properties for the whole array in a single call, then ArraySorter puts the
                // groups in order.
                TCComponentType.cachePropertiesSet(groups);
                ArraySorter.sort(groups);
                return groups;
            }
            return null;
        }
        return null;
    }

    public TCComponentVolume[] getVolumes(TCComponent component)
    {
        // Stays null when component is null or the lookup throws; the TCException is only logged,
        // so callers cannot tell a failure from a null argument.
        TCComponentVolume result[] = null;
        try
        {
            if(component != null)
            {
                TCComponentVolumeType volumeType = (TCComponentVolumeType)getSession().getTypeComponent("ImanVolume");
                result = volumeType.getAccessibleVolumes(this, component);
                TCComponentType.cachePropertiesSet(result);
                ArraySorter.sort(result);
            }
        }
        catch(TCException e)
        {
        	Logger.getLogger(TCComponentUser.class).error(e.getLocalizedMessage(), e);
        }
        return result;
    }

    /**
     * Builds a group-to-roles table from a single getUserGroupMembers call that excludes inactive
     * memberships, and records each group's default role in m_groupDefaultRoleMap as a side
     * effect. Any exception is logged and yields an empty map; role lists with more than one entry
     * are sorted.
     */
    public Map<TCComponentGroup, List<TCComponentRole>> getGroupRolesTable()
    {
        Map groupRolesTable = new HashMap();
        Set roles = new HashSet();
        UserManagementService umService = UserManagementService.getService(getSession().getSoaConnection());
        UserManagement.GetUserGroupMembersInputData groupMembersInputData[] = new UserManagement.GetUserGroupMembersInputData[1];
        groupMembersInputData[0] = new UserManagement.GetUserGroupMembersInputData();
        groupMembersInputData[0].user = this;
        groupMembersInputData[0].includeUser = false;
        groupMembersInputData[0].includeInactive = false;
        // Only one input is sent, so only outputs[0] is read from the response.
        groupMembersInputData[0].clientId = toString();
        UserManagement.UserGroupMemberData groupMembers[] = null;
        try
        {
            UserManagement.GetUserGroupMembersResponse response = umService.getUserGroupMembers(groupMembersInputData);
            // Any exception from the service call or from the partial-error check is caught below,
            // logged, and answered with the empty table.
            SoaUtil.checkPartialErrors(response.serviceData);
            groupMembers = response.outputs[0].memebrs;
        }
        catch(Exception e)
        {
            Logger.getLogger(com.teamcenter.rac.kernel.TCComponentUser.class).error(e.getLocalizedMessage(), e);
            return groupRolesTable;
        }
        UserManagement.RoleUser groupRoles[];
        UserManagement.UserGroupMemberData memberData[] = groupMembers;
        int memberCount = memberData.length;
        for(int k = 0; k < memberCount; k++)
        {
            UserManagement.UserGroupMemberData groupMember = memberData[k];
            TCComponentGroup group = groupMember.group;
            List groupRoleList = (List)groupRolesTable.get(group);
            groupRoles = groupMember.roleUsers;
            // The first time a group appears, its role list is created and the group is seeded in
            // the default map with null. For example, group G with roles A (default) and B gives
            // table {G:[A,B]} and default map {G:A}, while group H with only null roles gives
            // {H:[]} and {H:null}.
            if(groupRoleList == null)
            {
                groupRoleList = new ArrayList();
                groupRolesTable.put(group, groupRoleList);
                if(m_groupDefaultRoleMap == null)
                    m_groupDefaultRoleMap = new HashMap();
                m_groupDefaultRoleMap.put(group, null);
            }
            UserManagement.RoleUser roleUsers[] = groupRoles;
            int roleCount = roleUsers.length;
            for(int j = 0; j < roleCount; j++)
            {
                UserManagement.RoleUser groupRole = roleUsers[j];
                TCComponentRole role = groupRole.role;
                if(role != null)
                {
                    // Roles are appended without a duplicate check. The roles set, however,
                    // gathers distinct roles across all groups for the property caching below.
                    groupRoleList.add(role);
                    roles.add(role);
                    if(groupRole.isDefaultRole)
                        m_groupDefaultRoleMap.put(group, role);
                }
            }

        }

        if(!groupRolesTable.isEmpty())
        {
            TCComponentType.cachePropertiesSet(groupRolesTable.keySet().toArray());
            TCComponentType.cachePropertiesSet(roles.toArray());
        }
        // The default map may also hold groups from an earlier fill, so its keys can differ from
        // the table's keys.
        if(m_groupDefaultRoleMap != null && !m_groupDefaultRoleMap.isEmpty())
            TCComponentType.cachePropertiesSet(m_groupDefaultRoleMap.keySet().toArray());
        if(!groupRolesTable.isEmpty())
        {
            for(List roleList : (Collection<List>)groupRolesTable.values())
            {
                // Lists with zero or one role are left as they are.
                if(roleList != null && roleList.size() > 1)
                    ArraySorter.sort(roleList);
            }
        }
        
        return groupRolesTable;
    }

    /**
     * Does nothing when the map already exists, whether getGroupRolesTable or an earlier call
     * created it. The map is assigned before the service call, so a failed call leaves it empty
     * and later calls do not retry.
     */
    private void populateGroupDefaultRolesMap() 
    {
        if(m_groupDefaultRoleMap != null) {
            return;
        }
        m_groupDefaultRoleMap = new HashMap();
        UserManagementService umService = UserManagementService.getService(getSession().getSoaConnection());
        UserManagement.GetUserGroupMembersInputData groupMembersInputData[] = new UserManagement.GetUserGroupMembersInputData[1];
        groupMembersInputData[0] = new UserManagement.GetUserGroupMembersInputData();
        groupMembersInputData[0].user = this;
        groupMembersInputData[0].includeUser = false;
        groupMembersInputData[0].includeInactive = false;
        groupMembersInputData[0].clientId = toString();
        UserManagement.UserGroupMemberData groupMembers[] = null;
        try
        {
            UserManagement.GetUserGroupMembersResponse response = umService.getUserGroupMembers(groupMembersInputData);
            SoaUtil.checkPartialErrors(response.serviceData);
            groupMembers = response.outputs[0].memebrs;
        }
        catch(Exception e)
        {
            Logger.getLogger(com.teamcenter.rac.kernel.TCComponentUser.class).error(e.getLocalizedMessage(), e);
            return;
        }
        UserManagement.RoleUser groupRoles[];
        UserManagement.UserGroupMemberData memberData[] = groupMembers;
        int memberCount = memberData.length;
        for(int k = 0; k < memberCount; k++)
        {
            UserManagement.UserGroupMemberData groupMember = memberData[k];
            TCComponentGroup group = groupMember.group;
            // Seeds the group with null so that groups without a default role are still present as
            // keys.
            m_groupDefaultRoleMap.put(group, null);
            groupRoles = groupMember.roleUsers;
            UserManagement.RoleUser roleUsers[] = groupRoles;
            int roleCount = roleUsers.length;
            for(int j = 0; j < roleCount; j++)
            {
                UserManagement.RoleUser groupRole = roleUsers[j];
                TCComponentRole role = groupRole.role;
                // Only a non-null role flagged as default replaces the null placeholder; if
                // several are flagged, the last one wins.
                if(role != null && groupRole.isDefaultRole) {
                    m_groupDefaultRoleMap.put(group, role);
                }
            }

        }

        if(!m_groupDefaultRoleMap.isEmpty()) {
            TCComponentType.cachePropertiesSet(m_groupDefaultRoleMap.keySet().toArray());
        }
    }

    
    /**
     * Returns null both for a group the user is not in and for a member group without a default
     * role. The service is called at most once per object, because populateGroupDefaultRolesMap
     * runs only while the map is null.
     */
    public TCComponentRole getDefaultRoleForGroup(TCComponentGroup group) 
    {
        if(m_groupDefaultRoleMap == null) 
        {
            populateGroupDefaultRolesMap();
        }
        
        return m_groupDefaultRoleMap.get(group);        
    }

    
    /**
     * Accepts either a group or any object whose toString names a group, which is resolved through
     * the Group type's find. Returns the distinct, sorted roles of this user's memberships in that
     * group, or null for a null argument, a name that does not resolve, or no matching roles.
     */
    public TCComponentRole[] getRoles(Object object)
        throws TCException
    {
        TCComponentGroup group = null;
        if(object instanceof TCComponentGroup)
            group = (TCComponentGroup)object;
        else
        if(object != null)
        {
            TCComponentGroupType groupType = (TCComponentGroupType)getSession().getTypeComponent("Group");
            group = groupType.find(object.toString());
        }
        if(group != null)
        {
            TCComponentGroupMember groupMembers[] = getGroupMembers();
            if(groupMembers != null)
            {
                List roleList = new ArrayList();
                TCComponentGroupMember members[] = groupMembers;
                int count = members.length;
                for(int i = 0; i < count; i++)
                {
                    TCComponentGroupMember groupMember = members[i];
                    TCComponentGroup linkedGroup = groupMember.getGroup();
                    TCComponentRole linkedRole = groupMember.getRole();
                    // Members with a missing group or role are skipped, and roles are compared
                    // with equals so each appears once.
                    if(linkedGroup != null && linkedRole != null && group.equals(linkedGroup) && !roleList.contains(linkedRole))
                        roleList.add(linkedRole);
                }

                if(!roleList.isEmpty())
                {
                    TCComponentRole roles[] = new TCComponentRole[roleList.size()];
                    roles = (TCComponentRole[])roleList.toArray(roles);
                    ArraySorter.sort(roles);
                    return roles;
                }
                return null;
            }
        }
        return null;
    }

    public TCComponentQuery[] getFavoriteQueries()
        throws TCException
    {
        // The second argument selects the list: 0 for favorite queries here and 1 for non-favorite
        // queries below.
        return getTypeComponent().getQueries(this, 0);
    }

    public TCComponentQuery[] getNonFavoriteQueries()
        throws TCException
    {
        return getTypeComponent().getQueries(this, 1);
    }

    
    public List getUserInformation() 
        throws TCException
    {
        return getTypeComponent().getUserInformation(this);
    }

    public ImageIcon getUserImage()
        throws TCException
    {
        // The image belongs to the linked person object, not to the user itself.
        TCComponentPerson person = (TCComponentPerson)getReferenceProperty(PROP_PERSON);
        return person.getPersonImage();
    }

    public void setPerson(TCComponentPerson person)
        throws TCException
    {
        getTypeComponent().setPerson(this, person);
    }

    public void setDefaultGroup(TCComponentGroup group)
        throws TCException
    {
        getTypeComponent().setDefaultGroup(this, group);
    }

    public void setDefaultVolume(TCComponentVolume volume)
        throws TCException
    {
        getTypeComponent().setDefaultVolume(this, volume);
    }

    public void setDefaultLocalVolume(TCComponentVolume volume)
        throws TCException
    {
        getTypeComponent().setDefaultLocalVolume(this, volume);
    }

    public void setOSUserName(String osUserName)
        throws TCException
    {
        getTypeComponent().setOSUserName(this, osUserName);
    }

    public void setUserID(String userID)
        throws TCException
    {
        getTypeComponent().setUserID(this, userID);
    }

    public void resetLastLoginTime()
        throws TCException
    {
        getTypeComponent().resetLastLoginTime(this);
    }

    public void deleteUser(TCComponentUser owningUser, TCComponentGroup group)
        throws TCException
    {
        getTypeComponent().deleteUser(this, owningUser, group);
    }

    public void activateUser()
        throws TCException
    {
        getTypeComponent().activateUser(this);
    }

    public void deactivateUser(TCComponentUser owningUser, TCComponentGroup group)
        throws TCException
    {
        getTypeComponent().deactivateUser(this, owningUser, group);
    }

    public void initialize(String userId, String userName, String OSUserName, String password, TCComponentGroup defaultGroup, TCComponentVolume defaultVolume)
        throws TCException
    {
        // The shorter overload passes null as the default local volume.
        initialize(userId, userName, OSUserName, password, defaultGroup, defaultVolume, null);
    }

    public void initialize(String userId, String userName, String OSUserName, String password, TCComponentGroup defaultGroup, TCComponentVolume defaultVolume, TCComponentVolume defaultLocalVolume)
        throws TCException
    {
        getTypeComponent().initialize(this, userId, userName, OSUserName, password, defaultGroup, defaultVolume, defaultLocalVolume);
    }

    public static String getFormattedToString(String userName, String userId)
    {
        String delimArray[] = getDelimiters();
        // With the default delimiters, userName "Builder" and userId "bld1" produce "Builder
        // (bld1)".
        return (new StringBuilder()).append(userName).append(" ").append(delimArray[0]).append(userId).append(delimArray[1]).toString();
    }

    /**
     * Reverses getFormattedToString. It finds the last space followed by the open delimiter and
     * returns the text between that delimiter and the last close delimiter. For "Builder (bld1)",
     * index is 7, the substring starts at 7+1+1=9, index2 is 13, and the result is "bld1".
     */
    public static String getUserIdFromFormattedString(String userStr)
    {
        String delimArray[] = getDelimiters();
        int index = userStr.lastIndexOf((new StringBuilder()).append(" ").append(delimArray[0]).toString());
        int index2 = userStr.lastIndexOf(delimArray[1]);
        // index must be greater than zero, so a string with no match, or one that begins with the
        // pattern, comes back unchanged.
        if(index > 0)
        {
            userStr = userStr.substring(index + 1 + delimArray[0].length(), index2);
            return userStr;
        } else
            return userStr;
    }

    /**
     * Keeps everything before the last space-plus-open-delimiter, so "Builder (bld1)" gives
     * "Builder". Input with no match is returned unchanged.
     */
    public static String getUserNameFromFormattedString(String userStr)
    {
        String delimArray[] = getDelimiters();
        int index = userStr.lastIndexOf((new StringBuilder()).append(" ").append(delimArray[0]).toString());
        if(index > 0)
        {
            userStr = userStr.substring(0, index);
            return userStr;
        } else
        {
            return userStr;
        }
    }

    /**
     * Both formatting and parsing call this, so they always use the same pair. The preference is
     * read on every call, and a missing value or a count other than two logs an error each time
     * and falls back to "(" and ")".
     */
    private static String[] getDelimiters()
    {
        TCPreferenceService prefServ = OSGIUtil.getService(KernelPlugin.getDefault(), TCPreferenceService.class);
        String delimArray[] = prefServ.getStringValues("TC_user_delimiters");
        if(delimArray == null || delimArray.length != 2)
        {
        	Logger.getLogger(com.teamcenter.rac.kernel.TCComponentUser.class).error("Preference TC_user_delimiters incorrectly defined. It must be non-null & length 2.");
            String dArray[] = {
                "(", ")"
            };
            return dArray;
        } else
        {
            return delimArray;
        }
    }

    public TCComponentWorkContext[] getWorkContexts()
        throws TCException
    {
        // Stays null when the property is missing or has no reference array; otherwise each
        // referenced component is cast to a work context.
        TCComponentWorkContext result[] = null;
        TCProperty wcProp = getTCProperty(PROP_WORK_CONTEXTS);
        if(wcProp != null)
        {
            TCComponent wcComponents[] = wcProp.getReferenceValueArray();
            if(wcComponents != null)
            {
                result = new TCComponentWorkContext[wcComponents.length];
                for(int ii = 0; ii < wcComponents.length; ii++)
                    result[ii] = (TCComponentWorkContext)wcComponents[ii];

            }
        }
        return result;
    }

    public void setSurrogates(TCComponentUser allowedSurrogates[], Date startDates[], Date endDates[])
        throws TCException
    {
        getTypeComponent().setSurrogates(this, allowedSurrogates, startDates, endDates);
    }

    /**
     * Returns whatever task array the type component reports for the removed surrogate.
     */
    public TCComponentTask[] removeSurrogate(TCComponentUser allowedSurrogate)
        throws TCException
    {
        return getTypeComponent().removeSurrogate(this, allowedSurrogate);
    }

    /**
     * Wraps the single surrogate and its dates in one-element arrays matched by index and reuses
     * setSurrogates, so an update is sent to the server as a set of one.
     */
    public void updateSurrogateDates(TCComponentUser allowedSurrogate, Date startDate, Date endDate)
        throws TCException
    {
        TCComponentUser allowedSurrogates[] = {
            allowedSurrogate
        };
        Date startDates[] = {
            startDate
        };
        Date endDates[] = {
            endDate
        };
        getTypeComponent().setSurrogates(this, allowedSurrogates, startDates, endDates);
    }

    public Date[] getSurrogatesStartDates()
        throws TCException
    {
        return getTypeComponent().getSurrogateStartDates(this);
    }

    public Date[] getSurrogatesEndDates()
        throws TCException
    {
        return getTypeComponent().getSurrogateEndDates(this);
    }

    /**
     * Collects every group in which the user has a privileged membership, together with all
     * descendant groups of each such group. For example, privilege in G with children G1 and G2
     * gives G, G1 and G2, sorted. Returns null when there are no memberships or none is
     * privileged.
     */
    public TCComponentGroup[] getGroupsWithGroupAdminPriv()
        throws TCException
    {
        TCComponentGroupMember allGroupMembers[] = getGroupMembers();
        if(allGroupMembers != null)
        {
            List groupList = new ArrayList();
            TCComponentGroupMember members[] = allGroupMembers;
            int count = members.length;
            for(int i = 0; i < count; i++)
            {
                TCComponentGroupMember aGroupMember = members[i];
                TCComponentGroup group = aGroupMember.getGroup();
                // The contains check comes first, so a group already present, such as one added as
                // a descendant of an earlier privileged group, is not expanded again.
                if(!groupList.contains(group) && aGroupMember.getPriv())
                {
                    groupList.add(group);
                    for(Object descendant : group.getAllDescendantGroups())
                        if(!groupList.contains(descendant))
                            groupList.add(descendant);
                }
            }

            // Insertion order does not matter, because the array is sorted before it is returned.
            if(groupList != null && !groupList.isEmpty())
            {
                TCComponentGroup groups[] = new TCComponentGroup[groupList.size()];
                groups = (TCComponentGroup[])groupList.toArray(groups);
                TCComponentType.cachePropertiesSet(groups);
                ArraySorter.sort(groups);
                return groups;
            }
            return null;
        }
        return null;
    }

}
