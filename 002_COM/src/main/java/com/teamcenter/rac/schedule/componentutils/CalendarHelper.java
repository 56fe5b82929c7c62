/*
 * Static helper that reads, creates, modifies, updates and deletes calendars of four kinds (base,
 * schedule, resource and schedule member) through the calendar management SOA service, and derives
 * working-day boundaries and minute totals from weekly time ranges kept in minutes since midnight.
 * Every read goes through getCalendarsViaSOA, which also refreshes the per-calendar event cache
 * and the shared base calendar as a side effect. Create, update and delete paths build SOA request
 * structures, post partial errors to the user, and then keep the class-level caches in step. Those
 * caches (calendar by schedule or resource, events by calendar, base calendar, site time zone) are
 * shared by all callers and are only reset by clearCache. checkChangeListener runs before service
 * calls so that a logout listener is registered at most once while the flag is set.
 */
package com.teamcenter.rac.schedule.componentutils;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentTCCalendar;
import com.teamcenter.rac.kernel.TCComponentTCCalendar.TimeRange;
import com.teamcenter.rac.kernel.TCComponentTCCalendarEvent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.calendar.DailyCalendarMinutesContainer;
import com.teamcenter.rac.schedule.calendar.TCCalendar;
import com.teamcenter.rac.schedule.calendar.TCCalendarEvent;
import com.teamcenter.rac.schedule.scheduler.componentutils.ComponentHelper;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.calendarmanagement.CalendarManagementService;
import com.teamcenter.services.rac.calendarmanagement._2007_01.CalendarManagement;
import com.teamcenter.services.rac.calendarmanagement._2007_01.CalendarManagement.GetTCCalendarData;
import com.teamcenter.services.rac.calendarmanagement._2007_01.CalendarManagement.TCCalendarContainer;
import com.teamcenter.services.rac.calendarmanagement._2007_01.CalendarManagement.TCCalendarModification;
import com.teamcenter.services.rac.calendarmanagement._2007_01.CalendarManagement.TCCalendarResponse;
import com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.CalendarEventData;
import com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.CreateCalendarResponse;
import com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.ModifyCalendarEvent;
import com.teamcenter.services.rac.calendarmanagement._2007_06.CalendarManagement.RangeData;
import com.teamcenter.services.rac.calendarmanagement._2008_06.CalendarManagement.CalendarContainer;
import com.teamcenter.services.rac.calendarmanagement._2008_06.CalendarManagement.CalendarData;
import com.teamcenter.services.rac.calendarmanagement._2008_06.CalendarManagement.CalendarUpdate;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.Icon;

import org.apache.log4j.Logger;

public class CalendarHelper extends ComponentHelper {
   private static final Logger logger = Logger.getLogger(CalendarHelper.class);

   /**
    * Maps a schedule or resource component to its calendar. It is filled by cacheCalendar, pruned
    * by deleteCalendarsViaSOA, created lazily by getCalendarCache, and dropped by clearCache.
    */
   private static Map<TCComponent, TCComponentTCCalendar> sourceCalendarCache;
   /**
    * Site time zone read once from the SiteTimeZone preference by getDefaultTimeZone; it is kept
    * until clearCache resets it.
    */
   private static TimeZone tz;
   /**
    * Events per calendar as returned by the service. A missing key means the events were never
    * loaded, while an empty list means the calendar has none; getCachedEvents keeps that
    * difference.
    */
   private static Map<TCComponentTCCalendar, List<TCComponentTCCalendarEvent>> eventsCache;
   /**
    * Shared base calendar. Besides getBaseCalendar, it is overwritten by getCalendarsViaSOA with
    * the last base calendar in any response, including the full list fetched by getAllCalendars.
    */
   private static TCComponentTCCalendar baseCalendar;

   /**
    * Calendar kind codes. They are sent as the type of GetTCCalendarData and CalendarData, and
    * getCalendarViaSOA matches them against getCalendarType of the returned calendars.
    */
   public static final int BASE_CALENDAR = 1;
   public static final int SCHEDULE_CALENDAR = 2;
   public static final int RESOURCE_CALENDAR = 3;
   public static final int SCHEDULE_MEMBER_CALENDAR = 4;

   /**
    * Event kind codes compared by isSpecifiedEventType. Because getEventType returns 1 for every
    * event, only EVENT_EXCEPTION ever matches.
    */
   public static final int EVENT_NONWORKING_DAY = 0;
   public static final int EVENT_EXCEPTION = 1;
   public static final int EVENT_INHERITED_EXCEPTION = 2;
   public static final int EVENT_WORKING = 3;
   public static final int EVENT_DEFAULTED = 4;

   /**
    * Property names copied from the kernel classes. getCalendarName, getDefaultHours,
    * getEventDuration and getEventStartDate read through them; they are public and not final, so
    * reassigning one changes those reads.
    */
   public static String ATTR_NAME = TCComponentTCCalendar.ATTR_NAME;
   public static String ATTR_CALENDAR_TYPE = TCComponentTCCalendar.ATTR_CALENDAR_TYPE;
   public static String ATTR_SUN_HOURS = TCComponentTCCalendar.ATTR_SUN_HOURS;
   public static String ATTR_MON_HOURS = TCComponentTCCalendar.ATTR_MON_HOURS;
   public static String ATTR_TUE_HOURS = TCComponentTCCalendar.ATTR_TUE_HOURS;
   public static String ATTR_WED_HOURS = TCComponentTCCalendar.ATTR_WED_HOURS;
   public static String ATTR_THU_HOURS = TCComponentTCCalendar.ATTR_THU_HOURS;
   public static String ATTR_FRI_HOURS = TCComponentTCCalendar.ATTR_FRI_HOURS;
   public static String ATTR_SAT_HOURS = TCComponentTCCalendar.ATTR_SAT_HOURS;
   public static String ATTR_EVENT_DATE = TCComponentTCCalendarEvent.ATTR_EVENT_DATE;
   public static String ATTR_EVENT_MINUTES = TCComponentTCCalendarEvent.ATTR_EVENT_MINUTES;

   // calendar colors
   public static Color WORKING_COLOR = Color.white;
   public static Color NON_WORKING_COLOR = Color.gray;
   public static Color EXCEPTION_COLOR =  Color.lightGray;
   public static Color INHERITED_EXCEPTION_COLOR = Color.cyan;
   public static Color SELECTED_COLOR = Color.blue;

   /**
    * Loaded from the common registry when the class is initialised, so the registry must be
    * reachable before any member of this class is touched.
    */
   public static Icon EXCEPTION_ICON =
      Registry.getRegistry("com.teamcenter.rac.common.common").getImageIcon("line.ICON");

   /**
    * Mutable list of user calendar names. setUserCalendarName replaces it with a copy one element
    * longer, and getUserCalendarNames hands out the current array itself.
    */
   public static String[] userCalendarNames =
   { "UserCalendar1", "UserCalendar2", "UserCalendar3"};

    /**
     * Guards checkChangeListener so that the logout listener is registered once. It is reset only
     * by sessionChangeListenerUnregistered, not by clearCache.
     */
    private static boolean registeredListener = false;

    /**
     * Preference keys: the site time zone ID, and the name of the base calendar that
     * getDefaultBaseCalendar and createResourceCalendar fall back to.
     */
    public static final String SiteTimeZone_pref = "SiteTimeZone";
    public static final String DefaultBaseCal_pref = "Default_Base_Calendar_Preference";

   /**
    * Drops every cached value so the next reads go back to the service. The registration flag is
    * left alone, so the logout listener is not registered again.
    */
   public static synchronized void clearCache()
   {
      baseCalendar = null;
      sourceCalendarCache = null;
      eventsCache = null;
      tz = null;
   }

   /**
    * Lazily loads the base calendar with a type-only query; later calls return the stored one
    * without a round trip. Because getCalendarsViaSOA also writes this field, the value returned
    * is whichever base calendar was stored last.
    */
   public static synchronized TCComponentTCCalendar getBaseCalendar(TCSession session)
   {
      if (baseCalendar == null) {
         GetTCCalendarData calquery = new GetTCCalendarData();
         calquery.type = BASE_CALENDAR;
         baseCalendar = getCalendarViaSOA(calquery, session);
      }
      return baseCalendar;
   }

   /**
    * getResourceCalendar returns null for a null resource, so this always falls through to the
    * base calendar.
    */
   public static TCComponentTCCalendar getCalendar(TCSession session)
   {
      TCComponentTCCalendar resCal = getResourceCalendar(null, session);
      if (resCal == null)
         return getBaseCalendar(session);

      return resCal;
   }

