/*
 * Reads a schedule task's resource assignments and baseline copies, and widens refresh to cover
 * its subtasks. Each assignment getter scans getSecondary for the "ResourceAssignment" relation;
 * they differ only in which component types they keep. Baseline tasks are found among the objects
 * that reference this task, keeping those whose original_task_tag points back to it. For task
 * types 2, 3 and 6, refresh also reloads the descendants gathered by getSubTasks.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.log.TcLogger;

import java.util.ArrayList;
import java.util.List;

public class TCComponentScheduleTask extends TCComponent {
	private static final TcLogger m_tcLogger = TcLogger.getLogger(TCComponentScheduleTask.class);
	private static final int TYPE_SUMMARY_TASK = 2;
	private static final int TYPE_PHASE_TASK = 3;
	private static final int TYPE_SCHEDULESUMMARY_TASK = 6;

	public TCComponent[] getAssignedUsers() throws TCException {
		List users = new ArrayList();

		AIFComponentContext[] contexts = getSecondary();
		for (AIFComponentContext context : contexts) {
			// Null contexts and components of other types, such as disciplines, are skipped.
			if ((context != null) && (context.getContext().equals("ResourceAssignment"))
					&& ((context.getComponent() instanceof TCComponentUser))) {
				users.add((TCComponentUser) context.getComponent());
			}
		}
		return (TCComponent[]) (TCComponent[]) users.toArray(new TCComponent[users.size()]);
	}

	public TCComponent[] getAllAssignees() throws TCException {
		List users = new ArrayList();

		AIFComponentContext[] contexts = getSecondary();
		for (AIFComponentContext context : contexts) {
			// Keeps every assigned component whatever its type, so it covers what both the user
			// and the discipline getters return.
			if ((context != null) && (context.getContext().equals("ResourceAssignment"))) {
				users.add((TCComponent) context.getComponent());
			}
		}
		return (TCComponent[]) (TCComponent[]) users.toArray(new TCComponent[users.size()]);
	}

	public TCComponent[] getAssignedDisciplines() throws TCException {
		List disciplines = new ArrayList();

		AIFComponentContext[] contexts = getSecondary();
		for (AIFComponentContext context : contexts) {
			if ((context != null) && (context.getContext().equals("ResourceAssignment"))
					&& ((context.getComponent() instanceof TCComponentDiscipline))) {
				disciplines.add((TCComponentDiscipline) context.getComponent());
			}
		}
		return (TCComponent[]) (TCComponent[]) disciplines.toArray(new TCComponent[disciplines.size()]);
	}

	public TCComponent[] getBaselineTasks() throws TCException {
		List subTasks = new ArrayList();

		// Scans the referencing objects because the link is held on the copy: a task whose
		// original_task_tag equals this one is returned.
		AIFComponentContext[] contexts = whereReferenced();
		for (AIFComponentContext context : contexts) {
			if ((context != null) && ((context.getComponent() instanceof TCComponentScheduleTask))) {
				TCComponentScheduleTask originalTask = (TCComponentScheduleTask) context.getComponent();
				TCComponent original = originalTask.getReferenceProperty("original_task_tag");
				if (equals(original)) {
					subTasks.add(originalTask);
				}
			}
		}
		return (TCComponent[]) (TCComponent[]) subTasks.toArray(new TCComponent[subTasks.size()]);
	}

	public boolean validateConditions() {
		return true;
	}

	/**
	 * For task types 2, 3 and 6 (the TYPE_ constants above) the task itself is refreshed through
	 * super.refresh and its descendants through TCComponentType.
	 */
	protected void refresh(int how) throws TCException {
		int taskType = getIntProperty("task_type");
		if ((taskType == 2) || (taskType == 3) || (taskType == 6)) {
			super.refresh(how);
			TCComponentType.refresh(getAdditionalObjectsToRefresh());
		} else {
			super.refresh(how);
		}
	}

	/**
	 * Collects descendants in post-order, adding each child's own descendants before the child,
	 * and never adds topTask itself. It descends only through types 2, 3 and 6, though a child of
	 * any other type is still added. Example: a summary with child A (type 2, child B) and child C
	 * gives [B, A, C]. A TCException is logged, and the list gathered so far is kept.
	 */
	private void getSubTasks(TCComponent topTask, List<TCComponent> components) {
		try {
			int taskType = topTask.getIntProperty("task_type");
			if ((taskType == 2) || (taskType == 3) || (taskType == 6)) {
				TCComponent[] subTasks = topTask.getTCProperty("child_task_taglist").getReferenceValueArray();
				for (TCComponent subTask : subTasks) {
					getSubTasks(subTask, components);
					components.add(subTask);
				}
			}
		} catch (TCException e) {
			m_tcLogger.error(e.getLocalizedMessage(),e);
		}
	}

	protected List<TCComponent> getAdditionalObjectsToRefresh() {
		List refresh = new ArrayList();
		// Starts from this task, so the result holds only descendants; super.refresh already
		// covers the task itself.
		getSubTasks(this, refresh);
		return refresh;
	}
}
