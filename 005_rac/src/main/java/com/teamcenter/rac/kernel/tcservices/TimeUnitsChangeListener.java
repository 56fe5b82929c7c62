/*
 * Callbacks fired when the time unit or the number of time decimal places changes.
 */
package com.teamcenter.rac.kernel.tcservices;

	public interface TimeUnitsChangeListener
	{
		public void timeUnitChanged(TimeUnitsChangeEvent event);

		public void timeDecimalPlacesChanged(TimeDecimalPlacesChangeEvent event);
	}
