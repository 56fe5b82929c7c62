/*
 * Builds a confirmation-and-progress dialog that removes the selected structure lines by turning
 * each selection into a queued operation. The constructor reads the pending-edit preference, then
 * initializeDialog sets the confirmation text, takes markup mode from the first selection and
 * decides whether the remove-level check box is shown and enabled. getOperations picks an
 * allocation-line deletion, a remove-level restructure, a markup removal or a plain cut for each
 * context, based on the check box and markupMode. The inner operations share the dialog's session,
 * parent frame, pendingEditMode and markupMode fields; RemoveOperation rethrows its TCException,
 * while the others report failures in message boxes.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.architecturemodeler.IArchitectureModelerApplication;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentAllocationLine;
import com.teamcenter.rac.kernel.TCComponentAllocationMapRev;
import com.teamcenter.rac.kernel.TCComponentAllocationWindow;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentBomChangeType;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentMECfgLine;
import com.teamcenter.rac.kernel.TCComponentMEOP;
import com.teamcenter.rac.kernel.TCComponentMEProcess;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.kernel.bom.PendingEditHelper;
import com.teamcenter.rac.pse.common.BOMLineMarkupNode;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.internal.rac.structuremanagement.BOMMarkupService;
import com.teamcenter.services.internal.rac.structuremanagement.RestructureService;
import com.teamcenter.services.internal.rac.structuremanagement._2010_04.BOMMarkup;
import com.teamcenter.services.rac.allocations.AllocationService;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

import org.eclipse.ui.PlatformUI;

public class RemoveDialog extends AbstractProgressDialog
{
	/**
	 * Taken from the first selected component; RemoveAllocationLineOperation uses it, while the
	 * BOM line operations ask each line for its own session.
	 */
	protected final TCSession session;
	protected final Frame parent;
	private JCheckBox removeLevelCheckBox;
	/**
	 * Set from the first selection only, so a mixed selection follows the first line;
	 * MarkupRemoveOperation re-reads and overwrites it just before it removes each line.
	 */
	private boolean markupMode = false;
	/**
	 * When true, RemoveOperation skips any line that has an ancestor already marked as a pending
	 * remove.
	 */
	private boolean pendingEditMode = false;
	/**
	 * Loaded lazily by getReg on first use.
	 */
	private Registry m_reg;

	public RemoveDialog(final AIFComponentContext[] fromContexts, final Frame parent)
	{
		super(parent);
		this.parent = parent;
		// Index 0 is read with no length check, so fromContexts must hold at least one element.
		session = (TCSession) fromContexts[0].getComponent().getSession();
		pendingEditMode = session.getPreferenceService().getLogicalValue("PSE_Display_Pending_Edits");
		initializeDialog(fromContexts);
	}

	protected Registry getReg()
	{
		if (m_reg == null)
		{
			m_reg = Registry.getRegistry(RemoveDialog.class);
		}
		return m_reg;
	}

	private void initializeDialog(final AIFComponentContext[] fromContexts)
	{
		try
		{

			setTitle(getReg().getString("remove.TITLE"));
			setCommandIcon(getReg().getImageIcon("removeAction.ICON"));
			setSuccessIcon(getReg().getImageIcon("removeAction.ICON"));

			setDisplaySuccessComponents(true);
			// The components are handed over before the confirmation text is built, and that text
			// in turn depends on checkForProcessCut.
			setTCComponents(fromContexts);

			setConfirmationText(getConfirmationText(fromContexts));

			if (fromContexts[0].getComponent() instanceof TCComponentBOMLine)
			{
				// Only the first context decides markup mode for the whole dialog.
				markupMode = BOMMarkupHelper.inMarkupMode((TCComponentBOMLine) fromContexts[0].getComponent());
			}

			// The box is always created, even when it is not added, so isRemoveLevelChecked and
			// getChunkNumber can read it safely once this line has run.
			removeLevelCheckBox = new JCheckBox(getReg().getString("remove.REMOVE_LEVEL"));
			// The check box is offered only outside markup mode, and only when the first selection
			// is a BOM line with a parent; a top line has no level above it to collapse into.
			if (!markupMode && fromContexts[0].getComponent() instanceof TCComponentBOMLine && ((TCComponentBOMLine) fromContexts[0].getComponent())
					.parent() != null)
			{
				parentPanel.add("top.nobind.left", removeLevelCheckBox);
				removeLevelCheckBox.setVisible(true);
				TCComponentBOMWindow window = ((TCComponentBOMLine) fromContexts[0].getComponent()).window();
				// Disabled when the selection rules say so, or when the line's window reports
				// getAbsoccEditMode; a null window skips that second test.
				if (shouldDisableRemoveLevelCheckBox(fromContexts) || (window != null && window.getAbsoccEditMode()))
				{
					removeLevelCheckBox.setEnabled(false);
				}
				// The subclass hook can hide the box after it has already been added and made
				// visible.
				if (shouldHideRemoveLevelCheckBox())
				{
					removeLevelCheckBox.setVisible(false);
				}

			}

		} catch (final Exception e)
		{
			// On any failure the dialog is flagged not to show, and the early return skips
			// setConfirmationFlag.
			MessageBox.post(parent, e);
			setShowDialogFlag(false);
			return;
		}
		setConfirmationFlag(true);
	}

	/**
	 * Gives the process-specific message when checkForProcessCut finds a process or operation line
	 * in a redlining window; otherwise it gives the generic remove message.
	 */
	protected String getConfirmationText(final AIFComponentContext[] fromContexts)
	{
		if (checkForProcessCut(fromContexts))
		{
			return getReg().getString("removeBOP.MSG");
		} else
		{
			return getReg().getString("remove.MSG");
		}
	}

	/**
	 * Returns true, which disables remove-level, when no source has non-substitute children, or
	 * when some source is an ancestor of another source. Selections that share one parent return
	 * false. Example: selecting A and its grandchild C (parents differ) walks C, then B, then A,
	 * finds A in the list and returns true. Every context is cast to TCComponentBOMLine. A
	 * TCException is posted and yields false.
	 */
	protected boolean shouldDisableRemoveLevelCheckBox(final AIFComponentContext[] fromContexts)
	{
		boolean hasChildren = false;
		boolean allHaveSameParent = true;
		try
		{
			// check whether no source has any children
			final TCComponentBOMLine firstParent = ((TCComponentBOMLine) fromContexts[0].getComponent()).parent();

			for (int i = 0; i < fromContexts.length; i++)
			{
				final TCComponentBOMLine source = (TCComponentBOMLine) fromContexts[i].getComponent();

				// Substitute lines are ignored here, so a selection whose only children hang under
				// substitutes still counts as having no children.
				if (!hasChildren && source.hasChildren() && !source.isSubstitute())
				{
					hasChildren = true;
				}

				// Parents are compared by reference here, while the ancestor search below uses
				// equals through List.contains.
				if (allHaveSameParent && source.parent() != firstParent)
				{
					allHaveSameParent = false;
				}
			}

			if (!hasChildren)
			{
				return true;
			}
			else if (allHaveSameParent)
			{
				return false;
			}
			else
			{
				List<TCComponentBOMLine> sources = new ArrayList<>();
				for (int k=0; k < fromContexts.length; k++)
				{
					sources.add((TCComponentBOMLine)(fromContexts[k].getComponent()));
				}

				// This runs only for mixed parents with children present; each source's parent
				// chain is walked up to the root.
				for (int m=0; m < fromContexts.length; m++)
				{
					TCComponentBOMLine nextLine = sources.get(m);

					TCComponentBOMLine	ancestor = nextLine.parent();

					while (ancestor != null)
					{
						// Method contains will use equals() to check containment in list of non-persistent BOMLine objects
						if (sources.contains(ancestor))
						{
							return true;
						}
						else
						{
							ancestor = ancestor.parent();
						}
					}
				}			
				return false;
			}
		} catch (final TCException e)
		{
			MessageBox.post(e);
		}
		return false;
	}

	/**
	 * Hook for subclasses; here the box is never hidden.
	 */
	protected boolean shouldHideRemoveLevelCheckBox()
	{
		return false;
	}

	protected boolean isRemoveLevelChecked()
	{
		return removeLevelCheckBox.isSelected();
	}

	/**
	 * When remove-level is checked, 100 is handed to the progress base class; otherwise 1.
	 */
	@Override
	protected int getChunkNumber()
	{
		if (removeLevelCheckBox.isSelected())
		{
			return 100;
		} else
		{
			return 1;
		}
	}

	@Override
	protected void getOperations(final AIFComponentContext fromContext)
	{
		// An invalid context queues no operation; validateForRemove has already shown its error.
		if (!validateForRemove(fromContext))
		{

		} else if (fromContext.getComponent() instanceof TCComponentAllocationLine)
		{
			addOperation(new RemoveAllocationLineOperation((TCComponentAllocationLine) fromContext.getComponent()));
		} else if (removeLevelCheckBox.isSelected() && fromContext.getComponent() instanceof TCComponentBOMLine)
		{
			final TCComponentBOMLine[] bomLines = new TCComponentBOMLine[1];
			bomLines[0] = (TCComponentBOMLine) fromContext.getComponent();
			addOperation(new RemoveLevelOperation(bomLines));
		} else if (markupMode)
		{
			addOperation(new MarkupRemoveOperation(fromContext.getComponent()));
		} else
		{
			addOperation(new RemoveOperation(fromContext.getComponent()));
		}
	}

	/**
	 * Batch form: every context is cast to TCComponentBOMLine and all of them go into a single
	 * RemoveLevelOperation, so one restructure call covers the whole selection.
	 */
	@Override
	protected void getOperations(final TCComponent fromComponent, final AIFComponentContext[] fromContexts)
	{
		final TCComponentBOMLine[] componentBOMLines = new TCComponentBOMLine[fromContexts.length];
		// create BOMLines array for service call
		for (int i = 0; i < fromContexts.length; i++)
		{
			componentBOMLines[i] = (TCComponentBOMLine) fromContexts[i].getComponent();
		}
		addOperation(new RemoveLevelOperation(componentBOMLines));
	}

	protected boolean validateForRemove(final AIFComponentContext fromContext)
	{
		boolean retVal = true;
		// An allocation map revision is rejected with the top-line error on the first workbench
		// window's shell; every other component passes.
		if (fromContext.getComponent() instanceof TCComponentAllocationMapRev)
		{
			MessageBox.post(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), getReg().getString("topBomLineRemoveError"),
					getReg().getString("removeError.TITLE"), MessageBox.ERROR);
			retVal = false;
		}

		return retVal;
	}

	/**
	 * Records a single PS_MARKUP_REMOVE markup for the line through BOMMarkupService instead of
	 * cutting it. Partial errors are shown by SoaUtil with this dialog as parent, and other
	 * exceptions are posted to the parent frame.
	 */
	private void markupRemoveBOMLine(final TCComponentBOMLine targetBomLine)
	{
		try
		{
			final TCSession session = targetBomLine.getSession();

			final BOMMarkup.CreateBOMMarkupParam input = new BOMMarkup.CreateBOMMarkupParam();
			input.bomLine = targetBomLine;
			input.markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_REMOVE.toInt();

			final BOMMarkup.CreateBOMMarkupParam[] inputs = new BOMMarkup.CreateBOMMarkupParam[1];
			inputs[0] = input;

			final BOMMarkupService service = BOMMarkupService.getService(session);
			if (SoaUtil.handlePartialErrors(service.createBOMMarkup(inputs).serviceData, this))
			{
				return;
			}
		} catch (final Exception exception)
		{
			MessageBox.post(parent, exception);
		}
	}

	/**
	 * Returns true if an object in the source object is Process or Operation
	 * and the window is in redlining mode.
	 * 
	 * @return true/false
	 */
	private boolean checkForProcessCut(final AIFComponentContext[] objects)
	{
		try
		{
			if (objects[0].getComponent() instanceof TCComponentBOMLine)
			{
				final TCComponentBOMWindow bomWindow = ((TCComponentBOMLine) objects[0].getComponent()).window();
				if (bomWindow.getRedliningMode())
				{
					for (final AIFComponentContext aif : objects)
					{
						if (aif.getComponent() instanceof TCComponentBOMLine)
						{

							// This toggle is cleared again for every BOM line visited, up to the
							// first process or operation found.
							Activator.getDefault().setToggleProperty("SHOW_CREATE_RELATIONS_MENU1", false, (Object) this);
							final TCComponentBOMLine line = (TCComponentBOMLine) aif.getComponent();
							final TCComponentItem item = line.getItem();
							// The test is on the line's item type, so the first MEProcess or MEOP
							// item ends the loop with true.
							if (item instanceof TCComponentMEProcess || item instanceof TCComponentMEOP)
							{
								return true;
							}
						}
					}
					return false;
				}
			}
		} catch (final TCException e)
		{
			MessageBox.post(parent, e);
			return false;

		}
		return false;
	}

	/**
	 * This class is the operation which really does the removing of a
	 * <code>TCComponentBOMLine</code>.
	 */
	private class RemoveOperation extends AbstractAIFOperation
	{
		private final InterfaceAIFComponent component;

		public RemoveOperation(final InterfaceAIFComponent component)
		{
			this.component = component;
		}

		@Override
		public synchronized void executeOperation() throws TCException
		{
			// The MECfgLine test comes first, so such components are detached from the parent
			// found through "me_cl_get_actual_parent". When there is no parent, nothing happens,
			// and errors are posted rather than thrown.
			if (component instanceof TCComponentMECfgLine)
			{
				final TCComponentMECfgLine mecLine = (TCComponentMECfgLine) component;
				try
				{
					final TCComponentMECfgLine parentMechLine = (TCComponentMECfgLine) mecLine.getRelatedComponent("me_cl_get_actual_parent");
					if (parentMechLine != null)
					{
						parentMechLine.remove(mecLine);
					}
				} catch (final Exception e)
				{
					MessageBox.post(e);
				}
			} else if (component instanceof TCComponentBOMLine)
			{
				final TCComponentBOMLine bomLine = (TCComponentBOMLine) component;
				try
				{
					boolean isApplicationActive = false;
					TCComponentArchitecture archItem = null;

					// Architecture items are suppressed instead of cut, but only while the current
					// application is an IArchitectureModelerApplication and isArchitecture reports
					// true.
					if (AIFUtility.getCurrentApplication() instanceof IArchitectureModelerApplication
							&& bomLine.getItem() instanceof TCComponentArchitecture)
					{
						archItem = (TCComponentArchitecture) bomLine.getItem();
						isApplicationActive = archItem.isArchitecture();
					}
					if (archItem != null && isApplicationActive)
					{
						bomLine.suppressArchline();
					} else
					{
						// Lines without a valid UID are skipped silently.
						if (bomLine.isValidUid())
						{
							if (pendingEditMode)
							{
								// Walks up the parents; stopping at a pending-remove ancestor
								// means this line is left alone.
								TCComponentBOMLine ancestorLine = bomLine.parent();
								while (ancestorLine != null && !PendingEditHelper.isPendingRemove(ancestorLine))
								{
									ancestorLine = ancestorLine.parent();
								}
								if (ancestorLine != null)
								{
									return;
								}
							}
							// When the BomChange type cannot be resolved, the line is cut without
							// any prompt.
							TCComponentBomChangeType bomChangeObjTypeCom = null;
							final TCSession sess = bomLine.getSession();
							if (sess != null)
							{
								final TCComponentType bomChangeTypeCom = sess.getTypeComponent("BomChange");
								if (bomChangeTypeCom instanceof TCComponentBomChangeType)
								{
									bomChangeObjTypeCom = (TCComponentBomChangeType) bomChangeTypeCom;
								}
							}

							if (bomChangeObjTypeCom != null)
							{

								final TCComponent[] bomChangeObject = bomChangeObjTypeCom.find(bomLine);
								if (bomChangeObject.length > 0)
								{
									final String strQuestion = bomLine.toString() + " has BomChange objects associated. Are you sure you want to delete this line" + bomLine.toString() + "?";
									// The line is cut only on reply 0, which is
									// JOptionPane.YES_OPTION; No or closing the dialog leaves it
									// in place.
									final int nReply = JOptionPane.showConfirmDialog(null, strQuestion, "Confirmation Dialog", JOptionPane.YES_NO_OPTION);
									if (nReply == 0)
									{
										bomLine.cut();
									}
								} else
								{
									bomLine.cut();
								}
							} else
							{
								bomLine.cut();
							}
						}
					}
				} catch (final TCException e)
				{
					// The rethrow lets the operation framework see the failure, unlike the other
					// branches, which only post messages.
					throw e;
				}
			}
		}
	}

	/**
	 * This class is the operation which really does the removeLevel of a
	 * <code>TCComponentBOMLine</code>.
	 */
	private class RemoveLevelOperation extends AbstractAIFOperation
	{
		private final TCComponentBOMLine[] bomLines;

		public RemoveLevelOperation(final TCComponentBOMLine[] bomLines)
		{
			this.bomLines = bomLines;
		}

		@Override
		public synchronized void executeOperation()
		{
			try
			{
				final Registry resources = Registry.getRegistry(this);

				if (bomLines.length == 0)
				{
					MessageBox.post(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), resources.getString("noObjectsSelected"), resources.getString("error.TITLE"), MessageBox.ERROR);
					return;
				}
				// Only the first line is checked for being a top line; the others are assumed to
				// have parents.
				if (bomLines[0].parent() == null)
				{
					MessageBox.post(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), resources.getString("topBomLineRemoveError"), resources.getString("error.TITLE"), MessageBox.ERROR);
					return;
				}

				// The items whose has_variants property is not yet cached are gathered into a set,
				// so each item appears once. They are then loaded in one bulk call, so the warning
				// loop below does not fetch them one at a time. GDE lines and lines without an
				// item are left out.
				Set<TCComponent> itemSet = new HashSet<TCComponent>();
				// Pre-cache has_variants for all items in one call
				for (TCComponentBOMLine bomLine : bomLines)
				{
					if (!(bomLine instanceof TCComponentGDELine) && bomLine.getItem() != null)
					{
						if (!bomLine.hasTCPropertyCached("has_variants"))
						{
							itemSet.add(bomLine.getItem());
						}
					}
				}

				if (!itemSet.isEmpty())
				{
					TCComponentType.cacheTCPropertiesSet(itemSet.toArray(), new String[]
					{
							"has_variants"
					}, false);
				}

				// The first line that is a module, a variant or has an item with variants raises
				// the confirmation. A reply of 1 cancels the whole operation, and any other reply
				// breaks out so the prompt appears at most once.
				for (final TCComponentBOMLine bomLine : bomLines)
				{
					if (!(bomLine instanceof TCComponentGDELine) && (bomLine.hasModule() || bomLine.isVariant() || (bomLine.getItem() != null && bomLine.getItem().getLogicalProperty("has_variants"))))
					{
						// Warn once if any line is a module or variant line.
						if (ConfirmationDialog.post(resources.getString("removeLevelAction.warning.TITLE"), resources.getString("removeLevelAction.warning.MESSAGE")) == 1)
						{
							return;
						} else
						{
							break;
						}
					}
				}

				// Session and window come from the first line, so all lines are expected to share
				// them.
				final TCSession session = bomLines[0].getSession();
				final TCComponentBOMWindow window = bomLines[0].window();

				final ServiceData serviceData = RestructureService.getService(session).removeLevel(bomLines);
				
				// Partial errors go to SoaUtil.checkPartialErrors before listeners of the window
				// are notified of the change.
				SoaUtil.checkPartialErrors(serviceData);

				window.fireComponentChangeEvent();
			} catch (final Exception e)
			{
				// Any exception, including those from the prompts or the service, is posted to the
				// parent frame and not rethrown.
				MessageBox.post(parent, e);
			}
		}

	}

	/**
	 * This class is the operation that really does the removing of an
	 * <code>TCComponentAllocationLine</code>.
	 */
	private class RemoveAllocationLineOperation extends AbstractAIFOperation
	{

		private final TCComponentAllocationLine allocationLine;

		/**
		 * Constructor.
		 * 
		 * @param allocationLine
		 *            - The allocation line to remove.
		 */
		public RemoveAllocationLineOperation(final TCComponentAllocationLine allocationLine)
		{
			this.allocationLine = allocationLine;
		}

		@Override
		public synchronized void executeOperation()
		{
			try
			{
				final Registry resources = Registry.getRegistry(this);
				final AllocationService service = AllocationService.getService(session);

				final TCComponentAllocationWindow allocMapWin = (TCComponentAllocationWindow) allocationLine
						.getRelatedComponent("allocation_line_window");
				final TCComponentAllocationLine[] lines = new TCComponentAllocationLine[1];
				lines[0] = allocationLine;

				// call the delete operation (after getting references to the
				// source and target objects).
				allocationLine.getRelatedComponents("allocation_line_targets");
				allocationLine.getRelatedComponents("allocation_line_sources");
				final ServiceData serviceData = service.deleteAllocationLines(allocMapWin, lines);

				// Check if some partial errors occured while doing the deletion
				// and report them.
				String theError = "";
				// Joins every message of every partial error, one per line and each followed by a
				// newline; null message arrays are skipped. Example: errors with messages ["a"]
				// and ["b","c"] give "a\nb\nc\n".
				for (int i = 0; i < serviceData.sizeOfPartialErrors(); i++)
				{
					final String[] messageArray = serviceData.getPartialError(i).getMessages();

					// print all the partial error messages.
					for (int j = 0; (messageArray != null) && (j < messageArray.length); j++)
					{
						theError += messageArray[j] + "\n";
					}
				}
				// Any partial error shows the joined text and returns without firing the delete
				// event; only a clean delete notifies listeners.
				if (serviceData.sizeOfPartialErrors() > 0)
				{
					MessageBox.post(resources.getString("AllocationLineDelete.ERROR"), theError, resources
							.getString("AllocationLineDelete.TITLE"),
							MessageBox.ERROR);

					return;
				} else
				{
					// Fire a deletion event for the allocation line thus
					// triggering any registered listeners.
					allocationLine.fireComponentDeleteEvent();
					return;
				}

			} catch (final TCException e)
			{
				MessageBox.post(e);
				return;
			}
		}

	}

	// =======================================================================
	// Markup Operation Classes
	// =======================================================================

	/**
	 * This class is the operation which really does the removing of a
	 * <code>TCComponentBOMLine</code>.
	 */
	private class MarkupRemoveOperation extends AbstractAIFOperation
	{
		private final InterfaceAIFComponent component;

		public MarkupRemoveOperation(final InterfaceAIFComponent component)
		{
			this.component = component;
		}

		@Override
		public synchronized void executeOperation()
		{
			if (component instanceof BOMLineMarkupNode)
			{
				// A markup node is handled by deleting its markup change and not by touching the
				// line.
				final TCComponent markupChange = ((BOMLineMarkupNode) component).getMarkupChange();

				try
				{
					// set the line back to not being redlined by deleting the
					// markup change.
					markupChange.delete();
				} catch (final TCException e)
				{
					// The error box is made modal before it is shown, so the operation waits until
					// the user closes it.
					final MessageBox msgBox = new MessageBox(parent, e);
					msgBox.setModal(true);
					msgBox.setVisible(true);
				}
			} else if (component instanceof TCComponentBOMLine)
			{
				final TCComponentBOMLine bomLine = (TCComponentBOMLine) component;
				try
				{
					// Top lines are rejected with an error box, and nothing is recorded for them.
					if (bomLine.parent() == null)
					{
						MessageBox.post(PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell(), getReg()
								.getString("topBomLineRemoveError"), getReg().getString("Error"), MessageBox.ERROR);
						return;
					}

					// Check the markup mode again immediately before removing.
					markupMode = BOMMarkupHelper.inMarkupMode(bomLine);
					if (markupMode)
					{
						// perform the markup operation checks again, just in
						// case the mode changed after the menu item was
						// clicked.
						if (!BOMMarkupHelper.checkError(AIFUtility.getActiveDesktop().getShell(), bomLine,
								BOMMarkupHelper.MarkupType.PS_MARKUP_REMOVE.toInt()))
						{
							return;
						}

					}

					// From here the architecture and BomChange handling matches RemoveOperation,
					// except that markupRemoveBOMLine takes the place of cut and there is no
					// pending-edit ancestor check.
					boolean isApplicationActive = false;
					TCComponentArchitecture archItem = null;

					if (AIFUtility.getCurrentApplication() instanceof IArchitectureModelerApplication
							&& bomLine.getItem() instanceof TCComponentArchitecture)
					{
						archItem = (TCComponentArchitecture) bomLine.getItem();
						isApplicationActive = archItem.isArchitecture();
					}
					if (archItem != null && isApplicationActive)
					{
						bomLine.suppressArchline();
					} else
					{
						if (bomLine.isValidUid())
						{
							TCComponentBomChangeType bomChangeObjTypeCom = null;
							final TCSession sess = bomLine.getSession();
							if (sess != null)
							{
								final TCComponentType bomChangeTypeCom = sess.getTypeComponent("BomChange");
								if (bomChangeTypeCom instanceof TCComponentBomChangeType)
								{
									bomChangeObjTypeCom = (TCComponentBomChangeType) bomChangeTypeCom;
								}
							}

							if (bomChangeObjTypeCom != null)
							{

								final TCComponent[] bomChangeObject = bomChangeObjTypeCom.find(bomLine);
								if (bomChangeObject.length > 0)
								{
									final String strQuestion = bomLine.toString() + " has BomChange objects associated. Are you sure you want to delete this line" + bomLine.toString() + "?";
									// A reply of 0 (JOptionPane.YES_OPTION) records the markup;
									// any other reply leaves the line unchanged.
									final int nReply = JOptionPane.showConfirmDialog(null, strQuestion, "Confirmation Dialog", JOptionPane.YES_NO_OPTION);
									if (nReply == 0)
									{
										markupRemoveBOMLine(bomLine);
									}
								} else
								{
									markupRemoveBOMLine(bomLine);
								}
							} else
							{
								markupRemoveBOMLine(bomLine);
							}
						}
					}
				} catch (final TCException e)
				{
					final MessageBox msgBox = new MessageBox(parent, e);
					msgBox.setModal(true);
					msgBox.setVisible(true);
				}
			}
		}
	}
}
