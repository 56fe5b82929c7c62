/*
 * Declares a stored calendar: its name, description, type code, time zone and optional parent
 * calendar, with weekly default ranges per day and dated events that override them. Day-of-week
 * queries take an int day, while date queries take a Calendar or a TCDate.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.TimeZone;

public abstract interface TCCalendarProxy extends Proxy
{
  /**
   * Type codes 1 to 5, with INVALID_CAL_TYPE (-1) outside them.
   */
  public static final int INVALID_CAL_TYPE = -1;
  public static final int SYSTEM_CAL_TYPE = 1;
  public static final int SCHEDULE_CAL_TYPE = 2;
  public static final int RESOURCE_CAL_TYPE = 3;
  public static final int SCHEDULE_RESOURCE_CAL_TYPE = 4;
  public static final int VIRTUAL_CAL_TYPE = 5;
  /**
   * Marker -1; TCCalendar.IGNORE_DAY_VALUE_INT holds the same value boxed.
   */
  public static final int IGNORE_DAY_VALUE = -1;
  /**
   * Sentinel -1L to compare getParentCalID against.
   */
  public static final long NO_PARENT_ID = -1L;
  /**
   * Same string as ScheduleTask.TASK_ITEM_PROP.
   */
  public static final String SCHEDULE_ITEM_TAG_PROP = "items_tag";
  public static final String NAME_PROP = "tccal_name";
  public static final String DESC_PROP = "tccal_desc";
  /**
   * One range property per weekday, Sunday first.
   */
  public static final String SUN_RANGE_PROP = "sun_ranges";
  public static final String MON_RANGE_PROP = "mon_ranges";
  public static final String TUE_RANGE_PROP = "tue_ranges";
  public static final String WED_RANGE_PROP = "wed_ranges";
  public static final String THU_RANGE_PROP = "thu_ranges";
  public static final String FRI_RANGE_PROP = "fri_ranges";
  public static final String SAT_RANGE_PROP = "sat_ranges";
  public static final String CAL_TYPE_PROP = "tccal_type";
  public static final String BASE_TAG_PROP = "base_calendar_tag";
  public static final String TIME_ZONE_PROP = "time_zone";

  public static final String DB_TYPE = "TCCalendar";

  public abstract TimeZone getTimeZone();

  /**
   * Default and defined ranges for the same int day come from two separate accessors.
   */
  public abstract int getDefaultMinutesPerDay(int paramInt);

  public abstract List<TimeRange> getDefaultRangesPerDay(int paramInt);

  public abstract List<TimeRange> getDefinedRangesPerDay(int paramInt);

  public abstract int getDefaultMinutesPerWeek();

  public abstract int getMinutesOnDay(Calendar paramCalendar);

  public abstract List<TimeRange> getRangesOnDay(Calendar paramCalendar);

  public abstract boolean isWorkingDay(int paramInt);

  public abstract boolean isWorkingDay(Calendar paramCalendar);

  public abstract boolean isWorkingTime(Calendar paramCalendar);

  public abstract int getCalType();

  public abstract long getID();

  public abstract void addEvent(TCCalendarEvent paramTCCalendarEvent);

  /**
   * Two overloads: one takes a full Calendar, the other a TCDate, which carries only day, month
   * and year.
   */
  public abstract TCCalendarEvent getEventForDate(Calendar paramCalendar);

  public abstract TCCalendarEvent getEventForDate(TCDate paramTCDate);

  public abstract Collection<TCCalendarEvent> getEvents();

  public abstract long getCalSourceID();

  public abstract long getParentCalID();

  public abstract String getName();

  public abstract String getDesc();

  /**
   * The parent is reachable both as an object through these accessors and as an id through
   * getParentCalID.
   */
  public abstract TCCalendarProxy getParentCalendar();

  public abstract void setParentCalendar(TCCalendarProxy paramTCCalendarProxy);

  public abstract void reset(TCCalendarProxy paramTCCalendarProxy1, TCCalendarProxy paramTCCalendarProxy2);

  public abstract long getCalScheduleID();
}
