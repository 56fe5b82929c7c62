/*
 * Handles the standard-note command. On execution it requires exactly one selected object. It
 * gathers the paste source, the target component, the parent context, the session and the shell
 * into instance fields, then passes them with the command id to StandardNoteDialog. With zero or
 * several objects selected it posts a message from a registry whose location is read from this
 * class's own registry. updateElement relabels the menu item and renames the command once per JVM,
 * guarded by a static flag shared by every handler instance.
 */
package com.teamcenter.rac.commands.standardnote;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.commands.paste.PasteCommand;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.menus.UIElement;

public class StdNoteHandler extends AbstractHandler implements IElementUpdater {
	private TCSession sess;
	private AIFComponentContext[] source = null;
	private Shell shell;
	private InterfaceAIFComponent[] array;
	private TCComponent sourcecomp;
	private TCComponent targetcomp;
	private AIFComponentContext[] parentcomp;
	private Registry reg = null;
	private static boolean menusUpdated = false;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The message registry is reloaded on every execution; updateElement reuses it if it is
		// already set.
		reg = Registry.getRegistry(Registry.getRegistry(this).getString("msgRegLocation"));
		final ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
		// i stays 0 for an empty or non-structured selection, which leads to the no-object
		// message.
		int i = 0;
		if (currentSelection instanceof IStructuredSelection && !currentSelection.isEmpty()) {
			final IStructuredSelection selection = (IStructuredSelection) currentSelection;
			i = selection.size();
		}
		if (i == 0) {
			MessageBox.post(reg.getString("noObjectSelected"), reg.getString("noObjectSelected.TITLE"), 1);
		} else if (i == 1) {
			AIFComponentContext context2 = null;
			final String commandId = event.getCommand().getId();
			if (currentSelection instanceof IStructuredSelection && !currentSelection.isEmpty()) {
				final IStructuredSelection selection = (IStructuredSelection) currentSelection;
				final Object o = selection.getFirstElement();
				final InterfaceAIFComponent comp = AdapterUtil.getAdapter(o,
						InterfaceAIFComponent.class);
				// The fields set below are instance fields. If the selection does not adapt to a
				// component, no dialog is opened.
				array = new InterfaceAIFComponent[] { comp };
				if (comp == null) {
					return null;
				}
				if (comp != null) {
					final AIFComponentContext ctxt = AdapterUtil.getAdapter(o,
							AIFComponentContext.class);
					parentcomp = new AIFComponentContext[] { ctxt };
					final PasteCommand PC = new PasteCommand(array);
					// source is read from a PasteCommand built on the selection. When source is
					// null, sourcecomp stays null for the dialog.
					source = PC.source;
					sess = (TCSession) Activator.getDefault().getSessionService().getDefaultSession();
					shell = ((IShellProvider) AIFUtility.getActiveDesktop()).getShell();
					targetcomp = (TCComponent) array[0];
					// A BOM line target is replaced by its underlying component. If that lookup
					// fails, the error is shown and the BOM line is kept as the target.
					if (targetcomp != null && targetcomp instanceof TCComponentBOMLine) {
						try {
							targetcomp = ((TCComponentBOMLine) targetcomp).getUnderlyingComponent();
						} catch (final Exception e) {
							MessageBox.post(e);
						}
					}
					sourcecomp = null;
					if (source != null) {
						sourcecomp = (TCComponent) source[0].getComponent();
						try {
							// A Fnd0ParamReqOcc source is replaced by the object in its
							// fnd0ParamReqObj reference. If either call fails, the occurrence
							// itself stays as sourcecomp.
							if (sourcecomp.getTypeComponent().isTypeOf("Fnd0ParamReqOcc")) {
								sourcecomp = sourcecomp.getReferenceProperty("fnd0ParamReqObj");
							}
						} catch (final TCException e) {
							MessageBox.post(e);
						}
					}
				}
			}
			// Reached with every field filled by the block above, because i equal to 1 implies a
			// non-empty structured selection.
			final StandardNoteDialog STDND = new StandardNoteDialog(shell);
			STDND.post(shell, source, array, parentcomp, sourcecomp, targetcomp, sess, commandId);
		} else {
			MessageBox.post(reg.getString("mulItems"), reg.getString("mulSelect.TITLE"), 1);
		}

		return null;
	}

	@Override
	public void updateElement(UIElement element, Map arg1) {
		// The static flag makes the relabel and rename run once across all instances; later calls
		// leave the element untouched.
		if (!menusUpdated) {
			if (reg == null) {
				reg = Registry.getRegistry(Registry.getRegistry(this).getString("msgRegLocation"));
			}
			element.setText(reg.getString("replaceStandardNote"));
			final ICommandService commandService = PlatformUI.getWorkbench().getService(
					ICommandService.class);
			final Command c = commandService.getCommand("com.teamcenter.rac.standardNotes");
			try {
				// Only the command name changes; the existing description and category are passed
				// back.
				c.define(reg.getString("standardNote"), c.getDescription(), c.getCategory());
			} catch (final NotDefinedException e) {
				MessageBox.post(e);
			}
			// refreshElements calls updateElement on the command's handlers again, so setting the
			// flag first stops this block from running a second time.
			menusUpdated = true;
			commandService.refreshElements("com.teamcenter.rac.standardNotes", null);
		}
	}
}
