/*
 * Moves schedule tasks and then refreshes the client objects involved. executeSOA sends the
 * schedule and move requests to moveTasks. When the returned ServiceData reports at least one
 * updated object, it fires a child-count change and clears the child_task_taglist cache on each
 * request's new parent and task, then fires one change event on the schedule. The critical-path
 * cache is cleared whenever the view preference is set, even if nothing moved.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.project.server.schedulingEngine.SchedulingEnginePrefsImpl;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

public class MoveTasksRunner extends SOARunner 
{
	private ScheduleManagement.MoveRequest[] mr = null;
	private TCComponentSchedule schedule = null;
	private SMService service = null;
	private ServiceData serviceData = null;
	
	public MoveTasksRunner(TCComponentSchedule sched, ScheduleManagement.MoveRequest[] moverequests){
		schedule = sched;
		mr = moverequests;
		service = new SMService();
		service.setService(connection);
	}

	protected ServiceData executeSOA() throws ScheduleSOAException {
		try 
		{
			serviceData = service.smService.moveTasks(schedule, mr);
			// If the server reports no updated objects, no events fire and no caches are cleared,
			// so the client keeps its current task tree.
			if(serviceData.sizeOfUpdatedObjects()> 0 ){
				for(ScheduleManagement.MoveRequest req:mr){
					if(req.newParent != null){       
						req.newParent.fireChildCountChange(
								"child_task_taglist");
						req.newParent.clearCache("child_task_taglist");
					}
					if(req.task != null){
						req.task.fireChildCountChange(
								"child_task_taglist");
						req.task.clearCache("child_task_taglist");
					}
				}
				// This fires once after all requests are handled, not once per request.
				schedule.fireComponentChangeEvent();
			}

			//notify schedulingEngine that the tasks have moved.
			SchedulingEnginePrefsImpl prefs = new SchedulingEnginePrefsImpl();
			{
				if (prefs.isViewCriticalPath()){
					TCSession sssion = ScheduleViewApplication.getApplication().getSession();
					TCComponentSchedule currentProject = ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel().getCurrentProject();
					RACInterfaceFactory.singleton().getRACInterface(sssion, currentProject).clearCriticalPathTasks();
				}
			}
		}
		catch (Exception e) {

			throw new ScheduleSOAException(this,e);
		}
		return serviceData;

	}

	public Object getResults() {

		return serviceData;
	}
}
