/*
 * Holds plain data classes for one schedule-management release, with String fields starting empty
 * and arrays at length zero, plus one operation that ScheduleManagementService implements.
 */
package com.teamcenter.services.rac.projectmanagement._2007_06;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;

/**
 * Stand-in for ScheduleManagement of the server's client library, outside code: the structures of
 * this service release, filled by the caller and by the server.
 */
public interface ScheduleManagement
{
    public ServiceData createTaskDeliverableTemplates(ScheduleManagement.TaskDeliverableContainer[] taskDeliverableContainers);

    public class DeleteNotificationRuleContainer
    {
        public String ruleType = "";
        public TCComponent subscriber;
        public TCComponent target;
    }

    public class GetNotificationRuleContainer
    {
        public TCComponent subscriber;
        public TCComponent target;
    }

    public class NotificationRuleContainer
    {
        public String additionalEmails = "";
        public String notificationCondition = "";
        public String notificationMessage = "";
        public String notificationSubject = "";
        public TCComponent[] recipient = new TCComponent[0];
        public String ruleType = "";
        public boolean status;
        public TCComponent subscriber;
        public TCComponent target;
        public boolean update;
    }

    public class NotificationRulesList
    {
        public ScheduleManagement.NotificationRuleContainer[] notificationRules = new ScheduleManagement.NotificationRuleContainer[0];
        public ServiceData serviceData;
    }

    public class ScheduleCopyOptionsContainer
    {
        public boolean copyBaselines;
        public String description = "";
        public boolean loadOnResponse;
        public String name = "";
        public boolean resetWork;
        public TCComponentSchedule scheduleToCopy;
    }

    public class TaskDeliverableContainer
    {
        public TCComponent scheduleDeliverable;
        public TCComponent scheduleTask;
        public int submitType;
    }
}
