package com.teamcenter.rac.schedule.project.common.slack;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentTaskDependency;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.project.common.dataModel.TCCalendar;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterface;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;

import java.util.Calendar;
import java.util.Collection;

/**
 * This class can calculate the slack time relative to competing tasks. A slack time of 0 means that other tasks are using
 * all the available float between this task and the successor.
 */
public class SlackTimeCalculator
{
	public static final int UNKNOWN_SLACK = -1;

	/**
	 * This method will calculate the slack time relative to competing tasks. A slack time of 0 means that other tasks are using
	 * all the available float between this task and the successor.
	 * @param task A task within a schedule.
	 * @return An integer which indicates the amount of time available for this task compared to other tasks.
	 */
	public static int calculateSlackTime(TCComponent task)
	{
		// Starts as UNKNOWN_SLACK. It is returned unchanged for a null or empty dependency list,
		// or when an exception occurs.
		int minSlack = -1;
		try
		{
			TCComponent schedule = TaskHelper.getScheduleForTask(task);
			TCSession session = (TCSession) Activator.getDefault().getSessionService().getDefaultSession();
			RACInterface iface = RACInterfaceFactory.singleton().getRACInterface(session, schedule);
			Collection<TCComponentTaskDependency> dependencies = iface.getSuccessorDependencies(task);
			if (dependencies == null)
			{
				return minSlack;
			}
			for (TCComponentTaskDependency dependency : dependencies)
			{
				int dependencyType = dependency.getIntProperty("dependency_type");
				int lagTime = dependency.getIntProperty("lag_time");
				TCComponent secondaryTask = dependency.getReferenceProperty("secondary_object");
				TCComponent primaryTask = dependency.getReferenceProperty("primary_object");
				TCCalendar calendar = iface.getScheduleCalendar();
				int availableTime = 0;
				Calendar sTStart = Calendar.getInstance(calendar.getTimeZone());
				sTStart.setTime(secondaryTask.getDateProperty("start_date"));
				Calendar sTEnd = Calendar.getInstance(calendar.getTimeZone());
				sTEnd.setTime(secondaryTask.getDateProperty("finish_date"));
				Calendar pTStart = Calendar.getInstance(calendar.getTimeZone());
				pTStart.setTime(primaryTask.getDateProperty("start_date"));
				Calendar pTEnd = Calendar.getInstance(calendar.getTimeZone());
				pTEnd.setTime(primaryTask.getDateProperty("finish_date"));
				switch (dependencyType)
				{
					case 0: // FINISH_START
						availableTime = calendar.getFullDuration(sTEnd, pTStart);
						break;
					case 1: // FINISH_FINISH
						availableTime = calendar.getFullDuration(sTEnd, pTEnd);
						break;
					case 2: // START_START
						availableTime = calendar.getFullDuration(sTStart, pTStart);
						break;
					case 3: // START_FINISH
						availableTime = calendar.getFullDuration(sTStart, pTEnd);
						break;
					// An unrecognised dependency type is measured like FINISH_START.
					default:
						availableTime = calendar.getFullDuration(sTEnd, pTStart);
				}
				// For example, 5 available and a lag of 2 give 3. A lag of 7 gives -2, which is
				// clamped to 0, so -1 can only mean unknown.
				int slack = availableTime - lagTime;
				if (slack < 0)
					slack = 0;
				// minSlack still at UNKNOWN_SLACK marks that no dependency has been measured yet,
				// so the first slack always replaces it. After that, the smallest slack over all
				// successors wins.
				if (minSlack == UNKNOWN_SLACK || minSlack > slack)
					minSlack = slack;
			}
			return minSlack;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			minSlack = UNKNOWN_SLACK;
		}
		// After an exception, this returns UNKNOWN_SLACK.
		return minSlack;
	}
}
