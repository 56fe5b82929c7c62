/*
 * Runs a paste as a background operation. It asks PasteCommand for the real parents of the bean's
 * targets, builds one parent–child–relation context per pair, and runs a PasteOperation for each
 * context in turn. The relation is the bean's context if set, else the parent's preferred relation
 * for that child. That relation is then overridden for tasks, processes, schedules and cut BOM
 * lines, and defaulted for pseudo-folders. A TCException from building or pasting is rethrown; if
 * the fallback flag is set, the children are first pasted into the user's NewStuff folder.
 */
package com.teamcenter.rac.ui.commands.paste;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.commands.paste.PasteOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentCba0LOUProxy;
import com.teamcenter.rac.kernel.TCComponentChangeItemRevision;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCComponentPartOcc;
import com.teamcenter.rac.kernel.TCComponentProcess;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentSubUsageProxy;
import com.teamcenter.rac.kernel.TCComponentTask;
import com.teamcenter.rac.kernel.TCComponentTaskInBox;
import com.teamcenter.rac.kernel.TCComponentTempProxyLink;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTextService;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PasteJob extends AbstractAIFOperation {

	public static final String SELECTION_ALL_SELECTED_FOLDER = "1";
	public static final String SELECTION_FIRST_SELECTED_FOLDER = "2";
	public static final String SELECTION_NEWSTUFF_FOLDER = "3";
	public static final String SELECTION_NONE = "4";
	public static final String NOSELECTION_NEWSTUFF_FOLDER = "1";
	public static final String NOSELECTION_ROOT_FOLDER = "2";
	public static final String NOSELECTION_NONE = "3";
	public static final String SUBTASK_DEFINITION_CONTEXT = "child_taskdefinition";
	public static final String DEFAULT_CONTEXT = "contents";
	private static final String TC_CONTEXT_EPM_SUBPROCESSES = "epm_subprocesses";
	public static final String INSERTNOSELECTIONSPREF = "WsoInsertNoSelectionsPref";
	private static final String TC_CONTEXT_CM_HAS_WORK_BREAKDOWN = "CMHasWorkBreakdown";
	private static final String TC_TYPE_USER_INBOX = "User_Inbox";

	private final PasteDataBean m_dataBean;
	/**
	 * When true, a TCException in executeOperation first pastes every child into NewStuff; it is
	 * false unless setFailBackFlag changes it.
	 */
	private boolean m_failBackFlag = false;
	/**
	 * Keeps the TCException caught while building contexts, since the build method then returns
	 * null rather than throwing.
	 */
	private TCException m_buildException;

	public PasteJob(PasteDataBean dataBean) {
		super(Messages.Job_jobName);
		m_dataBean = dataBean;
		setUser(true);
	}

	/**
	 * Returns null, meaning nothing to paste, when children is null or holds any null entry, or
	 * when the preference yields no parents; children[0] supplies the session, so the null checks
	 * must come first.
	 */
	private AIFComponentContext[] buildComponentContextFromPreference(
			TCComponent[] children,
			InterfaceAIFComponent[] targetComps,
			String context) {
		if (children == null) {
			return null;
		}

		for (TCComponent component : children) {
			if (component == null) {
				return null;
			}
		}

		InterfaceAIFComponent[] newparents = PasteCommand
				.getParentsFromPreference(targetComps, children[0].getSession());

		if (newparents != null && newparents.length > 0) {
			try {
				// A TCException is logged and kept here, so executeOperation can rethrow it and
				// run the NewStuff fallback.
				return processPasteComponents(newparents, children, context);
			} catch (TCException tce) {
				Logger.getLogger(getClass()).error(
						tce.getClass().getName(), tce);
				m_buildException = tce;
			}

		}
		return null;
	}

	/**
	 * Fills contexts parent by parent: for parents P1, P2 and children C1, C2, C3 the order is
	 * P1C1, P1C2, P1C3, P2C1, P2C2, P2C3, in an array sized valid parents times children.
	 */
	private AIFComponentContext[] processPasteComponents(
			InterfaceAIFComponent[] newparents,
			InterfaceAIFComponent[] children, String rel)
			throws TCException {
		final String interprocess_task_dependencies = "interprocess_task_dependencies";
		Registry registry;
		InterfaceAIFComponent[] invalidParents;
		String pasteRel = null;
		int original_length = newparents.length;
		invalidParents = new InterfaceAIFComponent[original_length];

		// validateParents writes the removed inbox parents to the front of invalidParents, so the
		// number removed is the drop in length.
		newparents = validateParents(newparents, invalidParents);

		int numInvalidParents = original_length - newparents.length;

        int valid_length = newparents.length;

		AIFComponentContext[] contexts = new AIFComponentContext[valid_length
				* children.length];

		int k = 0;
        boolean isLast = false;

		for (InterfaceAIFComponent newparent : newparents) {
            if (Debug.isOn("action,copy,cut,paste"))
                Debug.println("Pasting " + children.length + " children to parent uid " + newparent.getUid() + ", type name [" + newparent.getType() + "], using default context [" + pasteRel + "]");

            // isLast compares references, so it holds for every child of the final parent and for
            // any earlier entry that is that same object.
            if (newparent == newparents[newparents.length - 1])
                isLast = true;
            else
                isLast = false;

            String[] rels = null;

			// With no fixed context, preferred relations are fetched once per parent, one entry
			// per child, and read by child index below.
			if (rel == null) {
				rels = ((TCComponent) newparent).getPreferredPasteRelation(children);
			}

			// Use the underlying component of each child unless the parent is a structure line
			InterfaceAIFComponent listedParent = newparent;
			for (int i = 0; i < children.length; i++) {
				newparent = listedParent;

				InterfaceAIFComponent acomponent;
				InterfaceAIFComponent myChild = children[i];

				if (newparent instanceof TCComponentBOMLine
						|| newparent instanceof TCComponentPartOcc
						|| newparent instanceof TCComponentSubUsageProxy
						|| newparent instanceof TCComponentCba0LOUProxy
						|| newparent instanceof TCComponentMECfgLine) {
                    acomponent = myChild;
                } else if (myChild instanceof TCComponent) {
                    acomponent = ((TCComponent) myChild).getUnderlyingComponent();
                } else {
                    acomponent = myChild;
                }

                if (rel != null) {
                    pasteRel = rel;
                } else {
                    pasteRel = rels == null ? null : rels[i];
				}
				TCTextService textservice = ((TCSession) newparent
						.getSession()).getTextService();

				// TC tasks
				if (acomponent instanceof TCComponentTask) {
					// The localized text of the interprocess relation is compared with a
					// pseudo-folder's display string to recognise that folder.
					String currentInterprocessContext = textservice
							.getTextValue(interprocess_task_dependencies);
					if (newparent instanceof TCComponentProcess) {
						// newparent is reset for each child, so only the current child goes to
						// the root task.
						newparent = ((TCComponentProcess) newparent)
								.getRootTask();
						pasteRel = interprocess_task_dependencies;
					} else if ((newparent instanceof TCComponentTask)
							|| (newparent instanceof 	TCComponentPseudoFolder && 
										newparent.toString().equals(currentInterprocessContext))) {
						pasteRel = interprocess_task_dependencies;
					} 
				}

				// TC processes
				if (acomponent instanceof TCComponentProcess) {
					if (newparent instanceof TCComponentProcess) {
						newparent = ((TCComponentProcess) newparent)
								.getRootTask();
						pasteRel = TC_CONTEXT_EPM_SUBPROCESSES;
					} else if (newparent instanceof TCComponentTask) {
						pasteRel = TC_CONTEXT_EPM_SUBPROCESSES;
					}
				} else {
					// A non-process child aimed at the subprocesses pseudo-folder makes the whole
					// build return null, discarding contexts already made, so nothing is pasted
					// and no exception is raised.
					if ((newparent instanceof TCComponentPseudoFolder)
							&& textservice
									.getTextValue(TC_CONTEXT_EPM_SUBPROCESSES)
									.equals(newparent.toString())) {
						return null;
					}
				}

				if (myChild instanceof TCComponentBOMLine) {
					/*
					 * Checks whether BOMCut operation should be deferred or not.
					 *
					 * bomcut should be deferred if 3 things occur: 1. The target
					 * BOMLine is cut. 2. more than one bomline should be pasted.
					 * 3. It is not the last bomline being pasted.
					 *
					 */
					if (valid_length > 1) {
						// DELAYBOMCUT is appended to whatever relation was chosen: with two
						// parents, a cut line pasted into the first gets the suffix, while its
						// paste into the last parent does not.
						if ((((TCComponentBOMLine) myChild).getPendingCut())
								&& (!isLast)) {
							if (pasteRel == null) {
								pasteRel = TCComponentBOMLine.DELAYBOMCUT;
							} else {
								pasteRel = pasteRel + TCComponentBOMLine.DELAYBOMCUT;
							}
						}
					}
				}

				// A schedule pasted under a change item revision takes the work-breakdown
				// relation, overriding any earlier choice.
				if (acomponent instanceof TCComponentSchedule) {
                    if ((newparent instanceof TCComponentChangeItemRevision))
                        pasteRel = TC_CONTEXT_CM_HAS_WORK_BREAKDOWN;
                }

				if (newparent instanceof TCComponentPseudoFolder) {
					if (pasteRel == null || pasteRel.length() == 0) {
						// use PseudoFolder default paste relation if
						// one is not specified
						pasteRel = ((TCComponentPseudoFolder) newparent)
						        .getDefaultPasteRelation();
                    }

                    // For a pseudo-folder target, its owning component becomes the real parent,
                    // with the relation chosen or defaulted above.
                    contexts[k++] = new AIFComponentContext(((TCComponentPseudoFolder) newparent).getOwningComponent(), acomponent, pasteRel);
                } else {
                    contexts[k++] = new AIFComponentContext(newparent, acomponent, pasteRel);
				}

				if (Debug.isOn("action,copy,cut,paste")) {
					if (myChild instanceof TCComponentTempProxyLink) {
						Debug.println("  Pasted children[" + i
								+ "], TempProxyLink" + ", name ["
								+ acomponent.toString() + "], type ["
								+ acomponent.getType() + "]");
					} else {
						Debug.println("  Pasted children[" + i + "], uid "
								+ acomponent.getUid() + ", name ["
								+ acomponent.toString() + "], type ["
								+ acomponent.getType() + "]");
					}
				}
			}

		}

		// The invalid-parent error is thrown only when no contexts exist: if every parent is an
		// inbox, the array is empty and it throws; with one inbox and one folder, the folder paste
		// goes ahead and it is not thrown.
		if (numInvalidParents > 0) {
			registry = Registry.getRegistry(this);
			// Slot 0 holds the trimmed registry message, followed by each invalid parent's string.
			String[] msgs = new String[numInvalidParents + 1];
			for (int i = 0; i < numInvalidParents; i++) {
				msgs[i + 1] = invalidParents[i].toString();
                }
			msgs[0] = Utilities.trimString(registry
					.getString("invalidPasteTarget"), "."); //$NON-NLS-1$
			TCException tcException = new TCException(msgs);
			if (contexts.length < 1) {
				throw tcException;
			}

		}

		return contexts;
	}

	/**
	 * Removes parents that are of type TC_TYPE_USER_INBOX or a
	 * TCComponentTaskInbox from the list of parents and collects them in
	 * invalidParents
	 *
	 * @param theParent
	 * @param invalidParents
	 * @return Valid parents
	 */
	private InterfaceAIFComponent[] validateParents(
			InterfaceAIFComponent[] theParent,
			InterfaceAIFComponent[] invalidParents) {

		List validParent = new ArrayList(theParent.length);
		List invalidParent = new ArrayList(theParent.length);
		for (InterfaceAIFComponent parent : theParent) {
			if ((parent instanceof TCComponentTaskInBox)
					|| (parent.getType()
							.equals(TC_TYPE_USER_INBOX))) {
                invalidParent.add(parent);
                } else {
                validParent.add(parent);
                }
            }

		// theParent is replaced only when something was removed; invalidParents must have room for
		// all removed parents, which the caller ensures by sizing it to the full count.
		if (!invalidParent.isEmpty()) {
			theParent = (InterfaceAIFComponent[]) validParent
					.toArray(new InterfaceAIFComponent[validParent.size()]);

            int i = 0;
			for (Object element : invalidParent) {
				invalidParents[i++] = (InterfaceAIFComponent) element;
                }
            }

		return theParent;
        }

	@Override
	public void executeOperation() throws Exception {
		try {
			AIFComponentContext[] contexts = buildComponentContextFromPreference(
					m_dataBean.getChildren(), m_dataBean.getTargetComponents(),
					m_dataBean.getContext());

			// A null array ends the run quietly unless a build exception was stored, which is
			// rethrown into the handler below.
			if (contexts == null) {
				if (m_buildException != null) {
					throw m_buildException;
				}
				return;
			}

			// Contexts are pasted one after another; a TCException from one stops the rest.
			for (AIFComponentContext context : contexts) {
				new PasteOperation(context).executeOperation();
			}

		} catch (TCException tce) {

			// The info message is logged whether or not the fallback ran, and the exception is
			// always rethrown.
			if (m_failBackFlag) {
				pasteUnderNewStuff();
			}
			Logger.getLogger(PasteJob.class).info("Due to paste failed, objects are pasted under NewStuff folder");
			throw tce;
		}
	}

	public void setFailBackFlag(boolean failBackFlag) {
		m_failBackFlag = failBackFlag;
	}

	/**
	 * Pastes each bean child into the current user's NewStuff folder, using that folder's
	 * preferred relation for the child. Any exception is logged and swallowed, so the original
	 * TCException still propagates.
	 */
	private void pasteUnderNewStuff() {
		try {
			// when validation fails,paste objs under NewStuff folder
			TCSession session = (TCSession) RACUICommandsActivator
					.getDefault().getSession();
			TCComponentFolder folder = session.getUser().getNewStuffFolder();
			if (folder != null) {
				// A failure on one child ends the loop, so later children are not pasted.
				for (TCComponent child : m_dataBean.getChildren()) {
					String preferredRel = ((TCComponent) folder)
							.getPreferredPasteRelation(child);
					AIFComponentContext context = new AIFComponentContext(
							folder, child, preferredRel);
					new PasteOperation(context).executeOperation();
                }
            }
        } catch (Exception e) {
			Logger.getLogger(PasteJob.class).error(e.getLocalizedMessage(), e);
        }
    }

}
