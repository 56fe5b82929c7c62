/*
 * Tree node for a project team view that wraps one organization object (the organization root, a
 * group, a group-role pair, a user proxy or a team status) and keeps its children in a sorted set.
 * Nodes come from ProjectTeamNodeCache, which hands back shared instances for groups and users.
 * They are linked by addChild, which also sets the child's parent. For the organization root,
 * getChildren starts a background job that fetches the root groups and returns a placeholder
 * ExpandingNode until the cache's shared query-complete flag turns true; it then asks the tree
 * manager to refresh the viewer. The cache's root node also acts as dispose listener for
 * registered viewer widgets, so the cache can drop viewers and clear itself.
 */
package com.teamcenter.rac.project.nodes;

import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentGroupType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.project.common.IC_GroupRoleHashable;
import com.teamcenter.rac.project.common.IC_UserProxy;
import com.teamcenter.rac.project.common.ProjectConstants;
import com.teamcenter.rac.project.common.ProjectManager;
import com.teamcenter.rac.project.common.ProjectTeamStatus;
import com.teamcenter.rac.ui.views.navigator.OrganizationRoot;
import com.teamcenter.rac.ui.views.providers.GroupRole;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.viewer.provider.node.ExpandingNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.io.Serializable;
import java.util.Comparator;
import java.util.TreeSet;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Widget;

public class ProjectTeamContentNode implements IContentNode, DisposeListener
{
    private static final Logger logger = Logger.getLogger(ProjectTeamContentNode.class);
    /**
     * Static, so it is built once from the project display name on the first call and then reused
     * by every node.
     */
    private static String progressMonitorString = null;
    
    private ProjectTeamContentNode parentNode;
    /**
     * Sorted by IC_ProjectTeamContentNodeComparator; stays null until the first addChild, so
     * readers must handle null.
     */
    private TreeSet<ProjectTeamContentNode> childNodes;
    /**
     * Until this is true, hasChildren reports true so the viewer offers an expand arrow before
     * anything is fetched.
     */
    private boolean isLoaded;
    private Object object;
    private int userStatus;

    public ProjectTeamContentNode(Object object, int userStatus)
    {
        super();
        // Wrapping a ProjectTeamStatus wipes the shared cache, so group and user nodes, and the
        // status info taken from an earlier root, are not reused for the new team.
        if (object instanceof ProjectTeamStatus)
            ProjectTeamNodeCache.clearCache();
        setObject(object);
    }
    
    protected String getProgressMonitorString()
    {
        // The display name is looked up on every call, but it is only used the first time the
        // message is built.
        String[] projectName = new String[]{TCComponentProject.getDisplayName(ProjectManager.getInstance().getTCSession())};
        if (progressMonitorString == null)
            progressMonitorString = ProjectConstants.projectReg.getStringWithSubstitution("Loading.teamMessage", projectName);
        return progressMonitorString;
    }

    /**
     * Only organization-root nodes load here; other nodes just return what was added with
     * addChild. While the root-group query runs, a single ExpandingNode placeholder is returned
     * instead of the children.
     */
    public IContentNode[] getChildren(final ContentViewer viewer, boolean flag)
    {
        // need to handle loading the rootgroups
        try
        {
            if (getObject() instanceof OrganizationRoot)
            {
                if (!isLoaded())
                {
                    // Cleared before scheduling so that this call, and any call made before the
                    // job ends, returns the placeholder.
                    ProjectTeamNodeCache.setQueryComplete(false);
                    Job job = new Job(getProgressMonitorString()){
                        protected IStatus run(final IProgressMonitor monitor) {
                            monitor.beginTask(getProgressMonitorString(), IProgressMonitor.UNKNOWN);
                            // doLoadRootGroupsJob is synchronized on this node, so overlapping
                            // jobs run one after the other instead of adding children at the same
                            // time.
                            doLoadRootGroupsJob(viewer);
                            monitor.done();
                            return Status.OK_STATUS;
                        }
                    };
                    job.addJobChangeListener(new JobChangeAdapter(){
                        @Override
                        public void done(IJobChangeEvent event)
                        {
                            // The done callback arrives on a worker thread, so the viewer refresh
                            // is queued to the UI thread, with true passed as the expand flag.
                            Display.getDefault().asyncExec(new Runnable(){
                                public void run()
                                {
                                    ProjectTeamNodeCache.projectManager.refreshViewer(ProjectTeamContentNode.this, true);
                                }});
                        }
                        
                    });
                    // Interactive priority runs the job ahead of long-running and build jobs while
                    // the user waits on the tree.
                    job.setPriority(Job.INTERACTIVE);
                    job.schedule();
                }
                // The flag is shared by all nodes, so a query running for any node also yields the
                // placeholder here, not only the job just scheduled.
                if (!ProjectTeamNodeCache.isQueryComplete())
                    return new IContentNode[]{new ExpandingNode()};
            }
        }
        catch (Exception e)
        {
            // On any exception the node falls back to whatever children it already holds.
            logger.error(e.getClass().getName(), e);
        }
        return childrenToArray();
    }

