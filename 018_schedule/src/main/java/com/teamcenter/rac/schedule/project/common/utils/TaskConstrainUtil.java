package com.teamcenter.rac.schedule.project.common.utils;

import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;

import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;

/**
 * Checks whether a successor task fits into the minutes available on a calendar day. Durations are
 * compared directly with getMinutesOnDay, so both must use the same unit.
 */
public class TaskConstrainUtil
{
	/**
	 * Determines whether the successor task fits on the same day as the task, given the minutes available
	 * on the task's start day.
	 * @param task
	 * @param successorTask
	 * @return
	 */
	public static boolean shouldStartOnSameDay( ScheduleTask task, ScheduleTask successorTask )
	{
		try
		{
			// A milestone successor always fits, whatever the durations.
			if( successorTask.isMilestone() )
				return true;
			
			int totalTaskLength = task.getDuration();
			Calendar taskStart = task.getStartDate();
			
			int totalAvailableTime = DataRelationshipUtilsFactory.singleton().getCalendarRelationshipUtil().getCalendar( task ).getMinutesOnDay( taskStart );
			
			// Quick reject before the predecessor walk. With 300 + 200 > 480 available, it returns
			// false at once.
			if( totalTaskLength + successorTask.getDuration() > totalAvailableTime )
			{
				return false;
			}
			
			// Get the sum of the durations along the chain of predecessor tasks.
			int depDuration = sumDependencyDuration( task, task.getStartDate() );
			
			return totalTaskLength + depDuration + successorTask.getDuration() <= totalAvailableTime;
		}
		catch( Exception e )
		{
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Determines whether the successor task fits on the same day as the task, given the minutes available
	 * on the given day, or on the task's start day if no day is given.
	 * @param task
	 * @param successorTask
	 * @param day
	 * @return
	 */
	public static boolean shouldStartOnSameDay( ScheduleTask task, ScheduleTask successorTask, Calendar day )
	{
		try
		{
			if( successorTask.isMilestone() )
				return true;
			
			int totalTaskLength = task.getDuration();
			Calendar taskStart = null;
			// With a null day, the task's own start day decides the available minutes.
			if (day == null)
				taskStart = task.getStartDate();
			else 
				taskStart = day;
			
			int totalAvailableTime = DataRelationshipUtilsFactory.singleton().getCalendarRelationshipUtil().getCalendar( task ).getMinutesOnDay( taskStart );
			
			if( totalTaskLength + successorTask.getDuration() > totalAvailableTime )
			{
				return false;
			}
			
			// Get the sum of the durations along the chain of predecessor tasks.
			int depDuration = sumDependencyDuration( task, task.getStartDate() );
			
			return totalTaskLength + depDuration + successorTask.getDuration() <= totalAvailableTime;
		}
		catch( Exception e )
		{
			e.printStackTrace();
			return false;
		}
	}

	// Follows only the first predecessor of each task.
	public static int sumDependencyDuration( ScheduleTask task, Calendar day )
	{
		Collection<ScheduleTask> preds = DataRelationshipUtilsFactory.singleton().getTaskRelationshipUtil().getPredecessorTasks( task );
		if( preds != null )
		{
			Iterator<ScheduleTask> itr = preds.iterator();
			if( itr.hasNext() )
			{
				ScheduleTask t = itr.next();
				return sumDependencyDuration( t, day ) + t.getDuration();
			}
		}
		return 0;
	}
}
