/*
 * Stand-in for ScheduleManagement of the server's client library, outside code: its operations hand their requests to the stand-in server.
 */
package com.teamcenter.services.rac.projectmanagement._2011_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCComponentTCCalendarEvent;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import java.util.Calendar;

/**
 * Stand-in for ScheduleManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ScheduleManagement
{
    public ScheduleManagement.ProxyTaskResponses createProxyTasks(ScheduleManagement.ProxyTaskContainer[] proxyTaskContainers);

    public ScheduleManagement.MultipleScheduleLoadResponses loadSchedules(ScheduleManagement.LoadScheduleContainer[] loadScheduleContainers);

    public ServiceData scaleScheduleNonInteractive(TCComponentSchedule tCComponentSchedule, double double1, ScheduleManagement.SchMgtOptions schMgtOptions);

    public ServiceData updateTaskExecution(ScheduleManagement.TaskExecUpdate[] taskExecUpdates);

    public class LoadScheduleContainer
    {
        public String[] scheduleUids = new String[0];
        public ScheduleManagement.SchMgtOptions schmgtOptions = new ScheduleManagement.SchMgtOptions();
    }

    public class LockRequest
    {
        public boolean requestLock;
        public TCComponent schedule;
    }

    public class LockResponse
    {
        public boolean lockState;
    }

    public class LockResponses
    {
        public ScheduleManagement.LockResponse[] responses = new ScheduleManagement.LockResponse[0];
    }

    public class MasterMetaData
    {
        public Calendar finish;
        public Calendar start;
        public String uid = "";
    }

    public class MultipleScheduleLoadResponses
    {
        public ScheduleManagement.ScheduleLoadResponse[] scheduleData = new ScheduleManagement.ScheduleLoadResponse[0];
        public ServiceData serviceData;
    }

    public class ProxyTaskContainer
    {
        public TCComponent refTag;
        public TCComponent schedule;
        public int sublevels;
        public TCComponent taskTag;
    }

    public class ProxyTaskResponse
    {
        public TCComponentFnd0ProxyTask proxyTask;
        public TCComponentSchedule schedule;
        public ScheduleManagement.ProxyTaskResponse[] subScheduleAdditions = new ScheduleManagement.ProxyTaskResponse[0];
    }

    public class ProxyTaskResponses
    {
        public ServiceData data;
        public ScheduleManagement.ProxyTaskResponse[] responses = new ScheduleManagement.ProxyTaskResponse[0];
    }

    public class RefreshScheduleContainer
    {
        public ScheduleManagement.SchmgtClientCache clientCache;
        public String componentUid = "";
        public Calendar lastModifiedDate;
        public String masterScheduleUid = "";
        public ScheduleManagement.SchMgtOptions refreshOptions;
    }

    public class SchMgtIntegerOption
    {
        public String name = "";
        public int value;
    }

    public class SchMgtIntegerOptionAsync extends ScheduleManagement.SchMgtIntegerOption
    {
    }

    public class SchMgtLogicalOption
    {
        public String name = "";
        public boolean value;
    }

    public class SchMgtLogicalOptionAsync extends ScheduleManagement.SchMgtLogicalOption
    {
        public String name = "";
        public boolean value;
    }

    public class SchMgtOptions
    {
        public ScheduleManagement.SchMgtIntegerOption[] integerOptions = new ScheduleManagement.SchMgtIntegerOption[0];
        public ScheduleManagement.SchMgtLogicalOption[] logicalOptions = new ScheduleManagement.SchMgtLogicalOption[0];
        public ScheduleManagement.SchMgtStringOption[] stringOptions = new ScheduleManagement.SchMgtStringOption[0];
    }

    public class SchMgtOptionsAsync extends ScheduleManagement.SchMgtOptions
    {
        public ScheduleManagement.SchMgtIntegerOptionAsync[] integerOptions = new ScheduleManagement.SchMgtIntegerOptionAsync[0];
        public ScheduleManagement.SchMgtLogicalOptionAsync[] logicalOptions = new ScheduleManagement.SchMgtLogicalOptionAsync[0];
    }

    public class SchMgtStringOption
    {
        public String name = "";
        public String value = "";
    }

    public class ScheduleCopyOptionsContainer
    {
        public com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.ScheduleDeepCopyinfo[] copyInfo = new com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.ScheduleDeepCopyinfo[0];
        public String description = "";
        public String id = "";
        public String name = "";
        public ScheduleManagement.SchMgtOptions options;
        public String revId = "";
        public TCComponent scheduleToCopy;
        public com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.StringValContainer[] stringValueContainer = new com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.StringValContainer[0];
        public com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.TypedAttributeContainer[] typedAttributesContainer = new com.teamcenter.services.rac.projectmanagement._2008_06.ScheduleManagement.TypedAttributeContainer[0];
    }

    public class ScheduleCopyOptionsContainerAsync
    {
        public ScheduleManagement.ScheduleDeepCopyinfoAsync[] copyInfo = new ScheduleManagement.ScheduleDeepCopyinfoAsync[0];
        public String description = "";
        public String id = "";
        public String name = "";
        public ScheduleManagement.SchMgtOptionsAsync options;
        public String revId = "";
        public TCComponent scheduleToCopy;
        public ScheduleManagement.StringValContainerAsync[] stringValueContainer = new ScheduleManagement.StringValContainerAsync[0];
        public ScheduleManagement.TypedAttributeContainerAsync[] typedAttributesContainer = new ScheduleManagement.TypedAttributeContainerAsync[0];
    }

    public class ScheduleDeepCopyinfoAsync
    {
        public boolean isRequired;
        public boolean isTargetPrimary;
        public String objName = "";
        public TCComponent objectComp;
        public int operationType;
        public String relation = "";
    }

    public class ScheduleLoadResponse
    {
        public TCComponentTCCalendarEvent[] calendarEvents = new TCComponentTCCalendarEvent[0];
        public TCComponentTCCalendar[] calendars = new TCComponentTCCalendar[0];
        public ScheduleManagement.SchmgtNamedStringList[] namedStringLists = new ScheduleManagement.SchmgtNamedStringList[0];
        public TCComponentResourceAssignment[] resourceAssignments = new TCComponentResourceAssignment[0];
        public TCComponent schedule;
        public TCComponentScheduleTask[] scheduleTasks = new TCComponentScheduleTask[0];
        public ScheduleManagement.SubMasterMetaData[] submasterdata = new ScheduleManagement.SubMasterMetaData[0];
        public TCComponentTaskDependency[] taskDependencies = new TCComponentTaskDependency[0];
    }

    public class SchmgtClientCache
    {
        public ScheduleManagement.SchmgtNamedStringList[] namedStringLists = new ScheduleManagement.SchmgtNamedStringList[0];
    }

    public class SchmgtNamedStringList
    {
        public String[] list = new String[0];
        public String name = "";
    }

    public class StringValContainerAsync
    {
        public String key = "";
        public int type;
        public String value = "";
    }

    public class SubMasterMetaData
    {
        public boolean length;
        public ScheduleManagement.MasterMetaData[] masterdata = new ScheduleManagement.MasterMetaData[0];
        public TCComponent subschedule;
    }

    public class TaskExecUpdate
    {
        public Calendar newAF;
        public Calendar newAS;
        public double newPC;
        public String newStatus = "";
        public int newWC;
        public int newWR;
        public TCComponentScheduleTask task;
        public boolean updateAF;
        public boolean updateAS;
    }

    public class TypedAttributeContainerAsync
    {
        public ScheduleManagement.StringValContainerAsync[] attributes = new ScheduleManagement.StringValContainerAsync[0];
        public String type = "";
    }
}
