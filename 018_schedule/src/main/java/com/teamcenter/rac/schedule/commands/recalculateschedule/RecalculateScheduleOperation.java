/*
 * Recalculates a schedule without user interaction. The constructor takes the schedule and the
 * schedule view panel from the command, and executeOperation shows the AWT wait cursor on that
 * panel while a RecalculateScheduleNonInteractiveRunner executes for the schedule.
 */
package com.teamcenter.rac.schedule.commands.recalculateschedule;

import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;
import com.teamcenter.rac.schedule.soainterface.RecalculateScheduleNonInteractiveRunner;

import java.awt.Cursor;

public class RecalculateScheduleOperation extends AbstractSchedulingOperation
{
	TCComponentSchedule m_controlledSq;
	ScheduleViewApplicationPanel m_smpanel;
	ScheduleViewApplication appn;

	public RecalculateScheduleOperation(RecalculateScheduleCommand command)
	{
		this.m_controlledSq = command.getSchedule();
		this.appn = ((ScheduleViewApplication)command.application);
		this.m_smpanel = ((ScheduleViewApplicationPanel)this.appn.getApplicationPanel());
	}

	public void executeOperation() throws Exception
	{
		try
		{
			this.m_smpanel.setCursor(Cursor.getPredefinedCursor(3));

			// The -1 and false are passed to the runner unchanged.
			RecalculateScheduleNonInteractiveRunner runner = new RecalculateScheduleNonInteractiveRunner(
					this.m_controlledSq, -1, false);
			runner.execute();
		}
		finally
		{
			// Runs even when the runner throws, so a failed recalculation does not leave the panel
			// showing the wait cursor.
			this.m_smpanel.setCursor(Cursor.getPredefinedCursor(0));
		}
	}
}