   /**
    * Unlike getResourceCalendar, this does not read the cache first: every call queries the
    * service, then stores the result under the schedule and binds it to the schedule.
    */
   public static TCComponentTCCalendar
   getScheduleCalendar(TCComponent schedule, TCSession session)
   {
      if (schedule == null)
         return null;

      GetTCCalendarData calquery = new GetTCCalendarData();
      calquery.type = SCHEDULE_CALENDAR;
      calquery.schedule = schedule;
      TCComponentTCCalendar cal = getCalendarViaSOA(calquery, session);
      if (cal != null) {
         cacheCalendar(schedule, cal);
         cal.setSchedule(schedule);
      }
      return cal;
   }

   /**
    * Queries with both schedule and resource set and binds the result to both. The result is not
    * put in the calendar cache, so each call goes to the service.
    */
   public static TCComponentTCCalendar
   getScheduleMemberCalendar(TCComponent schedule, TCComponent resource,
      TCSession session)
  {
     if (schedule == null) {
        return null;
     }

     TCComponentTCCalendar scmCal = null;
     if (scmCal==null){
        GetTCCalendarData calquery = new GetTCCalendarData();
        calquery.type = SCHEDULE_MEMBER_CALENDAR;
        calquery.schedule = schedule;
        calquery.resource = resource;
        scmCal = getCalendarViaSOA(calquery, session);

        // Binding schedule and resource lets later code, such as the caching in updateCalendar,
        // ask the calendar for its owners without another query.
        if (scmCal != null) {
           scmCal.setSchedule(schedule);
           scmCal.setResource(resource);
        }
     }
      return scmCal;

   }
   /**
    * Cache first, then the service. A calendar found through the service is cached under the
    * resource, so a repeated call for the same resource is served locally.
    */
   public static TCComponentTCCalendar getResourceCalendar(TCComponent resource, TCSession session)
   {
      if (resource == null) {
         return null;
      }

      // The lookup uses the resource component as a HashMap key, so it hits only when the
      // component's equals and hashCode match the stored key.
      TCComponentTCCalendar resCal = getCalendarCache().get(resource);
      if (resCal == null) {
         GetTCCalendarData calquery = new GetTCCalendarData();
         calquery.type = RESOURCE_CALENDAR;
         calquery.resource = resource;

         resCal = getCalendarViaSOA(calquery, session);

         // A null result is not cached, so a resource without a calendar is queried again on every
         // call.
         if (resCal != null) {
            cacheCalendar(resource, resCal);
            resCal.setResource(resource);
         }
      }
      return resCal;
   }

   /**
    * Synchronized so the zone is read and stored once. TimeZone.getTimeZone returns GMT for an ID
    * it does not recognise, and that GMT zone is then cached too.
    */
   public static synchronized TimeZone getDefaultTimeZone(TCSession session)
   {
      if (tz == null) {
         checkChangeListener(session);
         tz = TimeZone.getTimeZone(session.getPreferenceService()
            .getString(4, SiteTimeZone_pref, ""));
      }
      return tz;
   }

   /**
    * Uses the calendar's own time_zone property when it can be read; any exception, including the
    * one raised for a null calendar, falls back to the site zone. The four-argument overload then
    * returns null for a null calendar or date.
    */
   public static Calendar setToStartOfDay(TCSession session, TCComponentTCCalendar calendar,
      Calendar c)
   {
      TimeZone tz = null;
      try {
         tz = TimeZone.getTimeZone(calendar.getStringProperty("time_zone"));
      }
      catch (Exception e) {
         logger.warn("Unable to get timezone from calendar", e);
         tz = getDefaultTimeZone(session);
      }
      return setToStartOfDay(session, calendar, c, tz);
   }

   /**
    * Returns a new Calendar in tz set to the earliest range start of that weekday, leaving c
    * unchanged. Example: Monday ranges 480-720 and 780-1020 give 480, so 08:00:00.000 on the same
    * day in tz.
    */
   public static Calendar setToStartOfDay(TCSession session, TCComponentTCCalendar calendar,
      Calendar c, TimeZone tz)
   {
      if (c == null || calendar == null) {
         return null;
      }

      // Copying the instant into a Calendar of the target zone makes the weekday and the hour
      // fields refer to tz rather than to the zone of c, which can move the result onto another
      // day near midnight.
      Calendar ret = Calendar.getInstance(tz);
      ret.setTimeInMillis(c.getTimeInMillis());

      // Weekdays follow Calendar.DAY_OF_WEEK, so 1 is Sunday and 7 is Saturday, the same numbering
      // used when ranges are built below.
      List dayRanges = calendar.getTimeRangeForDay(ret.get(Calendar.DAY_OF_WEEK));

      // 1501 marks "no range found"; 480 (08:00) is the fallback start
      int dayStart = 1501;

      if (dayRanges != null) {
         for (TimeRange range : (List<TimeRange>) dayRanges) {
            if (range.start < dayStart) {
               dayStart = range.start;
            }
         }
      }

      // With no ranges for that day the 1501 marker is still in place, so the day falls back to
      // 08:00. A non-working range of 480-480 counts as a start, which also gives 08:00.
      if (dayStart == 1501) {
         dayStart = 480;
      }

      // Minutes are split into hour and minute. For example 510 gives hour 8, minute 30, and
      // seconds and milliseconds are zeroed so the result is an exact boundary.
      ret.set(Calendar.HOUR_OF_DAY, dayStart / 60);
      ret.set(Calendar.MINUTE, dayStart % 60);
      ret.set(Calendar.SECOND, 0);
      ret.set(Calendar.MILLISECOND, 0);
      return ret;
   }

   /**
    * Same time zone selection and null-calendar fallback as the three-argument setToStartOfDay,
    * feeding the end-of-day variant.
    */
   public static Calendar setToEndOfDay(TCSession session, TCComponentTCCalendar calendar,
      Calendar c)
   {
      TimeZone tz = null;
      try {
         tz = TimeZone.getTimeZone(calendar.getStringProperty("time_zone"));
      }
      catch (Exception e) {
         logger.warn("Unable to get timezone from calendar", e);
         tz = getDefaultTimeZone(session);
      }
      return setToEndOfDay(session, calendar, c, tz);
   }

   /**
    * Picks the latest range end of the weekday, although the local variable is named dayStart.
    * Example: ranges 480-720 and 780-1020 give 1020, so 17:00:00.000 in tz.
    */
   public static Calendar setToEndOfDay(TCSession session, TCComponentTCCalendar calendar,
      Calendar c, TimeZone tz)
   {
      if (c == null || calendar == null) {
         return null;
      }

      Calendar ret = Calendar.getInstance(tz);
      ret.setTimeInMillis(c.getTimeInMillis());

      List dayRanges = calendar.getTimeRangeForDay(ret.get(Calendar.DAY_OF_WEEK));

      // 0 marks "no range found"; 1020 (17:00) is the fallback end
      int dayStart = 0;

      if (dayRanges != null) {
         for (TimeRange range : (List<TimeRange>) dayRanges) {
            // Zero-length ranges such as the 480-480 non-working marker are skipped, so they never
            // set the end of the day.
            if (range.start != range.end && range.end > dayStart) {
               dayStart = range.end;
            }
         }
      }

      // With no usable range the day ends at the 17:00 fallback. A non-working day therefore
      // reports 08:00 to 17:00 through these two methods.
      if (dayStart == 0) {
         dayStart = 1020;
      }

      ret.set(Calendar.HOUR_OF_DAY, dayStart / 60);
      ret.set(Calendar.MINUTE, dayStart % 60);
      ret.set(Calendar.SECOND, 0);
      ret.set(Calendar.MILLISECOND, 0);
      return ret;
   }

   /**
    * Resolves the preference value by name against every base calendar fetched from the service.
    * The first name that matches wins, and null is returned when the fetch fails or no name
    * matches.
    */
   public static TCComponentTCCalendar getDefaultBaseCalendar(TCSession session)
   {
      TCComponentTCCalendar default_cal = null;

      checkChangeListener(session);

      String prefName = session.getPreferenceService()
         .getString(4, DefaultBaseCal_pref);

      // getBaseCalendars goes through getAllCalendars, so this call also refreshes the event cache
      // and overwrites the shared base calendar.
      List calendars = getBaseCalendars(session);
      if (calendars == null)
         return null;

      Iterator ite = calendars.iterator();
      while (ite.hasNext()) {
         TCComponentTCCalendar calendar = (TCComponentTCCalendar) ite.next();
         String calName = "";
         try {
            // A name read that fails is logged and the calendar is compared under a blank name.
            calName = (calendar.getTCProperty("tccal_name")).getStringValue();
         }
         catch (TCException e1) {
            Logger.getLogger("CalendarHelper").warn("Could not retrieve calendar name");
         }
         if (prefName.equals(calName)) {
            default_cal = calendar;
            break;
         }
      }

      return default_cal;
   }

