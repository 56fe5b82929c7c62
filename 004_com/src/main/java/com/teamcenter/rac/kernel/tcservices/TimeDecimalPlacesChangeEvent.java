/*
 * Holds an old and a new count of time decimal places, passed to
 * TimeUnitsChangeListener.timeDecimalPlacesChanged.
 */
package com.teamcenter.rac.kernel.tcservices;

public class TimeDecimalPlacesChangeEvent {
    private int oldTimeDecimalPlaces;
    private int newTimeDecimalPlaces;
	
	public TimeDecimalPlacesChangeEvent(int oldTimeDecimalPlaces, int newTimeDecimalPlaces)
	{
		this.oldTimeDecimalPlaces = oldTimeDecimalPlaces;
		this.newTimeDecimalPlaces = newTimeDecimalPlaces;
	}
	
	public int getOldTimeDecimalPlaces()
	{
		return oldTimeDecimalPlaces;
	}
	
	public int getNewTimeDecimalPlaces()
	{
		return newTimeDecimalPlaces;
	}
}
