/*
 * Stand-in for ScheduleManagement of the server's client library, outside code: its operations hand their requests to the stand-in server.
 */
package com.teamcenter.services.rac.projectmanagement._2012_02;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import java.util.Calendar;

/**
 * Stand-in for ScheduleManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ScheduleManagement
{
    public com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.AddMembershipResponse addMemberships(com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.MembershipData[] membershipDatas);

    public ServiceData deleteSchedulingObjects(com.teamcenter.services.rac.projectmanagement._2007_01.ScheduleManagement.ScheduleObjDeleteContainer[] scheduleObjDeleteContainers);

    public ServiceData scaleScheduleNonInteractive(TCComponentSchedule tCComponentSchedule, double double1, com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement.SchMgtOptions schMgtOptions) throws ServiceException;

    public ServiceData shiftScheduleNonInteractive(TCComponentSchedule tCComponentSchedule, Calendar calendar, boolean boolean2) throws ServiceException;

    public ServiceData updateSchedules(ScheduleManagement.ObjectUpdateContainer[] objectUpdateContainers) throws ServiceException;

    public ServiceData updateTasks(TCComponentSchedule tCComponentSchedule, ScheduleManagement.ObjectUpdateContainer[] objectUpdateContainers) throws ServiceException;

    public class AssignmentUpdateContainer
    {
        public TCComponent assignment;
        public double newEffort;
    }

    public class AttributeUpdateContainer
    {
        public String attrName = "";
        public int attrType;
        public String attrValue = "";
    }

    public class CreatedDependenciesContainer
    {
        public TCComponentTaskDependency[] createdDependencies = new TCComponentTaskDependency[0];
        public TCComponentFnd0ProxyTask[] createdProxyTasks = new TCComponentFnd0ProxyTask[0];
        public ServiceData serviceData;
        public TCComponentScheduleTask[] updatedTasks = new TCComponentScheduleTask[0];
    }

    public class CreatedObjectsContainer
    {
        public TCComponent[] createdObjects = new TCComponent[0];
        public TCComponentFnd0ProxyTask[] createdProxyTasks = new TCComponentFnd0ProxyTask[0];
        public ServiceData serviceData;
        public TCComponentScheduleTask[] updatedTasks = new TCComponentScheduleTask[0];
    }

    public class CriticalTasksContainer
    {
        public TCComponentFnd0ProxyTask[] proxyTasks = new TCComponentFnd0ProxyTask[0];
        public ServiceData serviceData;
        public TCComponentScheduleTask[] tasks = new TCComponentScheduleTask[0];
    }

    public class DeleteTaskContainer
    {
        public ServiceData serviceData;
        public TCComponentScheduleTask[] updated = new TCComponentScheduleTask[0];
    }

    public class DependencyCreateContainer
    {
        public int depType;
        public int lagTime;
        public TCComponent predTask;
        public TCComponent succTask;
    }

    public class DependencyUpdateContainer
    {
        public TCComponentTaskDependency dependency;
        public int newLag;
        public int newType;
    }

    public class LaunchedWorkflowContainer
    {
        public TCComponentProcess[] launchedWorkflows = new TCComponentProcess[0];
        public ServiceData serviceData;
    }

    public class MoveRequest
    {
        public TCComponent newParent;
        public TCComponent prevSibling;
        public TCComponent task;
    }

    public class ObjectUpdateContainer
    {
        public TCComponent object;
        public ScheduleManagement.TypedAttributeUpdateContainer[] typedUpdates = new ScheduleManagement.TypedAttributeUpdateContainer[0];
        public ScheduleManagement.AttributeUpdateContainer[] updates = new ScheduleManagement.AttributeUpdateContainer[0];
    }

    public class TaskCreateContainer
    {
        public String desc = "";
        public Calendar finish;
        public String name = "";
        public String objectType = "";
        public ScheduleManagement.AttributeUpdateContainer[] otherAttributes = new ScheduleManagement.AttributeUpdateContainer[0];
        public TCComponent parent;
        public TCComponent prevSibling;
        public Calendar start;
        public ScheduleManagement.TypedAttributeUpdateContainer[] typedOtherAttributes = new ScheduleManagement.TypedAttributeUpdateContainer[0];
        public int workEstimate;
    }

    public class TypedAttributeUpdateContainer
    {
        public String objectType = "";
        public ScheduleManagement.AttributeUpdateContainer[] updates = new ScheduleManagement.AttributeUpdateContainer[0];
    }
}
