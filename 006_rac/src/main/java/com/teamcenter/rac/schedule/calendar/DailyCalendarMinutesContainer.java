package com.teamcenter.rac.schedule.calendar;

/**
 * The daily working minutes handed with a calendar that is being created or edited; a new
 * container holds no day of its own, so the calendar keeps the minutes of its base calendar.
 */
public class DailyCalendarMinutesContainer
{
	public DailyCalendarMinutesContainer()
	{
	}
}
