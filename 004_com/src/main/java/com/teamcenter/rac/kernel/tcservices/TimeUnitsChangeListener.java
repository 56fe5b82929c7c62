/*
 * Callback for changes to time units or to time decimal places.
 */
package com.teamcenter.rac.kernel.tcservices;

public interface TimeUnitsChangeListener
{
    public void timeUnitChanged(TimeUnitsChangeEvent sue);
    public void timeDecimalPlacesChanged(TimeDecimalPlacesChangeEvent sue);
}
