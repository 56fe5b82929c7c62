/*
 * Supplies the shared parts of a data transformer: fixed lists of server property names for each
 * kind of scheduling object, and helpers that turn a java.util.Date into a Calendar or a TCDate.
 * The property lists are static and shared by every instance, and each getter hands out a copy.
 * Date conversion goes through dateToCalendar, which never returns null. Dates meant as calendar
 * days are read in GMT, and other conversions use the JVM default time zone. Subclasses provide
 * the rest of DataTransformer, and refreshComponents is a no-op unless overridden.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.common.dataModel.TCDate;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

abstract public class AbstractDataTransformer implements DataTransformer
{

   // Calendar properties to be loaded
   private static final String[] CALENDAR_PROPS = { "tccal_name", "tccal_desc", "sun_ranges", "mon_ranges", "tue_ranges",
         "wed_ranges", "thu_ranges", "fri_ranges", "sat_ranges", "tccal_type", "time_zone" };
   // Calendar event properties to be loaded
   private static final String[] CALENDAR_EVENT_PROPS = { "tccalendar_tag", "first_recur_start", "event_range" };
   // Dependency properties to be loaded
   private static final String[] DEPENDENCY_PROPS = { "secondary_object", "primary_object", "dependency_type", "lag_time" };
   // Resource assignment properties to be loaded
   private static final String[] RESOURCE_ASSIGNMENT_PROPS = { "primary_object", "secondary_object", "resource_level",
         "discipline" };
   /**
    * Proxy task property names; unlike the other lists this one has no final getter, so subclasses
    * may replace getProxyTaskProps.
    */
   private static final String[] PROXY_TASK_PROPS = { "object_name", "fnd0schedule_tag", "fnd0constraint", "fnd0finish_date", "fnd0percent_complete",
      "fnd0percent_work_complete", "fnd0ref", "fnd0status", "fnd0start_date", "fnd0task_tag",
      "fnd0type"};
   // Schedule properties to be loaded
   private static final String[] SCHEDULE_PROPS         = { "object_name", "start_date", "finish_date", "fnd0status",
         "fnd0state", "schedule_type", "is_template", "fnd0allowExecUpdates", "is_baseline", "dates_linked",
         "percent_linked", "end_date_scheduling", "recalc_type", "wbsformat", "wbsvalue", "latest_start_date",
         "earliest_finish_date", "fnd0Schedulemember_taglist", "fnd0ProxyTasks" };
   // Schedule task properties to be loaded
   private static final String[] TASK_PROPS = {
      "schedule_tag", "fnd0ParentTask", "object_name", "start_date",
            "finish_date",
            "duration", "work_estimate", "fixed_type", "task_type", "constraint", "auto_complete", "actual_start_date",
            "actual_finish_date", "work_complete", "complete_percent", "fnd0status", "fnd0state", "child_task_taglist",
            "wbs_code", "approved_work", "bill_code", "bill_sub_code", "bill_type", "fixed_cost_taglist", };
   // Time range properties to be loaded
   private static final String[] TIME_RANGE_PROPS = { "range_start", "range_end" };
   // Timesheet entry properties to be loaded
   private static final String[] TIMESHEET_ENTRY_PROPS = { "minutes", "scheduletask_tag",
         "user_tag", "billrate_tag" };
   // Fixed cost properties to be loaded
   private static final String[] FIXED_COST_PROPS = { "cost_name", "accrual_type", "act_costvalue_form_tag",
         "est_costvalue_form_tag", "bill_code", "bill_sub_code", "bill_type", "use_actual_cost" };

   // Cost value properties to be loaded
   private static final String[] COST_VALUE_PROPS = { "cost", "currency" };

   // Bill rate properties to be loaded
   private static final String[] BILL_RATE_PROPS = { "object_name", "costvalue_form_tag", "tc_type" };

   // Schedule member properties to be loaded
   private static final String[] SCHEDULE_MEMBER_PROPS = { "resource_tag", "costvalue_form_tag", "schedule_as_member", "member_priv", };

   /**
    * Fixed zone used by dateToTCDate so that the day, month and year taken from an instant do not
    * depend on the machine's default zone.
    */
   public static final TimeZone GMT_TZ = TimeZone.getTimeZone("GMT");

   /**
    * Converts using the JVM default time zone, so the same Date can give different field values on
    * machines in different zones.
    */
   public Calendar dateToCalendar(Date date)
   {
      return dateToCalendar(date, TimeZone.getDefault());
   }

   
   /**
    * Reads day, month and year in GMT and drops the time of day; for example, an instant at 23:30
    * local time in a zone two hours behind GMT gives the following day here.
    */
   protected TCDate dateToTCDate(Date date)
   {
      TCDate rVal = null;
      Calendar entryDate = dateToCalendar(date, GMT_TZ);
      if(entryDate != null)
      {
         // Calendar.MONTH is zero-based (January is 0), and that value is passed to TCDate
         // unchanged.
         rVal = new TCDate(entryDate.get(Calendar.DAY_OF_MONTH), entryDate.get(Calendar.MONTH), entryDate
               .get(Calendar.YEAR));
      }
      return rVal;
   }
   
   /**
    * Always returns a new Calendar in the given zone; the date is copied as epoch milliseconds, so
    * the instant is kept and only the field values depend on tz.
    */
   protected Calendar dateToCalendar(Date date, TimeZone tz)
   {
      Calendar calendar = Calendar.getInstance(tz);
      if (date != null)
      {
         calendar.setTimeInMillis(date.getTime());
      }
      else 
      {
         // A null date becomes the instant one millisecond before the epoch instead of the current
         // time, so null input gives a fixed value, not a null Calendar.
         calendar.setTimeInMillis(-1);
      }
      return calendar;
   }

   /**
    * Default hook; subclasses that cache components override this.
    */
   @Override
   public void refreshComponents(Collection componentCollection)
   {
      // do nothing
   }

   /**
    * Each getter returns a clone so callers can change their copy without altering the shared
    * static list seen by every other transformer.
    */
   @Override
   public final String[] getCalendarProps()
   {
      return CALENDAR_PROPS.clone();
   }

   @Override
   public final String[] getCalendarEventProps()
   {
      return CALENDAR_EVENT_PROPS.clone();
   }

   @Override
   public final String[] getDependencyProps()
   {
      return DEPENDENCY_PROPS.clone();
   }

   @Override
   public final String[] getResourceAssignmentProps()
   {
      return RESOURCE_ASSIGNMENT_PROPS.clone();
   }

   @Override
   public final String[] getScheduleProps()
   {
      return SCHEDULE_PROPS.clone();
   }

   @Override
   public final String[] getScheduleTaskProps()
   {
      return TASK_PROPS.clone();
   }

   @Override
   public final String[] getTimeRangeProps()
   {
      return TIME_RANGE_PROPS.clone();
   }

   @Override
   public final String[] getFixedCostProps()
   {
      return FIXED_COST_PROPS.clone();
   }

   @Override
   public final String[] getTimesheetEntryProps()
   {
      return TIMESHEET_ENTRY_PROPS.clone();
   }

   @Override
   public final String[] getCostValueProps()
   {
      return COST_VALUE_PROPS.clone();
   }

   @Override
   public final String[] getBillRateProps()
   {
      return BILL_RATE_PROPS.clone();
   }

   @Override
   public final String[] getScheduleMemberProps()
   {
      return SCHEDULE_MEMBER_PROPS.clone();
   }

   @Override
   public String[] getProxyTaskProps()
   {
      return PROXY_TASK_PROPS.clone();
   }

}
