/*
 * Declares six schedule operations under one XML namespace: adding memberships, copying schedules,
 * and creating bill rates, schedules and schedule deliverable templates, plus updating task costs.
 * Schedule creation and copy options both carry StringValContainer lists and
 * TypedAttributeContainer lists, and each TypedAttributeContainer groups StringValContainer
 * entries under a type name. Task cost updates nest FixedCostContainer arrays. Results pair the
 * created or affected objects with a ServiceData, except createScheduleDeliverableTemplates, which
 * returns a ServiceData alone. Calendar dates and model references default to null, while strings
 * and arrays default to empty.
 */
package com.teamcenter.services.loose.projectmanagement._2008_06;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Calendar;

@XMLNamespace("http://teamcenter.com/Schemas/ProjectManagement/2008-06/ScheduleManagement")
public interface ScheduleManagement {

   @InputParam(names="membershipData")
   public AddMembershipResponse addMemberships(MembershipData[] membershipData);

   /**
    * Unlike the copySchedules in _2007_06, this one is not deprecated and returns
    * ScheduleCopyResponses. Its ScheduleCopyResponse has the same fields as the _2007_06 class but
    * is a separate type, so neither can be assigned to the other.
    */
   @InputParam(names="scheduleCopyContainer")
   public ScheduleCopyResponses copySchedules(ScheduleCopyOptionsContainer
         [] scheduleCopyContainer);

   @InputParam(names="rates")
   public CreateBillRateResponse createBillRates(BillRateContainer
         [] rates);

   @InputParam(names="newSchedules")
   public CreateScheduleResponse createSchedule(NewScheduleContainer[] newSchedules);

   @InputParam(names="scheduleDeliverableData")
   public ServiceData createScheduleDeliverableTemplates(ScheduleDeliverableData
         [] scheduleDeliverableData);

   @InputParam(names="updates")
   public UpdateTaskCostDataResponse updateTaskCostData(TaskCostUpdate[] updates);

   public static class AddMembershipResponse {

      public ServiceData data;


      public ModelObject[] addedMembers = new ModelObject[0];

      public AddMembershipResponse() {}

   }

   /**
    * The rate and currency are passed as strings, and type is an int that defaults to 0.
    */
   public static class BillRateContainer {

      public int type;


      public String name="";


      public String rate="";


      public String currency="";

      public BillRateContainer() {}

   }

   public static class CreateBillRateResponse {

      public ServiceData serviceData;


      public ModelObject[] rates = new ModelObject[0];

      public CreateBillRateResponse() {}

   }

   public static class CreateScheduleResponse {

      public ServiceData serviceData;


      public ModelObject[] schedules = new ModelObject[0];

      public CreateScheduleResponse() {}

   }

   /**
    * Used for both new and updated costs in TaskCostUpdate. The money values are strings,
    * useActual defaults to false and accrualType defaults to 0.
    */
   public static class FixedCostContainer {

      public String name="";


      public String estimate="";


      public String actual="";


      public String currency="";


      public boolean useActual;


      public String billCode="";


      public String subCode="";


      public String billingType="";


      public int accrualType;


      public ModelObject fixedCost = null;

      public FixedCostContainer() {}

   }

   public static class MembershipData {

      public ModelObject schedule = null;


      public ModelObject resource = null;


      public int membershipLevel;


      public String cost="";


      public String currency="";

      public MembershipData() {}

   }

   public static class NewScheduleContainer {

      public String name="";


      public String description="";


      public String id="";


      public String revID="";


      public String customerName="";


      public String customerNumber="";


      /**
       * startDate and finishDate have no initializer, so unlike the string and array fields they
       * stay null unless set.
       */
      public Calendar startDate;


      public Calendar finishDate;


      public int priority;


      public int status;


      public int taskFixedType;


      public boolean published;


      public boolean notificationsEnabled;


      public boolean percentLinked;


