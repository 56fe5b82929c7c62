package com.teamcenter.rac.schedule.project.common.gui;

import java.util.HashMap;

/**
 * Map properties to attribute ID.
 */
public class SchedulingPropertiesAttrMap
{
	// Schedule mapping...
	private static HashMap scheduleProp2Attr = new HashMap();
	/**
	 * Each pair of maps is the inverse of the other. Both are filled only through setProperties,
	 * which keeps them in step.
	 */
	private static HashMap scheduleAttr2Prop = new HashMap();

	// Task mapping...
	private static HashMap taskProp2Attr = new HashMap();
	private static HashMap taskAttr2Prop = new HashMap();

	// Assignment mapping
	private static HashMap assignProp2Attr = new HashMap();
	private static HashMap assignAttr2Prop = new HashMap();

	// Dependency mapping
	private static HashMap dependencyProp2Attr = new HashMap();
	private static HashMap dependencyAttr2Prop = new HashMap();

	/**
	 * getAttr returns this for an unknown property name. The get...Property methods return null
	 * for an unknown ID instead.
	 */
	public static final int INVALID = -1;

	// Do the work...
	static
	{
		// Schedule attributes
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 1, "object_name" );
		// IDs are scoped to one map, so the same name can have different IDs elsewhere. For
		// example, object_name is 1 for schedules but 3 for tasks.
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 2, "object_desc" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 3, "customer_name" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 4, "customer_number" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 5, "start_date" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 6, "finish_date" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 7, "priority" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 8, "fnd0status" );
		// Registration order has no effect because both maps are keyed. Schedule IDs still cover 1
		// to 27 with no gaps.
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 25, "fnd0state" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 9, "schedule_type" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 10, "published" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 11, "is_template" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 26, "fnd0allowExecUpdates" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 12, "is_public" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 13, "is_baseline" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 14, "dates_linked" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 15, "percent_linked" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 18, "notifications_enabled" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 19, "wbsformat" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 20, "wbsvalue" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 21, "latest_start_date" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 22, "earliest_finish_date" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 23, "end_date_scheduling" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 16, "recalc_type" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 17, "act_date_preference" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 24, "fnd0master_sched" );
		setProperties( scheduleProp2Attr, scheduleAttr2Prop, 27, "fnd0IsExternal" );
		
		// Task attributes
		setProperties( taskProp2Attr, taskAttr2Prop, 1, "schedule_tag" );
		// Task IDs also cover 1 to 27 with no gaps, so getScheduleTaskAttrSize returns 27.
		setProperties( taskProp2Attr, taskAttr2Prop, 2, "fnd0ParentTask" );
		setProperties( taskProp2Attr, taskAttr2Prop, 3, "object_name" );
		setProperties( taskProp2Attr, taskAttr2Prop, 4, "object_desc" );
		setProperties( taskProp2Attr, taskAttr2Prop, 5, "start_date" );
		setProperties( taskProp2Attr, taskAttr2Prop, 7, "finish_date" );
		setProperties( taskProp2Attr, taskAttr2Prop, 9, "duration" );
		setProperties( taskProp2Attr, taskAttr2Prop, 10, "work_estimate" );
		setProperties( taskProp2Attr, taskAttr2Prop, 11, "priority" );
		setProperties( taskProp2Attr, taskAttr2Prop, 12, "fixed_type" );
		setProperties( taskProp2Attr, taskAttr2Prop, 13, "task_type" );
		setProperties( taskProp2Attr, taskAttr2Prop, 14, "constraint" );
		setProperties( taskProp2Attr, taskAttr2Prop, 15, "auto_complete" );
		setProperties( taskProp2Attr, taskAttr2Prop, 16, "actual_start_date" );
		setProperties( taskProp2Attr, taskAttr2Prop, 17, "actual_finish_date" );
		setProperties( taskProp2Attr, taskAttr2Prop, 18, "work_complete" );
		setProperties( taskProp2Attr, taskAttr2Prop, 19, "complete_percent" );
		setProperties( taskProp2Attr, taskAttr2Prop, 20, "fnd0status" );
		setProperties( taskProp2Attr, taskAttr2Prop, 26, "fnd0state" );
		setProperties( taskProp2Attr, taskAttr2Prop, 21, "is_baseline" );
		setProperties( taskProp2Attr, taskAttr2Prop, 8, "approved_work" );
		setProperties( taskProp2Attr, taskAttr2Prop, 6, "wbs_code" );
		setProperties( taskProp2Attr, taskAttr2Prop, 23, "bill_code" );
		setProperties( taskProp2Attr, taskAttr2Prop, 24, "bill_sub_code" );
		setProperties( taskProp2Attr, taskAttr2Prop, 25, "bill_type" );
		setProperties( taskProp2Attr, taskAttr2Prop, 22, "previous_task" );
		setProperties( taskProp2Attr, taskAttr2Prop, 27, "work_remaining" );
		
		// Assignment attributes
		setProperties( assignProp2Attr, assignAttr2Prop, 1, "primary_object" );
		setProperties( assignProp2Attr, assignAttr2Prop, 2, "secondary_object" );
		setProperties( assignProp2Attr, assignAttr2Prop, 3, "resource_level" );
		setProperties( assignProp2Attr, assignAttr2Prop, 4, "discipline" );
		
		// Dependency attributes
		setProperties( dependencyProp2Attr, dependencyAttr2Prop, 1, "secondary_object" );
		// For dependencies, secondary_object is 1 and primary_object is 2, the reverse of the
		// assignment mapping.
		setProperties( dependencyProp2Attr, dependencyAttr2Prop, 2, "primary_object" );
		setProperties( dependencyProp2Attr, dependencyAttr2Prop, 3, "dependency_type" );
		setProperties( dependencyProp2Attr, dependencyAttr2Prop, 4, "lag_time" );
	}

	/**
	 * Setup a property mapping.
	 * @param prop2Attr Map from property name to attribute ID
	 * @param attr2Prop Map from attribute ID to property name
	 * @param attr The attribute ID
	 * @param prop The property name
	 */
	private static void setProperties( final HashMap prop2Attr, final HashMap attr2Prop, final int attr, final String prop )
	{
		// Names and IDs must each be unique within one mapping. A repeated ID or name overwrites
		// one entry and leaves the other map pointing at a stale value.
		attr2Prop.put( new Integer( attr ), prop );
		prop2Attr.put( prop, new Integer ( attr ) );
	}

	/**
	 * Map <code>Schedule</code> property to an attribute ID.
	 * @param prop The <code>Schedule</code> property.
	 * @return The Attribute ID that represents this property.
	 */
	public static int getScheduleAttribute( final String prop )
	{
		return getAttr( scheduleProp2Attr, prop );
	}

	/**
	 * Map <code>Schedule</code> attribute ID to its property name.
	 * @param attr The <code>Schedule</code> attribute ID.
	 * @return The <code>Schedule </code> property name
	 */
	public static String getScheduleProperty( final int attr )
	{
		// An unregistered ID gives null.
		return (String)scheduleAttr2Prop.get( new Integer( attr ) );
	}

	/**
	 * Get the number of schedule attributes.
	 * @return Number of schedule attributes.
	 */
	public static int getScheduleAttrSize()
	{
		// Counts distinct IDs. Because IDs run contiguously from 1, this equals the highest ID,
		// for example 27 for schedules.
		return scheduleAttr2Prop.keySet().size();
	}

	/**
	 * Map <code>Task</code> property to an attribute ID.
	 * @param prop The <code>Task</code> property.
	 * @return The Attribute ID that represents this property.
	 */
	public static int getScheduleTaskAttribute( final String prop )
	{
		return getAttr( taskProp2Attr, prop );
	}

	/**
	 * Map <code>Task</code> attribute ID to its property name.
	 * @param attr The <code>Task</code> attribute ID.
	 * @return The <code>Task</code> property name
	 */
	public static String getScheduleTaskProperty( final int attr )
	{
		return (String)taskAttr2Prop.get( new Integer( attr ) );
	}

	/**
	 * Get the number of task attributes.
	 * @return Number of task attributes.
	 */
	public static int getScheduleTaskAttrSize()
	{
		return taskAttr2Prop.keySet().size();
	}

	/**
	 * Map <code>Assignment</code> property to an attribute ID.
	 * @param prop The <code>Assignment</code> property.
	 * @return The Attribute ID that represents this property.
	 */
	public static int getAssignmentTaskAttribute( final String prop )
	{
		return getAttr( assignProp2Attr, prop );
	}

	/**
	 * Map <code>Assignment</code> attribute ID to its property name.
	 * @param attr The <code>Assignment</code> attribute ID.
	 * @return The <code>Assignment</code> property name
	 */
	public static String getAssignmentProperty( final int attr )
	{
		return (String)assignAttr2Prop.get( new Integer( attr ) );
	}

	/**
	 * Get the number of assignment attributes.
	 * @return Number of assignment attributes.
	 */
	public static int getAssignmentAttrSize()
	{
		return assignAttr2Prop.keySet().size();
	}

	/**
	 * Map <code>Task Dependency</code> property to an attribute ID.
	 * @param prop The <code>Task Dependency</code> property.
	 * @return The Attribute ID that represents this property.
	 */
	public static int getTaskDependencyAttribute( final String prop )
	{
		return getAttr( dependencyProp2Attr, prop );
	}

	/**
	 * Map <code>Task Dependency</code> attribute ID to its property name.
	 * @param attr The <code>Task Dependency</code> attribute ID.
	 * @return The <code>Task Dependency</code> property name
	 */
	public static String getTaskDependencyProperty( final int attr )
	{
		return (String)dependencyAttr2Prop.get( new Integer( attr ) );
	}

	/**
	 * Get the number of dependency attributes.
	 * @return Number of dependency attributes.
	 */
	public static int getDependencyAttrSize()
	{
		return dependencyAttr2Prop.keySet().size();
	}

	/**
	 * Map a property name to an attribute ID.
	 * @param map The map that defines the mapping.
	 * @param prop The property name.
	 * @return The property ID, if it exists, otherwise INVALID.
	 */
	private static int getAttr( final HashMap map, final String prop )
	{
		int attr = INVALID;
		if( map.containsKey( prop ))
		{
			// The containsKey check means an unknown or null name returns INVALID instead of
			// failing while unboxing a null.
			attr = ((Integer)map.get( prop )).intValue();
		}
		return attr;
	}

}
