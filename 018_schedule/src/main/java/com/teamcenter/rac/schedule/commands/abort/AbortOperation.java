/*
 * Writes the chosen status into the fnd0status attribute of each selected schedule and schedule
 * task, then refreshes those components and the Gantt view. The display status from the dialog is
 * translated to its stored value through the preference map. Schedules are sent through
 * UpdateSchedulesRunner, and tasks through UpdateSchedulesTaskRunner against the master schedule.
 * Each batch is sent only when TaskHelper.getMasterSchedule returns a schedule. Nothing happens
 * unless the update flag is true, and components of other types are skipped.
 */
package com.teamcenter.rac.schedule.commands.abort;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.commands.status.StatusPreferneceUtil;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.UpdateSchedulesRunner;
import com.teamcenter.rac.schedule.soainterface.UpdateSchedulesTaskRunner;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.AttributeUpdateContainer;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.ObjectUpdateContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class AbortOperation extends AbstractSchedulingOperation {
	private TCComponent[] selectedComps;
	private boolean valueToUpdate = false;
	private String status = null;

    public AbortOperation(TCComponent[] schElements, boolean valEleUpd, String stateInfo)
    {
        selectedComps = schElements;
        valueToUpdate = valEleUpd;
        status = stateInfo;
    }

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void executeOperation() throws Exception {

		// With the flag false, the operation makes no service call and refreshes nothing.
		if (valueToUpdate) {
			
			List<ObjectUpdateContainer>  taskUpdateList = new ArrayList<ObjectUpdateContainer>();
			List<ObjectUpdateContainer>  schedUpdateList = new ArrayList<ObjectUpdateContainer>();
			List<TCComponent> objsForRefresh = new ArrayList();
			
			//construct input structure for service
			for (int i = 0; i < (selectedComps.length); i++)
			{
				// A schedule is checked first, so each object is handled by one branch at most.
				if((selectedComps[i]) instanceof TCComponentSchedule)
				{
					TCComponent selSch = selectedComps[i];
					
					// The display status is trimmed before the lookup. A value missing from the
					// map gives a null dbStatus, which is still put into the update.
					String disStatus = status.trim();
					/* Fetch display Vs status map */
					Map statusMap = StatusPreferneceUtil.getDbStatusByDisStatusMap(selectedComps[i].getSession());
					String dbStatus = (String) statusMap.get(disStatus);					
					
					ObjectUpdateContainer objectUpdateContainerForSchedule =  new ObjectUpdateContainer();
					objectUpdateContainerForSchedule.object = selSch;
					
					AttributeUpdateContainer statusContainer = new AttributeUpdateContainer();					
					statusContainer.attrName = "fnd0status";
					// attrType is set for schedule updates only; task containers leave it at its
					// default.
					statusContainer.attrType = 1;
					statusContainer.attrValue =dbStatus;
					objectUpdateContainerForSchedule.updates = new AttributeUpdateContainer[1];
					objectUpdateContainerForSchedule.updates[0] = statusContainer;
					
					schedUpdateList.add(objectUpdateContainerForSchedule);
					objsForRefresh.add(selSch);
				
				}
				else if (((selectedComps[i]) instanceof TCComponentScheduleTask))
				{
					TCComponentScheduleTask schTask = (TCComponentScheduleTask) selectedComps[i];
				
					ObjectUpdateContainer objectUpdateContainerForTask = new ObjectUpdateContainer();
					objectUpdateContainerForTask.object = schTask;

					String disStatus = status;
					/* Fetch display Vs status map */
					Map statusMap = StatusPreferneceUtil.getDbStatusByDisStatusMap(selectedComps[i].getSession());
					String dbStatus = (String) statusMap.get(disStatus.trim());
					
					String[] taskStatusAttrName = { "fnd0status" };
					String[] taskStatusAttrValue = { dbStatus };
					
					objectUpdateContainerForTask.updates = new ScheduleManagement.AttributeUpdateContainer[1];
					objectUpdateContainerForTask.updates[0] = new AttributeUpdateContainer();
					objectUpdateContainerForTask.updates[0].attrName =taskStatusAttrName[0];
					objectUpdateContainerForTask.updates[0].attrValue =taskStatusAttrValue[0];
					
					taskUpdateList.add(objectUpdateContainerForTask);
					objsForRefresh.add(schTask);
				}
			}
			
			if(schedUpdateList!=null && schedUpdateList.size()>0)
			{
				// The master schedule only decides whether the schedule batch is sent; each
				// schedule update names its own object.
				TCComponent selSchedule = TaskHelper.getMasterSchedule();
				
				if(selSchedule!=null && selSchedule instanceof TCComponentSchedule)
				{
					ObjectUpdateContainer[] schedUpdates = schedUpdateList.toArray(new ObjectUpdateContainer[schedUpdateList.size()]);
	
					UpdateSchedulesRunner	updSchedulesRunner = new UpdateSchedulesRunner(schedUpdates);
					updSchedulesRunner.execute();
				}
			}
			
			if(taskUpdateList!=null && taskUpdateList.size()>0)
			{
				TCComponent selSchedule = TaskHelper.getMasterSchedule();
			
				if(selSchedule!=null && selSchedule instanceof TCComponentSchedule)
				{
					ObjectUpdateContainer[] taskUpdates = new ObjectUpdateContainer[taskUpdateList.size()];
					
					// Task updates are sent in the context of the master schedule, whatever
					// schedules the tasks were selected from.
					UpdateSchedulesTaskRunner updSchedulesTaskRunner = new UpdateSchedulesTaskRunner(((TCComponentSchedule)selSchedule), taskUpdateList.toArray(taskUpdates));
					updSchedulesTaskRunner.execute();
				}
			}
			
			// The list is empty when no selected component was a schedule or schedule task, and
			// then neither the components nor the view are refreshed.
			if (objsForRefresh == null || objsForRefresh.isEmpty()) {
				return;
			}
			// Components are refreshed before the Gantt chart redraws, so the view shows the new
			// status.
			TCComponentType.refresh(objsForRefresh);
			// The panel refresh must run on the Swing event thread. From a worker thread it is
			// posted with invokeLater, so it may run after this method returns.
			if (SwingUtilities.isEventDispatchThread()) {
				ScheduleViewApplicationPanel applPanel = (ScheduleViewApplicationPanel) ScheduleViewApplication
						.getApplication().getApplicationPanel();
				applPanel.ganttChartComponent().refresh();
				applPanel.updateUI();
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						ScheduleViewApplicationPanel applPanel = (ScheduleViewApplicationPanel) ScheduleViewApplication
								.getApplication().getApplicationPanel();
						applPanel.ganttChartComponent().refresh();
						applPanel.updateUI();
					}
				});
			}
			// Clears the recorded modal shell once the updates have been sent.
			UIUtilities.setCurrentModalShell(null);
		}
	}
}
