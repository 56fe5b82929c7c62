/*
 * Toggles critical-path display in the schedule view, doing all its work in the constructor. It
 * reads the current setting from the preference service and stores the opposite value there. It
 * then pushes the same value into the scheduling engine prefs, the tree table and the Gantt chart,
 * and repaints the panel. Turning the display on first recalculates the critical path for the
 * current project. Exceptions are printed and not rethrown, so the caller is never told of a
 * failure.
 */
package com.teamcenter.rac.schedule.commands.viewcriticalpath;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.project.scheduling.ModelFactory;
import com.teamcenter.rac.schedule.project.scheduling.SchedulingEnginePrefs;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;

/**
 * The Class ViewCriticalPathCommand.
 */
public class ViewCriticalPathCommand extends AbstractAIFCommand
{

	/**
	 * Instantiates a new view critical path command.
	 *
	 * @param viewport
	 *            the viewport
	 * @param session
	 *            the session
	 */
	public ViewCriticalPathCommand(AbstractAIFApplication viewport, AbstractAIFSession session)
	{

		try
		{
			TCPreferenceService prefserv = ScheduleViewApplication.getApplication().getSession().getPreferenceService();
			ModelFactory modelFactory = ModelFactory.singleton(session);
			SchedulingEnginePrefs prefs = modelFactory.getSchedulingEnginePrefs();
			// The setting is read and written back at scope 1, so each run of the command flips
			// it.
			boolean viewCriticalPath = prefserv.isTrue(1, TaskHelper.VIEW_CRITICALPATH_PREF);
			ScheduleViewApplicationPanel panel = (ScheduleViewApplicationPanel) ScheduleViewApplication
					.getApplication().getApplicationPanel();

			// Turning the display off needs no recalculation; it only clears the flag everywhere
			// it is held.
			if (viewCriticalPath)
			{
				prefserv.setString(1, TaskHelper.VIEW_CRITICALPATH_PREF, "false");
				prefs.setViewCriticalPath(false);
				panel.getTreeTable().setViewCrticalPath(false);
				panel.ganttChartComponent().setViewCrticalPath(false);

				panel.repaint();

			}
			else
			{
				// The path is recalculated before the views are told to show it, so the highlight
				// matches the current project's tasks.
				ModelFactory.singleton(session).getTaskModel()
						.recalculateCriticalPath(ScheduleViewApplication.getApplication().getCurrentProject().getUid());
				prefserv.setString(1, TaskHelper.VIEW_CRITICALPATH_PREF, "true");
				prefs.setViewCriticalPath(true);
				panel.getTreeTable().setViewCrticalPath(true);
				panel.ganttChartComponent().setViewCrticalPath(true);

				panel.repaint();
			}

		}
		catch (TCException e)
		{

			e.printStackTrace();
		}
		catch (Exception e)
		{

			e.printStackTrace();
		}

	}

}
