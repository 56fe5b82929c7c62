package com.teamcenter.rac.schedule.project.common.gui;

/**
 * Valid hours unit representations.
 */
public enum DurationUnit
{	
	/**
	 * A day is 8 hours (8 × 60 = 480) and a week is 5 days (5 × 480 = 2400).
	 */
	HOUR("h", 60),
	DAY("d", 480),
	WEEK("w", 2400);

	private DurationUnit( String unit, int minutes )
	{
		this.unit = unit;
		this.minutes = minutes;
	}
	
	/**
	 * Returns the unit symbol.
	 * @return String
	 */
	public String getUnit()
	{
		return unit;
	}
	/**
	 * Returns the minutes in this unit.
	 * @return int
	 */
	public int getMinutes()
	{
		return minutes;
	}
	
	private String unit;
	private int minutes;
}
