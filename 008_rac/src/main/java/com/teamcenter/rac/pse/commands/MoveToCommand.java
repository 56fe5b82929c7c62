/*
 * Moves BOM lines that were cut to the clipboard under a selected target line, or else falls back
 * to the inherited paste flow. The main constructor reads the clipboard contexts. For a single BOM
 * line target, with a pending-cut clipboard line outside redlining mode, it runs validForMoveTo
 * and queues a MoveToOperation on the session instead of opening a dialog. In redlining mode or
 * with several targets, it asks for confirmation and then continues into the paste path. That path
 * picks a relation-properties runnable, a BOM paste dialog or a generic paste dialog.
 * doConfirmPost serves callers on both SWT and non-SWT threads.
 */
package com.teamcenter.rac.pse.commands;

import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.commands.paste.PasteDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.pse.common.BOMLineMarkupNode;
import com.teamcenter.rac.pse.dialogs.BOMPasteDialog;
import com.teamcenter.rac.pse.operations.MoveToOperation;
import com.teamcenter.rac.services.IProgressCheckingService;
import com.teamcenter.rac.util.ConfirmDialog;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Display;

public class MoveToCommand extends PasteCommand {
	/**
	 * Looked up through OSGi the first time a BOM paste dialog is about to be built, then reused.
	 */
	private IProgressCheckingService m_progressCheckingService;

	public MoveToCommand() {
		super();
	}

	public MoveToCommand(InterfaceAIFComponent localTargetComponents[], Boolean isCompareDialog, Boolean className) {
		super(localTargetComponents, isCompareDialog, className);
	}

	public MoveToCommand(InterfaceAIFComponent localTargetComponents[], String relation, Boolean isCompareDialog, Boolean className) {
		super(localTargetComponents, relation, isCompareDialog, className);
	}

	public MoveToCommand(InterfaceAIFComponent localTargetComponents[], String relation, Boolean isCompareDialog, Frame frame) {
		super(localTargetComponents, relation, isCompareDialog, frame);
	}

	public MoveToCommand(TCComponent components[], InterfaceAIFComponent l[], Boolean isCompareDialog) {
		super(components, l, isCompareDialog);
	}

	public MoveToCommand(TCComponent components[], InterfaceAIFComponent l[], Frame frame) {
		super(components, l, frame);
	}

	public MoveToCommand(TCComponent components[], InterfaceAIFComponent l[], String relation, Frame frame) {
		super(components, l, relation, frame);
	}

	/**
	 * Builds its runnable itself instead of delegating to a superclass constructor. If a check
	 * fails or the user cancels, it returns with no runnable set.
	 */
	public MoveToCommand(InterfaceAIFComponent targets[], Frame parent, Boolean isCompareDialog) {
		this.parent = parent;

		AIFComponentContext[] contexts = buildComponentContextFromClipboard(targets, null);

		// Validating applicable selection
		if ((contexts != null) && (targets != null)) {
			InterfaceAIFComponent target;

			try {
				// The first clipboard context decides the mode; the direct move below then treats
				// all contexts as BOM lines.
				target = contexts[0].getComponent();
				// A direct move needs exactly one target and a clipboard line that are both BOM
				// lines. It also needs no redlining on the clipboard line's window, the clipboard
				// line marked pending cut, and the target not itself pending cut.
				if (targets.length == 1 && target instanceof TCComponentBOMLine && targets[0] instanceof TCComponentBOMLine &&
						(!((TCComponentBOMLine) target).window().getRedliningMode()) && ((TCComponentBOMLine) target).getPendingCut()
						&& (!((TCComponentBOMLine) targets[0]).getPendingCut())) {
					if (!validForMoveTo(contexts)) {
						return;
					}
					//Now build source elements
					TCComponentBOMLine[] sourceElements = new TCComponentBOMLine[contexts.length];
					for (int i = 0; i < contexts.length; i++) {
						sourceElements[i] = (TCComponentBOMLine) (contexts[i].getComponent());
					}

					TCComponentBOMWindow window = sourceElements[0].window();
					// The operation is queued on the session rather than run here; any exception
					// it reports is shown through the listener below.
					MoveToOperation moveToOperation = new MoveToOperation((TCComponentBOMLine) targets[0], sourceElements);

					moveToOperation.addOperationListener(new InterfaceAIFOperationExecutionListener() {
						public void startOperation(String s) {
						}

						public void endOperation() {
						}

						public void exceptionThrown(Exception e) {
							MessageBox.post(MoveToCommand.this.parent, e, false);
						}
					});
					sourceElements[0].getSession().queueOperation(moveToOperation);
					// Fires a change event on the clipboard lines' window right after queuing,
					// then returns without setting a runnable, so no paste dialog opens.
					window.fireComponentChangeEvent();
					return;
				} else if ((target instanceof TCComponentBOMLine) && ((TCComponentBOMLine) target).window().getRedliningMode()
						&& (((TCComponentBOMLine) target).getPendingCut())) {
					if (!(this.doConfirmPost(Registry.getRegistry(this), "moveNodesAction.redline_warning.TITLE",
							"moveNodesAction.redline_warning.MESSAGE"))) {
						return;
					}
				}
				// Pasting a cut line onto several targets also needs confirmation before the paste
				// path continues.
				if ((targets.length > 1) && (target instanceof TCComponentBOMLine) && ((TCComponentBOMLine) target).getPendingCut()) {
					if (!(this.doConfirmPost(Registry.getRegistry(this), "moveNodesAction.redline_warning.TITLE",
							"moveNodesAction.multi_selection_warning.MESSAGE"))) {
						return;
					}
				}
			} catch (Exception e) {
				// Any failure during these checks is shown to the user and stops the command.
				MessageBox.post(parent, e);
				return;
			}
		}

		// Checking if associated with BOMLine
		if ((contexts != null) && (parent != null)) {
			// A relation context with visible attributes takes priority over the BOM-specific
			// dialog.
			if (hasVisibleAttributesOnRelation((String) contexts[0].getContext())) {
				setRunnablePropsOnRelation(contexts);
			} else if ((targets != null) && (targets[0] instanceof TCComponentBOMLine)) {
				if (m_progressCheckingService == null) {
					m_progressCheckingService = OSGIUtil.getService(Activator.getDefault(),
							IProgressCheckingService.class);
				}

				// Returns without a runnable while another progress job runs; otherwise the
				// progressing flag is set before the BOM paste dialog is created.
				if ((m_progressCheckingService != null) && m_progressCheckingService.isProgressJobRunning()) {
					return;
				}

				if (m_progressCheckingService != null) {
					m_progressCheckingService.setProgressing(true);
				}
				dlg = new BOMPasteDialog(contexts, parent, isCompareDialog);
				dlg.addPropertyChangeListener(this);
				setRunnable(dlg);
			} else {
				dlg = new PasteDialog(contexts, parent, isCompareDialog.booleanValue());
				dlg.addPropertyChangeListener(this);
				setRunnable(dlg);
			}
		} else if (contexts != null) {
			setRunnable(new PasteRunnable(this, contexts));
		}
	}

