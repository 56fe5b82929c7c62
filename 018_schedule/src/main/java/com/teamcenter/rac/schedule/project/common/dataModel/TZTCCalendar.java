/*
 * Adds to TCCalendar a getTimeZone declaration matching the one it already inherits from
 * TCCalendarProxy.
 */
package com.teamcenter.rac.schedule.project.common.dataModel;

import java.util.TimeZone;

public abstract interface TZTCCalendar extends TCCalendar
{
  public abstract TimeZone getTimeZone();
}