   /**
    * Builds one base-calendar creation request from weekly ranges and one-day events, sends it,
    * and returns the created calendar with its new events cached. It returns null and shows the
    * joined messages when the service reports any partial error.
    */
   public static TCComponent createBaseCalendar(TCSession session, String sCalendarName,
      List<TCCalendarEvent> CreateEventVector,
      Map<Integer, List<TimeRange>> calendarTimeRanges, String strTimezoneID)
   {
      checkChangeListener(session);

      CalendarManagementService calSvc_ = CalendarManagementService.getService(session);

      CalendarContainer[] calendarContainers = new CalendarContainer[1];
      calendarContainers[0] = new CalendarContainer();

      List dayRangeData = new ArrayList();
      // calendarTimeRanges must hold a list for every key from 1 (Sunday) to 7 (Saturday); a
      // missing key throws a NullPointerException at tfr.size(). Index i-1 of dayRangeData is then
      // the range array for weekday i.
      for (int i = 1; i <= 7; i++) {
         List tfr = calendarTimeRanges.get(i);
         RangeData[] rangeData =
            new RangeData[tfr.size()];
         for (int j = 0; j < tfr.size(); j++) {
            rangeData[j] = new RangeData();
            rangeData[j].startRange = ((TCComponentTCCalendar.TimeRange) tfr.get(j)).start;
            rangeData[j].endRange = ((TCComponentTCCalendar.TimeRange) tfr.get(j)).end;
         }
         dayRangeData.add(rangeData);
      }

      // Base calendars have no parent, schedule or source, so those are explicitly null, and the
      // description is fixed.
      CalendarData calAttr = new CalendarData();
      calAttr.type = BASE_CALENDAR;
      calAttr.baseCalendar = null;
      calAttr.schedule = null;
      calAttr.source = null;
      calAttr.description = "Base Calendar";
      calAttr.name = sCalendarName;
      calAttr.timeZone = strTimezoneID;

      // Index 0 holds key 1, so Sunday goes first and Saturday, from key 7, goes last.
      calAttr.sunRanges = (RangeData[]) dayRangeData.get(0);
      calAttr.monRanges = (RangeData[]) dayRangeData.get(1);
      calAttr.tueRanges = (RangeData[]) dayRangeData.get(2);
      calAttr.wedRanges = (RangeData[]) dayRangeData.get(3);
      calAttr.thuRanges = (RangeData[]) dayRangeData.get(4);
      calAttr.friRanges = (RangeData[]) dayRangeData.get(5);
      calAttr.satRanges = (RangeData[]) dayRangeData.get(6);

      CalendarEventData[] eventArray =
         new CalendarEventData[CreateEventVector.size()];

      // Each event is sent as a single occurrence: start, end and expiry are all the event's date
      // and numRecurrences is 1.
      for (int i = 0; i < CreateEventVector.size(); i++) {
         TCCalendarEvent calendarEvent = CreateEventVector.get(i);
         // A null entry in the input list leaves a null slot at the same index of eventArray.
         if (calendarEvent != null) {
            List eventRanges = calendarEvent.getUpdatedEventRanges();
            RangeData[] rangeDataForEvent =
               new RangeData[eventRanges.size()];
            for (int j = 0; j < eventRanges.size(); j++) {
               rangeDataForEvent[j] = new RangeData();
               rangeDataForEvent[j].startRange =
                  ((TCComponentTCCalendar.TimeRange) eventRanges.get(j)).start;
               rangeDataForEvent[j].endRange =
                  ((TCComponentTCCalendar.TimeRange) eventRanges.get(j)).end;
            }

            CalendarEventData eventData =
               new CalendarEventData();

            eventData.eventRanges = rangeDataForEvent;
            eventData.eventType = calendarEvent.getEventType();
            eventData.eventExpiryDate = calendarEvent.getUpdatedEventDate();
            eventData.firstRecurStart = calendarEvent.getUpdatedEventDate();
            eventData.firstRecurEnd = calendarEvent.getUpdatedEventDate();
            eventData.numRecurrences = 1;
            eventArray[i] = eventData;
         }
      }

      calendarContainers[0].tccalendarAttributes = calAttr;
      calendarContainers[0].newEvents = eventArray;

      CreateCalendarResponse response =
         calSvc_.createCalendars(calendarContainers);
      // Any partial error aborts the whole result, even if some objects were created.
      if (response.serviceData.sizeOfPartialErrors() > 0) {
         postPartialErrors(response.serviceData);
         return null;
      }

      TCComponent calendar = null;
      List calEvents = new ArrayList();
      // The created objects are sorted by kind: the last calendar found becomes the result and
      // every event goes into the list that is cached for it.
      for (int x = 0; x < response.serviceData.sizeOfCreatedObjects(); x++) {
         TCComponent comp = response.serviceData.getCreatedObject(x);
         if (comp instanceof TCComponentTCCalendar) {
            calendar = comp;
         }
         else if (comp instanceof TCComponentTCCalendarEvent) {
            calEvents.add((TCComponentTCCalendarEvent) comp);
         }
      }

      // Caching the created events here means getEventsForCalendar can answer for the new calendar
      // without another service call.
      cacheEvents((TCComponentTCCalendar) calendar, calEvents);
      return calendar;
   }

   /**
    * Creates a resource calendar whose parent is the base calendar related to the resource, or the
    * preferred default base calendar, and copies that parent's weekly ranges. It shows an error
    * and returns null when no parent is found.
    */
   public static TCComponent createResourceCalendar(TCComponent resource, TCSession session,
      String sCalendarName)
   {
      checkChangeListener(session);

      CalendarManagementService calSvc_ = CalendarManagementService.getService(session);

      CalendarContainer[] calendarContainers = new CalendarContainer[1];
      calendarContainers[0] = new CalendarContainer();
      calendarContainers[0].newEvents =
         new CalendarEventData[0];

      CalendarData calAttr = new CalendarData();
      calAttr.type = RESOURCE_CALENDAR;

      try {
         // The related object is used as the parent only when it is a base calendar; otherwise the
         // default from the preference is used. A TCException here is logged and leaves the parent
         // null.
         Object baseCalObject = resource.getRelatedComponent("TCCalendar_Rel_Type");
         if (baseCalObject != null && ((TCComponentTCCalendar) baseCalObject).isBaseCalendar()) {
            calAttr.baseCalendar = (TCComponentTCCalendar) baseCalObject;
         }
         else {
            calAttr.baseCalendar = getDefaultBaseCalendar(session);
         }
      }
      catch (TCException e) {
         logger.error(e.getClass().getName(), e);
      }

      // Without a parent the weekly ranges cannot be copied, so the request is not sent.
      if (calAttr.baseCalendar == null) {
         Registry reg = Registry.getRegistry("com.teamcenter.rac.common.common");
         MessageBox.post(reg.getString("createResCal.ERROR"), reg.getString("createResCal.DETAILS"),
            reg.getString("createResCal.TITLE"), 1);
         return null;
      }

      calAttr.schedule = null;
      calAttr.source = resource;
      calAttr.description = "Resource Calendar";
      calAttr.name = sCalendarName;

      // Days for which the parent returns a null vector are skipped, and that day's ranges in the
      // request are never assigned. A null entry inside a vector leaves a null slot in the array.
      for (int i = 1; i <= 7; i++) {
         Vector tfr = calAttr.baseCalendar.getTimeRangeForDay(i);
         if (tfr != null) {
            RangeData[] rangeData =
               new RangeData[tfr.size()];
            for (int j = 0; j < tfr.size(); j++) {
               TCComponentTCCalendar.TimeRange tr =
                  (TCComponentTCCalendar.TimeRange) tfr.get(j);

               if (tr != null) {
                  rangeData[j] = new RangeData();
                  rangeData[j].startRange = tr.start;
                  rangeData[j].endRange = tr.end;
               }
            }
            // Day numbers follow Calendar.DAY_OF_WEEK: 1 is Sunday through 7 is Saturday.
            switch (i) {
               case 1:
                  calAttr.sunRanges = rangeData;
                  break;
               case 2:
                  calAttr.monRanges = rangeData;
                  break;
               case 3:
                  calAttr.tueRanges = rangeData;
                  break;
               case 4:
                  calAttr.wedRanges = rangeData;
                  break;
               case 5:
                  calAttr.thuRanges = rangeData;
                  break;
               case 6:
                  calAttr.friRanges = rangeData;
                  break;
               case 7:
                  calAttr.satRanges = rangeData;
                  break;
            }
         }
      }

      calendarContainers[0].tccalendarAttributes = calAttr;

      CreateCalendarResponse response =
         calSvc_.createCalendars(calendarContainers);
      // An empty or missing calendarResponse counts as failure, and the service's partial errors
      // are shown.
      if (response.calendarResponse == null || response.calendarResponse.length == 0) {
         postPartialErrors(response.serviceData);
         return null;
      }
      TCComponent cal = response.calendarResponse[0].calendar;
      // Caching under the resource lets getResourceCalendar find the new calendar without a query;
      // binding the resource keeps later lookups consistent.
      cacheCalendar(resource, (TCComponentTCCalendar) cal);
      ((TCComponentTCCalendar) cal).setResource(resource);
      return cal;
   }