	@Override
	protected boolean isValidComponent(Registry registry, InterfaceAIFComponent component) {
		// Markup nodes cannot be pasted: the user sees an error and the component is rejected
		// before the inherited checks run.
		if (component instanceof BOMLineMarkupNode) {
			MessageBox.post(parent, registry.getString("invalidPastingObject"), null, registry.getString("error.TITLE"), 1, true);
			return false;
		}
		return super.isValidComponent(registry, component);

	}

	/**
	 * Returns true when the move may proceed. Each kind of warning is handled at most once per
	 * call, and the loop stops early once both have been handled.
	 */
	protected boolean validForMoveTo(AIFComponentContext targets[]) {
		try {
			boolean moduleWarningGiven = false;
			boolean partialOverrideWarningGiven = false;
			Registry reg = Registry.getRegistry(this);

			//Before going through each BOM line, load the property "has_variants" for all the items for all the BOM lines.
			//Load only for the Items which are not in cache.
			Set<Object> items = new HashSet();
			for (AIFComponentContext tgt : targets) {
				TCComponentBOMLine tCComponentBOMLine = (TCComponentBOMLine) tgt.getComponent();
				if (tCComponentBOMLine.getItem() != null) {
					if (!tCComponentBOMLine.hasTCPropertyCached("has_variants")) {
						items.add(tCComponentBOMLine.getItem());
					}
				}
			}

			if (!items.isEmpty()) {
				TCComponentType.cacheTCPropertiesSet(items.toArray(), new String[] { "has_variants" }, false);
			}

            for (AIFComponentContext tgt : targets)
            {
                if ((moduleWarningGiven) && (partialOverrideWarningGiven))
                {
                    return true;
                }
                TCComponentBOMLine target = (TCComponentBOMLine) tgt.getComponent();
                
                //Check for Module Warning
                if (!moduleWarningGiven)
                {
                    // A module, a variant line or an item with variants triggers one confirmation;
                    // cancelling it rejects the whole move.
                    if (((target.hasModule()) || (target.isVariant()) || ((target.getItem() != null) && target.getItem().getLogicalProperty("has_variants"))))
                    {
                        if (!doConfirmPost(reg, "moveNodesAction.warning.TITLE", "moveNodesAction.warning.MESSAGE"))
                        {
                            return false;
                        }
                        moduleWarningGiven = true;
                    }
                }
                if (partialOverrideWarningGiven) continue;
                // Lines without context overrides skip the restructure-level check.
                if (!(target.hasContextOverrides())) continue;
                // Restructure level 1 forbids moving lines with context overrides and ends with an
                // error. Any other level lets them through.
                switch (target.window().getRestructureLevel()) { default: break;
                case 1: MessageBox.post(parent, reg.getString("moveNodesAction.abs_error.MESSAGE"), reg
                        .getString("error.TITLE"), 1);
                return false;
                }
                // Set without showing any message, so later lines skip the override check.
                partialOverrideWarningGiven = true;
            }
            return true;
		} catch (Exception e) {
			// Any exception is shown to the user and the move is treated as invalid.
			MessageBox.post(parent, e);
		}

		return false;
	}

	/**
	 * On an SWT UI thread (Display.getCurrent is non-null), a ConfirmDialog opens and an OK click
	 * counts as yes. Elsewhere, ConfirmationDialog is posted on the AWT parent frame and only a
	 * status of 2 counts as yes.
	 */
	private boolean doConfirmPost(Registry registry, String title, String message) {
		int status = 0;
		boolean doPost = true;

		if (Display.getCurrent() != null) {

			ConfirmDialog dlg = new ConfirmDialog(null, registry.getString(title), registry.getString(message));
			dlg.open();
			doPost = dlg.isOkayClicked();
		} else {
			status = ConfirmationDialog.post(parent, registry.getString(title), registry.getString(message));
			if (status != 2) {
				doPost = false;
			}
		}

		return doPost;
	}

}
