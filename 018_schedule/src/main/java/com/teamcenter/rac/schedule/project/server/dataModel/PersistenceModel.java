/*
 * Connects client-side schedule objects with the server objects created for them, and obtains the
 * server interface for a kernel object. getPLMServer asks PLMServerFactory for a PLMServer and
 * turns each reflective failure into a SchedulingException. The private apply methods read a
 * server UID and a server object from a create response for each new client object. They find each
 * one by the position the object had in the request lists. They register that UID against the
 * client's numeric ID in the shared OidBroker singleton, then store the server object on the
 * client object with setDataObject. Results are right only if the response keeps exactly the order
 * of the change containers and their lists.
 */
package com.teamcenter.rac.schedule.project.server.dataModel;

import com.teamcenter.rac.schedule.project.common.dataModel.ProxyTask;
import com.teamcenter.rac.schedule.project.common.dataModel.ResourceAssignment;
import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.dataModel.TaskDependency;
import com.teamcenter.rac.schedule.project.common.utils.OidBroker;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingException;
import com.teamcenter.rac.schedule.project.server.dataInterface.CreateProxyTaskContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.CreateResourceAssignmentContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.CreateTaskContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.CreateTaskDependencyContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.PLMServer;
import com.teamcenter.rac.schedule.project.server.dataInterface.PLMServerFactory;
import com.teamcenter.rac.schedule.project.server.dataInterface.ProxyTaskCreateResponseInterface;
import com.teamcenter.rac.schedule.project.server.dataInterface.ScheduleChangeContainer;
import com.teamcenter.rac.schedule.project.server.dataInterface.ScheduleModifyResponseInterface;
import com.teamcenter.rac.schedule.project.server.dataInterface.ServiceDataInterface;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;

public class PersistenceModel {

    /**
     * Forwards to the five-argument version with includeHammImpact set to true, so callers that do
     * not pass the flag get it turned on.
     */
    public ScheduleModifyResponseInterface persistChanges(Object sourceKernel,
            String[] causes, String retrievalScheme, boolean isStaticAndImpact)
            throws SchedulingException {
        return persistChanges(sourceKernel, causes, retrievalScheme,
                isStaticAndImpact, true);
    }

    public ScheduleModifyResponseInterface persistChanges(Object sourceKernel,
            String[] causes, String retrievalScheme, boolean isStaticAndImpact,
            boolean includeHammImpact) throws SchedulingException {
        return null;
    }

    public void updateModifiedTasks(Object sourceKernel,
            ServiceDataInterface serviceData, String retrievalScheme)
            throws SchedulingException {
    }

    public void refreshCreatedProxyTasks(Object sourceKernel,
            ServiceDataInterface serviceData, String retrievalScheme)
            throws SchedulingException {
    }

    public ProxyTaskCreateResponseInterface persistNewProxyTasks(
            Object sourceKernel, String retrievalScheme,
            HashMap<Long, Object> tccalMap, HashMap<Long, Integer> wcForTask)
            throws SchedulingException {
        return null;
    }

    public Schedule persistScheduleCreateChanges(Object sourceKernel,
            String retrievalScheme) throws SchedulingException {
        return null;
    }

    /**
     * Static, so it needs no instance. Each of the five checked exceptions caught here is rethrown
     * as a SchedulingException with the key SERVER_INTERFACE_ERR_GET_INTERFACE and the caught
     * exception as its only argument, so callers handle just SchedulingException.
     */
    public static PLMServer getPLMServer(Object sourceKernel)
            throws SchedulingException {
        try {
            PLMServer plmServer = PLMServerFactory
                    .getInstance(sourceKernel);

            return plmServer;
        }
        catch (InstantiationException e) {
            // Only InstantiationException and ClassNotFoundException print their stack trace
            // before being wrapped; the other three cases are wrapped without printing.
            e.printStackTrace();

            throw new SchedulingException("SERVER_INTERFACE_ERR_GET_INTERFACE",
                    new Object[] { e });
        }
        catch (IllegalAccessException e) {
            throw new SchedulingException("SERVER_INTERFACE_ERR_GET_INTERFACE",
                    new Object[] { e });
        }
        catch (ClassNotFoundException e) {
            e.printStackTrace();

            throw new SchedulingException("SERVER_INTERFACE_ERR_GET_INTERFACE",
                    new Object[] { e });
        }
        catch (InvocationTargetException e) {
            throw new SchedulingException("SERVER_INTERFACE_ERR_GET_INTERFACE",
                    new Object[] { e });
        }
        catch (NoSuchMethodException e) {
            throw new SchedulingException("SERVER_INTERFACE_ERR_GET_INTERFACE",
                    new Object[] { e });
        }
    }

