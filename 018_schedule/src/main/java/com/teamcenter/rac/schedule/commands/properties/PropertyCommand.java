/*
 * Opens the matching properties dialog for the current selection in the schedule view application.
 * A single schedule summary task first shows SelectSummaryTaskPropertyDialog to choose between its
 * own properties and those of its sub-schedule. Any other single component goes straight to
 * SchedulePropertiesDialog. Several components open MultipleTasksPropertyDialog, but only when
 * none of them is a schedule.
 */
package com.teamcenter.rac.schedule.commands.properties;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.SwingUtilities;

public class PropertyCommand extends AbstractAIFCommand
{

	public AbstractAIFUIApplication app;
	private Registry r;
	/**
	 * Ends true only if every selected item was copied. The loop sets it false and stops at the
	 * first schedule it meets.
	 */
	private boolean validMultiSelection;

	public PropertyCommand(AbstractAIFSession sess)
	{
		r = Registry.getRegistry(this);
		validMultiSelection = false;
		app = ScheduleViewApplication.getApplication();
		// Without a running schedule view application the command does nothing and sets no
		// runnable.
		if(app != null)
		{
			ScheduleViewApplicationPanel schedulePanel = (ScheduleViewApplicationPanel) app
					.getApplicationPanel();
			final Collection selectedComps = schedulePanel
					.getSelectedComponents();
			if(selectedComps.size() == 0)
			{
				MessageBox
						.post(r.getString("selection.MSG"), r.getString("selection.TITLE"),
								1);
				return;
			}
			final TCComponent comps[] = new TCComponent[selectedComps.size()];
			// A single selection takes the application's selected component, not the element from
			// the collection.
			if(selectedComps.size() == 1)
				comps[0] = ((ScheduleViewApplication) app).getSelectedComponent();
			else
			{
				// a schedule in a multiple selection makes it invalid
				int tcPos = 0;
				// Items after a schedule are never copied, so later slots stay null, but the false
				// flag keeps the array from reaching the multi-task dialog.
				for(Iterator iter = selectedComps.iterator(); iter.hasNext();)
				{
					TCComponent iterScheduleTask = (TCComponent) iter.next();
					if(!(iterScheduleTask instanceof TCComponentSchedule))
					{
						validMultiSelection = true;
						comps[tcPos] = iterScheduleTask;
						tcPos++;
					}
					else
					{
						validMultiSelection = false;
						break;
					}
				}

			}
			if(comps != null)
			{
				if(comps.length == 1)
				{
					if(comps[0] == null)
						return;
					// The choice dialog is shown later on the event thread, and its close handler
					// decides which properties dialog opens.
					if(TaskHelper.isScheduleSummaryTask(comps[0]))
						SwingUtilities.invokeLater(new Runnable()
						{
							public void run()
							{
								final SelectSummaryTaskPropertyDialog dlg = new SelectSummaryTaskPropertyDialog(
										app.getDesktop().getFrame(), true);
								dlg.setVisible(true);
								dlg.addWindowListener(new WindowAdapter()
								{

									public void windowClosed(WindowEvent arg0)
									{
										if(!dlg.cancelPressed)
										{
											SchedulePropertiesDialog dialog = null;
											// Choosing the sub-schedule replaces the task with its
											// schedule. A non-task or a missing schedule opens
											// nothing.
											if(dlg.showSubScheduleProperties
													|| comps[0] == null)
												try
												{
													if(comps[0] == null
															|| !(comps[0] instanceof TCComponentScheduleTask))
														return;
													comps[0] = TaskHelper
															.getScheduleForTask(comps[0]);
													if(comps[0] == null)
														return;
													dialog = new SchedulePropertiesDialog(comps);
												}
												catch(TCException e)
												{
													MessageBox.post(e);
												}
											else
												dialog = new SchedulePropertiesDialog(comps);
											if(dialog != null)
												dialog.setVisible(true);
										}
										// Clearing the shared entry and removing the listener make
										// this handler act only once.
										comps[0] = null;
										arg0.getWindow()
												.removeWindowListener(this);
									}

								});
							}
						});
					else
					{
						setRunnable(new SchedulePropertiesDialog(comps));
						return;
					}
					return;
				}
				// A valid multiple selection opens the edit dialog with modification allowed.
				// Otherwise a warning is posted.
				if(comps.length != 0 && validMultiSelection)
					setRunnable(new MultipleTasksPropertyDialog(app.getDesktop(), this, comps, true));
				else
					MessageBox
							.post(r.getString("invalidMuiltiSelect.MSG"), r.getString("invalidMuiltiSelect.TITLE"),
									2);
			}
		}

	}
}
