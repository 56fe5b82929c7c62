/*
 * Lists a schedule's tasks by walking the task tree depth-first from the fnd0SummaryTask reference
 * through child_task_taglist. It chooses between inherited and command-driven deletion from the
 * SM_Delete_Schedule_Async preference.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.log.TcLogger;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;

public class TCComponentSchedule extends TCComponent {
	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentSchedule.class);
	public static final String PROP_SCHEDULE_DELIVERABLE_LIST = "schedule_deliverable_list";

	public TCComponent[] getAllTasks() throws TCException {
		return getAllTasks(true, true);
	}

	public TCComponent[] getAllTasks(boolean includeRoot, boolean includeSummary) throws TCException {
		List tasks = new ArrayList();
		// includeRoot controls only the root, and every descendant is added with add=true.
		// Example: root R with children A (task_type 6, child X) and B gives [R, A, X, B] by
		// default. With both flags false it gives [B], because dropping A also drops X.
		appendToList(tasks, getReferenceProperty("fnd0SummaryTask"), includeRoot, includeSummary);

		return (TCComponent[]) tasks.toArray(new TCComponent[tasks.size()]);
	}

	private void appendToList(List<TCComponent> tasks, TCComponent task, boolean add, boolean includeSummary)
			throws TCException {
		if (add) {
			tasks.add(task);
		}
		TCComponent[] subTasks = task.getReferenceListProperty("child_task_taglist");
		for (TCComponent subTask : subTasks) {
			if ((subTask != null) && ((includeSummary) || (subTask.getIntProperty("task_type") != 6))) {
				appendToList(tasks, subTask, true, includeSummary);
			}
		}
	}

	public void removeAndDestroy(String keepReferencesProp, TCComponent additionalRelation) throws TCException {
		Boolean useAsyncDeletePreference = getSession().getPreferenceService()
				.getLogicalValue("SM_Delete_Schedule_Async");
		// A missing or false preference deletes through the inherited path immediately.
		if ((useAsyncDeletePreference == null) || (!useAsyncDeletePreference.booleanValue())) {
			super.removeAndDestroy(keepReferencesProp, additionalRelation);
			return;
		}
		try {
			IHandlerService handlerService = PlatformUI.getWorkbench()
					.getService(IHandlerService.class);
			// The command gets no event, so the keep-references and relation arguments are not
			// passed on. A failure here is only logged.
			handlerService.executeCommand("com.teamcenter.rac.schedule.asyncdelete", null);
		} catch (Exception ex) {
			m_tcLogger.error(ex.getLocalizedMessage(),ex);
		}
	}
}
