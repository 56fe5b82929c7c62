/*
 * Models a span within a day as int start and end values, each set from a Calendar read in a given
 * time zone. It adds queries for where a Calendar falls against the span and how many minutes lie
 * before or after it. It extends raw Comparable, so compareTo takes Object and the ordering is
 * defined by implementations.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

import java.util.Calendar;
import java.util.TimeZone;

public abstract interface TimeRange extends Proxy, Comparable
{
  public static final String START_PROP = "range_start";
  public static final String END_PROP = "range_end";

  public abstract int getStart();

  public abstract void setStart(Calendar paramCalendar, TimeZone paramTimeZone);

  public abstract int getEnd();

  public abstract void setEnd(Calendar paramCalendar, TimeZone paramTimeZone);

  public abstract void setMinutesInto(Calendar paramCalendar, TimeZone paramTimeZone, int paramInt);

  public abstract int getMinutes();

  public abstract boolean isBefore(Calendar paramCalendar, TimeZone paramTimeZone);

  public abstract boolean isAfter(Calendar paramCalendar, TimeZone paramTimeZone);

  public abstract boolean contains(Calendar paramCalendar, TimeZone paramTimeZone);

  public abstract int getMinutesBefore(Calendar paramCalendar, TimeZone paramTimeZone);

  public abstract int getMinutesAfter(Calendar paramCalendar, TimeZone paramTimeZone);
}
