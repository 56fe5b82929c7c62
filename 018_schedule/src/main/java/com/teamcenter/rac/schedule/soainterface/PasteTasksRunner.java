/*
 * Sends a paste of schedule tasks to the internal 2014_10 schedule service, then brings the
 * client's cached view of the schedule in line with the result. The constructor binds the service,
 * and executeSOA makes the call. Only after the call returns does the code refresh the new parent,
 * fire a create event for each created object, and add new task dependencies to the predecessor
 * and successor maps held by the RAC interface. When the first input's flag is 1, it also clears
 * the cut selection and fires a CutPasteChangeEvent listing the moved tasks.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleMember;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.CutPasteChangeEvent;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.cut.Cut1Operation;
import com.teamcenter.rac.schedule.project.scheduling.ReferenceIDContainer;
import com.teamcenter.rac.schedule.project.scheduling.TaskMoveContainer;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.project.server.schedulingEngine.SchedulingEnginePrefsImpl;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.services.internal.rac.projectmanagement._2014_10.ScheduleManagement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PasteTasksRunner extends SOARunner 
{
    /**
     * Paste requests. Only the first element supplies newParent, flag and prevSibling for the
     * whole batch. An empty array fails at inputs[0] after the server call and surfaces as a
     * ScheduleSOAException.
     */
    private ScheduleManagement.PasteTaskContainer inputs[] = null;
    private SM_Internal_2014_10_Service service = null;
    /**
     * Set by executeSOA and returned by both executeSOA and getResults; it is null until
     * executeSOA has run.
     */
    private ServiceData serviceData = null;
    public PasteTasksRunner(ScheduleManagement.PasteTaskContainer inputs[])
    {
        this.inputs = inputs;
        service = new SM_Internal_2014_10_Service();
        service.setService(connection);
    }

    protected ServiceData executeSOA() throws ScheduleSOAException
    {
        try
        {
            // The server call comes first because every step below reads its created objects or
            // assumes the paste has already been applied.
            serviceData = service.internal_service_2014_10.pasteTasks(inputs);
            TCComponent project = ScheduleViewApplication.getApplication().getCurrentProject();
            // A null new parent skips all cache, dependency and cut handling, but the project
            // change event and critical-path clearing below still run.
            TCComponent nParent = inputs[0].newParent;
            if(nParent != null)
            {
                // Refreshing the parent, dropping its cached child_task_taglist and firing the
                // child-count change makes views reread the parent's children, now including the
                // pasted tasks.
                nParent.refresh();
                nParent.clearCache("child_task_taglist");
                nParent.fireChildCountChange("child_task_taglist");
                int tObjects = serviceData.sizeOfCreatedObjects();
                boolean refreshSchTag = false;
                TCComponent sT = null;
                // The RAC interface holds the task-keyed predecessor and successor dependency
                // maps, and the loop below updates them in place.
                RACInterface racInterface = RACInterfaceFactory.singleton().getRACInterface(project.getSession(), project);
                Map predDeps = racInterface.getTaskPredecessorDeps();
                Map sucDeps = racInterface.getTaskSuccessorDeps();
                for(int i = 0; i < tObjects; i++)
                {
                    TCComponent createObj = serviceData.getCreatedObject(i);
                    createObj.fireComponentCreateEvent();
                    // A created schedule member means the schedule gained members, so the schedule
                    // tag is noted here and refreshed once after the loop rather than once per
                    // object.
                    if(createObj instanceof TCComponentScheduleMember)
                    {
                        refreshSchTag = true;
                        sT = nParent.getReferenceProperty("schedule_tag");
                    }
                    if(createObj instanceof TCComponentTaskDependency)
                    {
                        TCComponentTaskDependency tD = (TCComponentTaskDependency)createObj;
                        TCComponent pre = tD.getReferenceProperty("primary_object");
                        TCComponent suc = tD.getReferenceProperty("secondary_object");
                        boolean v1 = false;
                        boolean v2 = false;
                        // By Java precedence this reads A || (B && C): a proxy task always
                        // qualifies, while a schedule task qualifies only if it is not orphaned.
                        if((pre instanceof TCComponentFnd0ProxyTask) || (pre instanceof TCComponentScheduleTask) && !TaskHelper.isOrphaned(pre))
                            v1 = true;
                        if((suc instanceof TCComponentFnd0ProxyTask) || (suc instanceof TCComponentScheduleTask) && !TaskHelper.isOrphaned(suc))
                            v2 = true;
                        // The dependency is recorded only when both ends qualify. A created
                        // dependency from task A to task B goes into predDeps under A and into
                        // sucDeps under B. The contains checks stop it from being listed twice if
                        // the map already held it.
                        if(v1 && v2)
                        {
                            List pList = (List)predDeps.get(pre);
                            if(pList == null)
                                pList = new ArrayList();
                            if(!pList.contains(tD))
                            {
                                pList.add(tD);
                                predDeps.put(pre, pList);
                            }
                            List sList = (List)sucDeps.get(suc);
                            if(sList == null)
                                sList = new ArrayList();
                            if(!sList.contains(tD))
                            {
                                sList.add(tD);
                                sucDeps.put(suc, sList);
                            }
                        }
                    }
                }

                // sT is assigned only in the schedule-member branch, which is also the only place
                // refreshSchTag becomes true.
                if(refreshSchTag)
                    sT.refresh();
                // Pasting after a cut: clear the cut selection and publish the moved tasks
                if(inputs[0].flag == 1)
                {
                    Cut1Operation.selectedRows = null;
                    // The list gets each source task's UID. For a gate task it also gets the
                    // gate's predecessors that are phase tasks, and for a phase task the
                    // successors that are gate tasks. A gate with two phase predecessors adds
                    // three entries, and no duplicates are filtered.
                    List taskSet = new ArrayList();
                    for(int i = 0; i < inputs.length; i++)
                    {
                        TaskMoveContainer taskMoveContainer = new TaskMoveContainer();
                        taskMoveContainer.setTaskID(inputs[i].sourceTask.getUid());
                        taskSet.add(taskMoveContainer);
                        TCComponent currentTask = inputs[i].sourceTask;
                        if(currentTask instanceof TCComponentScheduleTask)
                        {
                            TCComponentScheduleTask fTask = (TCComponentScheduleTask)currentTask;
                            if(TaskHelper.isGateTask(fTask))
                            {
                                for(TCComponent taskcomp : racInterface.getPredecessorTasks(fTask))
                                {
                                    if((taskcomp instanceof TCComponentScheduleTask) && TaskHelper.isPhaseTask(taskcomp))
                                    {
                                        TaskMoveContainer taskCont = new TaskMoveContainer();
                                        taskCont.setTaskID(taskcomp.getUid());
                                        taskSet.add(taskCont);
                                    }
                                }

                            }
                            if(TaskHelper.isPhaseTask(fTask))
                            {
                                for(TCComponent taskcomp : racInterface.getSuccessorTasks(fTask))
                                {
                                    if((taskcomp instanceof TCComponentScheduleTask) && TaskHelper.isGateTask(taskcomp))
                                    {
                                        TaskMoveContainer taskCont = new TaskMoveContainer();
                                        taskCont.setTaskID(taskcomp.getUid());
                                        taskSet.add(taskCont);
                                    }
                                }

                            }
                        }
                    }

                    // The event carries the first input's previous sibling and a container with a
                    // null reference whose additional info is the moved-task list.
                    ReferenceIDContainer summaryCont = new ReferenceIDContainer(null);
                    summaryCont.setAdditionalInfo(taskSet);
                    project.getComponentManager().fireAIFComponentEvent(new CutPasteChangeEvent(inputs[0].prevSibling, summaryCont));
                }
            }
            // Runs whether or not a new parent was given, telling listeners the current project
            // changed.
            if(project != null)
                project.fireComponentChangeEvent();
            // With the critical-path view on, the cached critical-path tasks of the schedule shown
            // in the panel are cleared after the paste.
            SchedulingEnginePrefsImpl Prefs_imp = new SchedulingEnginePrefsImpl();
            if(Prefs_imp.isViewCriticalPath())
            {
                TCSession sess = ScheduleViewApplication.getApplication().getSession();
                TCComponentSchedule sch = ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel().getCurrentProject();
                RACInterface interface1 = RACInterfaceFactory.singleton().getRACInterface(sess, sch);
                interface1.clearCriticalPathTasks();
            }
        }
        catch(Exception exception) 
        {
            // Failures from the server call and from the cache and event steps after it are all
            // wrapped with this runner as the source.
            throw new ScheduleSOAException(this, exception);
        }
        return serviceData;
    }

    /**
     * Returns null until executeSOA has succeeded.
     */
    public Object getResults()
    {
        return serviceData;
    }
}