      public boolean isTemplate;


      public boolean isPublic;


      public String type="";


      public String billCode="";


      public String billSubCode="";


      public String billType="";


      public ModelObject billRate = null;


      public StringValContainer[] stringValueContainer =
            new StringValContainer[0];


      public TypedAttributeContainer[] typedAttributesContainer =
            new TypedAttributeContainer[0];

      public NewScheduleContainer() {}

   }

   public static class ScheduleCopyOptionsContainer {

      public String name="";


      public String description="";


      public String id="";


      public String revId="";


      public ModelObject scheduleToCopy = null;


      public boolean resetWork;


      public boolean copyBaselines;


      public boolean loadOnResponse;


      /**
       * A plain int that defaults to 0, held apart from the copyinfo array below.
       */
      public int iDeepCopyCount;


      public StringValContainer[] stringValueContainer =
            new StringValContainer[0];


      public TypedAttributeContainer[] typedAttributesContainer =
            new TypedAttributeContainer[0];


      public ScheduleDeepCopyinfo[] copyinfo =
            new ScheduleDeepCopyinfo[0];

      public ScheduleCopyOptionsContainer() {}

   }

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

   public static class ScheduleCopyResponses {

      public ScheduleCopyResponse[] scheduleResponse =
            new ScheduleCopyResponse[0];

      public ServiceData serviceData;


      public ScheduleCopyResponses() {}

   }

   /**
    * Each entry gives a related object, the relation and object name as strings, an int
    * operationType, and two flags that default to false.
    */
   public static class ScheduleDeepCopyinfo {

      public ModelObject objectComp = null;


      public String relation="";


      public String objName="";


      public int operationType;


      public boolean isTargetPrimary;


      public boolean isRequired;

      public ScheduleDeepCopyinfo() {}

   }

   public static class ScheduleDeliverableData {

      public ModelObject schedule = null;


      public String deliverableType="";


      public String deliverableName="";


      public ModelObject deliverableReference = null;

      public ScheduleDeliverableData() {}

   }

   /**
    * The key-value pair used throughout: key and value are both strings, with an int type that
    * defaults to 0. The _2009_10 ScheduleManagement reuses this class and TypedAttributeContainer.
    */
   public static class StringValContainer {

      public String key="";


      public String value="";


      public int type;

      public StringValContainer() {}

   }

   /**
    * Holds one task's cost changes in three lists: new costs and edited costs as full containers,
    * and removals as bare model references. All three lists start empty rather than null.
    */
   public static class TaskCostUpdate {

      public ModelObject task = null;


      public FixedCostContainer[] newCosts =
            new FixedCostContainer[0];


      public FixedCostContainer[] updatedCosts =
            new FixedCostContainer[0];


      public ModelObject[] deletedCosts =
            new ModelObject[0];


      public String billCode="";


      public String subCode="";


      public String billingType="";


      /**
       * Carries both a string billRate and a model-object rate, and each keeps its own default of
       * empty or null.
       */
      public String billRate="";


      public ModelObject rate = null;

      public TaskCostUpdate() {}

   }

   /**
    * Reports the updated task together with a newCosts array of model objects, which is empty by
    * default.
    */
   public static class TaskCostUpdateResponse {

      public ModelObject updatedTask = null;


      public ModelObject[] newCosts = new ModelObject[0];

      public TaskCostUpdateResponse() {}

   }

   public static class TypedAttributeContainer {

      public String type="";


      public StringValContainer[] attributes =
            new StringValContainer[0];

      public TypedAttributeContainer() {}

   }

   /**
    * responses starts as an empty array, and serviceData has no initializer and stays null until
    * set.
    */
   public static class UpdateTaskCostDataResponse {

      public TaskCostUpdateResponse[] responses =
            new TaskCostUpdateResponse[0];

      public ServiceData serviceData;


      public UpdateTaskCostDataResponse() {}

   }

}
