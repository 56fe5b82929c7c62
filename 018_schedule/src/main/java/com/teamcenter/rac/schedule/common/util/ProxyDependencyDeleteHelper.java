package com.teamcenter.rac.schedule.common.util;

import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.project.scheduling.ReferenceIDContainer;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.ConfirmationDialog;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Works out which proxy tasks become orphaned when the given dependencies are deleted. A proxy
 * qualifies only while the server still reports exactly one dependency on it, the one being
 * removed.
 */
public class ProxyDependencyDeleteHelper {
	
	private static final Logger logger = Logger.getLogger(ProxyDependencyDeleteHelper.class);

	/**
	 * Given a set of dependencies and a reference schedule, process proxy 
	 * dependency data as proxy dependencies may also need to be removed.
	 * 
	 * @param dependencies dependencies to remove
	 * @param refSchedule reference schedule
	 * @return the proxy tasks to be removed
	 */
	public static List<TCComponent> processDeletes(List<TCComponentTaskDependency> dependencies, 
			TCComponentSchedule refSchedule) {
		RACInterface server = RACInterfaceFactory.singleton()
							.getRACInterface(refSchedule.getSession(),refSchedule);
		final List<TCComponent> proxiesToRemove = new ArrayList<TCComponent>();
		// Makes sure the user is asked at most once per call. After the first qualifying
		// dependency, later ones skip the dialog and go straight to collection.
		boolean lastDepCheck = false;
		for (TCComponentTaskDependency dep : dependencies) {
			try {
				TCComponent secObj = dep.getReferenceProperty("secondary_object");
				TCComponent primObj = dep.getReferenceProperty("primary_object");
				
				if (!lastDepCheck){
					if ((secObj instanceof TCComponentFnd0ProxyTask && 
							server.getAllDependencies(secObj).size() == 1) ||
						(primObj instanceof TCComponentFnd0ProxyTask &&
							server.getAllDependencies(primObj).size() == 1)){
						// Set before the dialog is posted, so the question is not repeated even if
						// the user answers yes.
						lastDepCheck = true;
						// Anything but a "yes" (2) cancels the delete and refreshes the view
						if (ConfirmationDialog.post(AIFUtility.getActiveDesktop().getFrame(), 
								Messages.ProxyDependencyDeleteHelper_DEL_TITLE, 
								Messages.ProxyDependencyDeleteHelper_DEL_MSG) != 2){
							// The list returned below is always empty. Proxies are only added
							// after a dependency passes the same test that posts this dialog.
							ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel) ScheduleViewApplication.getApplication().getApplicationPanel();
							// The redraw is keyed on the primary object's UID, even when the proxy
							// that triggered the dialog is the secondary object.
							Vector<String> tasks = new Vector<String>(); tasks.add(primObj.getUid());
							panel.newTaskRefIdCont = new ReferenceIDContainer();
							panel.newTaskRefIdCont.setObjectIDs(tasks);
							panel.jobRedraw.schedule(50);
							panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							return proxiesToRemove;
						}
					}
				}
				
				/**
				 * If secondary object is a proxy task and only has one dependency
				 * add it to the list of proxies to be removed
				 */
				if (secObj instanceof TCComponentFnd0ProxyTask &&
						server.getAllDependencies(secObj).size() == 1){
					// Several dependencies can share one proxy, so check before adding to avoid
					// duplicates.
					if (!proxiesToRemove.contains(secObj)) {
						proxiesToRemove.add(secObj);
					}
					
					ArrayList<TCComponentFnd0ProxyTask> proxies = TaskHelper.getProxyTasks(primObj);
					if (proxies != null && proxies.size() > 0) {
						
						/**
						 * This should be the task that we identified as having the proxy
						 * that is associated with this dependency
						 */
						TCComponent task = server.getHomeTask(secObj);
						
						/**
						 * Look for proxies belonging to the same schedule
						 */
						for (TCComponentFnd0ProxyTask proxy : proxies) {
							// Only proxies of the other task that live in the same schedule as the
							// home task, and that are also down to their last dependency, are
							// removed with it.
							if (TaskHelper.getScheduleUidForTask(proxy).equals(TaskHelper.getScheduleUidForTask(task)) &&
									!proxiesToRemove.contains(proxy) && 
									server.getAllDependencies(proxy).size() == 1) {
								proxiesToRemove.add(proxy);
							}
						}
					}
				}
		        
				/**
				 * If primary object is a proxy task and only has one dependency
				 * add it to the list of proxies to be removed
				 */
				if (primObj instanceof TCComponentFnd0ProxyTask && 
						server.getAllDependencies(primObj).size() == 1){
					if (!proxiesToRemove.contains(primObj)) {
						proxiesToRemove.add(primObj);
					}
		        	
					ArrayList<TCComponentFnd0ProxyTask> proxies = TaskHelper.getProxyTasks(secObj);
					if (proxies != null && proxies.size() > 0) {
						
						/**
						 * This should be the task that we identified as having the proxy
						 * that is associated with this dependency
						 */
						
						TCComponent task = server.getHomeTask(primObj);
						
						/**
						 * Look for proxies belonging to the same schedule
						 */
						for (TCComponentFnd0ProxyTask proxy : proxies) {
							if (TaskHelper.getScheduleUidForTask(proxy).equals(TaskHelper.getScheduleUidForTask(task)) &&
									!proxiesToRemove.contains(proxy) && 
									server.getAllDependencies(proxy).size() == 1) {
								proxiesToRemove.add(proxy);
							}
						}
					}
				}
				
				
			} catch (TCException e) {
				// A failure on one dependency is logged and the loop carries on. The result can
				// therefore be partial.
				logger.error("Exception::processDeletes",e); //$NON-NLS-1$
			}
		}
		
		return proxiesToRemove;
	}
}
