/*
 * Runs the server call that creates resource assignments on a schedule, then updates the
 * client-side cache of task assignments so the view sees them without a reload. executeSOA posts
 * events for the created objects, matches each created assignment to its task through the
 * primary_object reference, and appends it to that task's list in the RACInterface map. It then
 * clears the schedule's cached member list and, if the preference is set, the critical-path tasks.
 * getResults returns the server's container.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.project.server.schedulingEngine.SchedulingEnginePrefsImpl;
import com.teamcenter.services.rac.projectmanagement._2015_07.ScheduleManagement;

import java.util.List;
import java.util.Map;

public class AssignResourcesRunner extends SOARunner {
    private TCComponentSchedule	schedule = null;
    /**
     * Holds one container per task to assign; the same array drives the cache update after the
     * server call.
     */
    private ScheduleManagement.AssignmentCreateContainer[] accs = null;
    private SMService service = null;
    /**
     * Stays null until executeSOA gets a response; getResults returns it as it is.
     */
    private com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer  createdObjectsContainer= null;

    public AssignResourcesRunner(TCComponentSchedule schedule, ScheduleManagement.AssignmentCreateContainer[] accs) {
    	this.schedule = schedule;
        this.accs = accs;
        service = new SMService();
        this.service.setService(this.connection);
    }

	@Override
	protected ServiceData executeSOA() throws ScheduleSOAException {
		ServiceData serviceData = null;
		try {
			createdObjectsContainer = service.smService.assignResources(schedule, accs);
			serviceData = createdObjectsContainer.serviceData;
			this.postEvents(this.createdObjectsContainer);
			
			//add assignment to the tasks
			TCComponent currentProject = ScheduleViewApplication.getApplication().getCurrentProject();
			RACInterface racInterface = RACInterfaceFactory.singleton().getRACInterface(session,  currentProject);
			Map taskAssignments = racInterface.getTaskAssignments();
				
	        // Checks each created object against each requested task, so the work is containers
	        // times created objects. Only resource assignments whose primary_object equals the
	        // task are added, and contains keeps an assignment from being listed twice.
	        for (ScheduleManagement.AssignmentCreateContainer acc: this.accs) {
	        	TCComponentScheduleTask task = acc.task;
	        	for(TCComponent tcComponent: this.createdObjectsContainer.createdObjects 	) {
	        		if (tcComponent instanceof TCComponentResourceAssignment) {
	        			TCComponentResourceAssignment rac = (TCComponentResourceAssignment)tcComponent;
	        			TCComponent taskComp = rac.getReferenceProperty("primary_object");
	        			if (taskComp != null && taskComp.equals((Object)task)) {
	        				List assignment  = (List)taskAssignments.get(task);
	        				if (!assignment.contains(rac)) {
	        					assignment.add(rac);
	        					taskAssignments.put(task, assignment);
	        				}
	        			}
	        		}
	        	}
	        }
	        	        
	        // Clears the schedule's cache for the member tag list once the assignments exist.
	        schedule.clearCache("fnd0Schedulemember_taglist");
			SchedulingEnginePrefsImpl prefs = new SchedulingEnginePrefsImpl();
			// Clears the critical-path tasks only when the critical-path view preference is on,
			// using the RACInterface of the schedule shown in the panel. The session used here is
			// a local variable that hides the inherited field used above.
			if(prefs.isViewCriticalPath()){
				TCSession session = ScheduleViewApplication.getApplication().getSession();
				TCComponentSchedule current = ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel().getCurrentProject();
				RACInterface racInterface1 = RACInterfaceFactory.singleton().getRACInterface(session, current);
				racInterface1.clearCriticalPathTasks();
			}			
	        
		} catch (Exception e) {
			// Any failure reaches the caller as ScheduleSOAException, even one in the cache update
			// after the server has already created the assignments.
			throw new ScheduleSOAException(this, e);
		}
		return serviceData;
	}
	
	public Object getResults() {
		return this.createdObjectsContainer;
	}
}
