package com.teamcenter.rac.schedule.calendar;

/**
 * The daily working minutes handed with a calendar that is being created or edited
 * (TCCalendar.setDailyDefaultMinutes, CalendarHelper.createScheduleMemberCalendar). The only
 * caller creates it with no day of its own, so the new calendar keeps the minutes of its base
 * calendar; no caller reads or sets a day, so it holds no member beyond its default constructor.
 */
public class DailyCalendarMinutesContainer
{
}
