/*
 * Creates task dependencies on a schedule through the server, then adds each new dependency to the
 * RACInterface's predecessor and successor maps so the client cache matches without a reload. Each
 * dependency is filtered first: both ends must be a proxy task or a schedule task that is not
 * orphaned. After the maps are updated, the critical-path tasks are cleared when the preference
 * asks for it. Any exception along the way, including one in the cache update, becomes
 * ScheduleSOAException.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.project.server.schedulingEngine.SchedulingEnginePrefsImpl;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreateDependenciesRunner extends SOARunner {
    private TCComponentSchedule	schedule = null;
    private ScheduleManagement.DependencyCreateContainer[] container = null;
    private SMService service = null;
    /**
     * Null until the server responds; getResults returns it.
     */
    private ScheduleManagement.CreatedDependenciesContainer  createDependenciesResponse= null;

    public CreateDependenciesRunner(TCComponentSchedule schedule, ScheduleManagement.DependencyCreateContainer[] container) {
    	this.schedule = schedule;
        this.container = container;
        service = new SMService();
        this.service.setService(this.connection);
    }

	@Override
	protected ServiceData executeSOA() throws ScheduleSOAException {
		ServiceData serviceData = null;
		try {
			createDependenciesResponse = service.smService.createDependencies(schedule, container);
			serviceData = createDependenciesResponse.serviceData;
			this.postEvents(this.createDependenciesResponse);
			
			//add dependencies to the tasks
			TCComponent currentProject = ScheduleViewApplication.getApplication().getCurrentProject();
			RACInterface racInterface = RACInterfaceFactory.singleton().getRACInterface(session,  currentProject);
			Map taskPredecesors = racInterface.getTaskPredecessorDeps();
			Map taskSuccessors = racInterface.getTaskSuccessorDeps();
				
	        // Reads each created dependency through its primary_object and secondary_object
	        // references. A dependency that fails either check is skipped and stays out of both
	        // maps.
	        for (TCComponentTaskDependency taskDep: this.createDependenciesResponse.createdDependencies) {
	        	TCComponent primaryObject = taskDep.getReferenceProperty("primary_object");
	        	TCComponent secondaryObject = taskDep.getReferenceProperty("secondary_object");
	        	boolean validPrimary = primaryObject instanceof TCComponentFnd0ProxyTask
	        			|| (primaryObject instanceof TCComponentScheduleTask && !TaskHelper.isOrphaned(primaryObject));
	        	boolean validSecondary = secondaryObject instanceof TCComponentFnd0ProxyTask
	        			|| (secondaryObject instanceof TCComponentScheduleTask && !TaskHelper.isOrphaned(secondaryObject));

        		if (!validPrimary || !validSecondary) {
        			continue;
        		}

        		// The predecessor map is keyed by the primary object and the successor map by the
        		// secondary object. For example, a dependency D with primary A and secondary B
        		// goes into A's list in the first map and B's list in the second.
        		List predecessors = (List)taskPredecesors.get(primaryObject);
	        	// A task seen for the first time gets a new list, which is stored in the map when
	        	// the dependency is added.
	        	if (predecessors == null) {
	        		predecessors = new ArrayList();
	        	}
	        	// contains keeps a dependency from appearing twice when the list already holds it.
	        	if (!predecessors.contains(taskDep)) {
	        		predecessors.add(taskDep);
	        		taskPredecesors.put(primaryObject, predecessors);
	        	}
	        	List successors = (List)taskSuccessors.get(secondaryObject);
	        	if (successors == null) {
	        		successors = new ArrayList();
	        	}
	        	if (!successors.contains(taskDep)) {
	        		successors.add(taskDep);
	        		taskSuccessors.put(secondaryObject, successors);
	        	}
	        	     		
	        }
	        SchedulingEnginePrefsImpl prefs = new SchedulingEnginePrefsImpl();
			// When the critical-path view is on, clears the critical-path tasks of the schedule
			// shown in the panel. The local session hides the inherited field used earlier.
			if(prefs.isViewCriticalPath()){
				TCSession session = ScheduleViewApplication.getApplication().getSession();
				TCComponentSchedule current = ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel().getCurrentProject();
				RACInterface racInterface1 = RACInterfaceFactory.singleton().getRACInterface(session, current);
				racInterface1.clearCriticalPathTasks();
			}
	        
		} catch (Exception e) {
			throw new ScheduleSOAException(this, e);
		}
		return serviceData;
	}
	
	public Object getResults() {
		return createDependenciesResponse;
	}
}
