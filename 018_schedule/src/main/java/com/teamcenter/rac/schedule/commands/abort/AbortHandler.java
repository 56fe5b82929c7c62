/*
 * Entry point of the abort command: it reads the selection from the schedule view panel, checks
 * it, and opens an AbortDialog with the components to update. Several selected rows are passed on
 * unchanged, except that schedule summary tasks are replaced by their schedule. A single row must
 * belong to a current project that is a schedule. It must then be a normal, phase, summary, gate
 * or milestone task that is not complete or closed, or a schedule summary task. A missing or
 * non-schedule project, a proxy task or a finished task gets an error message. The public session
 * field is read by the dialog.
 */
package com.teamcenter.rac.schedule.commands.abort;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.Collection;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

public class AbortHandler extends AbstractHandler {

	private ScheduleViewApplication appn;
	public TCComponent selectedComponent;
	public TCComponent task;
	public TCSession session;

	public Object execute(ExecutionEvent event) throws ExecutionException {
		Registry r = Registry.getRegistry(this);

		TCComponent[] aborttaskComp;
		appn = ScheduleViewApplication.getApplication();

		session = appn.getSession();

		// Handle multiple tasks selection
		Collection<TCComponent> selectedComps = ((ScheduleViewApplicationPanel) appn
				.getApplicationPanel()).getSelectedComponents();
		// The array is sized to the selection, so with nothing selected neither branch runs and no
		// dialog opens.
		aborttaskComp = new TCComponent[selectedComps.size()];

		int selSize = selectedComps.size();
		if (selectedComps.size() > 1) {
			// This slot only checks that the application has a selected component; the loop below
			// overwrites index 0.
			aborttaskComp[0] = appn.getSelectedComponent();
			if (aborttaskComp[0] == null)
				return null;
			int i = 0;

			for (TCComponent comp : selectedComps) {
				if (TaskHelper.isScheduleSummaryTask(comp)) {
					try {
						// A schedule summary task stands for its whole schedule, so the schedule
						// object is what the dialog and the operation update.
						selectedComponent = TaskHelper.getScheduleForTask(comp);
					} catch (TCException e) {
						e.printStackTrace();

					}
					aborttaskComp[i] = selectedComponent;
				}
				else
				{
					aborttaskComp[i] = comp;
				}
				i++;
			}
			new AbortDialog(HandlerUtil.getActiveShell(event), this,
					aborttaskComp).open();
			return null;
		} else if (selSize == 1) {
			selectedComponent = appn.getCurrentProject();
			task = ((ScheduleViewApplicationPanel) appn.getApplicationPanel())
					.getSelectedComponent();
			aborttaskComp[0] = task;
			if (selectedComponent == null) {
				MessageBox.post(r.getString("invalidselect.SELECT"),
						r.getString("abort.ERROR"), 1);
			} else if (!(selectedComponent instanceof TCComponentSchedule)) {
				MessageBox.post(r.getString("invalidselect.SELECT"),
						r.getString("abort.ERROR"), 1);
			} else {
				aborttaskComp[0] = task;
				if (((task instanceof TCComponentScheduleTask) && (TaskHelper
						.isNormalTask(task) || TaskHelper.isPhaseTask(task) || TaskHelper
								.isSummaryTask(task)))
						|| TaskHelper.isGateTask(task)
						|| TaskHelper.isMilestone(task)) {
					try {
						String fnd0State = TaskHelper.getFnd0State(task);
						// The state is compared ignoring case, so "Complete" or "CLOSED" also stop
						// the dialog from opening.
						if (fnd0State.compareToIgnoreCase("complete") == 0
								|| fnd0State.compareToIgnoreCase("closed") == 0) {
							MessageBox.post(
									r.getString("invalidtaskstateselect.SELECT"),
									r.getString("abort.ERROR"), 1);
							return null;
						}
						
						else
						{
							new AbortDialog(HandlerUtil.getActiveShell(event), this,
								aborttaskComp).open();
						}

					} catch (TCException e) {
						e.printStackTrace();
					}
				} else if (aborttaskComp[0] instanceof TCComponentFnd0ProxyTask) {
					MessageBox.post(r.getString("invalidtaskselect.SELECT"),
							r.getString("abort.ERROR"), 1);
				}
				else if (TaskHelper.isScheduleSummaryTask(task)) {
    				try
    				{
    					selectedComponent = TaskHelper
    							.getScheduleForTask(task);
    				} 
    				catch (TCException e) 
    				{
    					e.printStackTrace();
    				}
    				
    				aborttaskComp[0] = selectedComponent;
    				new AbortDialog(HandlerUtil.getActiveShell(event), this,
    						aborttaskComp).open();					
    			}
			}
		}
		return null;
	}
}
