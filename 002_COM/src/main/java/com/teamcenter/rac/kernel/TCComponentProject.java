/*
 * Wraps a project business object so callers can read and change its team through the
 * project-level-security service, assign and unassign data, and handle cut and paste of project
 * data, preferred items and child projects. getTeam swaps in a temporary property policy around
 * the team query, then warms the property cache through loadProperties. modifyTeam sends the whole
 * team with a type code per entry. Cut and paste of child projects share the per-instance isCut
 * flag: cutOperation marks each cut project and clears its fnd0Parent, and pasteOperation's
 * setParentProject accepts only projects with no parent or with the flag set. Team arrays, the
 * project admin, the custom string and the static display name are cached in fields.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.services.IPropertyPolicyService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.loose.core.DataManagementService;
import com.teamcenter.services.loose.core.ProjectLevelSecurityService;
import com.teamcenter.services.loose.core._2007_01.DataManagement;
import com.teamcenter.services.loose.core._2012_09.ProjectLevelSecurity;
import com.teamcenter.soa.client.model.ErrorStack;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.common.ObjectPropertyPolicy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Corresponds to the tc project business object. This is the class to use to create, update, and query information
 * (members, etc) for a project.
 * 
 */
public class TCComponentProject extends TCComponent {

    /**
     * Property names used both for the reads in modifyTeam and for the accessors near the end of
     * the class.
     */
    public static final String PROP_PROJ_NAME = "project_name";
    public static final String PROP_PROJ_ID = "project_id";
    public static final String PROP_PROJ_DESC = "project_desc";
    public static final String PROP_PROJ_STATUS = "is_active";
    public static final String PROP_PROJ_VISIBLE = "is_visible";
    public static final String PROP_PROJ_USE_PRGM_SEC = "use_program_security";
    public static final String PROP_PROJ_TEAM = "project_team";
    public static final String PROP_PROJ_AMTREE = "am_tree";

    public static final String PROJ_PA_ROLE = "Project Administrator";
    public static final String PROJ_PTA_ROLE = "Project Team Administrator";
    public static final String PROJ_AUTHOR_ROLE = "Project Author";

    public static final String PROJ_PA_GROUP = "Project Administration";

    /**
     * Also passed to setPropertyPolicy as the GroupMember entry, so the policy used during getTeam
     * and the later cache fill ask for the same properties.
     */
    public static final String[] groupMemberPropertyNames = new String[] { "the_user", "object_name", "the_group",
            "the_role", "user_name", "status" };
    public static final String[] userPropertyNames = new String[] { "user_id", "user_name", "status", "owning_site",
            "object_string", "fnd0groupmember" };
    public static final String[] groupPropertyNames = new String[] { "object_string", "name", "object_full_name",
            "parent" };
    public static final String[] rolePropertyNames = new String[] { "object_string", "role_name", "object_name" };

    /**
     * Relation name that cutOperation and pasteOperation handle one object at a time, through
     * deleteRelationFromProject and relateToProject.
     */
    private static final String PREFERRED_ITEM = "TC_Program_Preferred_Items";

    /**
     * getTeam fills this only when the service returns a non-null regular-member list; a null list
     * leaves the earlier result, or null, in place and returns that.
     */
    private TCComponent[] teamMembers = null;

    private TCComponentUser[] teamAdmins = null;

    /**
     * Same rule as teamMembers: replaced only when the service returns a non-null privileged list.
     */
    private TCComponentUser[] privilegedUsers = null;
    /**
     * Filled lazily by getPAUser and not reset anywhere in this class, so it keeps the owning user
     * seen at the first call.
     */
    private TCComponentUser projectAdmin = null;
    /**
     * Set by cutOperation on projects cut from the fnd0Children relation and read by
     * setParentProject to allow re-parenting a project that already has a parent.
     */
    private boolean isCut = false;

    /**
     * Static, so the first successful lookup is shared by every later call, whatever session is
     * passed in.
     */
    static private String displayContext = null;
    static final private String defaultDisplayName = "Projects";

    /**
     * Values 0 to 2 match the teamMemberType codes modifyTeam writes for regular members,
     * privileged users and team admins.
     */
    public static class ProjectTeamMeberConstants {
        public static final int UNPRIVILEGED = 0;
        public static final int PRIVILEGED = 1;
        public static final int TEAMADMIN = 2;
        public static final int PROJECTADMIN = 3;
    }

    /**
     * The type component must be a TCComponentProjectType, or the cast throws ClassCastException
     * before any work is done.
     */
    public void assignToProject(TCComponent[] components) throws TCException {
        TCComponentProjectType type = (TCComponentProjectType) getTypeComponent();
        type.assignToProject(this, components);
    }

    public void removeFromProject(TCComponent[] components) throws TCException {
        TCComponentProjectType type = (TCComponentProjectType) getTypeComponent();
        type.removeFromProject(this, components);
    }

