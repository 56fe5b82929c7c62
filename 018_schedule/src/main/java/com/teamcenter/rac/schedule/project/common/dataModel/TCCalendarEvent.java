/*
 * Read-only view of one calendar event: its id, its owning calendar's id, the TCDate it falls on,
 * a duration, its time ranges and whether it is a working day.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

import java.util.List;

public abstract interface TCCalendarEvent extends Proxy
{
  public static final String CAL_TAG_PROP = "tccalendar_tag";
  public static final String FIRST_RECUR_START_PROP = "first_recur_start";
  public static final String EVENT_RANGE_PROP = "event_range";

  public abstract long getID();

  public abstract long getCalID();

  public abstract TCDate getDate();

  public abstract int getDuration();

  public abstract List<TimeRange> getRanges();

  public abstract boolean isWorkingDay();
}
