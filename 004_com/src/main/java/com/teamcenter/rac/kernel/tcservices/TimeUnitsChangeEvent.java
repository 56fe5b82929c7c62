/*
 * Records a switch between two time units, along with the factor that converts a value in the old
 * unit into the new one.
 */
package com.teamcenter.rac.kernel.tcservices;

public class TimeUnitsChangeEvent {
    private TimeUnit oldUnit;
    private TimeUnit newUnit;
    private double oldToNewFactor;
	
	public TimeUnitsChangeEvent(TimeUnit oldUnit, TimeUnit newUnit)
	{
		this.oldUnit = oldUnit;
		this.newUnit = newUnit;
		
        // Computed once, from each unit's seconds multiplier. For example, old 3600 and new 60
        // give 60, so 2 old units become 120 new ones.
        this.oldToNewFactor = this.oldUnit.getMultiplierToSec() / this.newUnit.getMultiplierToSec();
	}
	
	public TimeUnit getOldUnitId()
	{
		return oldUnit;
	}
	
	public TimeUnit getNewUnitId()
	{
		return newUnit;
	}	
	
    public double getOldToNewFactor()
    {
        return oldToNewFactor;
    }	
}