    /**
     * Builds a policy that lists the Group, GroupMember and User properties to return with service
     * responses, and makes it the active policy. Every call must be paired with
     * restorePropertyPolicy, or the narrowed policy stays in force for later, unrelated service
     * calls.
     */
    private void setPropertyPolicy() {

        IPropertyPolicyService propertyPolicyService = OSGIUtil.getService(
                KernelPlugin.getDefault(), IPropertyPolicyService.class);
        ObjectPropertyPolicy policy = new ObjectPropertyPolicy();

        String[] propertyGroup = groupPropertyNames;
        String[] realtionType = groupMemberPropertyNames;
        String[] user = userPropertyNames;

        policy.addType("Group", propertyGroup);
        policy.addType("GroupMember", realtionType);
        policy.addType("User", user);

        propertyPolicyService.setPropertyPolicy(propertyPolicyService.createPropertyPolicy(policy));
    }

    private void restorePropertyPolicy() {

        IPropertyPolicyService propertyPolicyService = OSGIUtil.getService(
                KernelPlugin.getDefault(), IPropertyPolicyService.class);
        propertyPolicyService.restorePropertyPolicy();
    }

    /**
     * Returns a list of arrays of components that make up the project team. Get the team for the project here instead
     * of getting individual relations. For performance.
     * 
     * @return a list with each element in the list corresponding to the type of team. e.g., the element at 0 represents
     *         team members; the element at 1 represents team administrators; the element at 2 represents privileged
     *         users.
     */
    public List<Object> getTeam() throws TCException {

        // Sends one project id, so only the first entry of the response's team array is read
        // below.
        ProjectLevelSecurityService projSrv = ProjectLevelSecurityService.getService(getSession().getSoaConnection());
        ProjectLevelSecurity.ProjectClientId[] ids = new ProjectLevelSecurity.ProjectClientId[1];
        ids[0] = new ProjectLevelSecurity.ProjectClientId();
        ids[0].clientId = "PLS-RAC-SESSION";
        ids[0].tcProject = this;
        ProjectLevelSecurity.ProjectTeamsResponse projTeamsResp = null;
        ModelObject[] members = null;

        /* get the team members */
        try {
            // The finally block restores the policy even when getProjectTeams throws, so a failed
            // query cannot leave the temporary policy active.
            setPropertyPolicy();
            try {
                projTeamsResp = projSrv.getProjectTeams(ids);
            } finally {
                restorePropertyPolicy();
            }
            // Partial errors are checked before any team list is read.
            SoaUtil.checkPartialErrors(projTeamsResp.serviceData);

            // A set, so a user, group or role shared by several group members is loaded only once.
            Set tempSet = new HashSet();

            members = projTeamsResp.projectTeams[0].regularMembers;
            if (members != null) {
                teamMembers = new TCComponent[members.length];
                for (int i = 0; i < members.length; i++) {
                    teamMembers[i] = (TCComponent) members[i];
                    // in case of Team Members of type GroupMember, add the user, role and group
                    // objects to the same set so these are all populated in one call (loadProperties)
                    if (members[i] instanceof TCComponentGroupMember) {
                        TCComponentGroupMember gm = (TCComponentGroupMember) members[i];
                        tempSet.add(gm.getUser());
                        tempSet.add(gm.getGroup());
                        tempSet.add(gm.getRole());
                    }
                }
            }
            // Users, groups and roles gathered from the group members are cached in one batch per
            // type instead of one request per member.
            loadProperties((TCComponent[]) tempSet.toArray(new TCComponent[tempSet.size()]));

            // privileged user
            members = projTeamsResp.projectTeams[0].privMembers;
            if (members != null) {
                privilegedUsers = new TCComponentUser[members.length];
                for (int i = 0; i < members.length; i++) {
                    privilegedUsers[i] = (TCComponentUser) members[i];
                }
            }
            // team administrators
            ModelObject[] projectTeamAdmins = projTeamsResp.projectTeams[0].projectTeamAdmins;
            // Copies into a TCComponentUser array; any admin that is not a user raises
            // ArrayStoreException, and a null admin list raises NullPointerException, both wrapped
            // by the catch below.
            teamAdmins = Arrays.copyOf(projectTeamAdmins, projectTeamAdmins.length,
                    TCComponentUser[].class);

            // store all components in on list
            List<Object> listReturn = new ArrayList<Object>();
            // Order is fixed and callers index by it: 0 regular members, 1 team admins, 2
            // privileged users.
            listReturn.add(teamMembers);
            listReturn.add(teamAdmins);
            listReturn.add(privilegedUsers);

            return listReturn;
        } catch (Exception e) {
            // Every failure, including cast errors from the response, is logged and rethrown as a
            // TCException.
            Logger.getLogger(TCComponentProject.class).error(e.getLocalizedMessage(), e);
            throw new TCException(e);
        }
    }

