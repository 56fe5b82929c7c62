/*
 * Removes one or more child components from a parent component, choosing how to remove them from
 * the parent's kind. The constructors record the parent, the children and a context string.
 * executeOperation shows a progress message on the session status line and then, unless the cut is
 * pending, takes one of three routes: it detaches child processes from a task's process, it strips
 * dataset named references, or it passes the children and context string to the parent's generic
 * cutOperation. When a cut that includes a work context succeeds, the user's cached work_contexts
 * value is cleared afterwards.
 */
package com.teamcenter.rac.commands.cut;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.IMultiTarget;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCComponentTraceLink;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCComponentWorkContext;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import org.apache.log4j.Logger;

public class CutOperation extends AbstractAIFOperation
		implements IMultiTarget {
	private final TCComponent m_parentCmp;
	/**
	 * Components to remove. This stays null when the array constructor gets null contexts, and
	 * then executeOperation removes nothing.
	 */
	private TCComponent[] m_childCmps;
	/**
	 * Relation name passed to cutOperation. executeOperation and removeDatasetNamedReference can
	 * overwrite it with fnd0CustomNotes before the cut.
	 */
	private String m_contextString;
	/**
	 * When true, executeOperation only sets the status message and cuts nothing.
	 */
	private boolean m_pendingCut = false;

	public CutOperation(TCComponent parent, TCComponent child,
						String context) {
		this.m_parentCmp = parent;
		this.m_childCmps = new TCComponent[]{child};
		this.m_contextString = context;
	}

	public CutOperation(AIFComponentContext context,
						boolean pendingCut) {
		this.m_parentCmp = ((TCComponent) context.getParentComponent());
		this.m_childCmps = new TCComponent[]{(TCComponent) context
				.getComponent()};
		this.m_contextString = ((String) context.getContext());
		this.m_pendingCut = pendingCut;
	}

	/**
	 * When contexts is non-null it needs at least one entry, because the context string is read
	 * from entry zero. All entries are assumed to share that context.
	 */
	public CutOperation(TCComponent parent,
						AIFComponentContext[] contexts, boolean pendingCut) {
		this.m_parentCmp = parent;
		if (contexts != null) {
			ArrayList comps = new ArrayList();
			for (int i = 0; i < contexts.length; i++) {
				comps.add((TCComponent) contexts[i].getComponent());
			}
			this.m_childCmps = ((TCComponent[]) comps
					.toArray(new TCComponent[comps.size()]));
			this.m_contextString = ((String) contexts[0].getContext());
		}
		this.m_pendingCut = pendingCut;
	}

	/**
	 * Reports only the parent as the operation's target, under the context label "context".
	 */
	public AIFComponentContext[] getTargetContexts() {
		return new AIFComponentContext[]{new AIFComponentContext(
				null, this.m_parentCmp, "context")};
	}

	public void executeOperation() throws TCException {
		// With no parent there is no session to report to, so the method returns quietly.
		if (this.m_parentCmp == null) {
			return;
		}
		AbstractAIFSession session = this.m_parentCmp.getSession();
		Registry reg = Registry.getRegistry(this);

		// One pass builds the status text (children A and B give "A, B") and notes whether any
		// child is a work context.
		boolean workContextFound = false;
		StringBuilder childString = new StringBuilder();
		if (this.m_childCmps != null) {
			for (int i = 0; i < this.m_childCmps.length; i++) {
				childString
						.append((i == 0 ? "" : ", ") + this.m_childCmps[i]);
				if ((!workContextFound) && ((this.m_childCmps[i] instanceof TCComponentWorkContext))) {
					workContextFound = true;
				}
			}
		}
		session.setStatus(reg.getString("cutting") + " "
				+ childString.toString() + " "
				+ reg.getString("from") + " "
				+ this.m_parentCmp.toString());
		// Null children leave the status showing the cutting message and remove nothing.
		if ((!this.m_pendingCut) && (this.m_childCmps != null)) {
			try {
				TCComponent taskComponent = null;
				TCComponentProcess processTask = null;
				// For a pseudo folder, taskComponent is the folder's owner, and the branches below
				// test its type.
				if ((this.m_parentCmp instanceof TCComponentPseudoFolder)) {
					taskComponent = ((TCComponentPseudoFolder) this.m_parentCmp)
							.getOwningComponent();
				}
				// Cutting from a task's parent processes detaches the children as sub-processes
				if (((this.m_parentCmp instanceof TCComponentPseudoFolder))
						&& ((taskComponent instanceof TCComponentTask))
						&& (this.m_parentCmp.toString().equals("Parent Processes"))) {
					try {
						processTask = ((TCComponentTask) taskComponent).getProcess();
						// Every child is cast to TCComponentProcess. A cast failure or server
						// error in this branch is logged and rethrown as a TCException.
						for (int i = 0; i < this.m_childCmps.length; i++) {
							((TCComponentProcess) this.m_childCmps[i]).removeSubProcess(processTask,
									((TCComponentPseudoFolder) this.m_parentCmp)
											.getOwningComponent());
						}
						// Refresh and fire a change event so that anything showing the folder
						// picks up the removed links.
						this.m_parentCmp.refresh();
						this.m_parentCmp.fireComponentChangeEvent();
					} catch (Exception ex) {
						Debug.println(ex.getClass().getName(), ex);
						throw (ex instanceof TCException) ? (TCException) ex
								: new TCException(ex.toString());
					}
				} else if (((this.m_parentCmp instanceof TCComponentPseudoFolder))
						&& (taskComponent instanceof TCComponentDataset)) {
					removeDatasetNamedReference();
				} else if (((this.m_parentCmp instanceof TCComponentDataset))
						&& (this.m_contextString.equals("ref_list"))) {
					removeDatasetNamedReference();
				} else {
					// Only the first child is checked. If it is a custom note revision, every
					// child is cut under fnd0CustomNotes.
					if (((this.m_parentCmp instanceof TCComponentTraceLink))
							&& (this.m_childCmps[0].isTypeOf("Fnd0CustomNoteRevision"))) {
						this.m_contextString = "fnd0CustomNotes";
					}
					this.m_parentCmp.cutOperation(this.m_contextString, this.m_childCmps);
				}
				// This is reached only when the chosen route throws nothing.
				session.setReadyStatus();

				// The cache is cleared only after a successful cut, so a failed cut keeps it.
				if (workContextFound) {
					clearWorkContextProperty(session);
				}
			} catch (TCException e) {
				// The error text stays on the status line, and the exception still reaches the
				// caller.
				session.setStatus(e.toString());
				throw e;
			}
		}
	}

	/**
	 * Does nothing unless the session is a TCSession with a current user. In that case it drops
	 * the user's cached work_contexts value.
	 */
	private void clearWorkContextProperty(AbstractAIFSession session) {
		if ((session != null) && ((session instanceof TCSession))) {
			TCComponentUser user = ((TCSession) session).getUser();
			if (user != null) {
				user.clearCache("work_contexts");
			}
		}
	}

	/**
	 * refList and refTypes are parallel arrays: refTypes[j] names the reference at refList[j].
	 * Exceptions are logged and rethrown as a TCException.
	 */
	private void removeDatasetNamedReference() throws TCException {
		// The file references to remove are collected here so that one removeFiles call handles
		// them all, with each name paired to its type.
		ArrayList<String> refFileList = new ArrayList();
		ArrayList<String> refTypeList = new ArrayList();
		TCComponentDataset tcDataset = null;

		TCComponent taskComponent = null;
		if ((this.m_parentCmp instanceof TCComponentPseudoFolder)) {
			taskComponent = ((TCComponentPseudoFolder) this.m_parentCmp)
					.getOwningComponent();
		}
		// The dataset is either the parent itself or the owner of the pseudo folder.
		if ((this.m_parentCmp instanceof TCComponentDataset)) {
			tcDataset = (TCComponentDataset) this.m_parentCmp;
		} else {
			tcDataset = (TCComponentDataset) taskComponent;
		}
		try {
			TCComponent[] refList = tcDataset.getTCProperty("ref_list")
					.getReferenceValueArray();
			String[] refTypes = tcDataset.getTCProperty("ref_names")
					.getStringValueArray();
			// If either array is empty, nothing is matched, and the code falls through to the
			// generic cut below.
			if ((refList != null) && (refList.length != 0)
					&& (refTypes != null) && (refTypes.length != 0)) {
				for (int i = 0; i < this.m_childCmps.length; i++) {
					for (int j = 0; j < refList.length; j++) {
						// Matching is by identity. The break stops after the first matching slot,
						// so each child is handled once.
						if (this.m_childCmps[i] == refList[j]) {
							// File references are queued for later removal. Other references are
							// removed at once by their type name, and these are expected to be
							// forms. For example, with refList [F0, F1], refTypes [t0, t1] and
							// child F1 a file, F1's text and t1 are queued.
							if ((this.m_childCmps[i] instanceof TCComponentTcFile)) {
								refFileList.add(refList[j].toString());
								refTypeList.add(refTypes[j]);

								((TCComponentTcFile) refList[j])
										.setRefDatasetNamedReferences(refTypes[j]);
							} else {
								tcDataset.removeNamedReference(refTypes[j]);

								((TCComponentForm) refList[j])
										.setRefDatasetNamedReferences(refTypes[j]);
								this.m_parentCmp.refresh();
							}
							break;
						}
					}
				}
			}
			// If no file was queued, which includes the case where only non-file references
			// matched, the children also go through the parent's generic cutOperation.
			if (refFileList.size() != 0) {
				tcDataset.removeFiles(
						refFileList
								.toArray(new String[refFileList.size()]),
						refTypeList
								.toArray(new String[refTypeList.size()]));
				this.m_parentCmp.refresh();
			} else {
				if (((this.m_parentCmp instanceof TCComponentTraceLink))
						&& (this.m_childCmps[0].isTypeOf("Fnd0CustomNoteRevision"))) {
					this.m_contextString = "fnd0CustomNotes";
				}
				this.m_parentCmp.cutOperation(this.m_contextString, this.m_childCmps);
			}
		} catch (Exception ex) {
			Logger.getLogger(CutOperation.class).error(
					ex.getLocalizedMessage(), ex);
			throw (ex instanceof TCException) ? (TCException) ex
					: new TCException(ex.toString());
		}
	}

	/**
	 * No partial failures are ever reported, so the map is always empty.
	 */
	public Map<TCComponent, TCException> getPartialFailedTargets() {
		return Collections.emptyMap();
	}
}
