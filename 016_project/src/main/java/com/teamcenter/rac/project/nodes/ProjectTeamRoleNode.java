/*
 * Builds the tree node for one group and role pair in the project team view, whose children are
 * user nodes for the group members holding that role. getChildren fetches members in a background
 * job and returns the current children at once. getChildrenInUI loads on the calling thread. Both
 * go through doLoadGroupRoleChildrenJob, which clears and sets the query-complete flag shared
 * through ProjectTeamNodeCache. When the job ends, a refresh of this node is queued on the display
 * thread. Each added child gets a privilege level from the ProjectTeamStatus held by the cache's
 * root node.
 */
package com.teamcenter.rac.project.nodes;

import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentGroupMember;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.project.common.IC_GroupRoleHashable;
import com.teamcenter.rac.project.common.IC_UserProxy;
import com.teamcenter.rac.project.common.ProjectConstants;
import com.teamcenter.rac.project.common.ProjectManager;
import com.teamcenter.rac.project.common.ProjectTeamStatus;
import com.teamcenter.rac.ui.views.providers.GroupRole;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.viewer.provider.node.ExpandingNode;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.swt.widgets.Display;

/**
 * A node that represents a role
 * 
 */

public class ProjectTeamRoleNode extends ProjectTeamContentNode {
	private static final Logger logger = Logger.getLogger(ProjectTeamGroupNode.class);

	/**
	 * Starts every role node as UNPRIVILEGED; only user children get a computed privilege.
	 */
	public ProjectTeamRoleNode(IC_GroupRoleHashable groupRole) { 
		super(groupRole, ProjectConstants.UNPRIVILEGED); 
	}
	
	/**
	 * Returns the children already present, which may be none on the first expand; the loaded
	 * members appear after the queued refresh.
	 */
	public IContentNode[] getChildren(final ContentViewer viewer, boolean build)
	{
		 if (!isLoaded()) 
		 {    
			// Marks the shared query as pending before scheduling, so getChildrenInUI returns a
			// placeholder or partial children until the load sets the flag.
			ProjectTeamNodeCache.setQueryComplete(false);
			String text = getProgressMonitorString();
	        Job job = new Job(text) {
	        @Override
			protected IStatus run(IProgressMonitor progressMonitor)
	        {
	            progressMonitor.beginTask(getProgressMonitorString(), -1);
	            doLoadGroupRoleChildrenJob(viewer);
	            progressMonitor.done();
	            return Status.OK_STATUS;
	        }
	        };
	        // done fires whether the job succeeded or failed, so the viewer is refreshed in both
	        // cases.
	        job.addJobChangeListener(new JobChangeAdapter() {
	            @Override
				public void done(IJobChangeEvent event)
	            {
	                // The listener runs on the job's thread, and viewer updates must run on the
	                // SWT display thread.
	                Display.getDefault().asyncExec(new Runnable() {
	
	                    @Override
						public void run()
	                    {
	                    	ProjectTeamNodeCache.projectManager.refreshViewer(ProjectTeamRoleNode.this,true);
	                    }
	                });
	            }
	        });
	        job.setPriority(Job.INTERACTIVE);
	        job.schedule(); 
	    }    
	    return childrenToArray();
	}
	
	
	/**
	 * loads the children nodes of this node in the UI thread
	 */
	@Override
		public IContentNode[] getChildrenInUI(ContentViewer viewer, boolean build) {
		// Loads synchronously on the caller's thread when nothing is loaded yet.
		if (!isLoaded())
			doLoadGroupRoleChildrenJob(viewer);
		// The flag is shared by all nodes through the cache, so it can be false here because of a
		// failed load or another node's load still running.
		if (!ProjectTeamNodeCache.isQueryComplete()) {
	    	if (isLoaded() && getChildNodes() != null) {
	    		ProjectTeamContentNode[] children = new ProjectTeamContentNode[getChildNodes().size()];
	    		int i = 0;
	    		for (Iterator iterator = getChildNodes().iterator(); iterator.hasNext(); i++) {        
	    			children[i] = (ProjectTeamContentNode)iterator.next();
	    		}
	    		return children;
	    	}
			// With nothing loaded, a single ExpandingNode is shown as a placeholder.
			return new IContentNode[] { new ExpandingNode() };
		}
	   	return childrenToArray();
	}
	   /**
	    * Loaded and query-complete become true only after every member is added; on an exception
	    * both stay false, so a later expand tries again.
	    */
	   private void doLoadGroupRoleChildrenJob(final ContentViewer viewer){
		   
		   ProjectTeamNodeCache.setQueryComplete(false);
		   setLoaded(false);
		   try {
			   // The node's object is cast to GroupRole, so it must be one or a ClassCastException
			   // is caught below.
			   TCComponentRole role = ((GroupRole)getObject()).getRole();
			   TCComponentGroup group = ((GroupRole)getObject()).getGroup();
			   
			   TCComponentGroupMember[] members =  ProjectManager.getInstance().getGroupMembers(group, role);
			   
			   // A null or empty member list leaves no children but still marks the node loaded.
			   if (members != null && members.length > 0)
			   {
				   for (TCComponentGroupMember groupMember : members)
				   {
					   // createOrFindNode lets a user who holds several roles share one cached
					   // node.
					   ProjectTeamContentNode node =  ProjectTeamNodeCache.createOrFindNode(new IC_UserProxy(groupMember));
					   addChild(node);
				   }				  
			   }				   
			   setLoaded(true);
			   ProjectTeamNodeCache.setQueryComplete(true);
		   } catch (Exception ex) {
			   // A current Display means this is the UI thread; a call from the background job has
			   // none, so the error box is posted asynchronously.
			   if (Display.getCurrent() != null) {
	                MessageBox.post(Display.getCurrent().getActiveShell(), ex, true);
			   } else {
					Display.getDefault().asyncExec(new Runnable() {

						@Override
						public void run() {
			                MessageBox.post(Display.getCurrent().getActiveShell(), ex, true);
						}
					});
	            }
	           logger.error(ex.getClass().getName(), ex);   
		   }
	   }
	   
		/**
		 * Synchronized because both the background job and the UI thread can add children.
		 */
		@Override
		public synchronized void addChild(ProjectTeamContentNode pTeamContentNode) {
			
			// add user proxy
			ProjectTeamUserNode userNode = (ProjectTeamUserNode)pTeamContentNode;
			// Every child must be a ProjectTeamUserNode, or the cast above throws.
			super.addChild(userNode);
			ProjectTeamContentNode projectTeamContentNode = ProjectTeamNodeCache.getRootNode();
			// With no root node, or a root whose object is not a ProjectTeamStatus, the child
			// keeps its existing privilege.
			if (projectTeamContentNode != null)
			{
				if (projectTeamContentNode.getObject() != null && projectTeamContentNode.getObject() instanceof ProjectTeamStatus)
				{
					ProjectTeamStatus projStatus = (ProjectTeamStatus)projectTeamContentNode.getObject();
					if (projStatus != null)
					{
						// check privilege
						Object userProxy = userNode.getObject();
						// if it is projAdmin
						if (projStatus.isAProjectAdministrator(userProxy))
						{
							userNode.setPrivilege(ProjectConstants.PROJECT_ADMINISTRATOR);
						}
						else if (projStatus.isAProjectTeamAdminMember(userProxy))
						{
							userNode.setPrivilege(ProjectConstants.TEAMADMIN);
						}
						else if (projStatus.isAPrivilegedMember(userProxy))
						{
							userNode.setPrivilege(ProjectConstants.PRIVILEGED);
						}					
					}					
				}
			}
		}
}