    /**
     * Gets and caches the properties for the input list of components such as team member, user, group, role, etc.
     * 
     * @param components
     */
    public static void loadProperties(TCComponent[] components) {

        // Sorts the input by type into four sets, dropping duplicates; components of any other
        // type are ignored.
        Set<TCComponent> groups = new HashSet<TCComponent>();
        Set<TCComponent> groupMembers = new HashSet<TCComponent>();
        Set<TCComponent> users = new HashSet<TCComponent>();
        Set<TCComponent> roles = new HashSet<TCComponent>();

        for (TCComponent comp : components) {
            if (comp instanceof TCComponentGroupMember) {
                groupMembers.add(comp);
            } else if (comp instanceof TCComponentUser) {
                users.add(comp);
            } else if (comp instanceof TCComponentGroup) {
                groups.add(comp);
            } else if (comp instanceof TCComponentRole) {
                roles.add(comp);
            }
        }

        // Group members are cached first; their users are then gathered with getUser and added to
        // the user set, so one user call covers both direct users and members' users.
        TCComponentGroupMember[] gmArray = groupMembers
                .toArray(new TCComponentGroupMember[groupMembers.size()]);

        // load properties of all grp members first
        TCComponentType.cacheTCPropertiesSet(gmArray, groupMemberPropertyNames, true /*suppressException*/);
        try {
            // now add to list of users the users coming from group members
            // for caching their props
            for (int i = 0; i < gmArray.length; i++) {
                // If getUser throws partway, users gathered so far are kept, the remaining
                // members' users are skipped and the error is only logged.
                users.add(gmArray[i].getUser());
            }

        } catch (TCException tce) {
            Logger.getLogger(TCComponentProject.class).error(tce.getLocalizedMessage(), tce);

        }

        // Each size check skips a cache call when that type has no components.
        if (users.size() > 0) {
            TCComponentType.cacheTCPropertiesSet((TCComponentUser[]) users.toArray(new TCComponentUser[users.size()]),
                    userPropertyNames, true /*suppressException*/);
        }

        if (groups.size() > 0) {
            TCComponentType.cacheTCPropertiesSet(
                    (TCComponentGroup[]) groups.toArray(new TCComponentGroup[groups.size()]), groupPropertyNames,
                    true /*suppressException*/);
        }

        if (roles.size() > 0) {
            // Roles go through cachePropertiesSet rather than cacheTCPropertiesSet, with their own
            // property list.
            TCComponentType.cachePropertiesSet(
                    (TCComponentRole[]) roles.toArray(new TCComponentRole[roles.size()]),
                    rolePropertyNames, true /*suppressException*/);
        }

    }

