/*
 * Deletes tasks from a schedule and then refreshes client-side state. executeSOA sends the
 * schedule and the given objects to deleteTasks and takes the ServiceData out of the returned
 * container. It then posts events for that container and, when the critical-path view preference
 * is on, clears the cached critical-path tasks. getResults returns the whole container rather than
 * just the ServiceData, and it stays null until executeSOA has run without error.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.project.server.schedulingEngine.SchedulingEnginePrefsImpl;
import com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement;

public class DeleteTasksRunner extends SOARunner {
	private TCComponent [] workspaceObject = null;
	private TCComponentSchedule schedule = null;
	private SMService service = null;
	private ScheduleManagement.DeleteTaskContainer container = null;
	

    /**
     * The constructor for the class.
     */
    public DeleteTasksRunner( TCComponentSchedule sched, TCComponent []  workspaceObject )
    {
    	schedule = sched;
    	this.workspaceObject = workspaceObject;
		service = new SMService();
		service.setService(connection);
    }
    
    /**
     * Execute the SOA call
     */
    protected ServiceData executeSOA() throws ScheduleSOAException {
    	ServiceData serviceData = null;
    	@SuppressWarnings("unused")
		Object result = null;
    	try{
    		// The container is kept in a field because getResults returns it; serviceData is only
    		// its embedded part.
    		container = service.smService.deleteTasks(schedule, workspaceObject);
    		serviceData = container.serviceData;
            postEvents(container);
            // clear the cached critical path tasks from the schedulingEngineImpl.
            SchedulingEnginePrefsImpl prefs = new SchedulingEnginePrefsImpl();
            // The interface is looked up with the application session and the panel's current
            // schedule, which need not be the schedule given to the constructor.
            if (prefs.isViewCriticalPath()){
    			TCSession sssion = ScheduleViewApplication.getApplication().getSession();
    			TCComponentSchedule currentProject2 = ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel().getCurrentProject();
    			RACInterfaceFactory.singleton().getRACInterface(sssion, currentProject2).clearCriticalPathTasks();
    		}
    				
    	} catch (Exception e) {
            // This also wraps failures from postEvents and from the cache clearing, so a
            // ScheduleSOAException does not by itself mean the server-side deletion failed.
            throw new ScheduleSOAException(this,e);
        }		
    	return serviceData;
    }

    public Object getResults()
    {
    return container;
    }
 
}
