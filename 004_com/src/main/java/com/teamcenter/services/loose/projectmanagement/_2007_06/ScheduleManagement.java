/*
 * Declares five schedule and notification operations under one XML namespace. Each operation takes
 * an array of plain data holders and returns either a ServiceData or a holder that pairs per-item
 * results with a ServiceData. The nested classes hold no logic: a caller builds one with its
 * no-argument constructor and sets the public fields. String fields start empty and array fields
 * start as zero-length arrays, while model references start null. NotificationRuleContainer is
 * both the input to createOrUpdateNotificationRules and the element type that getNotificationRules
 * returns.
 */
package com.teamcenter.services.loose.projectmanagement._2007_06;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

@XMLNamespace("http://teamcenter.com/Schemas/ProjectManagement/2007-06/ScheduleManagement")
public interface ScheduleManagement {

   /**
    * Deprecated. The _2008_06 ScheduleManagement declares a copySchedules whose options also carry
    * id, revId, deep-copy info and attribute containers, and whose result type is a separate class
    * from MultiScheduleCopyResponse.
    */
   @Deprecated
   @InputParam(names="scheduleCopyContainer")
   public MultiScheduleCopyResponse copySchedules(ScheduleCopyOptionsContainer
         [] scheduleCopyContainer);

   /**
    * The InputParam name repeats the Java parameter name. Three of the five operations here
    * declare ServiceException; copySchedules and createTaskDeliverableTemplates do not.
    */
   @InputParam(names="notificationsContainers")
   public ServiceData createOrUpdateNotificationRules(NotificationRuleContainer
         [] notificationsContainers) throws ServiceException;

   @InputParam(names="taskDeliverableData")
   public ServiceData createTaskDeliverableTemplates(TaskDeliverableContainer
         [] taskDeliverableData);

   @InputParam(names="notificationRuleContainer")
   public ServiceData deleteNotificationRules(DeleteNotificationRuleContainer
         [] notificationRuleContainer) throws ServiceException;

   @InputParam(names="notificationRuleContainer")
   public NotificationRulesList getNotificationRules(GetNotificationRuleContainer
         [] notificationRuleContainer) throws ServiceException;

   /**
    * The rule to delete is given by target, subscriber and ruleType together.
    * GetNotificationRuleContainer has only the first two, so a lookup request carries no rule
    * type.
    */
   public static class DeleteNotificationRuleContainer {

      public ModelObject target = null;


      public ModelObject subscriber = null;


      public String ruleType="";

      public DeleteNotificationRuleContainer() {}

   }

   public static class GetNotificationRuleContainer {

      public ModelObject target = null;


      public ModelObject subscriber = null;

      public GetNotificationRuleContainer() {}

   }

   public static class MultiScheduleCopyResponse {

      public ScheduleCopyResponse[] scheduleResponse =
            new ScheduleCopyResponse[0];

      public ServiceData serviceData;


      public MultiScheduleCopyResponse() {}

   }

   public static class NotificationRuleContainer {

      public ModelObject target = null;


      public ModelObject subscriber = null;


      public String notificationSubject="";


      public String notificationMessage="";


      public ModelObject[] recipient =
            new ModelObject[0];


      public String additionalEmails="";


      public String notificationCondition="";


      public String ruleType="";


      /**
       * status and update default to false and recipient defaults to an empty array, so a
       * container left unset sends false flags and no recipients.
       */
      public boolean status;


      public boolean update;

      public NotificationRuleContainer() {}

   }

   public static class NotificationRulesList {

      public NotificationRuleContainer[] notificationRules =
            new NotificationRuleContainer[0];

      public ServiceData serviceData;


      public NotificationRulesList() {}

   }

   public static class ScheduleCopyOptionsContainer {

      public String name="";


      public String description="";


      public ModelObject scheduleToCopy = null;


      public boolean resetWork;


      public boolean copyBaselines;


      public boolean loadOnResponse;

      public ScheduleCopyOptionsContainer() {}

   }

   /**
    * Holds one copied schedule, with its tasks, assignments, dependencies, calendars and calendar
    * events in separate arrays, each empty unless filled.
    */
   public static class ScheduleCopyResponse {

      public ModelObject schedule = null;


      public ModelObject[] scheduleTask =
            new ModelObject[0];


      public ModelObject[] resourceAssignment =
            new ModelObject[0];


      public ModelObject[] taskDependency =
            new ModelObject[0];


      public ModelObject[] calendar =
            new ModelObject[0];


      public ModelObject[] calendarEvent =
            new ModelObject[0];

      public ScheduleCopyResponse() {}

   }

   /**
    * submitType is a plain int that defaults to 0, and nothing here limits its range.
    */
   public static class TaskDeliverableContainer {

      public ModelObject scheduleTask = null;


      public ModelObject scheduleDeliverable = null;


      public int submitType;

      public TaskDeliverableContainer() {}

   }

}
