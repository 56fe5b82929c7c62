/*
 * Stand-in for ScheduleManagement of the server's client library, outside code: its operations hand their requests to the stand-in server.
 */
package com.teamcenter.services.internal.rac.projectmanagement._2007_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCComponentTCCalendarEvent;
import java.util.Calendar;

/**
 * Stand-in for ScheduleManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ScheduleManagement
{
    public class GenericAttributesContainer
    {
        public ScheduleManagement.KeyValContainer[] keyValueContainer = new ScheduleManagement.KeyValContainer[0];
        public TCComponent object;
        public ScheduleManagement.StringValContainer[] stringValueContainer = new ScheduleManagement.StringValContainer[0];
    }

    public class KeyValContainer
    {
        public int key;
        public int type;
        public String value = "";
    }

    public class LoadProgramViewResponse
    {
        public TCComponentTCCalendar[] calendar = new TCComponentTCCalendar[0];
        public TCComponent[] calendarEvent = new TCComponent[0];
        public TCComponent[] resourceAssignment = new TCComponent[0];
        public TCComponent[] scheduleTask = new TCComponent[0];
        public TCComponentSchedule[] schedules = new TCComponentSchedule[0];
        public ServiceData serviceData;
        public TCComponent[] taskDependency = new TCComponent[0];
    }

    public class LoadResourceAssignmentContainer
    {
        public Calendar endDate;
        public TCComponent[] resource = new TCComponent[0];
        public TCComponent[] schedulesToAlwaysInclude = new TCComponent[0];
        public Calendar startDate;
    }

    public class ResourceAssignmentLoadResponse
    {
        public ScheduleManagement.SingleAssignmentLoadResponse[] resourceData = new ScheduleManagement.SingleAssignmentLoadResponse[0];
        public ServiceData serviceData;
    }

    public class ScheduleModifyContainer
    {
        public ScheduleManagement.GenericAttributesContainer[] assignmentUpdates = new ScheduleManagement.GenericAttributesContainer[0];
        public boolean deleteAllTasks;
        public TCComponent[] deletedAssignments = new TCComponent[0];
        public TCComponent[] deletedDependencies = new TCComponent[0];
        public TCComponent[] deletedTasks = new TCComponent[0];
        public ScheduleManagement.GenericAttributesContainer[] dependencyUpdates = new ScheduleManagement.GenericAttributesContainer[0];
        public ScheduleManagement.GenericAttributesContainer[] newAssignments = new ScheduleManagement.GenericAttributesContainer[0];
        public ScheduleManagement.GenericAttributesContainer[] newDependencies = new ScheduleManagement.GenericAttributesContainer[0];
        public ScheduleManagement.GenericAttributesContainer[] newTasks = new ScheduleManagement.GenericAttributesContainer[0];
        public ScheduleManagement.GenericAttributesContainer scheduleUpdates;
        public ScheduleManagement.GenericAttributesContainer[] taskUpdates = new ScheduleManagement.GenericAttributesContainer[0];
    }

    public class SingleAssignmentLoadResponse
    {
        public TCComponentTCCalendarEvent[] calendarEvents = new TCComponentTCCalendarEvent[0];
        public TCComponentTCCalendar[] calendars = new TCComponentTCCalendar[0];
        public TCComponent resource;
        public TCComponentResourceAssignment[] resourceAssignment = new TCComponentResourceAssignment[0];
        public TCComponentSchedule[] schedules = new TCComponentSchedule[0];
        public TCComponentScheduleTask[] tasks = new TCComponentScheduleTask[0];
    }

    public class StringValContainer
    {
        public String key = "";
        public int type;
        public String value = "";
    }
}