    /**
     * Loads the root groups on the calling thread instead of in a background job.
     */
    public IContentNode[] getChildrenInUI(final ContentViewer viewer, boolean flag)
    {
        // need to handle loading the rootgroups
        try
        {
            if (getObject() instanceof OrganizationRoot)
            {
                // Blocks the caller until the root groups are fetched; unlike getChildren, no
                // placeholder is returned and no viewer refresh is requested.
                if (!isLoaded)
                    doLoadRootGroupsJob(viewer);
            }
        }
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
        return childrenToArray();
    }

    public IContentNode[] getChildren(ContentViewer viewer, boolean flag, InterfaceAIFOperationListener interfaceaifoperationlistener)
    {
        return getChildren(viewer, flag);
    }

    public boolean hasChildren()
    {
        // After loading, this is true only if at least one child was added; for example, a root
        // with no root groups then shows no expand arrow.
        if (isLoaded())
        {
            // Locks the same monitor as addChild, so the set is not read while a loading job is
            // adding to it.
            synchronized (this)
            {
                return childNodes != null && !childNodes.isEmpty();
            }
        }
        else
        {
            return true;
        }
    }

    public void removeFromParent()
    {
        // Requires a parent; a node that was never added to one throws NullPointerException here.
        parentNode.removeChild(this);
    }

    public void removeChild(ProjectTeamContentNode projectTeamContentNode)
    {
        // The set finds the child through the comparator, so any child wrapping an equal object is
        // removed. Only the node passed in loses its parent link.
        childNodes.remove(projectTeamContentNode);
        projectTeamContentNode.setParent(null);
    }

