package com.teamcenter.rac.project.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupMemberType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentProjectType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.project.IProjectAdminApplicationPanel;
import com.teamcenter.rac.project.plugin.Activator;
import com.teamcenter.rac.project.views.AbstractTCAdminApplicationViewHelper;
import com.teamcenter.services.rac.core.ProjectLevelSecurityService;
import com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity.ProjectClientId;
import com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse;
import com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity.ProjectTeamsResponse;
import com.teamcenter.services.rac.core._2017_05.ProjectLevelSecurity.ModifyProjectsInfo2;
import com.teamcenter.services.rac.core._2017_05.ProjectLevelSecurity.ProjectInformation2;
import com.teamcenter.soa.client.ObjectPropertyPolicyManager;
import com.teamcenter.soa.common.ObjectPropertyPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;

/**
 * The shared state of the project administration views: the projects the user administers (read
 * once from the server, kept until the next refresh), the organisation lookups the team trees make
 * (groups, roles and group members, cached per group and user), the access manager targets of the
 * project rule view, and the views that are told when a project is created or modified.
 */
public final class ProjectManager
{
    private static final Logger logger = Logger.getLogger(ProjectManager.class);

    /** Toggle property that enables the access manager menu (save, move rules) while rules are unsaved. */
    public static final String PROJECT_AM_MENU_ENABLED = "PROJECT_AM_MENU_ENABLED";

    /** Groups and roles of a group (key GROUPS_AND_ROLES) and members of its roles (key role uid), per group. */
    public static HashMap<TCComponent, HashMap<String, Object>> m_cacheMap = new HashMap<TCComponent, HashMap<String, Object>>();
    /** The group members of a user, per user. */
    public static HashMap<TCComponent, TCComponentGroupMember[]> m_cacheGroupMembersMap = new HashMap<TCComponent, TCComponentGroupMember[]>();

    private static final String GROUPS_AND_ROLES = "GROUPS_AND_ROLES";
    /** "0": administrators see inactive users and memberships too; any other value hides them. */
    private static String m_activeInactiveStatus = "1";

    private static ProjectManager instance;
    private static AbstractTCAdminApplicationViewHelper app;

    private final List<IProjectAdminApplicationPanel> listeners = new CopyOnWriteArrayList<IProjectAdminApplicationPanel>();
    private List<TCComponentProject> projects;
    private AIFComponentContext[] targets;
    private boolean amMenuEnabled;

    private ProjectManager()
    {
    }

    public static synchronized ProjectManager getInstance()
    {
        if (instance == null)
            instance = new ProjectManager();
        return instance;
    }

