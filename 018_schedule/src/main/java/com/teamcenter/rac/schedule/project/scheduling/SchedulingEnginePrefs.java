package com.teamcenter.rac.schedule.project.scheduling;

import com.teamcenter.rac.schedule.project.common.l10n.DisplayNameCache;
import com.teamcenter.rac.schedule.project.server.dataInterface.PLMServer;

/**
 * This interface is intended to provide all prefs that are used by the scheduling engine to guide operations.
 */
public interface SchedulingEnginePrefs
{

	/**
	 * True if setting the Actuals to System Date is required.
	 */
	public boolean getDefaultActualToSystem();

	/**
	 * Indicates whether to enforce Actual Operations for elements that have passed the current date.
	 */
	public boolean enforceActualsBeforeNow();

	/**
	 * Indicates if the scheduling engine is performing a recalculate operation.
	 */
	public boolean isRecalculateOperation();

	/**
	 * Takes no flag, unlike the boolean setters, and returns a SchedulingEnginePrefs instead of
	 * void. Its state is read back with isRecalculateOperation.
	 */
	public SchedulingEnginePrefs setIsRecalculateOption();

	/**
	 * View critical path
	 */
	public boolean isViewCriticalPath();

	/**
	 * Setter paired with isViewCriticalPath.
	 */
	public void setViewCriticalPath(boolean turnOn);

	/**
	 * Allow in process removal of sub schedules
	 */
	public boolean allowInProcessRemovalOfSubSchedule();

	/**
	 * Setter paired with allowInProcessRemovalOfSubSchedule.
	 */
	public void setAllowInProcessRemovalOfSubSchedule(boolean turnOn);

	/**
	 * Limit schedule to one master
	 */
	public boolean isLimitScheduleToOneMaster();

	/**
	 * Setter paired with isLimitScheduleToOneMaster. Implementations must keep this exact method
	 * name.
	 */
	public void setlimitScheduleToOneMaster(boolean turnOn);

	/**
	 * Set the demand load option
	 */
	public void setDemandLoad(int type);

	/**
	 * Return if demand load is turned on.
	 */
	public boolean isDemandLoad();

	/**
	 * Get the object used to cache display names.
	 */
	public DisplayNameCache getDisplayNameCache();

	/**
	 * Set the object used to cache display names.
	 */
	public void setDisplayNameCache(DisplayNameCache toAssign);

	/**
	 * Sets the locked info from the given server.
	 */
	public void setLockedInfo(PLMServer plmServer);

	/**
	 * Return if WBS code is enabled.
	 */
	public boolean isWBSCodeEnabled();

	/**
	 * Set to use WBS code
	 */
	public void setWBSCodeEnabled(boolean enableWBSCode);



}
