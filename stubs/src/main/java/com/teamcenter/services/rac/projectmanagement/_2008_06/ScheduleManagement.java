/*
 * Stand-in for ScheduleManagement of the server's client library, outside code: its operations hand their requests to the stand-in server.
 */
package com.teamcenter.services.rac.projectmanagement._2008_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentResourceAssignment;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCComponentSchedulingFixedCost;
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
    /**
     * Declares no fields in this stub, so nothing of the server's answer to addMemberships can be
     * read from it, unlike the library's response class, which carries the answer's data, such as
     * its service data.
     */
    public class AddMembershipResponse
    {
    }

    public class BillRateContainer
    {
        public String currency = "";
        public String name = "";
        public String rate = "";
        public int type;
    }

    public class CreateBillRateResponse
    {
        public ServiceData serviceData;
    }

    public class CreateScheduleResponse
    {
        public TCComponentSchedule[] schedules = new TCComponentSchedule[0];
        public ServiceData serviceData;
    }

    public class FixedCostContainer
    {
        public int accrualType;
        public String actual = "";
        public String billCode = "";
        public String billingType = "";
        public String currency = "";
        public String estimate = "";
        public TCComponent fixedCost;
        public String name = "";
        public String subCode = "";
        public boolean useActual;
    }

    public class MembershipData
    {
        public String cost = "";
        public String currency = "";
        public int membershipLevel;
        public TCComponent resource;
        public TCComponentSchedule schedule;
    }

    public class NewScheduleContainer
    {
        public String customerName = "";
        public String customerNumber = "";
        public String description = "";
        public Calendar finishDate;
        public String id = "";
        public boolean isPublic;
        public boolean isTemplate;
        public String name = "";
        public boolean notificationsEnabled;
        public boolean percentLinked;
        public int priority;
        public boolean published;
        public Calendar startDate;
        public Integer status;
        public ScheduleManagement.StringValContainer[] stringValueContainer = new ScheduleManagement.StringValContainer[0];
        public String type = "";
        public ScheduleManagement.TypedAttributeContainer[] typedAttributesContainer = new ScheduleManagement.TypedAttributeContainer[0];
    }

    public class ScheduleCopyResponse
    {
        public TCComponentTCCalendar[] calendar = new TCComponentTCCalendar[0];
        public TCComponentTCCalendarEvent[] calendarEvent = new TCComponentTCCalendarEvent[0];
        public TCComponentResourceAssignment[] resourceAssignment = new TCComponentResourceAssignment[0];
        public TCComponentSchedule schedule;
        public TCComponentScheduleTask[] scheduleTask = new TCComponentScheduleTask[0];
        public TCComponentTaskDependency[] taskDependency = new TCComponentTaskDependency[0];
    }

    public class ScheduleCopyResponses
    {
        public ScheduleManagement.ScheduleCopyResponse[] scheduleResponse = new ScheduleManagement.ScheduleCopyResponse[0];
        public ServiceData serviceData;
    }

    public class ScheduleDeepCopyinfo
    {
        public boolean isRequired;
        public boolean isTargetPrimary;
        public String objName = "";
        public TCComponent objectComp;
        public int operationType;
        public String relation = "";
    }

    public class ScheduleDeliverableData
    {
        public String deliverableName = "";
        public TCComponent deliverableReference;
        public String deliverableType = "";
        public TCComponentSchedule schedule;
    }

    public class StringValContainer
    {
        public String key = "";
        public int type;
        public String value = "";
    }

    /**
     * Declares no fields in this stub, so an update built from it cannot tell updateTaskCostData
     * which task or which costs to change, unlike the library's structure, which carries that
     * data.
     */
    public class TaskCostUpdate
    {
    }

    public class TaskCostUpdateResponse
    {
        public TCComponentSchedulingFixedCost[] newCosts = new TCComponentSchedulingFixedCost[0];
        public TCComponent updatedTask;
    }

    public class TypedAttributeContainer
    {
        public ScheduleManagement.StringValContainer[] attributes = new ScheduleManagement.StringValContainer[0];
        public String type = "";
    }

    public class UpdateTaskCostDataResponse
    {
        public TCComponentSchedulingFixedCost[] newCosts = new TCComponentSchedulingFixedCost[0];
        public ScheduleManagement.TaskCostUpdateResponse[] responses = new ScheduleManagement.TaskCostUpdateResponse[0];
        public ServiceData serviceData;
    }
}
