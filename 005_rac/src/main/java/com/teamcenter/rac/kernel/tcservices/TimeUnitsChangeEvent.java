/*
 * Describes a switch from one time unit to another, with the factor that converts a value in the
 * old unit into the new one.
 */
package com.teamcenter.rac.kernel.tcservices;

public class TimeUnitsChangeEvent
{
    private TimeUnit oldUnit;
    private TimeUnit newUnit;
    private double oldToNewFactor;

    public TimeUnitsChangeEvent(TimeUnit oldUnit, TimeUnit newId)
    {
        super();
        this.oldUnit = oldUnit;
        this.newUnit = newId;
        // Example: old hour (3600) and new minute (60) give 60, so a value of 2 hours becomes 120
        // minutes.
        oldToNewFactor = this.oldUnit.getMultiplierToSec() / this.newUnit.getMultiplierToSec();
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
