/*
 * Extends the calendar proxy with working-time arithmetic over Calendar values, such as end and
 * start dates from a minute count, durations, day bounds and moving a time onto working time. It
 * also supplies default weekly figures as constants. The default int arrays are built once, when
 * the interface initialises, by the two static factory methods.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

import com.teamcenter.rac.schedule.project.server.dataModel.TimeRangeImpl;

import java.util.Calendar;

public abstract interface TCCalendar extends TCCalendarProxy
{
  /**
   * Boxed -1, matching TCCalendarProxy.IGNORE_DAY_VALUE. It is built with new Integer, so compare
   * it with equals, since == against another boxed -1 is false.
   */
  public static final Integer IGNORE_DAY_VALUE_INT = new Integer(-1);
  /**
   * Seven entries, 0 at indexes 0 and 6 and 480 at indexes 1 to 5, giving 2400 minutes in all.
   */
  public static final Integer[] DEFAULT_MINUTES = { new Integer(0), new Integer(480), new Integer(480), new Integer(480), new Integer(480), new Integer(480), new Integer(0) };

  /**
   * Each factory call builds a fresh array, so these two constants are separate arrays with equal
   * contents, and writing to one leaves the other unchanged.
   */
  public static final int[] DEFAULT_MINUTES_INT = createDefaultMinutesInt();
  public static final int[] DEFAULT_MINUTES_RANGE = createDefaultMinutesRange();
  public static final int START_END_TIME_NON_WORKING = -1;
  /**
   * Start and end are both 480, so this range spans zero minutes.
   */
  public static final TimeRange NON_WORKING_RANGE = new TimeRangeImpl(480, 480);
  /**
   * Spans 1020 minus 540, that is 480 minutes, the same as each nonzero entry of DEFAULT_MINUTES.
   */
  public static final TimeRange DEFAULT_WORKING_RANGE = new TimeRangeImpl(540, 1020);
  public static final int SYSTEM_CALENDAR_OID = 110100;

  static int[] createDefaultMinutesInt()
  {
    int[] minutes = new int[7];
    minutes[0] = 0;
    minutes[1] = 480;
    minutes[2] = 480;
    minutes[3] = 480;
    minutes[4] = 480;
    minutes[5] = 480;
    minutes[6] = 0;

    return minutes; } 
  /**
   * Returns the same seven numbers as createDefaultMinutesInt, as a separate array.
   */
  static int[] createDefaultMinutesRange() {
    int[] minutes = new int[7];
    minutes[0] = 0;
    minutes[1] = 480;
    minutes[2] = 480;
    minutes[3] = 480;
    minutes[4] = 480;
    minutes[5] = 480;
    minutes[6] = 0;

    return minutes;
  }

  public abstract Calendar findEndDate(Calendar paramCalendar, int paramInt);

  public abstract Calendar findStartDate(Calendar paramCalendar, int paramInt);

  public abstract int getDuration(Calendar paramCalendar, int paramInt, TCCalendar paramTCCalendar);

  public abstract int getFullDuration(Calendar paramCalendar1, Calendar paramCalendar2);

  public abstract int getEarlyDefaultStart(int paramInt);

  public abstract int getLateDefaultEnd(int paramInt);

  public abstract int getEarlyStart(Calendar paramCalendar);

  public abstract int getLateEnd(Calendar paramCalendar);

  public abstract int getMinutesBefore(Calendar paramCalendar);

  public abstract int getMinutesAfter(Calendar paramCalendar);

  public abstract Calendar setToStartOfDay(Calendar paramCalendar);

  public abstract Calendar setToEndOfDay(Calendar paramCalendar);

  public abstract Calendar adjustForwardToWorkingTime(Calendar paramCalendar);

  public abstract Calendar adjustBackwardToEndOfWorkingTime(Calendar paramCalendar);
}
