package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.project.server.schedulingEngine.SchedulingEnginePrefsImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runner that deletes resource assignments from a schedule through the SOA service, then drops the
 * deleted ones from the client task assignment map and clears cached critical path tasks.
 */
public class DeleteAssignmentsRunner extends SOARunner{

	private TCComponentSchedule schedule = null;
	private TCComponentResourceAssignment[] resourceAssign = null;
	private SMService service = null;
	private ServiceData serviceData = null;
	private List<TCComponent> relatedObjects = new ArrayList<TCComponent>(); 
	
	
	/**
	 * 
	 * Constructor
	 * 
	 * @param sched
	 * @param resourceAssignObj
	 */
	public DeleteAssignmentsRunner(TCComponentSchedule sched, TCComponentResourceAssignment[] resourceAssignObj) 
	{
		schedule = sched;
		resourceAssign = resourceAssignObj;
		service = new SMService();
		service.setService(connection);		
	}

	/**
	 * 
	 * Execute the SOA call
	 * 
	 * @throws ScheduleSOAException
	 */
	protected ServiceData executeSOA()  throws ScheduleSOAException
	{
		try {
			//cache the primary objects
			for(TCComponentResourceAssignment assign : resourceAssign){
				// Each assignment's primary object is collected before the delete call runs.
				TCComponent obj = assign.getReferenceProperty("primary_object");
				relatedObjects.add(obj);
			}
			//call SOA to delete assignments
			serviceData = service.smService.deleteAssignments(schedule, resourceAssign);
				//SOA to update schedule, so clear cache in schedule component
			schedule.clearCache("fnd0Schedulemember_taglist");
			// now update the cache
			TCComponent currentProject = ScheduleViewApplication.getApplication().getCurrentProject();

			// The map is keyed by primary object, and each entry lists that object's assignments.
			Map<TCComponent, List<TCComponentResourceAssignment>> allAssignmentsMap = RACInterfaceFactory.singleton().getRACInterface(session, currentProject).getTaskAssignments();
			//iterate over cached objects to indentify related assignments, delete out of cache
			for(TCComponentResourceAssignment assign : resourceAssign){
				TCComponent obj = assign.getReferenceProperty("primary_object");
				// Only assignments whose UID the server reports as deleted leave the cache; any
				// the server kept stay listed.
				for(int i=0; i<serviceData.sizeOfDeletedObjects(); i++){
					if(serviceData.getDeletedObject(i).equals(assign.getUid())){
						List<TCComponentResourceAssignment> assignList = allAssignmentsMap.get(obj);
						//delete relevant assignment out of relaed assignment cache
						
						if(assignList != null && assignList.remove(assign)){
							//put the updated list out to cache
							allAssignmentsMap.put(obj, assignList);
						}
					}
				}
			}
			
			// clear the cached critical path tasks from the schedulingEngineImpl.
			SchedulingEnginePrefsImpl prefs = new SchedulingEnginePrefsImpl();
			// Critical path tasks are cleared only when the critical path view preference is on.
			if (prefs.isViewCriticalPath()){
				TCSession sssion = ScheduleViewApplication.getApplication().getSession();
				TCComponentSchedule currentProject2 = ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel().getCurrentProject();
				RACInterfaceFactory.singleton().getRACInterface(sssion, currentProject2).clearCriticalPathTasks();
			}

			} catch (Exception e) {
						// Any failure, including one in the cache updates after the server delete
						// succeeded, reaches the caller as ScheduleSOAException.
						throw new ScheduleSOAException(this, e);
					    }
			return serviceData;
		}

	/**
	 * Returns the same ServiceData as executeSOA, or null before it has run.
	 */
	public Object getResults() 
	{
		return serviceData;
	}

}