   /**
    * Creates a calendar for a resource within a schedule, with the same weekly ranges as its
    * parent: the resource calendar when one exists, otherwise the schedule calendar. No name is
    * set, and the result is not cached.
    */
   public static TCComponentTCCalendar
   createScheduleMemberCalendar(TCComponent schedule, TCComponent resource,
   DailyCalendarMinutesContainer sdc, TCSession session)
   {
      checkChangeListener(session);

      CalendarManagementService calSvc_ = CalendarManagementService.getService(session);

      CalendarContainer[] calendarContainers = new CalendarContainer[1];
      calendarContainers[0] = new CalendarContainer();
      calendarContainers[0].newEvents = new CalendarEventData[0];

      CalendarData calAttr = new CalendarData();
      calAttr.type = SCHEDULE_MEMBER_CALENDAR;
      // The first call caches a found resource calendar, so the second call is served from the
      // cache. If neither the resource calendar nor the schedule calendar resolves, the parent is
      // null and getTimeRangeForDay below throws.
      if (getResourceCalendar(resource, session) != null) {
         calAttr.baseCalendar = getResourceCalendar(resource, session);
      }
      else {
         calAttr.baseCalendar = getScheduleCalendar(schedule, session);
      }

      calAttr.schedule = (TCComponentSchedule) schedule;
      calAttr.source = resource;
      calAttr.description = "Schedule Member Calendar";

      // Copies the parent's weekly ranges as in createResourceCalendar; days with a null vector
      // stay unset.
      for (int i = 1; i <= 7; i++) {
         Vector tfr = calAttr.baseCalendar.getTimeRangeForDay(i);
         if (tfr != null) {
            RangeData[] rangeData =
               new RangeData[tfr.size()];
            for (int j = 0; j < tfr.size(); j++) {
               TCComponentTCCalendar.TimeRange tr =
                  (TCComponentTCCalendar.TimeRange) tfr.get(j);

               if (tr != null) {
                  rangeData[j] = new RangeData();
                  rangeData[j].startRange = tr.start;
                  rangeData[j].endRange = tr.end;
               }
            }
            switch (i) {
               case 1:
                  calAttr.sunRanges = rangeData;
                  break;
               case 2:
                  calAttr.monRanges = rangeData;
                  break;
               case 3:
                  calAttr.tueRanges = rangeData;
                  break;
               case 4:
                  calAttr.wedRanges = rangeData;
                  break;
               case 5:
                  calAttr.thuRanges = rangeData;
                  break;
               case 6:
                  calAttr.friRanges = rangeData;
                  break;
               case 7:
                  calAttr.satRanges = rangeData;
                  break;
            }
         }
      }

      calendarContainers[0].tccalendarAttributes = calAttr;

      // Partial errors are not inspected here; an empty calendarResponse simply yields null.
      CreateCalendarResponse response =
         calSvc_.createCalendars(calendarContainers);
      TCComponent cal = null;
      // The new calendar is bound to both schedule and resource, matching what
      // getScheduleMemberCalendar does for an existing one.
      if (response.calendarResponse.length > 0) {
         cal = response.calendarResponse[0].calendar;
         ((TCComponentTCCalendar) cal).setSchedule(schedule);
         ((TCComponentTCCalendar) cal).setResource(resource);
      }

      return (TCComponentTCCalendar) cal;
   }

   /**
    * Sends one modification with the given action string for a schedule calendar. On success the
    * first returned calendar is cached under its schedule; any exception is shown to the user and
    * yields null.
    */
   public static TCComponentTCCalendar modifyScheduleCalendar(TCComponentTCCalendar calendar, TCSession session, String action) {
      if (calendar == null) {
          return null;
      }
      TCCalendarModification[] modArray = null;
      modArray = new TCCalendarModification[1];
      modArray[0] = new TCCalendarModification();
      modArray[0].scheduleTCCalendar = calendar;
      modArray[0].action = action;

      TCComponentTCCalendar modifiedCalendar = null;
      try {
          // getSchedule on the result can throw, which the catch below turns into a message and a
          // null result.
          TCComponentTCCalendar[] cals = modifyScheduleCalendarsViaSOA(modArray, session);
          if (cals != null && cals.length > 0) {
              modifiedCalendar = cals[0];
              cacheCalendar(modifiedCalendar.getSchedule(), modifiedCalendar);
          }
      } catch (Exception e) {
          MessageBox.post(e);
          modifiedCalendar = null;
      }
      return modifiedCalendar;
   }

