/*
 * Tree node for one organization group whose children, subgroups and group-role nodes, are fetched
 * from ProjectManager the first time the node is expanded. getChildren marks the node loaded,
 * starts a background job, and returns a placeholder ExpandingNode while the shared query-complete
 * flag in ProjectTeamNodeCache is false. The job adds the children and then refreshes the viewers
 * on the UI thread, waiting for that refresh. getChildrenInUI does the same fetch on the calling
 * thread.
 */
package com.teamcenter.rac.project.nodes;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.project.common.IC_GroupRoleHashable;
import com.teamcenter.rac.project.common.ProjectConstants;
import com.teamcenter.rac.project.common.ProjectManager;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.viewer.provider.node.ExpandingNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.swt.widgets.Display;

public class ProjectTeamGroupNode extends ProjectTeamContentNode 
{
    
    private static final Logger logger = Logger.getLogger(ProjectTeamGroupNode.class);
    
    public ProjectTeamGroupNode(TCComponentGroup group)
    {
        // Group nodes are always given the unprivileged status; only user nodes get a status from
        // the team's admin and privileged lists.
        super(group, ProjectConstants.UNPRIVILEGED);
    }

    @Override
    public IContentNode[] getChildren(ContentViewer viewer, boolean expand)
    {
        // Only the first call starts a load, because doLoadAllGroupChildrenJob sets the loaded
        // flag before it schedules the job.
        if (!isLoaded())
        {
            doLoadAllGroupChildrenJob(viewer);
        }
        // The flag is shared, so while any group is loading, every group asked for its children
        // returns the placeholder.
        if (!ProjectTeamNodeCache.isQueryComplete())
            return new IContentNode[]{new ExpandingNode()};
        return childrenToArray();
    }
    
    /**
     * Loads the group's children on the calling thread instead of in a background job.
     */
    public IContentNode[] getChildrenInUI(final ContentViewer viewer, boolean flag)
    {
        // load the subgroups and roles of this group
        if (!isLoaded())
        {
            // Cleared around the load so that other nodes render the placeholder while it runs.
            ProjectTeamNodeCache.setQueryComplete(false);
            this.loadGroupChildren();
            setLoaded(true);
            ProjectTeamNodeCache.setQueryComplete(true);
            // refreshViewers uses syncExec, which runs at once when the caller is already on the
            // UI thread; expand is passed as false.
            ProjectTeamNodeCache.refreshViewers(ProjectTeamGroupNode.this, false);
        }
        if (!ProjectTeamNodeCache.isQueryComplete())
            return new IContentNode[]{new ExpandingNode()};
        return childrenToArray();
    }
    
    private void doLoadAllGroupChildrenJob(final ContentViewer viewer)
    {
        // Set before the job runs so that repeated expansions during the load do not schedule a
        // second job; a failed load is therefore not retried.
        setLoaded(true);
        ProjectTeamNodeCache.setQueryComplete(false);
        
        String[] projectName = new String[]{TCComponentProject.getDisplayName(ProjectManager.getInstance().getTCSession())};
        final String loadingProjectTeam = ProjectConstants.projectReg.getStringWithSubstitution("Loading.teamMessage", projectName);
        Job job = new Job(loadingProjectTeam){
            @Override
            protected IStatus run(final IProgressMonitor monitor) {
                monitor.beginTask(loadingProjectTeam, IProgressMonitor.UNKNOWN);
                ProjectTeamGroupNode.this.loadGroupChildren();
                // Blocks the job until the UI thread has run the refresh.
                ProjectTeamNodeCache.refreshViewers(ProjectTeamGroupNode.this, false);
                return Status.OK_STATUS;
            }
        };
        
        job.setPriority(Job.INTERACTIVE);
        job.schedule();
    }
    
    private void loadGroupChildren()
    {        
        try
        {
            // Roles become group-role nodes of this group and subgroups become cached group nodes;
            // any other component type is skipped.
            TCComponent groupRolesObjs[] =  ProjectManager.getInstance().getGroupsAndRoles((TCComponentGroup)getObject());
            for(TCComponent obj : groupRolesObjs)
            {
                if (obj instanceof TCComponentRole)
                    addChild(ProjectTeamNodeCache.createOrFindNode(new IC_GroupRoleHashable((TCComponentGroup)getObject(), (TCComponentRole)obj)));
                else if (obj instanceof TCComponentGroup)
                        addChild(ProjectTeamNodeCache.createOrFindNode((TCComponentGroup)obj));                    
            }            
            // The flag is also set after an exception, so nodes stop showing the placeholder.
            ProjectTeamNodeCache.setQueryComplete(true);
        }
        catch (Exception ex)
        {
            final Exception ex1 = ex;
            ProjectTeamNodeCache.setQueryComplete(true);
            // Always queued with asyncExec, because this method can run on the job thread, where
            // SWT widgets may not be touched.
            Display.getDefault().asyncExec(new Runnable()
            {
                public void run()
                {
                    MessageBox.post(Display.getCurrent().getActiveShell(), ex1, true);
                }
            });
            logger.error(ex.getClass().getName(), ex);
        }
    }
    
}