    /**
     * The application helper of the project views (privileges, header, access manager tree), made
     * on first use; null when it can't be made (no session yet).
     */
    public static synchronized AbstractTCAdminApplicationViewHelper getApp()
    {
        if (app == null)
        {
            try
            {
                app = new AbstractTCAdminApplicationViewHelper();
            }
            catch (Exception e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        }
        return app;
    }

    public static String getActiveInactiveStatus()
    {
        return m_activeInactiveStatus;
    }

    public static void setActiveInactiveStatus(String status)
    {
        m_activeInactiveStatus = status;
    }

    /**
     * Sets, for the calling thread, the property policy of the team fetch: the properties of
     * projects, group members, users, groups and roles that the team trees show.
     */
    public static void setProjectTeamMembersPropertyPolicy()
    {
        try
        {
            ObjectPropertyPolicy policy = new ObjectPropertyPolicy();
            policy.addType("TC_Project", new String[] { TCComponentProject.PROP_PROJ_ID, TCComponentProject.PROP_PROJ_NAME,
                    TCComponentProject.PROP_PROJ_TEAM });
            policy.addType("GroupMember", TCComponentProject.groupMemberPropertyNames);
            policy.addType("User", TCComponentProject.userPropertyNames);
            policy.addType("Group", TCComponentProject.groupPropertyNames);
            policy.addType("Role", TCComponentProject.rolePropertyNames);
            ObjectPropertyPolicyManager manager = getInstance().getTCSession().getSoaConnection().getObjectPropertyPolicyManager();
            manager.setPolicyPerThread(manager.addPolicy(policy, false));
        }
        catch (Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Drops the calling thread's policy, so the session's policy applies again.
     */
    public static void restorePropertyPolicy()
    {
        try
        {
            getInstance().getTCSession().getSoaConnection().getObjectPropertyPolicyManager().clearPolicyPerThread();
        }
        catch (Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    public TCSession getTCSession()
    {
        try
        {
            if (Activator.getDefault() != null)
                return (TCSession) Activator.getDefault().getSessionService().getSession(TCSession.class.getName(), false);
            return (TCSession) AifrcpPlugin.getSessionService().getDefaultSession();
        }
        catch (Exception e)
        {
            logger.error(e.getLocalizedMessage(), e);
            return null;
        }
    }

    public void addProjectChangeListener(IProjectAdminApplicationPanel listener)
    {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeProjectChangeListener(IProjectAdminApplicationPanel listener)
    {
        listeners.remove(listener);
    }

    /**
     * The projects of the user: all projects for a system or project administrator, else the
     * projects the user administers or is a privileged member of. Read from the server on first use
     * after a refresh.
     */
    public synchronized List<TCComponentProject> getProjects()
    {
        if (projects == null)
        {
            projects = new ArrayList<TCComponentProject>();
            TCSession session = getTCSession();
            if (session != null)
            {
                try
                {
                    TCComponentProjectType type = (TCComponentProjectType) session.getTypeComponent(TCComponentProjectType.PROJECT_TYPE);
                    AbstractTCAdminApplicationViewHelper helper = getApp();
                    if (session.isUserSystemAdmin() || (helper != null && helper.isPAPrivileged()))
                    {
                        for (TCComponent project : type.extent())
                            if (project instanceof TCComponentProject)
                                projects.add((TCComponentProject) project);
                    }
                    else
                    {
                        Collections.addAll(projects, type.extent(session.getUser(), true));
                    }
                }
                catch (Exception e)
                {
                    logger.error(e.getLocalizedMessage(), e);
                    projects = null;
                    return new ArrayList<TCComponentProject>();
                }
            }
        }
        return projects;
    }

    /**
     * The known projects whose ID (byID) or name equals the given text.
     */
    public TCComponent[] findProjectsByNameOrID(String nameOrID, boolean byID)
    {
        List<TCComponent> found = new ArrayList<TCComponent>();
        if (nameOrID == null)
            return new TCComponent[0];
        for (TCComponentProject project : new ArrayList<TCComponentProject>(getProjects()))
        {
            String value = byID ? project.getProjectID() : project.getProjectName();
            if (nameOrID.equals(value))
                found.add(project);
        }
        return found.toArray(new TCComponent[found.size()]);
    }

    /**
     * Forgets the projects and the organisation caches, so the next reads go to the server.
     */
    public void doRefresh()
    {
        synchronized (this)
        {
            projects = null;
        }
        m_cacheMap = new HashMap<TCComponent, HashMap<String, Object>>();
        m_cacheGroupMembersMap = new HashMap<TCComponent, TCComponentGroupMember[]>();
    }

    /**
     * Forgets all that the views shared: projects, caches and access manager targets.
     */
    public void clearAll()
    {
        doRefresh();
        targets = null;
    }

    public ProjectOpsResponse createProjects(ProjectInformation2[] projectInfos)
    {
        return ProjectLevelSecurityService.getService(getTCSession()).createProjects2(projectInfos);
    }

    public ProjectOpsResponse modifyProjects(ModifyProjectsInfo2[] modifyInfos)
    {
        return ProjectLevelSecurityService.getService(getTCSession()).modifyProjects2(modifyInfos);
    }

    public ProjectTeamsResponse getProjectTeamMembers(ProjectClientId[] projectClientIds)
    {
        return ProjectLevelSecurityService.getService(getTCSession()).getProjectTeams(projectClientIds);
    }

    /**
     * Adds a new project to the known projects and tells the views.
     */
    public void addCreatedProjects(final TCComponentProject project)
    {
        if (project == null)
            return;
        synchronized (this)
        {
            if (projects != null && !projects.contains(project))
                projects.add(project);
        }
        notifyListeners(new Runnable()
        {
            public void run()
            {
                for (IProjectAdminApplicationPanel listener : listeners)
                    listener.projectCreated(project);
            }
        });
    }

    /**
     * Tells the views that a project's data changed.
     */
    public void projectModified(final TCComponentProject project)
    {
        if (project == null)
            return;
        notifyListeners(new Runnable()
        {
            public void run()
            {
                for (IProjectAdminApplicationPanel listener : listeners)
                    listener.projectModified(project, null, null);
            }
        });
    }

    private void notifyListeners(Runnable runnable)
    {
        Display display = Display.getCurrent();
        if (display != null)
            runnable.run();
        else
            Display.getDefault().asyncExec(runnable);
    }

    /**
     * The roles and the subgroups of a group.
     */
    public TCComponent[] getGroupsAndRoles(TCComponentGroup group) throws TCException
    {
        HashMap<String, Object> cache = getCache(group);
        TCComponent[] rolesAndGroups = (TCComponent[]) cache.get(GROUPS_AND_ROLES);
        if (rolesAndGroups == null)
        {
            rolesAndGroups = group.getRolesAndGroups();
            cache.put(GROUPS_AND_ROLES, rolesAndGroups);
        }
        return rolesAndGroups;
    }

    /**
     * The members of a role in a group.
     */
    public TCComponentGroupMember[] getGroupMembers(TCComponentGroup group, TCComponentRole role) throws TCException
    {
        HashMap<String, Object> cache = getCache(group);
        TCComponentGroupMember[] members = (TCComponentGroupMember[]) cache.get(role.getUid());
        if (members == null)
        {
            members = getGroupMemberType(group.getSession()).findByRole(role, group);
            cache.put(role.getUid(), members);
        }
        return members;
    }

    /**
     * The group memberships of a user.
     */
    public TCComponentGroupMember[] getGroupMembers(TCComponentUser user) throws TCException
    {
        TCComponentGroupMember[] members = m_cacheGroupMembersMap.get(user);
        if (members == null)
        {
            members = getGroupMemberType(user.getSession()).findByUser(user);
            m_cacheGroupMembersMap.put(user, members);
        }
        return members;
    }

    private static TCComponentGroupMemberType getGroupMemberType(TCSession session) throws TCException
    {
        return (TCComponentGroupMemberType) session.getTypeComponent(TCComponentGroupMemberType.TYPE_NAME);
    }

    private static synchronized HashMap<String, Object> getCache(TCComponent key)
    {
        HashMap<String, Object> cache = m_cacheMap.get(key);
        if (cache == null)
        {
            cache = new HashMap<String, Object>();
            m_cacheMap.put(key, cache);
        }
        return cache;
    }

    /**
     * Whether the user is active (user status 0); false when the status can't be read.
     */
    public boolean getUserStatus(TCComponentUser user)
    {
        try
        {
            return user.getIntProperty(TCComponentUser.PROP_USER_STATUS) == 0;
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            return false;
        }
    }

    /**
     * The access manager rule nodes selected in the project rule view.
     */
    public AIFComponentContext[] getTargets()
    {
        return targets;
    }

    public void setTargets(AIFComponentContext[] targets)
    {
        this.targets = targets;
    }

    /**
     * Project rules may be edited by members of a DBA group, and by project administrators where
     * the preference TC_allow_project_admins_modify_rules allows it.
     */
    public boolean isAMRuleEditable()
    {
        TCSession session = getTCSession();
        if (session == null)
            return false;
        try
        {
            TCComponentGroup group = session.getCurrentGroup();
            if (group != null && group.isDBA())
                return true;
            TCPreferenceService prefService = session.getPreferenceService();
            Boolean allowed = prefService.getLogicalValue("TC_allow_project_admins_modify_rules");
            AbstractTCAdminApplicationViewHelper helper = getApp();
            return allowed != null && allowed.booleanValue() && helper != null && helper.isPAPrivileged();
        }
        catch (TCException e)
        {
            logger.error(e.getLocalizedMessage(), e);
            return false;
        }
    }

    /**
     * Enables the access manager menu while the rule tree has unsaved changes, and disables it after
     * a save or discard.
     */
    public void enableDisableAMMenu(boolean enable)
    {
        amMenuEnabled = enable;
        if (Activator.getDefault() != null)
            Activator.getDefault().setToggleProperty(PROJECT_AM_MENU_ENABLED, enable, this);
    }

    public boolean isAMMenuEnabled()
    {
        return amMenuEnabled;
    }
}
