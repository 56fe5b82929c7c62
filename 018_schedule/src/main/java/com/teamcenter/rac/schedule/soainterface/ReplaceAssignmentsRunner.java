/*
 * Replaces resource assignments on a schedule through the schedule management service, then
 * patches the client's task-to-assignments map to match. After the call, the schedule's cached
 * member list is cleared. Each old assignment that the server reports as deleted is removed from
 * its task's list. Each created assignment whose primary object is one of the requested tasks is
 * added to that task's list. getResults returns the created-objects container, not the
 * ServiceData.
 */
package com.teamcenter.rac.schedule.soainterface;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.services.rac.projectmanagement._2012_09.ScheduleManagement;

import java.util.List;
import java.util.Map;

public class ReplaceAssignmentsRunner extends SOARunner
{
    private TCComponentSchedule schedule = null;
    /**
     * Create requests; each names the task under which matching created assignments are filed.
     */
    private ScheduleManagement.AssignmentCreateContainer accs[] = null;
    private SMService service = null;
    private com.teamcenter.services.rac.projectmanagement._2012_02.ScheduleManagement.CreatedObjectsContainer createdObjectsContainer = null;
    /**
     * Assignments being replaced; each is matched against the server's deleted objects by its UID.
     */
    private TCComponentResourceAssignment resourceAssign[] = null;

    public ReplaceAssignmentsRunner(TCComponentSchedule schedule, ScheduleManagement.AssignmentCreateContainer accs1[], TCComponentResourceAssignment resourceAssign1[])
    {
        this.schedule = null;
        accs = null;
        service = null;
        createdObjectsContainer = null;
        resourceAssign = null;
        this.schedule = schedule;
        accs = accs1;
        resourceAssign = resourceAssign1;
        service = new SMService();
        service.setService(connection);
    }

    protected ServiceData executeSOA() throws ScheduleSOAException
    {
        ServiceData serviceData = null;
        try
        {
            createdObjectsContainer = service.smService.replaceAssignment(schedule, accs, resourceAssign);
            serviceData = createdObjectsContainer.serviceData;
            postEvents(createdObjectsContainer);
            // Dropping the cached fnd0Schedulemember_taglist makes the next read fetch the
            // schedule's members as they are after the replacement.
            schedule.clearCache("fnd0Schedulemember_taglist");
            TCComponent root = ScheduleViewApplication.getApplication().getCurrentProject();
            RACInterface racInterface = RACInterfaceFactory.singleton().getRACInterface(session, root);
            Map assign_map = racInterface.getTaskAssignments();
            TCComponentResourceAssignment oldAssignments[] = resourceAssign;
            int count = oldAssignments.length;
            for(int k = 0; k < count; k++)
            {
                TCComponentResourceAssignment resourceAssign1 = oldAssignments[k];
                TCComponent task = resourceAssign1.getReferenceProperty("primary_object");
                for(int i1 = 0; i1 < serviceData.sizeOfDeletedObjects(); i1++)
                {
                    // An old assignment leaves the map only if the server listed its UID among the
                    // deleted objects.
                    if(serviceData.getDeletedObject(i1).equals(resourceAssign1.getUid()))
                    {
                        // A task with no list in assign_map has nothing to remove.
                        List assignmentList = (List)assign_map.get(task);
                        if(assignmentList != null && assignmentList.remove(resourceAssign1))
                            assign_map.put(task, assignmentList);
                    }
                }

            }

            ScheduleManagement.AssignmentCreateContainer createContainers[] = accs;
            count = createContainers.length;
            // Every request is checked against every created object, so 2 requests and 3 created
            // assignments give 6 checks. An assignment is filed only under the task its
            // primary_object names.
            for(int l = 0; l < count; l++)
            {
                ScheduleManagement.AssignmentCreateContainer createContainer = createContainers[l];
                TCComponentScheduleTask itemTask = createContainer.task;
                TCComponent createdObjects[] = createdObjectsContainer.createdObjects;
                int createdCount = createdObjects.length;
                for(int m = 0; m < createdCount; m++)
                {
                    TCComponent createdObject = createdObjects[m];
                    if(createdObject instanceof TCComponentResourceAssignment)
                    {
                        TCComponentResourceAssignment createResourceAssign = (TCComponentResourceAssignment)createdObject;
                        TCComponent primaryObject = createResourceAssign.getReferenceProperty("primary_object");
                        if(primaryObject != null && primaryObject.equals(itemTask))
                        {
                            List aList = (List)assign_map.get(itemTask);
                            // The contains check keeps an assignment from being added twice when
                            // two requests name the same task.
                            if(!aList.contains(createResourceAssign))
                            {
                                aList.add(createResourceAssign);
                                assign_map.put(itemTask, aList);
                            }
                        }
                    }
                }

            }

        }
        catch(Exception exception)
        {
            throw new ScheduleSOAException(this, exception);
        }
        return serviceData;
    }

    public Object getResults()
    {
        return createdObjectsContainer;
    }
}