    /**
     * Gets and caches the properties for the input group member list.
     * 
     * @param groupMembers
     */
    public static void loadGroupMemberProperties(TCComponentGroupMember[] groupMembers) {
        // Caches the member properties, then the users behind each member.
        TCComponentType.cacheTCPropertiesSet(groupMembers, groupMemberPropertyNames,
                true /*suppressException*/);
        TCComponentUser[] users = new TCComponentUser[groupMembers.length];
        try {
            // Unlike loadProperties, a getUser failure here skips loadUserProperties entirely, so
            // no user properties are cached.
            for (int i = 0; i < groupMembers.length; i++) {
                users[i] = groupMembers[i].getUser();
            }
            // now load the user properties too
            loadUserProperties(users);
        } catch (TCException e) {
            Logger.getLogger(TCComponentProject.class).error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Gets and caches the properties for a given user
     * 
     * @param users
     */
    public static void loadUserProperties(TCComponentUser[] users) {
        // Exceptions from the cache call are suppressed rather than thrown.
        TCComponentType.cacheTCPropertiesSet(users, userPropertyNames, true /* suppressExp */);
    }

    /**
     * Largest number of objects sent in one getTCPropertiesSet call; for example 12000 objects
     * load as chunks of 5000, 5000 and 2000.
     */
    private static final int LOAD_CHUNK_LIMIT = 5000;

    /**
     * Loads props for objs in sequential chunks, keeping the read position in loaded across
     * chunks.
     */
    private static void loadPropertiesInBulk(List<? extends TCComponent> objs, String[] props) {
        if (objs == null || objs.isEmpty())
            return;

        int loaded = 0;

        // With null props, left stays 0 and nothing is loaded.
        int left = 0;
        if (objs != null && props != null) {
            left = objs.size();
        }

        // Each pass takes up to LOAD_CHUNK_LIMIT objects from the current position.
        while (left > 0) {
            int count = 0;
            try {
                List<TCComponent> loadList = new ArrayList<TCComponent>();

                while (loaded < objs.size() && count < LOAD_CHUNK_LIMIT) {
                    loadList.add(objs.get(loaded));
                    loaded++;
                    count++;
                }

                // left is lowered before the service call, so a chunk that throws is logged and
                // skipped instead of being retried forever.
                left -= count;

                TCComponentType.getTCPropertiesSet(loadList, props);
            } catch (Exception e) {
                Logger.getLogger(TCComponentProject.class).error(e.getLocalizedMessage(), e);

            }
        }
    }

    /**
     * Updates the project team.
     * 
     * @param members
     * @param admins
     * @param privUsers
     * @throws TCException
     */
    public void modifyTeam(TCComponent[] members, TCComponentUser[] admins, TCComponentUser[] privUsers)
            throws TCException {

        // Rebuilds the full team from the three arrays and sends it in one modifyProjects request.
        // None of the arrays may be null, because each is walked with a for-each loop; pass empty
        // arrays for no entries.
        ProjectLevelSecurityService projSrv = ProjectLevelSecurityService.getService(this.getSession()
                .getSoaConnection());

        ProjectLevelSecurity.ModifyProjectsInfo[] info = new ProjectLevelSecurity.ModifyProjectsInfo[1];
        info[0] = new ProjectLevelSecurity.ModifyProjectsInfo();
        info[0].sourceProject = this;
        info[0].clientId = "PLS-RAC-SESSION";
        info[0].projectInfo = new ProjectLevelSecurity.ProjectInformation();
        // The request carries full project information, so the current id, name, description and
        // flags are read and sent back unchanged. The order of this array must match the indexes
        // read below.
        String[] propNames = { PROP_PROJ_ID, PROP_PROJ_NAME, PROP_PROJ_DESC, PROP_PROJ_STATUS,
                PROP_PROJ_USE_PRGM_SEC, PROP_PROJ_VISIBLE };
        TCProperty[] properties = this.getTCProperties(propNames);
        info[0].projectInfo.projectId = properties[0].getStringValue();
        info[0].projectInfo.projectName = properties[1].getStringValue();
        info[0].projectInfo.projectDescription = properties[2].getStringValue();
        info[0].projectInfo.active = properties[3].getLogicalValue();
        info[0].projectInfo.useProgramContext = properties[4].getLogicalValue();
        info[0].projectInfo.visible = properties[5].getLogicalValue();

        // Codes used: 0 for regular members, 1 for privileged users, 2 for team admins; a user in
        // two arrays is sent twice with different codes.
        ArrayList membersList = new ArrayList();
        for (TCComponent member : members) {
            ProjectLevelSecurity.TeamMemberInfo info1 = new ProjectLevelSecurity.TeamMemberInfo();
            info1.teamMember = member;
            info1.teamMemberType = 0;
            membersList.add(info1);

        }

        for (TCComponent pu : privUsers) {
            ProjectLevelSecurity.TeamMemberInfo info1 = new ProjectLevelSecurity.TeamMemberInfo();
            info1.teamMember = pu;
            info1.teamMemberType = 1;
            membersList.add(info1);

        }

        for (TCComponent ta : admins) {
            ProjectLevelSecurity.TeamMemberInfo info1 = new ProjectLevelSecurity.TeamMemberInfo();
            info1.teamMember = ta;
            info1.teamMemberType = 2;
            membersList.add(info1);

        }

        // The first array only sizes and types the toArray result that replaces it.
        info[0].projectInfo.teamMembers = new ProjectLevelSecurity.TeamMemberInfo[membersList.size()];
        info[0].projectInfo.teamMembers = (ProjectLevelSecurity.TeamMemberInfo[]) membersList
                .toArray(info[0].projectInfo.teamMembers);

        ProjectLevelSecurity.ProjectOpsResponse resp = null;
        try {
            // If the call itself throws, the exception is logged and passed to the caller as a
            // TCException.
            resp = projSrv.modifyProjects(info);
        } catch (Exception e) {
            Logger.getLogger(TCComponentProject.class).error(e.getLocalizedMessage(), e);
            throw new TCException(e);
        }

        if (resp != null && resp.serviceData.sizeOfPartialErrors() > 0) {
            throw SoaUtil.checkPartialErrorsNoThrow(resp.serviceData);
        }
    }

    /**
     * Returns the administrator user for this project.
     * 
     * @throws TCException
     */
    public TCComponentUser getPAUser() throws TCException {

        // The owning user of the project object is what this method returns as the administrator;
        // it is read once and then served from the field.
        if (projectAdmin == null) {
            projectAdmin = (TCComponentUser) getTCProperty("owning_user").getReferenceValue();
            if (Debug.isOn("project"))
                Debug.println("getPAUser: " + (projectAdmin != null ? projectAdmin.toString() : "null"));
        }
        return projectAdmin;
    }

    /**
     * Returns the display name of the project type, falling back to a default name when it has none.
     * 
     * @param session
     * @return the display name, cached after the first successful lookup
     */
    public static String getDisplayName(TCSession session) {
        // On a TCException the error is logged and shown in a message box, displayContext stays
        // null and null is returned; the next call tries again. An empty type name gives
        // "Projects".
        if (displayContext == null) {
            try {
                final TCComponentType componentType = session.getTypeComponent("TC_Project");
                final String gotDisplayName = componentType.getDisplayTypeName();
                if (gotDisplayName == null || gotDisplayName.isEmpty()) {
                    displayContext = TCComponentProject.defaultDisplayName;
                } else {
                    displayContext = gotDisplayName;
                }

            } catch (final TCException te) {
                Logger.getLogger(TCComponentProject.class).error(te.getLocalizedMessage(), te);
                MessageBox.post(te);
            }
        }

        return displayContext;
    }

    @Override
    /**
     * Deletes the relationship for Preferred Items, which are handled as a special case.
     */
    public void cutOperation(String relationName, TCComponent[] components) throws TCException {
        // Three paths: preferred items are unlinked one by one, child projects are flagged and
        // detached from their parent, and every other relation goes through remove.
        if (relationName.equals(PREFERRED_ITEM)) {
            // Preferred items are unlinked one at a time. A failure is logged and the loop moves
            // on; the last failure is thrown to the caller once the loop ends.
            TCException failure = null;
            for (int i = 0; i < components.length; i++) {
                try {
                    // When the current user is not a privileged member, deleteRelationFromProject
                    // returns without deleting and without error, so nothing is recorded as a
                    // failure.
                    deleteRelationFromProject(this, components[i], relationName);
                } catch (Exception ex) {
                    Logger.getLogger(TCComponentProject.class).error(ex.getLocalizedMessage(), ex);
                    failure = new TCException(ex);
                }
            }
            if (failure != null) {
                throw failure;
            }

        } else if (relationName.equals("fnd0Children")) {
            // As project is not supporting cut operation, added cut flag to check it later in paste operation.
            for (int i = 0; i < components.length; i++) {
                // Each component must be a TCComponentProject; a failed cast is logged and the
                // loop continues, and the component is still sent to removeParentFromProjects.
                try {
                    ((TCComponentProject) components[i]).setCut(true);
                } catch (Exception ex) {
                    Logger.getLogger(TCComponentProject.class).error(ex.getLocalizedMessage(), ex);
                }
            }
            // In cut operation remove parent object reference from TCComponent
            removeParentFromProjects(components);
            // Pseudo-folder children of this project are told to refresh their child counts after
            // the change.
            fireProjectPseudoFolderChildrenCountChangeEvent();
        } else {
            // Any other relation, including project_data, is removed through remove, then
            // pseudo-folder counts are refreshed.
            remove(relationName, components);
            fireProjectPseudoFolderChildrenCountChangeEvent();
        }
    }

    /**
     * Clears the fnd0Parent property on given list
     *
     */
    private void removeParentFromProjects(TCComponent[] components) throws TCException {

        // Writes a single empty string to fnd0Parent on all components in one setProperties call.
        Map<String, DataManagement.VecStruct> vecTCProperties = new HashMap<String, DataManagement.VecStruct>();
        DataManagement.VecStruct vecStruct = new DataManagement.VecStruct();
        vecStruct.stringVec = new String[] { "" };
        vecTCProperties.put("fnd0Parent", vecStruct);
        com.teamcenter.soa.client.model.ServiceData serviceData = DataManagementService.getService(
                getSession().getSoaConnection()).setProperties(components, vecTCProperties);
        if (serviceData.sizeOfPartialErrors() > 0) {
            // Builds one message per partial error, made of the associated object followed by each
            // message on its own line, for example "P2: msg1\nmsg2\n", and throws them together.
            String[] errors = new String[serviceData.sizeOfPartialErrors()];
            for (int i = 0; i < serviceData.sizeOfPartialErrors(); i++) {
                ErrorStack errorStack = serviceData.getPartialError(i);
                StringBuilder sbError = new StringBuilder(errorStack.getAssociatedObject().toString());
                sbError.append(": ");
                for (int j = 0; j < errorStack.getMessages().length; j++){
                    sbError.append(errorStack.getMessages()[j]);
                    sbError.append("\n");
                }
                errors[i] = sbError.toString();
            }
            throw TCComponent.handleException(errors);
        }
    }

    /**
     * Fires a child count change on each pseudo folder child of this project
     * 
     */
    private void fireProjectPseudoFolderChildrenCountChangeEvent() throws TCException {
        // Only children that are pseudo folders are notified, each with the name of the relation
        // it hangs under.
        AIFComponentContext[] childContexts = getChildren();
        for (AIFComponentContext childContext : childContexts) {
            if (childContext.getComponent() instanceof TCComponentPseudoFolder) {
                ((TCComponentPseudoFolder) childContext.getComponent()).fireChildCountChange(childContext.getContext()
                        .toString());
            }
        }
    }

    @Override
    public Object pasteOperation(AIFComponentContext[] objects) throws TCException {
        // objects must hold at least one entry; the relation starts as the first object's context.
        final TCComponent[] components = new TCComponent[objects.length];
        String relationName = (String) objects[0].getContext();

        for (int i = 0; i < objects.length; i++) {
            final TCComponent component = (TCComponent) objects[i].getComponent();
            final TCComponent parentComponent = (TCComponent) objects[i].getParentComponent();
            final String componentRelation = (String) objects[i].getContext();
            // The underlying component, not the pasted wrapper, is what each branch below works
            // on.
            final TCComponent underlyingComponent = component.getUnderlyingComponent();

            // if Project is present in paste then replace context with the children relation
            if (component instanceof TCComponentProject) {
                relationName = "fnd0Children";
            }
            components[i] = underlyingComponent;

            // The same-target and same-relation checks run only with debugging on; otherwise mixed
            // pastes are not rejected here.
            if (Debug.isOn()) {
                if (parentComponent != this) {
                    throw TCComponent.handleException("Attempt to paste objects to multiple targets");
                }
                if (relationName != null && !relationName.equals(componentRelation)) {
                    throw TCComponent.handleException("Attempt to paste objects via multiple relations");
                }
            }
        }

        // Assigns all components in one call. On failure every component gets the same exception
        // keyed by its uid, so none has its pending cut processed; on success result stays null
        // and all are processed.
        if (relationName != null && relationName.equals("project_data")) {
            Map result = null;
            try {
                assignToProject(components);
            } catch (TCException e) {
                result = new HashMap();
                for (TCComponent component : components) {
                    result.put(component.getUid(), e);
                }
            }

            for (TCComponent component : components) {
                if (result == null || result.get(component.getUid()) == null) {
                    component.processPendingCut();
                }

            }

            fireChildCountChange(relationName);
            fireProjectPseudoFolderChildrenCountChangeEvent();
            return result;

        } else if (relationName != null && relationName.equals(PREFERRED_ITEM)) {
            // Each item is related on its own, so one failure does not stop the rest; the returned
            // map is empty, not null, when all succeed.
            Map result = new HashMap();

            for (int i = 0; i < components.length; i++) {
                try {
                    relateToProject(this, components[i], PREFERRED_ITEM);
                } catch (Exception ex) {
                    result.put(components[i].getUid(), new TCException(ex.getLocalizedMessage()));
                }
            }
            fireProjectPseudoFolderChildrenCountChangeEvent();
            return result;
        } else if (relationName != null && relationName.equals("fnd0Children")) {
            Map result = new HashMap();
            // The empty map is replaced; setParentProject returns null when no project failed.
            result = setParentProject(this, components);
            fireProjectPseudoFolderChildrenCountChangeEvent();
            return result;
        }
        // Counts are refreshed before the generic paste runs for any other relation.
        fireProjectPseudoFolderChildrenCountChangeEvent();
        return super.pasteOperation(objects);
    }

    /**
     * Sets the fnd0Parent attribute for selected project nodes
     * 
     * @param components components to be paste in subproject 
     */
    private Map<String, TCException> setParentProject(final TCComponentProject primaryObject,
            TCComponent[] components) {
        // Every component must be a TCComponentProject, since each is cast without a check; a
        // failed cast is not caught here.
        Map<String, TCException> result = new HashMap();
        List<TCComponentProject> subProjects = new ArrayList();
        String projectId = "";
        try {
            // Reads fnd0Parent for all components in one call. A project with no parent is
            // accepted; one with a parent is accepted only if isCut is set, otherwise it gets a
            // projectNotCut error.
            String[][] values = TCComponentType.getPropertiesSet(Arrays.asList(components), new String[] { "fnd0Parent" });
            for (int index = 0; values != null && index < values.length; index++) {
                if (values[index][0] == null || values[index][0].isEmpty()) {
                    subProjects.add((TCComponentProject) components[index]);
                } else if (!((TCComponentProject) components[index]).isCut()) {
                    result.put(components[index].getUid(), new TCException(Registry.getRegistry(this).getString("projectNotCut.ERROR")));
                } else {
                    subProjects.add((TCComponentProject) components[index]);
                }
            }
            // The target project's id is the value written into each accepted project's
            // fnd0Parent.
            projectId = primaryObject.getProperty(PROP_PROJ_ID);
        } catch (TCException ex) {
            Logger.getLogger(TCComponentProject.class).error(ex.getLocalizedMessage(), ex);
            for (TCComponent component : components) {
                result.put(component.getUid(), ex);
            }
            return result;
        }

        // The service is called only if at least one component passed; for example 3 components
        // with 1 refused send 2 requests.
        if (result.size() < components.length) {

            com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.ModifyProjectsInfo2[] modProjectsInpArray = new com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.ModifyProjectsInfo2[subProjects.size()];
            for (int i = 0; i < subProjects.size(); i++) {
                modProjectsInpArray[i] = new com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.ModifyProjectsInfo2();
                modProjectsInpArray[i].sourceProject = subProjects.get(i);
                modProjectsInpArray[i].clientId = "RAC-PASTE-OPER";
                modProjectsInpArray[i].projectInfo = new com.teamcenter.services.loose.core._2017_05.ProjectLevelSecurity.ProjectInformation2();
                Map<String, String[]> propertyMap = new HashMap<String, String[]>();
                propertyMap.put("fnd0Parent", new String[] { projectId });
                propertyMap.put("noAttrModify", new String[] { "true" });
                modProjectsInpArray[i].projectInfo.propertyMap = propertyMap;
            }

            ProjectLevelSecurityService projSrv = ProjectLevelSecurityService.getService(this.getSession().getSoaConnection());
            ProjectLevelSecurity.ProjectOpsResponse resp = null;
            resp = projSrv.modifyProjects2(modProjectsInpArray);
            // Service errors are keyed by the string form of the associated object from
            // Property.toModelObjectString, while refusals above are keyed by getUid.
            for (int index = 0; index < resp.serviceData.sizeOfPartialErrors(); index++) {
                ErrorStack errorStack = resp.serviceData.getPartialError(index);
                result.put(Property.toModelObjectString(errorStack.getAssociatedObject()), new TCException(errorStack.getCodes(), errorStack.getMessages()));
            }
        }

        // null means every project was re-parented; otherwise the map holds one exception per
        // failed component.
        return result.size() > 0 ? result : null;
    }

    @Override
    public void add(final String relationName, final TCComponent targetComponent, boolean fireNotification) throws TCException {
        // project_data is assigned through the project type and ignores fireNotification; child
        // counts are refreshed either way for that relation.
        if (relationName != null && relationName.equals("project_data")) {

            assignToProject(new TCComponent[] { targetComponent });
            fireChildCountChange(relationName);
        } else {
            super.add(relationName, targetComponent, fireNotification);
        }
    }

    @Override
    public void remove(String relationName, TCComponent[] referenceComponents, boolean fireNotification)
            throws TCException {
        // Mirrors add: project_data is unassigned through the project type, other relations go to
        // the superclass.
        if (relationName != null && relationName.equals("project_data")) {
            removeFromProject(referenceComponents);
            fireChildCountChange(relationName);
        } else {
            super.remove(relationName, referenceComponents, fireNotification);
        }
    }

    public void relateToProject(TCComponent primaryObject, TCComponent secondaryObject, String relationName)
            throws Exception {
        // Creates one relation of the given type from primaryObject to secondaryObject. The user
        // of primaryObject's session must be a privileged member, otherwise an exception carrying
        // the USER_CANNOT_COPY registry text is thrown before any service call.
        try {
            final com.teamcenter.services.loose.core._2006_03.DataManagement.Relationship[] relations = new com.teamcenter.services.loose.core._2006_03.DataManagement.Relationship[1];
            relations[0] = new com.teamcenter.services.loose.core._2006_03.DataManagement.Relationship();
            relations[0].primaryObject = primaryObject;
            relations[0].secondaryObject = secondaryObject;
            relations[0].relationType = relationName;
            final com.teamcenter.services.loose.core._2006_03.DataManagement.CreateRelationsResponse response = null;
            final TCSession item_rev_geom_session = primaryObject.getSession();

            final TCComponentProjectType projectType = (TCComponentProjectType) item_rev_geom_session
                    .getTypeComponent("TC_Project");
            if (!projectType.isPrivilegedMember(primaryObject, item_rev_geom_session.getUser())) {
                final String errMsg = Registry.getRegistry(this).getString("USER_CANNOT_COPY");
                throw new Exception(errMsg);
            }
            DataManagementService dmService = DataManagementService.getService(item_rev_geom_session.getSoaConnection());
            com.teamcenter.services.loose.core._2006_03.DataManagement.CreateRelationsResponse resp = dmService
                    .createRelations(relations);

            // Partial errors from createRelations are handled here, so failures surface through
            // the catch below.
            SoaUtil.handlePartialErrors(resp.serviceData, null, null, true);

        } catch (final Exception ex) {
            // Logs only the exception class name with its stack trace, then rethrows the same
            // exception.
            Logger.getLogger(TCComponentProject.class).error(ex.getClass().getName(), ex);
            throw ex;
        }

    }

    public void deleteRelationFromProject(TCComponentProject primaryObject, TCComponent secondaryObject,
            String relationName) throws Exception {
        // Deletes one relation, but only when the session user is a privileged member; for any
        // other user it returns quietly without deleting.
        try {
            final com.teamcenter.services.loose.core._2006_03.DataManagement.Relationship[] relations = new com.teamcenter.services.loose.core._2006_03.DataManagement.Relationship[1];
            relations[0] = new com.teamcenter.services.loose.core._2006_03.DataManagement.Relationship();
            relations[0].primaryObject = primaryObject;
            relations[0].secondaryObject = secondaryObject;
            relations[0].relationType = relationName;
            final com.teamcenter.soa.client.model.ServiceData response = null;
            final TCSession item_rev_geom_session = primaryObject.getSession();

            final TCComponentProjectType projectType = (TCComponentProjectType) item_rev_geom_session
                    .getTypeComponent("TC_Project");
            if (projectType.isPrivilegedMember(primaryObject, item_rev_geom_session.getUser())) {
                DataManagementService dmService = DataManagementService.getService(item_rev_geom_session
                        .getSoaConnection());
                com.teamcenter.soa.client.model.ServiceData serData = dmService.deleteRelations(relations);

                SoaUtil.handlePartialErrors(serData, null, null, true);
            }

        } catch (final Exception ex) {
            Logger.getLogger(TCComponentProject.class).error(ex.getClass().getName(), ex);
            throw ex;
        }
    }

    /**
     * Set by cutOperation and read by setParentProject during paste.
     */
    public boolean isCut() {
        return isCut;
    }

    public void setCut(boolean isCut) {
        this.isCut = isCut;
    }

    /**
     * Computed once by toCustomString and then reused, including an empty string cached after an
     * error.
     */
    private String m_customString;

    /**
     * A project with no parent shows its display string; a child project shows "id - name", or
     * just the id when both match. For example id "P1" and name "Wing" give "P1 - Wing".
     */
    public String toCustomString() {
        if (m_customString != null) {
            return m_customString;
        } else {
            try {
                TCProperty property = getTCProperty("fnd0Parent");
                Object value = property.getReferenceValue();
                if ((TCComponent)value == null) {
                    m_customString = toDisplayString();
                } else {
                    String id = getProperty(PROP_PROJ_ID);
                    String name = getProperty(PROP_PROJ_NAME);
                    if (id.equals(name)) {
                        m_customString = id;
                    } else {
                        StringBuilder sb = new StringBuilder(id);
                        sb.append(" - ");
                        sb.append(name);
                        m_customString = sb.toString();
                    }                
                }                
            } catch (TCException e) {
                // Logs only the message and caches an empty string, so later calls return ""
                // without trying again.
                Logger.getLogger(getClass()).error(e.getLocalizedMessage());
                m_customString = "";
            }            
        }

        return m_customString;
    }

    /**
     * Returns the fnd0Parent project adapted to a TCComponent, or null when the property is unset
     * or cannot be read.
     */
    public TCComponentProject getParent() {
        try {
            TCProperty property = getTCProperty("fnd0Parent");
            if (property.isNull())
                return null;
            else
                return (TCComponentProject) AdapterUtil.getAdapter(property.getModelObjectValue(), TCComponent.class);
        } catch (TCException e) {
            Logger.getLogger(TCComponentProject.class).error(e.getLocalizedMessage(), e);
            return null;
        }
    }

    /**
     * Returns an empty string on a read error, so callers cannot tell an error from an empty id.
     */
    public String getProjectID() {
        try {
            return getTCProperty(PROP_PROJ_ID).getStringValue();
        } catch (TCException e) {
            Logger.getLogger(TCComponentProject.class).error(e.getLocalizedMessage(), e);
            return "";
        }
    }
    
    /**
     * Same rule as getProjectID: an empty string on a read error.
     */
    public String getProjectName() {
        try {
            return getTCProperty(PROP_PROJ_NAME).getStringValue();
        } catch (TCException e) {
            Logger.getLogger(TCComponentProject.class).error(e.getLocalizedMessage(), e);
            return "";
        }
    }

    /**
     * Follows project_team to its project_members list and keeps only the groups. A read error is
     * logged and an empty list is returned, never null.
     */
    public List<TCComponentGroup> getProjectGroups() {
        List<TCComponentGroup> groups = new ArrayList<TCComponentGroup>();
        try {
            TCComponent projTeam = getReferenceProperty(PROP_PROJ_TEAM);
            TCComponent[] comps = projTeam.getReferenceListProperty("project_members");
            
            for (TCComponent comp : comps) {
                if (comp instanceof TCComponentGroup)
                    groups.add((TCComponentGroup) comp);
            }
        } catch (TCException e) {
            Logger.getLogger(TCComponentProject.class).error(e.getLocalizedMessage(), e);
        }
        
        return groups;
    }

}
