/*
 * Pastes the schedule tasks on the clipboard as proxy tasks under the task picked in the schedule
 * view. execute first resolves the paste target, either a selected schedule's summary task or a
 * selected schedule or proxy task. It then builds one ProxyTaskContainer per clipboard schedule
 * task, for the target's schedule. All containers go to CreateProxyTasksRunner in a single call,
 * whose result becomes the handler's result.
 */
package com.teamcenter.rac.schedule.commands.pasteasproxytask;

import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFnd0ProxyTask;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.commands.newproxytask.NewProxyTaskDlg;
import com.teamcenter.rac.schedule.scheduler.componentutils.ScheduleHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.CreateProxyTasksRunner;
import com.teamcenter.services.rac.projectmanagement._2011_06.ScheduleManagement;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class PasteAsProxyTaskHandler extends AbstractHandler {
	public static final Logger logger = Logger.getLogger(PasteAsProxyTaskHandler.class);
	/**
	 * Paste target for the current execute call, reassigned on each run before the clipboard is
	 * read.
	 */
	private TCComponent selectedTask;
	private TCSession session;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		List pTaskContainers = null;
		Object result = null;
		Object pTaskContainerArray = null;
		try {
			this.session = ScheduleViewApplication.getApplication().getSession();
			ScheduleViewApplicationPanel schAppPanel = (ScheduleViewApplicationPanel) ScheduleViewApplication
					.getApplication().getApplicationPanel();
			TCComponent targetSelected = schAppPanel.getSelectedComponent();
			// With no selection the command ends silently, without a log entry.
			if (targetSelected == null) {
				return null;
			}
			// Pasting onto a whole schedule puts the proxies under that schedule's summary task.
			if ((targetSelected instanceof TCComponentSchedule)) {
				try {
					this.selectedTask = ScheduleHelper.getScheduleSummaryTask(targetSelected);
				} catch (TCException e) {
					NewProxyTaskDlg.logger.error("Error getting Schedule Summary Task. Error:" + e);
					return null;
				}
			} else if (((targetSelected instanceof TCComponentScheduleTask))
					|| ((targetSelected instanceof TCComponentFnd0ProxyTask))) {
				this.selectedTask = targetSelected;
			} else {
				NewProxyTaskDlg.logger.error(
						new StringBuilder().append("Wrong object type for selected task.  Component: ").append(targetSelected)
								.toString());
				return null;
			}

			Transferable t = AIFPortal.getClipboard().getContents(this);
			if (t != null) {
				// If the clipboard does not offer the "AIF Vector" flavor, getTransferData throws,
				// the catch below logs it, and null is returned.
				Collection selection = (Collection) t.getTransferData(new DataFlavor(Vector.class, "AIF Vector"));

				pTaskContainers = new ArrayList(selection.size());
				Iterator iterator = selection.iterator();
				while (iterator.hasNext()) {
					Object component = iterator.next();
					// Entries that are not schedule tasks are skipped without notice; for example,
					// three clipboard items of which two are schedule tasks give two containers.
					if ((component instanceof TCComponentScheduleTask)) {
						TCComponentScheduleTask sourceTask = (TCComponentScheduleTask) component;
						// The target schedule is looked up again for every item, though
						// selectedTask stays the same across the loop.
						TCComponentSchedule targetSchedule = (TCComponentSchedule) TaskHelper
								.getScheduleForTask(this.selectedTask);

						ScheduleManagement.ProxyTaskContainer pTaskContainer = NewProxyTaskDlg.createProxyTaskContainer(
								sourceTask, targetSchedule, (TCComponentScheduleTask) this.selectedTask, 0);

						pTaskContainers.add(pTaskContainer);
					}
				}
				// The array is sized exactly, so toArray fills it in place. With no schedule tasks
				// on the clipboard the runner still runs, on an empty array.
				pTaskContainerArray = new ScheduleManagement.ProxyTaskContainer[pTaskContainers.size()];

				pTaskContainerArray = (ScheduleManagement.ProxyTaskContainer[]) pTaskContainers
						.toArray((Object[]) pTaskContainerArray);
				result = new CreateProxyTasksRunner((ScheduleManagement.ProxyTaskContainer[]) pTaskContainerArray).execute();
			}
		} catch (Exception e2) {
			logger.error(e2.getClass().getName(), e2);
		}
		return result;
	}
}
