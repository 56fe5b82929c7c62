/*
 * Static registry shared by all project team tree nodes. It maps groups and user proxies to single
 * node instances and holds the root node and a query-complete flag that nodes read to decide
 * whether to show a placeholder. It also keeps the users and search strings already fetched and
 * the viewer widgets showing the tree. Group-role nodes are never cached, and other objects get a
 * new plain node. clearCache drops all of this except the viewers, the flag and the tree manager;
 * it runs when the root is replaced, when a status node is built, and when the last viewer is
 * unregistered.
 */
package com.teamcenter.rac.project.nodes;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.project.common.IC_GroupRoleHashable;
import com.teamcenter.rac.project.common.IC_UserProxy;
import com.teamcenter.rac.project.common.ProjectConstants;
import com.teamcenter.rac.project.common.ProjectTeamStatus;
import com.teamcenter.rac.project.common.ProjectTeamTreeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

public class ProjectTeamNodeCache
{
    private static final Logger logger = Logger.getLogger(ProjectTeamNodeCache.class);
    private static ProjectTeamStatus projectTeamStatusInfo = null;
    /**
     * Keys rely on the equals and hashCode of TCComponentGroup and IC_UserProxy.
     */
    private static Map<Object, ProjectTeamContentNode> m_nodeMap = new HashMap<Object, ProjectTeamContentNode>();
    private static ProjectTeamContentNode m_root;
    /**
     * One flag for all nodes: while it is false, every node that checks it returns the
     * placeholder.
     */
    private static boolean m_queryComplete = false;
    /**
     * Used by refreshViewers without a null check, so it must be set before any refresh is
     * requested.
     */
    public static ProjectTeamTreeManager projectManager = null;
    
    /**
     * Lists, so contains is a linear scan and an entry added twice is kept twice.
     */
    private static List<TCComponentUser> m_usersLoaded = new ArrayList<TCComponentUser>(50);
    private static List<String> m_stringsSearched  = new ArrayList<String>(50); // searched strings
    
    private static List<Widget> m_registeredViewers = new ArrayList<Widget>();
    
    /**
     * Picks the typed overload by runtime type. Null and any other type get a new uncached
     * ProjectTeamContentNode with status 0.
     */
    public static ProjectTeamContentNode createOrFindNode(Object o)
    {
        if (o instanceof TCComponentGroup)
            return createOrFindNode((TCComponentGroup)o);
        if (o instanceof IC_GroupRoleHashable)
            return createOrFindNode((IC_GroupRoleHashable)o);
        if (o instanceof IC_UserProxy)
            return createOrFindNode((IC_UserProxy)o);
        return new ProjectTeamContentNode(o, 0);
    }

    public static synchronized ProjectTeamGroupNode createOrFindNode(TCComponentGroup group)
    {
        ProjectTeamContentNode groupNode = m_nodeMap.get(group);
        if (groupNode == null)
        {
            groupNode = new ProjectTeamGroupNode(group);
            // Synchronized, so two threads asking for the same group receive one node.
            m_nodeMap.put(group, groupNode);
        }
        return (ProjectTeamGroupNode)groupNode;
    }

    public static ProjectTeamRoleNode createOrFindNode(IC_GroupRoleHashable role)
    {
        // role nodes are not cached
        return new ProjectTeamRoleNode(role);
    }
    
    public static synchronized ProjectTeamUserNode createOrFindNode(IC_UserProxy user)
    {
        ProjectTeamContentNode userNode = m_nodeMap.get(user);
        if (userNode == null)
        {
            int status = ProjectConstants.UNPRIVILEGED;
            // Status info is taken from the root node only when the root wraps a
            // ProjectTeamStatus, and it stays until clearCache.
            if (projectTeamStatusInfo == null && 
                    getRootNode() != null && 
                    getRootNode().getObject() != null &&
                    (getRootNode().getObject() instanceof ProjectTeamStatus))
            {
                projectTeamStatusInfo = (ProjectTeamStatus)getRootNode().getObject();
            }
                
            if (projectTeamStatusInfo != null)
            {
                // Team admin is checked before privileged, so a user in both lists gets TEAMADMIN.
                // A user in neither list, or any user when no status is known, stays UNPRIVILEGED.
                if (projectTeamStatusInfo.getProjectTeamAdmins() != null && projectTeamStatusInfo.isAProjectTeamAdminMember(user))
                    status = ProjectConstants.TEAMADMIN;
                else
                    if (projectTeamStatusInfo.getPrivilegedMembers() != null && projectTeamStatusInfo.isAPrivilegedMember(user))
                        status = ProjectConstants.PRIVILEGED;
            }
            // Status is fixed when the node is created; a cached node keeps it until the cache is
            // cleared.
            userNode = new ProjectTeamUserNode(user, status);
            m_nodeMap.put(user, userNode);
        }
        return (ProjectTeamUserNode)userNode;
    }