   /**
    * Sends the modifications, caches the events returned for each calendar, and returns the
    * calendars in response order. Exceptions are printed and give null, as does a null response or
    * a null container array.
    */
   public static synchronized TCComponentTCCalendar[] modifyScheduleCalendarsViaSOA(
      TCCalendarModification[] inputCalendars, TCSession session)
   {
      if (inputCalendars == null || session == null) {
         return null;
      }

      checkChangeListener(session);
      CalendarManagementService calSvc_ = CalendarManagementService.getService(session);
      try {
         TCCalendarResponse modCalResponse = null;
         modCalResponse = calSvc_.modifyTCCalendars(inputCalendars);
         if (modCalResponse == null) {
            logger.info("GOT NULL CalendarResponse for modifyCalendarsViaSOA!!!");
            return null;
         }

         TCCalendarContainer[] calendarContainers = modCalResponse.tccalendars;
         if(calendarContainers == null){
            return null;
         }

         // An empty result is treated as a refusal: the first message of the first partial error
         // is shown in a modal box. An empty array is still returned afterwards.
         if(calendarContainers.length <= 0){
            MessageBox msgBox = new MessageBox(modCalResponse.serviceData.getPartialError(0).getMessages()[0],
               Registry.getRegistry("com.teamcenter.rac.common.common").getString("delete.ERROR"),
               1);
            msgBox.setModal(true);
            msgBox.setVisible(true);
         }

         // The event list of each calendar is replaced wholesale in the cache. A container without
         // events leaves any earlier cached list in place.
         TCComponentTCCalendar[] calendars = new TCComponentTCCalendar[calendarContainers.length];
         for(int i = 0; i < calendarContainers.length; i++){
            TCComponentTCCalendar  calendar = calendarContainers[i].tccalendar;
            TCComponentTCCalendarEvent[] events = calendarContainers[i].events;
            if(events != null){
               List<TCComponentTCCalendarEvent> evList= new ArrayList<TCComponentTCCalendarEvent>(events.length);
               for (TCComponentTCCalendarEvent event : events) {
                  evList.add(event);
               }
               cacheEvents(calendar, evList);
            }
            calendars[i] = calendar;
         }
         return calendars;
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }

   /**
    * Deletes the component behind the TCCalendar wrapper. deleteCalendarsViaSOA returns null on
    * every path, so this also returns null.
    */
   public static TCComponentTCCalendar deleteCalendar(TCCalendar calendar, TCSession session){
      if (calendar == null) {
         return null;
      }

      TCComponentTCCalendar[] cals = new TCComponentTCCalendar[1];
      cals[0] = calendar.getCalendarComponent();

      TCComponentTCCalendar[] delCalArray = deleteCalendarsViaSOA(cals, session);
      // A non-null array would always have one entry here, because one calendar was sent.
      return delCalArray != null ? delCalArray[0] : null;
   }

   public static void deleteCalendar(TCComponentTCCalendar calendar) {
      deleteCalendar(new TCComponentTCCalendar[]{ calendar });
   }

   /**
    * The session is taken from the first calendar, so all calendars in the array are expected to
    * share it. A null or empty array does nothing.
    */
   public static void deleteCalendar(TCComponentTCCalendar [] calendars)
   {
      TCSession session = null;

      if (calendars != null && calendars.length > 0) {
         session = calendars[0].getSession();
      }
      else {
         return;
      }

      checkChangeListener(session);

      deleteCalendarsViaSOA(calendars, session);
   }

   /**
    * Runs a single query and returns the first returned calendar whose type equals the query type,
    * skipping null slots. A TCException is swallowed and gives null, like an empty or failed
    * response.
    */
   private static synchronized TCComponentTCCalendar getCalendarViaSOA(
      GetTCCalendarData calendarQuery, TCSession session){
      try {
         List<GetTCCalendarData> query = new ArrayList<GetTCCalendarData>();
         query.add(calendarQuery);

         TCComponentTCCalendar[] cals = getCalendarsViaSOA(query.toArray(
            new GetTCCalendarData[query.size()]), session);

         if (cals == null) {
            return null;
         }

         // The type filter keeps, for example, a base calendar that also comes back in a response
         // from being returned for a schedule query.
         for (TCComponentTCCalendar tcCalendar : cals) {
            if (tcCalendar != null && tcCalendar.getCalendarType() == calendarQuery.type) {
               return tcCalendar;
            }
         }
      }
      catch (TCException e) {

      }

      return null;
   }

   /**
    * Central read path. It sends the queries, caches the events of each returned calendar, and
    * stores any base calendar in the shared field. It returns null when the input, the session,
    * the response or its containers are null, or when an exception is printed.
    */
   private static synchronized TCComponentTCCalendar[] getCalendarsViaSOA(
      GetTCCalendarData[] inputCalendars, TCSession session)
   {
      if (inputCalendars == null || session == null) {
         return null;
      }

      try {
         checkChangeListener(session);
         CalendarManagementService calSvc_ = CalendarManagementService.getService(session);
         TCCalendarResponse calResponse = null;

         calResponse = calSvc_.getTCCalendars(inputCalendars);

         if (calResponse == null) {
            logger.info("GOT NULL CalendarResponse for getCalendarsViaSOA!!!");
            return null;
         }
         CalendarManagement.TCCalendarContainer[] calendarContainers =
            calResponse.tccalendars;
         if(calendarContainers == null){
            return null;
         }

         // The result has the same length and order as the containers; a container with a null
         // calendar leaves a null slot that callers must skip.
         TCComponentTCCalendar[] calendars = new TCComponentTCCalendar[calendarContainers.length];
         for (int i = 0; i < calendarContainers.length; i++) {
            TCComponentTCCalendar calendar = calendarContainers[i].tccalendar;
            // Skipping here also skips the event cache and the base-calendar check for that slot.
            if (calendar == null) {
               continue;
            }
            TCComponentTCCalendarEvent[] events = calendarContainers[i].events;

            if(events != null){
               List<TCComponentTCCalendarEvent> evList= new ArrayList<TCComponentTCCalendarEvent>(events.length);
               for (TCComponentTCCalendarEvent event : events) {
                  evList.add(event);
               }
               cacheEvents(calendar, evList);
            }

            calendars[i] = calendar;
            // With several base calendars in one response, the last one becomes the shared base
            // calendar used by getBaseCalendar and mergeEvents.
            if (calendars[i].isBaseCalendar()) {
               baseCalendar = calendars[i];
            }
         }

         return calendars;
      }
      catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }

   /**
    * Turns the pending edits held by the TCCalendar wrapper into one update request, sends it,
    * refreshes the caches, then clears the pending edits and rebinds the wrapper to the result.
    * Exceptions from the service propagate before the edits are cleared, so they stay pending for
    * a retry.
    */
   public static TCCalendar updateCalendar(TCCalendar calendar, List<TCComponentTCCalendarEvent> soaEventsList, TCSession session)
      throws Exception
   {
      boolean modifyBaseCal = false;
      Registry reg = Registry.getRegistry("com.teamcenter.rac.common.common");
      CalendarUpdate[] updateCalendarSOA = new CalendarUpdate[1];
      updateCalendarSOA[0] = new CalendarUpdate();
      updateCalendarSOA[0].eventsToAdd =
         new CalendarEventData[0];
      updateCalendarSOA[0].eventsToUpdate =
         new ModifyCalendarEvent[0];
      // Every weekday starts with an empty range array, and only weekdays with updated defaults
      // are overwritten below.
      updateCalendarSOA[0].calendarAttributes.sunRanges = new RangeData[0];
      updateCalendarSOA[0].calendarAttributes.monRanges = new RangeData[0];
      updateCalendarSOA[0].calendarAttributes.tueRanges = new RangeData[0];
      updateCalendarSOA[0].calendarAttributes.wedRanges = new RangeData[0];
      updateCalendarSOA[0].calendarAttributes.thuRanges = new RangeData[0];
      updateCalendarSOA[0].calendarAttributes.friRanges = new RangeData[0];
      updateCalendarSOA[0].calendarAttributes.satRanges = new RangeData[0];

      // Only base calendars send a name. When the calendar is the preferred default base calendar,
      // a rename needs the user's confirmation, because the preference refers to it by name.
      if (calendar.getCalendarComponent().isBaseCalendar()) {
         try {
            // Each call fetches all base calendars again through the service, so this branch can
            // make up to two full fetches.
            if (getDefaultBaseCalendar(session) == null) {
               updateCalendarSOA[0].calendarAttributes.name = calendar.getCalendarName();
            }
            else if (getDefaultBaseCalendar(session).getProperty("tccal_name").equals(
               calendar.getCalendarComponent().getProperty("tccal_name"))) {
               // The rename is sent only when the name changed and the dialog returns 2;
               // modifyBaseCal then makes the preference cache follow the new name after a
               // successful update.
               if (!calendar.getCalendarComponent().getProperty("tccal_name").equals(
                  calendar.getCalendarName()) && (ConfirmationDialog.post(reg.getString("updateBaseCal.TITLE"), reg.getString("renameBaseCalendar.MSG")) == 2)) {
                  updateCalendarSOA[0].calendarAttributes.name = calendar.getCalendarName();
                  modifyBaseCal = true;
               }
            }
            else {
               updateCalendarSOA[0].calendarAttributes.name = calendar.getCalendarName();
            }
         }
         catch (TCException e1) {
            e1.printStackTrace();
         }
      }

      updateCalendarSOA[0].calendar = calendar.getCalendarComponent();

      updateCalendarSOA[0].calendarAttributes.timeZone = calendar.getTimeZone();

      // Base calendars have no parent, so the updated parent is sent only for other kinds, and
      // only when one is set.
      int type = calendar.getCalendarType();
      if (type != BASE_CALENDAR) {
         TCComponentTCCalendar baseCal = (TCComponentTCCalendar) calendar.getUpdatedBaseCalendar();
         if (baseCal != null) {
            updateCalendarSOA[0].calendarAttributes.baseCalendar = baseCal;
         }
      }

      // Keyed by weekday 1 to 7 and holding only the days for which the wrapper has updated
      // ranges; days without an entry keep the empty array set above.
      Map soaDefaultRanges = new HashMap();

      TimeRange tr = null;
      for (int i = 1; i <= 7; i++) {
         if (calendar.getUpdatedDailyDefaultTimeRanges().get(i) != null) {
            int numDefaultRanges = ((List) calendar.getUpdatedDailyDefaultTimeRanges().get(i)).size();
            RangeData[] rangeData = new RangeData[numDefaultRanges];
            List calendarRanges = (List) calendar.getUpdatedDailyDefaultTimeRanges().get(i);
            for (int j = 0; j < numDefaultRanges; j++) {
               rangeData[j] = new RangeData();
               tr = (TimeRange) calendarRanges.get(j);
               rangeData[j].startRange = tr.start;
               rangeData[j].endRange = tr.end;
            }
            soaDefaultRanges.put(i, rangeData);
         }
      }

      // Each present day replaces its empty default; the order of these checks has no effect since
      // each writes a different field.
      if(soaDefaultRanges.get(2) != null){
         updateCalendarSOA[0].calendarAttributes.monRanges = (RangeData[]) soaDefaultRanges.get(2);
      }
      if(soaDefaultRanges.get(3) != null){
         updateCalendarSOA[0].calendarAttributes.tueRanges = (RangeData[]) soaDefaultRanges.get(3);
      }
      if(soaDefaultRanges.get(4) != null){
         updateCalendarSOA[0].calendarAttributes.wedRanges = (RangeData[]) soaDefaultRanges.get(4);
      }
      if(soaDefaultRanges.get(5) != null){
         updateCalendarSOA[0].calendarAttributes.thuRanges = (RangeData[]) soaDefaultRanges.get(5);
      }
      if(soaDefaultRanges.get(6) != null){
         updateCalendarSOA[0].calendarAttributes.friRanges = (RangeData[]) soaDefaultRanges.get(6);
      }
      if(soaDefaultRanges.get(7) != null){
         updateCalendarSOA[0].calendarAttributes.satRanges = (RangeData[]) soaDefaultRanges.get(7);
      }
      if(soaDefaultRanges.get(1) != null){
         updateCalendarSOA[0].calendarAttributes.sunRanges = (RangeData[]) soaDefaultRanges.get(1);
      }


      // Deletions, updates and additions are each sent as arrays, and empty arrays are used when
      // there is nothing to send, so the request never carries a null list.
      List deleteEvents = calendar.getDeletedEventsVector();
      if (deleteEvents != null && !deleteEvents.isEmpty()) {
         updateCalendarSOA[0].eventsToDelete = new TCComponentTCCalendarEvent[deleteEvents.size()];
         for (int i = 0; i < deleteEvents.size(); i++) {
            TCCalendarEvent event = (TCCalendarEvent) deleteEvents.get(i);
            updateCalendarSOA[0].eventsToDelete[i] = event.getCalendarEventComponent();
         }
      }
      else {
         updateCalendarSOA[0].eventsToDelete = new TCComponentTCCalendarEvent[0];
      }

      // An updated event sends its existing component, its new date as firstRecurStart, and its
      // full new range list.
      List updateEvents = calendar.getUpdatedEventsVector();
      if (updateEvents != null && !updateEvents.isEmpty()) {
         updateCalendarSOA[0].eventsToUpdate =
            new ModifyCalendarEvent[updateEvents.size()];
         for (int i = 0; i < updateEvents.size(); i++) {
            TCCalendarEvent event = (TCCalendarEvent) updateEvents.get(i);
            ModifyCalendarEvent cm = new ModifyCalendarEvent();
            cm.event = event.getCalendarEventComponent();
            cm.eventAttributes.firstRecurStart =
               event.getUpdatedEventDate();
            RangeData[] rangeData =
               new RangeData[event.getUpdatedEventRanges().size()];
            for (int z = 0; z < event.getUpdatedEventRanges().size(); z++) {
               rangeData[z] = new RangeData();
               rangeData[z].startRange =
                  event.getUpdatedEventRanges().get(z).start;
               rangeData[z].endRange =
                  event.getUpdatedEventRanges().get(z).end;
            }
            cm.eventAttributes.eventRanges = rangeData;
            updateCalendarSOA[0].eventsToUpdate[i] = cm;
         }
      }
      else {
         updateCalendarSOA[0].eventsToUpdate =
            new ModifyCalendarEvent[0];
      }

      // New events carry only a date and ranges. Unlike createBaseCalendar, no event type, expiry
      // or recurrence count is set here.
      List addEvents = calendar.getNewEventsVector();
      if (addEvents != null && !addEvents.isEmpty()) {
         updateCalendarSOA[0].eventsToAdd =
            new CalendarEventData[addEvents.size()];
         for (int i = 0; i < addEvents.size(); i++) {
            TCCalendarEvent event = (TCCalendarEvent) addEvents.get(i);
            updateCalendarSOA[0].eventsToAdd[i] = new CalendarEventData();
            updateCalendarSOA[0].eventsToAdd[i].firstRecurStart =
               event.getUpdatedEventDate();
            RangeData[] rangeData =
               new RangeData[event.getUpdatedEventRanges().size()];
            for (int z = 0; z < event.getUpdatedEventRanges().size(); z++) {
               rangeData[z] = new RangeData();
               rangeData[z].startRange =
                  event.getUpdatedEventRanges().get(z).start;
               rangeData[z].endRange =
                  event.getUpdatedEventRanges().get(z).end;
            }
            updateCalendarSOA[0].eventsToAdd[i].eventRanges = rangeData;
         }
      }
      else {
         updateCalendarSOA[0].eventsToAdd = new CalendarEventData[0];
      }

      // Exceptions, including one built from partial errors, propagate from here to the caller.
      TCComponentTCCalendar[] resultCal = updateCalendarsViaSOA(updateCalendarSOA, session);

      if (resultCal == null) {
         return null;
      }
      else if (resultCal[0].isScheduleCalendar()) {
         try {
            cacheCalendar(resultCal[0].getSchedule(), resultCal[0]);
         }
         catch (TCException e) {
            e.printStackTrace();
         }
      }
      else if (resultCal[0].isResourceCalendar()) {
         try {
            cacheCalendar(resultCal[0].getResource(), resultCal[0]);
         }
         catch (TCException e) {
            e.printStackTrace();
         }
      }

      // Clearing only after success keeps the wrapper's pending lists in step with what the server
      // now holds.
      calendar.clearEventsVector();

      calendar.setCalendar(resultCal[0]);

      // Only after a confirmed rename of the default base calendar is the preference cache updated
      // to the new name, so getDefaultBaseCalendar keeps finding it.
      if (modifyBaseCal) {
         session.getPreferenceService().updateCacheValues(
            4,
            DefaultBaseCal_pref, new String[]
            { calendar.getCalendarName() });
      }
      return calendar;
   }

   /**
    * Sends the updates and, when there are no partial errors, rebuilds each input calendar's
    * cached event list from the old cache and the response. It returns the input calendars in
    * input order and rethrows every exception after printing it.
    */
   public static synchronized TCComponentTCCalendar[] updateCalendarsViaSOA(
      CalendarUpdate[] inputCalendars, TCSession session) throws Exception
   {
      if (inputCalendars == null || session == null) {
         return null;
      }

      checkChangeListener(session);
      CalendarManagementService calSvc_ = CalendarManagementService.getService(session);
      try {
         ServiceData updateCalendarSOA = calSvc_.updateCalendars(inputCalendars);
         if (updateCalendarSOA == null) {
            logger.info("GOT NULL CalendarResponse for updateCalendarsViaSOA!!!");
            return null;
         }

         // All partial error messages are joined without separators into one TCException, so no
         // cache is touched when the server reports an error.
         if (updateCalendarSOA.sizeOfPartialErrors() > 0) {
            int sizePE = updateCalendarSOA.sizeOfPartialErrors();
            StringBuilder msgs = new StringBuilder();
            for (int x = 0; x < sizePE; x++) {
               for (int y = 0; y < updateCalendarSOA.getPartialError(x).getMessages().length; y++) {
                  msgs.append(updateCalendarSOA.getPartialError(x).getMessages()[y]);
               }
            }
            throw new TCException(msgs.toString());
         }

         // The service returns no calendars here, so the result is built from the calendars that
         // were sent.
         TCComponentTCCalendar[] calendars = new TCComponentTCCalendar[inputCalendars.length];
         for (int i = 0; i < inputCalendars.length; i++) {
            calendars[i] = inputCalendars[i].calendar;
            if (calendars[i] != null) {
               List cachedEvents = getCachedEvents(calendars[i]);
               // Working on a copy keeps the cached list unchanged until the finished list
               // replaces it.
               List events = (cachedEvents == null) ? new ArrayList<TCComponentTCCalendarEvent>() :
                  new ArrayList<TCComponentTCCalendarEvent>(cachedEvents);

               // Events deleted in any input of the batch are removed from this calendar's list.
               if( (events != null) && (! events.isEmpty()) ){
                  for(int h = 0; h < inputCalendars.length; h++){
                     TCComponentTCCalendarEvent[] delEvents = inputCalendars[h].eventsToDelete;
                     if ((delEvents != null) &&  (delEvents.length > 0) ) {
                        for (TCComponentTCCalendarEvent ev : delEvents) {
                           if(events.contains(ev))
                              events.remove(ev);
                        }
                     }
                  }
               }

               // Created and updated objects are read from the whole response. updateCalendar
               // sends a single entry, so they all belong to that calendar.
               int createCount = updateCalendarSOA.sizeOfCreatedObjects();
               for (int x = 0; x < createCount; x++) {
                  TCComponent comp = updateCalendarSOA.getCreatedObject(x);
                  if (comp instanceof TCComponentTCCalendarEvent) {
                     events.add((TCComponentTCCalendarEvent) comp);
                  }
               }

               int updateCount = updateCalendarSOA.sizeOfUpdatedObjects();
               // Removing an updated event before adding it keeps one entry per event, now at the
               // end of the list.
               for (int x = 0; x < updateCount; x++) {
                  TCComponent comp = updateCalendarSOA.getUpdatedObject(x);
                  if (comp instanceof TCComponentTCCalendarEvent) {
                     if( events.contains(comp))
                        events.remove((TCComponentTCCalendarEvent) comp);
                     events.add((TCComponentTCCalendarEvent) comp);
                  }
               }

               cacheEvents(calendars[i], events);
            }
            else{
               logger.info("Return calendar is NULL");
            }
         }
         return calendars;
      }
      catch (Exception e) {
         e.printStackTrace();
         throw e;
      }
   }

   /**
    * Asks the service to delete the calendars, then prunes the calendar cache, and shows the first
    * partial error when nothing was deleted. The event cache is left untouched, and the method
    * returns null on every path.
    */
   public static synchronized TCComponentTCCalendar[] deleteCalendarsViaSOA(
      TCComponentTCCalendar[] calendars, TCSession session)
   {
      if (calendars == null || session == null) {
         return null;
      }

      checkChangeListener(session);

      CalendarManagementService calSvc_ = CalendarManagementService.getService(session);
      try {
         ServiceData deleteCalendarsSOA = calSvc_.deleteTCCalendars(calendars);
         // Pruning runs once anything was deleted, and covers every calendar in the input, not
         // only those that the server reports as deleted.
         if(deleteCalendarsSOA.sizeOfDeletedObjects() > 0){
            outer: for (TCComponentTCCalendar del : calendars) {
               if( getCalendarCache().containsValue(del) ){

               // drop the first cache entry that maps to the deleted calendar
               Set<TCComponent> cacheKeys = new HashSet<TCComponent>(getCalendarCache().keySet());
               for(TCComponent key : cacheKeys){
                  TCComponentTCCalendar cal = getCalendarCache().get(key);
                  // Values are compared by identity, and the labelled continue stops after the
                  // first matching key, so only one cache entry per deleted calendar is removed.
                  if(cal == del){
                     getCalendarCache().remove(key);
                     continue outer;
                  }
               }
               }
            }
         }

         // The error box appears only when nothing was deleted; the messages of the first partial
         // error are joined with spaces.
         if (deleteCalendarsSOA.sizeOfPartialErrors() > 0 && deleteCalendarsSOA.sizeOfDeletedObjects() <= 0) {
            StringBuilder sb = new StringBuilder();
            String sLineSep = " ";

            for (int i = 0; i < deleteCalendarsSOA.getPartialError(0).getMessages().length; i++) {
               sb.append(deleteCalendarsSOA.getPartialError(0).getMessages()[i]).append(sLineSep);
            }
            Registry reg = Registry.getRegistry("com.teamcenter.rac.common.common");

            MessageBox.post(reg.getString("deleteBaseCal.ERROR"), sb.toString(),
                  reg.getString("delete.ERROR"), 1);
         }


      }
      catch (Exception e) {
         e.printStackTrace();
      }
      return null;
   }

   /**
    * With fRecurrence set, this returns the merged list from the base calendar. Otherwise it
    * returns only the cached events, and gives null rather than an empty array when there are none
    * or they were never loaded.
    */
   public static TCComponentTCCalendarEvent[] getEventsForCalendar(
      TCComponentTCCalendar calendar, boolean fRecurrence)
   {
      if (fRecurrence) {
         return getEventsForCalendar(calendar);
      }

      List cachedEvents = getCachedEvents(calendar);
      if (cachedEvents == null || cachedEvents.isEmpty()) {
         return null;
      }
      return (TCComponentTCCalendarEvent[]) cachedEvents.toArray(new TCComponentTCCalendarEvent[cachedEvents.size()]);
   }

   /**
    * Returns the calendar's cached events merged with the base calendar's events
    * that fall on days the calendar does not already cover.
    *
    * @param calendar
    * @return
    */
   public static TCComponentTCCalendarEvent[] getEventsForCalendar(TCComponentTCCalendar calendar)
   {

      // mergeEvents always returns a list, so this overload yields an empty array rather than
      // null.
      List mergedEventList = mergeEvents(calendar);
      return (TCComponentTCCalendarEvent[]) mergedEventList.toArray(new TCComponentTCCalendarEvent[mergedEventList.size()]);
   }

   /**
    * Uses cached events only, with no service call. The base calendar comes from getBaseCalendar,
    * and a calendar whose events were never cached contributes nothing.
    */
   private static List<TCComponentTCCalendarEvent> mergeEvents(TCComponentTCCalendar calendar)
   {
      List<TCComponentTCCalendarEvent> mergedEvents = new ArrayList<TCComponentTCCalendarEvent>();
      // load the calendar's events
      List cachedEvents = getCachedEvents(calendar);
      if (cachedEvents != null) {
         mergedEvents.addAll(cachedEvents);
      }

      // load the base calendar
      TCComponentTCCalendar baseCalendar = getBaseCalendar(calendar.getSession());

      // When the calendar is itself the base calendar, each base event matches its own date, so
      // nothing is added twice.
      if (baseCalendar != null) {
         List baseCachedEvents = getCachedEvents(baseCalendar);
         if (baseCachedEvents != null) {
            addNonOverridenBaseEvents(mergedEvents, baseCachedEvents);
         }
      }

      return mergedEvents;
   }

   /**
    * Appends to resourceEvents in place. Base events added earlier in the loop are also checked
    * against later ones, so two base events on the same day keep only the first.
    */
   private static void addNonOverridenBaseEvents(List<TCComponentTCCalendarEvent> resourceEvents,
      List<TCComponentTCCalendarEvent> parentEvents)
   {
      for (int i = 0; i < parentEvents.size(); i++) {
         TCComponentTCCalendarEvent pEvent = parentEvents.get(i);
         if (!isEventOverriden(pEvent, resourceEvents)) {
            resourceEvents.add(pEvent);
         }
      }
   }

   /**
    * Linear scan that stops at the first same-day match, so the cost grows with the product of
    * both list sizes.
    */
   private static boolean isEventOverriden(TCComponentTCCalendarEvent evToCheck,
      List<TCComponentTCCalendarEvent> resEvents)
   {
      for (int i = 0; i < resEvents.size(); i++) {
         if (sameDayEvent(resEvents.get(i), evToCheck)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Two events match when their dates fall on the same calendar day, whatever the time of day; an
    * event at 09:00 and one at 17:00 on one day match.
    */
   private static boolean sameDayEvent(TCComponentTCCalendarEvent etc1,
      TCComponentTCCalendarEvent etc2)
   {
      try {
         // new GregorianCalendar() uses the JVM's default time zone, so the day comparison follows
         // that zone rather than the calendar's time_zone.
         Calendar cal1 = new GregorianCalendar();
         cal1.setTime(etc1.askEventDate());
         Calendar cal2 = new GregorianCalendar();
         cal2.setTime(etc2.askEventDate());

         if ((cal1.get(Calendar.DATE) == cal2.get(Calendar.DATE))
            && (cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH))
            && (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))) {
            return true;
         }
      }
      catch (TCException e) {
         // A date that cannot be read is treated as no match, so the base event is still added.
         return false;
      }

      return false;
   }

   /**
    * Returns false for every event, since getEventType never returns 0.
    */
   public static boolean isNonWorkingDayEvent(TCComponentTCCalendarEvent event)
   {
      return isSpecifiedEventType(event, EVENT_NONWORKING_DAY);
   }

   public static boolean isExceptionEvent(TCComponentTCCalendarEvent event)
   {
      return isSpecifiedEventType(event, EVENT_EXCEPTION);
   }

   public static boolean isInheritedExceptionEvent(TCComponentTCCalendarEvent event)
   {
      return isSpecifiedEventType(event, EVENT_INHERITED_EXCEPTION);
   }

   /**
    * Compares getEventType with the code, so the outcome here depends only on eventType.
    */
   private static boolean isSpecifiedEventType(TCComponentTCCalendarEvent event, int eventType)
   {
      if (getEventType(event) == eventType)
      {
         return true;
      }
      return false;
   }

   /**
    * Reads the name through the ATTR_NAME property, which the service may throw on.
    */
   public static String getCalendarName(TCComponentTCCalendar calendar) throws TCException
   {
      return ComponentHelper.getStringProperty(calendar, "TCCalendar", ATTR_NAME);
   }

   /**
    * Day is 1-based with Sunday as 1: day 1 reads index 0, the Sunday hours, and day 7 the
    * Saturday hours. A day outside 1 to 7 throws ArrayIndexOutOfBoundsException after all seven
    * properties were read.
    */
   public static int getDefaultHoursPerDay(TCComponentTCCalendar calendar, int day)
      throws TCException
   {
      int[] dhpd = getDefaultHours(calendar);
      return dhpd[day - 1];
   }

   /**
    * isExceptionEvent is therefore true for every event, and isNonWorkingDayEvent and
    * isInheritedExceptionEvent are false.
    */
   public static int getEventType(TCComponentTCCalendarEvent event)
   {
      // every event is treated as an exception event
      return 1;
   }

   /**
    * Reads the event's minutes property through ComponentHelper.
    */
   public static int getEventDuration(TCComponentTCCalendarEvent event) throws TCException
   {
      return ComponentHelper.getIntProperty(event, "TCCalendarEvent", ATTR_EVENT_MINUTES);
   }

   /**
    * Reads the event date through ComponentHelper as a long.
    */
   public static long getEventStartDate(TCComponentTCCalendarEvent event) throws TCException
   {
      return ComponentHelper.getDatePropertyAsLong(event, "TCCalendarEvent", ATTR_EVENT_DATE);
   }

   /**
    * Fetches every calendar of the given kind in one query. For resource calendars it also fills
    * the calendar cache by resource, so later getResourceCalendar calls need no query. It may
    * return null or contain null slots.
    */
   public static TCComponentTCCalendar[] getAllCalendars(TCSession session, int type)
   {
      GetTCCalendarData calquery = new GetTCCalendarData();
      calquery.type = type;
      TCComponentTCCalendar[] calList =
         getCalendarsViaSOA(new GetTCCalendarData[]
         { calquery}, session);

      // populate CalendarCache for resource calendars
      for (int i = 0; calList != null && i < calList.length; i++) {
         if (calList[i] == null) {
            continue;
         }
         try {
            TCComponent tccRes = calList[i].getResource();

            // A resource that cannot be read is ignored for that calendar and the loop goes on.
            if (tccRes != null && type == RESOURCE_CALENDAR) {
               cacheCalendar(tccRes, calList[i]);
            }
         }
         catch (TCException e) {
         }
      }
      return calList;
   }

   /**
    * Returns null when the fetch fails and otherwise a list without null slots; the fetch also
    * overwrites the shared base calendar.
    */
   public static ArrayList<TCComponentTCCalendar> getBaseCalendars(TCSession session)
   {
      TCComponentTCCalendar[] calendars = getAllCalendars(session, BASE_CALENDAR);

      if (calendars == null) {
         return null;
      }

      ArrayList<TCComponentTCCalendar> baseCalendars = new ArrayList<TCComponentTCCalendar>();

      for (int i = 0; i < calendars.length; i++) {
         if (calendars[i] != null) {
            baseCalendars.add(calendars[i]);
         }
      }

      return baseCalendars;
   }

   /**
    * Unlike getBaseCalendars, this returns an empty list when the fetch fails and copies null
    * slots through unchanged.
    */
   public static ArrayList<TCComponentTCCalendar> getResourceCalendars(TCSession session)
   {
      TCComponentTCCalendar[] calendars = getAllCalendars(session, RESOURCE_CALENDAR);

      ArrayList<TCComponentTCCalendar> resourceCalendars =
         new ArrayList<TCComponentTCCalendar>();

      for (int idx = 0; calendars != null && idx < calendars.length; idx++) {
         resourceCalendars.add(calendars[idx]);
      }

      return resourceCalendars;
   }

   /**
    * Returns the shared array itself, so changes by the caller are seen by every other caller.
    */
   public static String[] getUserCalendarNames()
   {
      return userCalendarNames;
   }

   /**
    * Appends the name by building an array one longer and copying the old entries; duplicates are
    * not checked.
    */
   public static void setUserCalendarName(String calendarName)
   {
      String[] oldCalendarNames = userCalendarNames;
      int totalWdgs = oldCalendarNames.length;
      String tempCalendarNames[] = new String[totalWdgs + 1];
      userCalendarNames = new String[totalWdgs + 1];

      for (int i = 0; i < totalWdgs; i++) {
         tempCalendarNames[i] = oldCalendarNames[i];
         userCalendarNames[i] = oldCalendarNames[i];
      }
      tempCalendarNames[totalWdgs] = calendarName;
      userCalendarNames[totalWdgs] = calendarName;
   }

   /**
    * Index 0 is Sunday through 6 for Saturday. Each property read can throw TCException, which
    * stops the method.
    */
   private static int[] getDefaultHours(TCComponentTCCalendar calendar) throws TCException
   {

      int[] defaultHours = new int[7];
      defaultHours[0] =
         ComponentHelper.getIntProperty(calendar, "TCCalendar", ATTR_SUN_HOURS);
      defaultHours[1] =
         ComponentHelper.getIntProperty(calendar, "TCCalendar", ATTR_MON_HOURS);
      defaultHours[2] =
         ComponentHelper.getIntProperty(calendar, "TCCalendar", ATTR_TUE_HOURS);
      defaultHours[3] =
         ComponentHelper.getIntProperty(calendar, "TCCalendar", ATTR_WED_HOURS);
      defaultHours[4] =
         ComponentHelper.getIntProperty(calendar, "TCCalendar", ATTR_THU_HOURS);
      defaultHours[5] =
         ComponentHelper.getIntProperty(calendar, "TCCalendar", ATTR_FRI_HOURS);
      defaultHours[6] =
         ComponentHelper.getIntProperty(calendar, "TCCalendar", ATTR_SAT_HOURS);
      return defaultHours;
   }

   /**
    * A zero-length range at 480 marks a non-working day: getTotalMinutesForRanges gives 0 for it
    * and setToEndOfDay skips it.
    */
   public static List<TimeRange> getNonWorkingDayRanges()
   {
      List<TimeRange> ranges = new ArrayList<TimeRange>();
      ranges.add(new TimeRange(480, 480));
      return ranges;
   }

   /**
    * Returns a fresh list on each call, so callers may change it.
    */
   public static List<TimeRange> getDefaultWorkingDayRange()
   {
      List<TimeRange> ranges = new ArrayList<TimeRange>();
      // 08:00-12:00 and 13:00-17:00, in minutes
      TimeRange r1 = new TimeRange(480, 720);

      TimeRange r2 =
         new TimeRange(780, 1020);
      ranges.add(r1);
      ranges.add(r2);
      return ranges;
   }

   /**
    * Sums end minus start over all ranges; for 480-720 and 780-1020 that is 240 + 240 = 480
    * minutes. Null gives 0, and overlapping ranges are counted twice.
    */
   public static int getTotalMinutesForRanges(List<TimeRange> ranges)
   {
      int total = 0;
      if (ranges != null) {
         int start = 0;
         for (int i = 0; i < ranges.size(); i++) {
            start = ranges.get(i).start;
            total += ranges.get(i).end - start;
         }
      }
      return total;
   }

   /**
    * Replaces any earlier list for the calendar; the list is stored as given, so later changes to
    * it show in the cache.
    */
   private static void cacheEvents(TCComponentTCCalendar calendar,
      List<TCComponentTCCalendarEvent> events)
   {
      getEventsCache().put(calendar, events);
   }

   /**
    * Sources are schedule or resource components; a null source is ignored so it can never become
    * a key.
    */
   private static void cacheCalendar(TCComponent source, TCComponentTCCalendar calendar)
   {
      if (source != null) {
         getCalendarCache().put(source, calendar);
      }
   }

   /**
    * Returns null, and logs, only when the calendar was never cached; a cached empty list is
    * returned as is.
    */
   private static List getCachedEvents(TCComponentTCCalendar calendar)
   {
      if (!getEventsCache().containsKey(calendar)) {
         logger.info("Events not cached for the calendar : " + calendar.toString());
         return null;
      }
      return (List) getEventsCache().get(calendar);
   }

   /**
    * Synchronized lazy creation, so concurrent first calls share one map. Access to the map itself
    * is not synchronized here.
    */
   private synchronized static Map<TCComponentTCCalendar, List<TCComponentTCCalendarEvent>> getEventsCache()
   {
      if (eventsCache == null) {
         eventsCache = new HashMap<TCComponentTCCalendar, List<TCComponentTCCalendarEvent>>();
      }
      return eventsCache;
   }

   /**
    * Public, so callers outside this class read and change the same map that the create, update
    * and delete paths maintain.
    */
   public synchronized static Map<TCComponent, TCComponentTCCalendar> getCalendarCache()
   {
      if (sourceCalendarCache == null) {
         sourceCalendarCache = new HashMap<TCComponent, TCComponentTCCalendar>();
      }
      return sourceCalendarCache;
   }

   /**
    * Only the first session that reaches this registers the listener; later sessions see the flag
    * set until sessionChangeListenerUnregistered clears it.
    */
   private synchronized static void checkChangeListener(TCSession session){
      if (!registeredListener) {
      session.registerCloseOnLogout(new CalendarSessionCloseListener());
      registeredListener = true;
      }
   }

   /**
    * Package-private hook that lets the next checkChangeListener call register a listener again.
    */
   synchronized static void sessionChangeListenerUnregistered(){
      registeredListener = false;
   }

   /** Shows the messages of all partial errors of a response, joined, in one error box. */
   private static void postPartialErrors(ServiceData serviceData) {
      // Messages are appended without separators, across every partial error.
      StringBuilder msgs = new StringBuilder();
      for (int x = 0; x < serviceData.sizeOfPartialErrors(); x++) {
         for (String message : serviceData.getPartialError(x).getMessages()) {
            msgs.append(message);
         }
      }
      MessageBox.post(msgs.toString(), "Error", 1);
   }
}