    /**
     * Maps the UIDs of the newly created server objects to the client ids and
     * attaches the created data objects. Dependencies and assignments are
     * skipped for schedules in deferred mode.
     */
    private void applyNewDataObjects(
            ScheduleChangeContainer[] scheduleChangeContainers,
            ScheduleModifyResponseInterface createResponse, PLMServer kernel,
            boolean isStaticAndImpact) {
        // The index i is shared with the response: the objects of container i are read back
        // through getCreated...(i, j). A null container is skipped but i still advances, so later
        // containers stay aligned with their response slots.
        for (int i = 0; i < scheduleChangeContainers.length; i++) {
            if (scheduleChangeContainers[i] != null) {
                ScheduleChangeContainer changes = scheduleChangeContainers[i];

                // size() is called on each of these four lists, so a non-null container must
                // return non-null lists even when nothing of that kind was created.
                List newTasks = changes.getNewTasks();
                List newProxyTasks = changes
                        .getNewProxyTasks();
                List newTaskDependencies = changes
                        .getNewDependencies();
                List newAssignments = changes
                        .getNewAssignments();

                // Position j in the new-task list is position j in the response for container i. A
                // null original task is skipped without shifting j, so its response slot is simply
                // not read.
                for (int j = 0; j < newTasks.size(); j++) {
                    ScheduleTask task = ((CreateTaskContainer) newTasks
                            .get(j)).getOriginalTask();

                    if (task != null) {
                        String taskUID = createResponse
                                .getCreatedTaskUid(i, j);
                        Object dbObject = createResponse.getCreatedTask(i, j);

                        // Records the server UID against the client task's numeric ID in OidBroker
                        // before the server object is attached to the task.
                        OidBroker.singleton().mapUidTOid(taskUID,
                                task.getID());
                        task.setDataObject(dbObject);
                    }
                }

                // Proxy tasks follow the same pattern as tasks, using the proxy-task accessors of
                // the response with the same (i, j) positions.
                for (int j = 0; j < newProxyTasks.size(); j++) {
                    ProxyTask proxyTask = ((CreateProxyTaskContainer) newProxyTasks
                            .get(j)).getProxyTask();
                    if (proxyTask != null) {

                        String taskUID = createResponse.getCreatedProxyTaskUid(
                                i, j);
                        Object dbObject = createResponse.getCreatedProxyTask(i,
                                j);

                        OidBroker.singleton().mapUidTOid(taskUID,
                                proxyTask.getID());
                        proxyTask.setDataObject(dbObject);
                    }
                }


                // Deferred mode is queried only when isStaticAndImpact is true; otherwise it stays
                // false and dependencies and assignments are applied. Example: isStaticAndImpact
                // is true and kernel.isDeferred returns true for the schedule's UID. Then only the
                // tasks and proxy tasks of container i are mapped, and its new dependencies and
                // assignments get no server object.
                boolean isDeferredMode = false;
                if (isStaticAndImpact) {

                    // The proxy of the container's schedule updates is cast to Schedule, and its
                    // numeric ID is converted back through OidBroker into the UID string passed to
                    // isDeferred.
                    Schedule schedule = (Schedule) changes.getScheduleUpdates()
                            .getProxy();
                    String schUid = OidBroker.singleton()
                    .getString(schedule.getID());
                    isDeferredMode = kernel
                    .isDeferred(schUid);
                }

                if (!isDeferredMode) {

                    for (int j = 0; j < newTaskDependencies.size(); j++) {
                        TaskDependency taskDependency = ((CreateTaskDependencyContainer) newTaskDependencies
                                .get(j)).getOriginalDependency();
                        if (taskDependency != null) {
                            String taskUID = createResponse
                                    .getCreatedDependencyUid(i, j);
                            Object dbObject = createResponse
                                    .getCreatedDependency(i, j);

                            OidBroker.singleton().mapUidTOid(taskUID,
                                    taskDependency.getID());
                            taskDependency.setDataObject(dbObject);
                        }
                    }


                    for (int j = 0; j < newAssignments.size(); j++) {
                        ResourceAssignment resourceAssignment = ((CreateResourceAssignmentContainer) newAssignments
                                .get(j)).getOriginalAssignment();
                        // Tasks, proxy tasks and dependencies are always mapped, but an assignment
                        // is mapped only when the response holds a server object for it. If
                        // getCreatedAssignment(i, j) is null, the UID is not read and the
                        // assignment keeps no mapping or data object.
                        if (resourceAssignment != null) {
                            Object dbObject = createResponse
                                    .getCreatedAssignment(i, j);
                            if (dbObject != null) {

                                String taskUID = createResponse
                                        .getCreatedAssignmentUid(i, j);
                                OidBroker.singleton().mapUidTOid(taskUID,
                                        resourceAssignment.getID());

                                resourceAssignment.setDataObject(dbObject);
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Maps proxy tasks from a single flat create request: entry j of newProxyTasks is paired with
     * created object j and its UID in the response. Each container must hold a proxy task, because
     * getID is called on it directly.
     */
    private void applyNewDataObjectsForProxyTasks(
            List<CreateProxyTaskContainer> newProxyTasks,
            ProxyTaskCreateResponseInterface response) {

        for (int j = 0; j < newProxyTasks.size(); j++) {
            ProxyTask proxyTask = newProxyTasks
                    .get(j).getProxyTask();
            Object dbObject = response.getCreatedObject(j);
            String taskUID = response.getCreatedObjectUid(j);
            OidBroker.singleton().mapUidTOid(taskUID, proxyTask.getID());
            proxyTask.setDataObject(dbObject);
        }
    }



    public ScheduleModifyResponseInterface persistDeferredChanges(
            Object sourceKernel, String retrievalScheme)
            throws SchedulingException {
        return null;
    }



    public ScheduleModifyResponseInterface cancelDeferredChanges(
            Object sourceKernel, String retrievalScheme)
            throws SchedulingException {
        return null;
    }
}
