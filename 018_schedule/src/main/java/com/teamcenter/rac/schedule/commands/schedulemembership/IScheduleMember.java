/*
 * Declares a call taking a schedule component with its parent, and an update call.
 */
package com.teamcenter.rac.schedule.commands.schedulemembership;

import com.teamcenter.rac.kernel.TCComponent;

public interface IScheduleMember {
	
	public void setSchedule(TCComponent schedule, TCComponent parent);
	
	public void updateSchedule();

}