    public static ProjectTeamContentNode getRootNode()
    {
        return m_root;
    }

    public static void setRootNode(ProjectTeamContentNode node)
    {
        // clearCache also nulls m_root, so the new root has to be set after it.
        clearCache();
        ProjectTeamNodeCache.m_root = node;
    }
    
    public static boolean isUserLoaded(TCComponentUser user)
    {
        return m_usersLoaded.contains(user);
    }
    
    public static void addLoadedUser(TCComponentUser user)
    {
        m_usersLoaded.add(user);
    }

    public static boolean isUserStringSearched(String search)
    {
        return m_stringsSearched.contains(search);
    }
    
    public static void addSearchedUserString(String search)
    {
        m_stringsSearched.add(search);
    }
    
    /**
     * @return the queryComplete
     */
    public static boolean isQueryComplete()
    {
        return m_queryComplete;
    }

    /**
     * @param queryComplete the queryComplete to set
     */
    public static void setQueryComplete(boolean queryComplete)
    {
        ProjectTeamNodeCache.m_queryComplete = queryComplete;
    }
    
    public static void registerViewer(Widget viewer)
    {
        // m_root becomes the dispose listener, so a root must be set first. Disposal then reaches
        // unregisterViewer through widgetDisposed, and registering the same widget again does
        // nothing.
        Assert.isNotNull(viewer);
        if (!m_registeredViewers.contains(viewer))
        {
            viewer.addDisposeListener(m_root);
            m_registeredViewers.add(viewer);
        }
    }
    
    public static void unregisterViewer(Widget viewer)
    {
        for (Iterator<Widget> it = m_registeredViewers.iterator();it.hasNext();)
        {
            Widget view = it.next();
            // Also drops any widget that is already disposed, not only the one passed in.
            if (view.equals(viewer) || view.isDisposed())
                it.remove();
        }
        // When the last viewer is gone, all cached nodes are dropped so the next tree starts
        // fresh.
        if (m_registeredViewers.size() == 0)
            clearCache();
    }

    public static void refreshViewers(final ProjectTeamContentNode nodeToRefresh, final boolean expandAll)
    {
        // syncExec blocks the caller until the refresh has run on the UI thread; called from a
        // job, it keeps the job running until then.
        Display.getDefault().syncExec(new Runnable(){
            public void run()
            {
               ProjectTeamNodeCache.projectManager.refreshViewer(nodeToRefresh, expandAll);
            }});
    }
    
    public static void clearAndRefresh()
    {
        // The cache is cleared at once, but the reload is queued to the UI thread and skipped if
        // no tree manager is set.
        ProjectTeamNodeCache.clearCache();
        Display.getDefault().asyncExec(new Runnable(){
            public void run()
            {
                if (ProjectTeamNodeCache.projectManager != null)
                    ProjectTeamNodeCache.projectManager.reloadProjectTeam();
            }});
    }
    
    /**
     * Leaves the query-complete flag, the tree manager and the registered viewers unchanged.
     */
    public static synchronized void clearCache()
    {
        if (logger.isDebugEnabled())
            logger.debug("IC_NodeCache: clearCache");
        try
        {
        m_nodeMap.clear();
        m_root = null;
        projectTeamStatusInfo = null;
        m_usersLoaded.clear();
        m_stringsSearched.clear();
        }
        catch (Exception ex)
        {
            logger.error(ex.getClass().getName(), ex);
        }
    }
}
