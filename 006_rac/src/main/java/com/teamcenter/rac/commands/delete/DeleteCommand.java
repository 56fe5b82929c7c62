/*
 * Builds a delete command whose runnable is a DeleteDialog over the checked targets. Each public
 * constructor passes its contexts through checkInput, which filters them with DeleteUtils and then
 * asks the user about any published targets. The dialog is created only when that check returns
 * non-null targets. The class also provides a test of whether a process is still referenced as a
 * sub-process by a task in one of its parent processes.
 */
package com.teamcenter.rac.commands.delete;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class DeleteCommand extends AbstractAIFCommand {
	protected Frame parent;
	public static final String cookieNameDependentProcess = "ProcessDeleteCondition";

	/**
	 * Sets no runnable, so a subclass must supply one.
	 */
	protected DeleteCommand() {
	}

	public DeleteCommand(AIFComponentContext[] contexts, Frame parent) {
		AIFComponentContext[] targets = checkInput(parent, contexts);

		if (targets != null)
			setRunnable(new DeleteDialog(targets, parent));
	}

	public DeleteCommand(AIFComponentContext[] contexts) {
		AIFComponentContext[] targets = checkInput(null, contexts);

		if (targets != null)
			setRunnable(new DeleteDialog(targets));
	}

	public DeleteCommand(AIFComponentContext context, Frame parent) {
		AIFComponentContext[] targets = checkInput(parent,
				new AIFComponentContext[]{context});

		if (targets != null) {
			setRunnable(new DeleteDialog(targets, parent));
		}
	}

	/**
	 * this.parent is never assigned before this call, so the dialog gets a null frame, just as the
	 * frameless array constructor does.
	 */
	public DeleteCommand(AIFComponentContext context) {
		AIFComponentContext[] targets = checkInput(null,
				new AIFComponentContext[]{context});

		if (targets != null) {
			setRunnable(new DeleteDialog(targets,
					this.parent));
		}
	}

	/**
	 * The order matters: DeleteUtils filters first, and only the targets that remain are checked
	 * for publication.
	 */
	protected AIFComponentContext[] checkInput(Frame parent,
			AIFComponentContext[] contexts) {
		AIFComponentContext[] targets = DeleteUtils.checkInput(contexts);

		return checkPublicationRecord(parent, targets);
	}

	private AIFComponentContext[] checkPublicationRecord(Frame parent,
			AIFComponentContext[] targets) {
		AIFComponentContext[] pubTargets = DeleteUtils
				.getPublishedTargets(targets);

		Registry reg = Registry.getRegistry(this);

		// Stays -1 when nothing is published, so the full target list is returned unchanged.
		int response = -1;

		if ((pubTargets != null) && (pubTargets.length > 0)) {
			// A null parent is allowed here, because casting null to JFrame is legal.
			response = DeletePublishConfirmDialog.post((JFrame) parent,
					pubTargets, reg.getString("confirmationText"),
					reg.getString("confirmPublishDelText"),
					"DeletePublishedConfirm");
		}

		// Keep only the targets that are not published
		if (response == 1) {
			List noPub = new ArrayList();
			for (AIFComponentContext context : targets) {
				boolean found = false;
				for (AIFComponentContext pubTarget : pubTargets) {
					if (pubTarget.equals(context)) {
						found = true;
						break;
					}
				}
				if (!found) {
					noPub.add(context);
				}
			}
			targets = (AIFComponentContext[]) noPub
					.toArray(new AIFComponentContext[noPub.size()]);
		}

		return targets;
	}

	/**
	 * obj must be a TCComponentProcess. The method looks at the process's parent processes and
	 * returns true when a subtask of any parent's root task lists this process's UID in
	 * sub_processes_states. It returns false when there are no parent processes, when no entry
	 * matches, or when a TCException occurs, which is logged first.
	 */
	public boolean dependentComponentProcessTargets(InterfaceAIFComponent obj) {
		TCComponentProcess parentProcess = (TCComponentProcess) obj;
		try {
			TCComponentTask parentRoot = parentProcess.getRootTask();
			TCComponent[] refList = parentRoot.getTCProperty(
					"parent_processes").getReferenceValueArray();
			if ((refList != null) && (refList.length > 0)) {
				// All subtasks of all parent processes are gathered here so that both properties
				// can be preloaded in one call before the loop below reads them task by task.
				List processes = new ArrayList();
				for (int i = 0; i < refList.length; i++) {
					Collections.addAll(processes, ((TCComponentProcess) refList[i])
							.getRootTask().getSubtasks());
				}
				if (!processes.isEmpty()) {
					TCComponentType.cacheTCPropertiesSet(
							(TCComponent[]) processes
									.toArray(new TCComponent[0]),
							new String[]{"process_paths",
									"sub_processes_states"}, true);
				}
				for (int i = 0; i < refList.length; i++) {
					TCComponentTask[] subTasks = ((TCComponentProcess) refList[i])
							.getRootTask().getSubtasks();
					for (int j = 0; j < subTasks.length; j++) {
						// Only subtasks with at least one process path are checked.
						if (subTasks[j].getTCProperty("process_paths")
								.getStringArrayValue().length > 0) {
							String[] subProcessStates = subTasks[j]
									.getTCProperty("sub_processes_states")
									.getStringArrayValue();
							for (int k = 0; k < subProcessStates.length; k++) {
								// Each state entry is compared by its first comma-separated field,
								// ignoring case. An entry "abc,xyz" has the first field "abc".
								if (subProcessStates[k].split(",")[0]
										.equalsIgnoreCase(parentProcess
												.getUid())) {
									return true;
								}
							}
						}
					}
				}
				return false;
			}
		} catch (TCException e) {
			Logger.getLogger(DeleteCommand.class).error(
					e.getLocalizedMessage(), e);
		}
		return false;
	}
}
