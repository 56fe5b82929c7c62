package com.teamcenter.rac.schedule.componentutils;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;

/**
 * This class provides Schedule type information to ScheduleManager.
 */
public class TypeHelper {
	/**
	 * These constants provide a convenience shorthand for the actual type
	 * strings
	 */
	public static final String SCHEDULE_TYPE = "Schedule";
	public static final String EXECUTION_TASK_TYPE = "ExecutionTask";
	public static final String SCHEDULE_TASK_TYPE = "ScheduleTask";
	public static final String CALENDAR_TYPE = "TCCalendar";
	public static final String CALENDAR_EVENT_TYPE = "TCCalendarEvent";
	/**
	 * Baseline type names contain a space. Like every name here, they are matched against the
	 * component's type string ignoring case.
	 */
	public static final String SCHEDULE_BASELINE_TYPE = "Schedule Baseline";
	public static final String TASK_BASELINE_TYPE = "Task Baseline";
	/**
	 * These methods are shorthand for the isSpecifiedComponent private
	 * method (implemented below).
	 * 
	 * @param iComponent -
	 *            The {@code TCComponent} being tested
	 * @return True is the "true" type matches or is derived from the type. Else
	 *         false.
	 */
	public static boolean isSchedule(TCComponent iComponent) {
		return isSpecifiedComponent(iComponent, SCHEDULE_TYPE);
	}
	public static boolean isScheduleTask(TCComponent iComponent) {
		return isSpecifiedComponent(iComponent, SCHEDULE_TASK_TYPE);
	}
	public static boolean isExecutionTask(TCComponent iComponent) {
		// ExecutionTask has no subtype check in isSubType, so only a type string equal to it,
		// ignoring case, matches.
		return isSpecifiedComponent(iComponent, EXECUTION_TASK_TYPE);
	}
	public static boolean isTask(TCComponent iComponent) {
		// True for either task type. Only ScheduleTask also accepts subclasses of
		// TCComponentScheduleTask through isSubType.
		if (isSpecifiedComponent(iComponent, EXECUTION_TASK_TYPE)
				|| isSpecifiedComponent(iComponent, SCHEDULE_TASK_TYPE))
			return true;
		else
			return false;
	}
	public static boolean isCalendar(TCComponent iComponent) {
		return isSpecifiedComponent(iComponent, CALENDAR_TYPE);
	}
	public static boolean isCalendarEvent(TCComponent iComponent) {
		return isSpecifiedComponent(iComponent, CALENDAR_EVENT_TYPE);
	}
	public static boolean isBaseline(TCComponent iComponent) {
		// Baselines match by type name only. isSubType has no baseline branch, so derived types
		// return false.
		if (isSpecifiedComponent(iComponent, SCHEDULE_BASELINE_TYPE)
				|| isSpecifiedComponent(iComponent, TASK_BASELINE_TYPE))
			return true;
		else
			return false;
	}
	public static boolean isScheduleBaseline(TCComponent iComponent) {
		return isSpecifiedComponent(iComponent, SCHEDULE_BASELINE_TYPE);
	}
	public static boolean isTaskBaseline(TCComponent iComponent) {
		return isSpecifiedComponent(iComponent, TASK_BASELINE_TYPE);
	}
	/**
	 * This method is shorthand for the isSpecifiedComponent method (implemented
	 * below).
	 * 
	 * @param iMANComponent -
	 *            The component being tested
	 * @param iTypeName -
	 *            The type we are checking for
	 * @throws TCException -
	 *             Thrown if component is not of the correct type
	 */
	public static void validateType(TCComponent iMANComponent,
			String iTypeName) throws TCException {
		// Check the type and throw a TCException if it is wrong
		if (isSpecifiedComponent(iMANComponent, iTypeName) == false){
			// Also thrown for a null component or one whose type string is null, because
			// isSpecifiedComponent returns false for both.
			throw new TCException("IMANComponent is not of type " + iTypeName);



}
	}
	/**
	 * Returns the type of a given iMANComponent
	 * 
	 * @param iComponent -
	 *            the {@code TCComponent} being queried
	 * @return The {@code String} name of the type
	 */
	public static String getType(TCComponent iComponent) {
			// The component must be non-null. Unlike isSpecifiedComponent, there is no null guard
			// here.
			return iComponent.getType();
	}
	/**
	 * Determine if a given {@link TCComponent} is of or sub-typed from a given
	 * type
	 * 
	 * @param iComponent -
	 *            The {@code TCComponent} being tested.
	 * @param iTypeName -
	 *            the {@code String} name of the type
	 * @return True if the component is of the type or a subtype, else False
	 */
	private static boolean isSpecifiedComponent(TCComponent iComponent,
			String iTypeName) {
		// A null component or a null type string never matches, whatever name is asked for.
		boolean bType = false;
		// return false if component is null
		if (iComponent == null) {
			return false;
		}
		// Otherwise get the type string and return false if it is null
		String type = iComponent.getType();
		if (type == null) {
			return false;
		}
		// If the type matches return true
		if (type.equalsIgnoreCase(iTypeName)) {
			// The direct match ignores case, so "schedule" matches SCHEDULE_TYPE.
			return true;
		}
		// Otherwise Test for subtype and return that value
		if (isSubType(iComponent, iTypeName))
			bType = true;
		return bType;
	}
	/**
	 * Subtype tests exist only for SCHEDULE_TYPE and SCHEDULE_TASK_TYPE; any other name returns
	 * false. Unlike the direct match, typeString must equal the constant exactly, case included.
	 * It must also be non-null. A null component just yields false through instanceof.
	 */
	public static boolean isSubType(TCComponent iComponent, String typeString) {
		if (typeString.equals(SCHEDULE_TYPE)) {
			return isScheduleSubType(iComponent);
		}
		if (typeString.equals(SCHEDULE_TASK_TYPE)) {
			if (iComponent instanceof TCComponentScheduleTask) {
				return isScheduleTaskSubType(iComponent);
			}
		}
		return false;
	}
	/**
	 * Determine if given TCComponent is of Type ScheduleTask or a subtype
	 * 
	 * @param iComponent -
	 *            The {@code TCComponent} being tested
	 * @return True if of subtype ScheduleTask, else False
	 */
	public static boolean isScheduleTaskSubType(TCComponent iComponent) {
		// Decided by Java class alone: any TCComponentScheduleTask counts, whatever its type
		// string. Null gives false.
		boolean bType = false;
		// Check if the component is a TCComponentScheduleTask and return if it
		// is
		if (iComponent instanceof TCComponentScheduleTask) {
			bType = true;
		}
		return bType;
	}
	/**
	 * Determine if given TCComponent is of Type Schedule or a subtype
	 * 
	 * @param iComponent -
	 *            The {@code TCComponent} being tested
	 * @return True if of subtype Schedule, else False
	 */
	public static boolean isScheduleSubType(TCComponent iComponent) {
		// Decided by Java class alone: any TCComponentSchedule counts, whatever its type string.
		// Null gives false.
		boolean bType = false;
		if (iComponent instanceof TCComponentSchedule)
				bType = true;
		return bType;
	}
}