    /**
     * A node whose object equals an existing child's object leaves the set unchanged, because the
     * comparator returns 0. The passed node's parent is still set to this node, so a shared cached
     * node points at the parent that added it last.
     */
    public synchronized void addChild(ProjectTeamContentNode projectTeamContentNode)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug(this + ": " + projectTeamContentNode);
        }
        if (childNodes == null)
        {
            childNodes = new TreeSet<ProjectTeamContentNode>(new IC_ProjectTeamContentNodeComparator());
        }
        childNodes.add(projectTeamContentNode);
        projectTeamContentNode.setParent(this);
    }

    /**
     * Returns the wrapped object when it is an instance of the requested type; for example,
     * getAdapter(TCComponentGroup.class) on a group node gives the group itself. Any other type
     * goes to the Eclipse adapter manager.
     */
    public Object getAdapter(Class class1)
    {
        if (getObject() != null && class1.isAssignableFrom(getObject().getClass()))
        {
            return getObject();
        }
        else
        {
            return Platform.getAdapterManager().getAdapter(this, class1);
        }
    }

    public ProjectTeamContentNode getParent()
    {
        return parentNode;
    }

    public void setParent(IContentNode icontentnode)
    {
        // Any IContentNode that is not a ProjectTeamContentNode throws ClassCastException; null
        // clears the parent.
        parentNode = (ProjectTeamContentNode)icontentnode;
    }
    
    public void refresh()
    {}

    /**
     * Equal objects compare as 0, and all others are ordered by display name, then by type and
     * hash code. Being Serializable
     * lets a TreeSet that uses this comparator be serialized.
     */
    static class IC_ProjectTeamContentNodeComparator implements Comparator<ProjectTeamContentNode>, Serializable
    {
        public int compare(ProjectTeamContentNode node, ProjectTeamContentNode otherNode)
        {
            // Checked first, so two nodes for the same object count as one entry in the set
            // whatever their names.
            if (node.getObject().equals(otherNode.getObject()))
            {
                return 0;
            }
            // get the string representation object
            // sort by string representation
            int result = getObjectName(node.getObject()).compareTo(getObjectName(otherNode.getObject()));
            // Names compare case-sensitively, by String.compareTo.
            if (result != 0)
                return result;
            // same name, different objects: order by type, then by hash code
            result = node.getObject().getClass().getName().compareTo(otherNode.getObject().getClass().getName());
            if (result != 0)
                return result;
            // Comparing instead of subtracting avoids int overflow; for example, Integer.MIN_VALUE
            // minus 1 would wrap to a positive result. Objects of the same name, type and hash
            // code compare as 0 and count as one entry.
            int hash = node.getObject().hashCode();
            int otherHash = otherNode.getObject().hashCode();
            return hash < otherHash ? -1 : (hash == otherHash ? 0 : 1);
        }

        /**
         * Unknown types, and lookups that throw, yield "". Two such nodes with different objects
         * are then ordered by type and hash code.
         */
        private String getObjectName(Object object)
        {
                // OrganizationRoot and IC_UserProxy names are read outside the try; only the group
                // and role lookups are guarded.
                if (object instanceof OrganizationRoot)
                    return OrganizationRoot.getDisplayName();
                if (object instanceof IC_UserProxy)
                    return ((IC_UserProxy)object).toString();
                try
                {
                if (object instanceof TCComponentGroup)
                    {
                        return ((TCComponentGroup)object).getLocalizedFullName();
                    }
                    // Role case
                if (object instanceof GroupRole)
                    {
                    TCComponentRole role = ((GroupRole)object).getRole();
                    TCComponentGroup group = ((GroupRole)object).getGroup();
                        // The name is the group and the role joined by a dot, for example
                        // "Engineering.Designer", so roles sort by group first.
                        return group.toDisplayString() + "." + role.toDisplayString();
                    }
                }
                catch (Exception e)
                {
                    logger.error(e.getClass().getName(), e);
                }
                return "";
        }
    }

    /**
     * Returns the live set, not a copy, and null before any child was added.
     */
    public TreeSet<ProjectTeamContentNode> getChildNodes()
    {
        return this.childNodes;
    }

    public boolean isLoaded()
    {
        return isLoaded;
    }

    public void setLoaded(boolean isLoaded)
    {
        this.isLoaded = isLoaded;
    }

    public Object getObject()
    {
        return object;
    }

    public void setObject(Object object)
    {
        this.object = object;
    }
    
    /**
     * Unregistering the last viewer clears the whole node cache.
     */
    public void widgetDisposed(DisposeEvent e)
    {
        if (e.getSource() instanceof Widget)
            ProjectTeamNodeCache.unregisterViewer((Widget)e.getSource());
    }

    @Override
    public String toString()
    {
        // Nodes with no object, or wrapping a project, print as "ROOT", for example in the debug
        // log written by addChild.
        if (getObject() == null || getObject() instanceof TCComponentProject)
        {
            return "ROOT";
        }
        return getObject().toString();
    }

    /**
     * With no role, the user goes straight under this node. Otherwise a new role node for the
     * group-role pair is added and the user placed under it. Role nodes are not cached, so whether
     * a second call adds a second role node depends on the comparator finding the pair objects
     * equal.
     */
    @Deprecated
    public void addGroupMember(TCComponentGroup tcgroup, TCComponentRole tcrole, TCComponentUser tcuser) throws TCException
    {
        if (tcrole == null)
        {
            addChild(ProjectTeamNodeCache.createOrFindNode(new IC_UserProxy(tcgroup, null, tcuser)));
        }
        else
        {
            IC_GroupRoleHashable grd = new IC_GroupRoleHashable(tcgroup, tcrole);
            ProjectTeamContentNode gldata = ProjectTeamNodeCache.createOrFindNode(grd);
            addChild(gldata);
           gldata.addChild(ProjectTeamNodeCache.createOrFindNode(new IC_UserProxy(tcuser, grd)));
        }
    }

    /**
     * Unlike the three-argument form, there is no branch for a null role: the user always goes
     * under a group-role node.
     */
    @Deprecated
    public void addGroupMember(TCComponentGroupMember member) throws TCException
    {
        TCComponentGroup group = member.getGroup();
        TCComponentRole role = member.getRole();
        // get/create groupdata
        ProjectTeamContentNode groupData = ProjectTeamNodeCache.createOrFindNode(new IC_GroupRoleHashable(group, role));
        addChild(groupData);
        groupData.addChild(ProjectTeamNodeCache.createOrFindNode(new IC_UserProxy(member)));
    }

    /**
     * Returns a snapshot array, so viewers can iterate while a job keeps adding children; empty
     * when nothing was added.
     */
    protected synchronized ProjectTeamContentNode[] childrenToArray()
    {
        if(childNodes != null) 
            return childNodes.toArray(new ProjectTeamContentNode[0]);
        return new ProjectTeamContentNode[0]; 
    }

    TCSession getTCSession()
    {
        return ProjectManager.getInstance().getTCSession();
    }
    
    /**
     * Holding this node's lock keeps childrenToArray and hasChildren waiting until every root
     * group is added. If the lookup throws, both flags stay false, the error is shown and logged,
     * and the next getChildren call tries again.
     */
    private synchronized void doLoadRootGroupsJob(final ContentViewer viewer)
    {
        ProjectTeamNodeCache.setQueryComplete(false);
        isLoaded = false;
        try
        {
            TCComponentGroupType currentType = (TCComponentGroupType)getTCSession().getTypeComponent("Group");//$NON-NLS-1$
            TCComponentGroup rootGroups[] = currentType.getRootGroups();
            for (TCComponentGroup group : rootGroups)
            {
                // Group nodes come from the cache, so one ProjectTeamGroupNode is shared by every
                // parent that shows that group.
                ProjectTeamContentNode node = ProjectTeamNodeCache.createOrFindNode(group);
                addChild(node);
            }
            isLoaded = true;
            ProjectTeamNodeCache.setQueryComplete(true);
        }
        catch (final Exception ex)
        {
            // On the UI thread the error box is posted directly. From the job thread it is queued,
            // since SWT widgets may only be touched on the UI thread.
            if (Display.getCurrent() != null)
            {
                MessageBox.post(Display.getCurrent().getActiveShell(), ex, true);
            }
            else
            {
                Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        MessageBox.post(Display.getCurrent().getActiveShell(), ex, true);
                    }
                });
            }
            logger.error(ex.getClass().getName(), ex);
        }
    }
    
    /**
     * Returns the child node wrapping the given object, or a node from the cache if no child matches.
     * @return ProjectTeamContentNode
     */
    public final ProjectTeamContentNode findOrCreateRoleNode(Object role)
    {
        // With no children, the cache is used directly. A null role also goes to the cache, which
        // then yields an uncached node wrapping null.
        if (role == null || childNodes == null)
            return ProjectTeamNodeCache.createOrFindNode(role);
        for (ProjectTeamContentNode node : childNodes)
        {
            // Matching uses equals on the wrapped object, so a pair equal to a child's pair reuses
            // that child instead of creating another uncached role node.
            if (role.equals(node.object))
                return node;
        }
        return ProjectTeamNodeCache.createOrFindNode(role);
    }
}
