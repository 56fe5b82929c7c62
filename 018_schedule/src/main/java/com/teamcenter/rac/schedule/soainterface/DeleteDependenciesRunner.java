package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.project.server.schedulingEngine.SchedulingEnginePrefsImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runner that deletes task dependencies, then prunes them from the client predecessor and
 * successor maps and clears cached critical path tasks.
 */
public class DeleteDependenciesRunner extends SOARunner{
	private TCComponentSchedule schedule = null;
	private TCComponentTaskDependency[] dependencyDeletes = null;
	private SMService service = null;
	private ServiceData serviceData = null;
	private List<TCComponent> relatedObjects = new ArrayList<TCComponent>(); 
	
	public DeleteDependenciesRunner(TCComponentSchedule sched, TCComponentTaskDependency[] deleteDep){
		schedule = sched;
		dependencyDeletes = deleteDep;
		service = new SMService();
		service.setService(connection);
	}

	@Override
	protected ServiceData executeSOA() throws ScheduleSOAException {

		try {
			//cache secondary objects for updating
			for(TCComponentTaskDependency dependency : dependencyDeletes){
				TCComponent secondaryObject = dependency.getReferenceProperty("secondary_object");
				TCComponent primaryObject = dependency.getReferenceProperty("primary_object");
				// Both ends are collected because a dependency can be listed under either task in
				// either map.
				relatedObjects.add(secondaryObject);
				relatedObjects.add(primaryObject);
			}
			serviceData = service.smService.deleteDependencies(schedule, dependencyDeletes);
			// need to update all related cache information
			// 	now update the cache
			TCComponent currentProject = ScheduleViewApplication.getApplication().getCurrentProject();
			RACInterface rac = RACInterfaceFactory.singleton().getRACInterface(session, currentProject);
			// Both maps are keyed by task and hold that task's dependencies.
			Map<TCComponent, List<TCComponentTaskDependency>> predMap = rac.getTaskPredecessorDeps();
			Map<TCComponent, List<TCComponentTaskDependency>> succMap = rac.getTaskSuccessorDeps();
			//iterate over cached objects to indentify related deps, delete out of cache
			for(TCComponentTaskDependency dependency : dependencyDeletes){
				dependency.getReferenceProperty("primary_object");
				dependency.getReferenceProperty("secondary_object");
				// Matching uses the server's deleted UIDs, so dependencies the server did not
				// delete stay cached.
				for(int i=0; i<serviceData.sizeOfDeletedObjects(); i++){
					if(serviceData.getDeletedObject(i).equals(dependency.getUid())){
						// Every collected task is checked, not only this dependency's own ends;
						// remove does nothing where the dependency is not listed.
						for(TCComponent comp: relatedObjects){
							//delete relevant deps out of related deps cache for successor
							List<TCComponentTaskDependency> succList = succMap.get(comp);
							// A task missing from the map gives null and is skipped; put stores
							// the same mutated list back.
							if(succList!=null && succList.remove(dependency)){
								//put the updated list out to cache
								succMap.put(comp, succList);
							}
							//delete relevant deps out of related deps cache for predecessor
							List<TCComponentTaskDependency> predList = predMap.get(comp);
							if(predList!=null && predList.remove(dependency)){
								//put the updated list out to cache
								predMap.put(comp, predList);
							}
						}
					}
				}
			}
			
			// clear the cached critical path tasks from the schedulingEngineImpl.
			SchedulingEnginePrefsImpl prefs = new SchedulingEnginePrefsImpl();
			if (prefs.isViewCriticalPath()){
				TCSession sssion = ScheduleViewApplication.getApplication().getSession();
				TCComponentSchedule currentProject2 = ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel().getCurrentProject();
				RACInterfaceFactory.singleton().getRACInterface(sssion, currentProject2).clearCriticalPathTasks();

			}
		}
		catch (Exception e) { throw new ScheduleSOAException(this, e);}
		return serviceData;

	}

	/**
	 * Returns the ServiceData from executeSOA, or null before it has run.
	 */
	public Object getResults() {
		return serviceData;
	}

}
