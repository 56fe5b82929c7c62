/*
 * Eclipse command handler that opens the standard-note dialog for exactly one selected object and
 * renames its menu entries once. execute posts a message when the selection is empty or holds more
 * than one object. For a single object it adapts the object to a component and context and takes
 * the source from a PasteCommand built over it. It swaps a BOM line for its underlying component
 * and gathers the session and shell before posting the dialog. These values are kept in instance
 * fields that persist across executions. updateElement sets the labels once per class load,
 * guarded by a static flag.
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
	private AIFComponentContext source[] = null;
	private Shell shell;
	private InterfaceAIFComponent array[];
	private TCComponent sourcecomp;
	private TCComponent targetcomp;
	private AIFComponentContext parentcomp[];
	private Registry reg = null;
	private static boolean menusUpdated = false;

	public Object execute(ExecutionEvent executionevent) throws ExecutionException {
		// The message registry's location is read from the handler's own registry, and it is
		// reloaded on every execution.
		reg = Registry.getRegistry(Registry.getRegistry(this).getString("msgRegLocation"));
		ISelection iselection = HandlerUtil.getCurrentSelection(executionevent);
		// A selection that is not structured, or is empty, counts as zero objects.
		int i = 0;
		if (iselection instanceof IStructuredSelection && !iselection.isEmpty())
			i = ((IStructuredSelection) iselection).size();
		if (i == 0)
			MessageBox.post(reg.getString("noObjectSelected"), reg.getString("noObjectSelected.TITLE"), 1);
		else if (i == 1) {
			Object obj = null;
			String commandId = executionevent.getCommand().getId();
			if (iselection instanceof IStructuredSelection && !iselection.isEmpty()) {
				Object firstElement = ((IStructuredSelection) iselection).getFirstElement();
				InterfaceAIFComponent interfaceaifcomponent = (InterfaceAIFComponent) AdapterUtil.getAdapter(firstElement, com.teamcenter.rac.aif.kernel.InterfaceAIFComponent.class);
				array = (new InterfaceAIFComponent[] { interfaceaifcomponent });
				// A selection that does not adapt to a component opens no dialog.
				if (interfaceaifcomponent == null)
					return null;
				if (interfaceaifcomponent != null) {
					AIFComponentContext aifcomponentcontext = (AIFComponentContext) AdapterUtil.getAdapter(firstElement, com.teamcenter.rac.aif.kernel.AIFComponentContext.class);
					parentcomp = new AIFComponentContext[] { aifcomponentcontext };
					// The source is taken from a PasteCommand built over the one-element array and
					// may be null, which is checked before sourcecomp is set.
					source = (new PasteCommand(array)).source;
					sess = (TCSession) Activator.getDefault().getSessionService().getDefaultSession();
					shell = ((IShellProvider) AIFUtility.getActiveDesktop()).getShell();
					// This cast requires the adapted component to be a TCComponent.
					targetcomp = (TCComponent) array[0];
					if (targetcomp != null && (targetcomp instanceof TCComponentBOMLine))
						try {
							// If the lookup fails, the error is posted and targetcomp stays the
							// BOM line.
							targetcomp = ((TCComponentBOMLine) targetcomp).getUnderlyingComponent();
						} catch (Exception exception) {
							MessageBox.post(exception);
						}
					// Fields persist across executions, so sourcecomp is cleared for a null source.
					sourcecomp = null;
					if (source != null) {
						// Only the first source context is used.
						sourcecomp = (TCComponent) source[0].getComponent();
						try {
							// A source of type Fnd0ParamReqOcc, or a subtype of it, is replaced by
							// the object in its fnd0ParamReqObj reference.
							if (sourcecomp.getTypeComponent().isTypeOf("Fnd0ParamReqOcc"))
								sourcecomp = sourcecomp.getReferenceProperty("fnd0ParamReqObj");
						} catch (TCException tcexception) {
							MessageBox.post(tcexception);
						}
					}
				}
			}
			// When exactly one object is selected, the selection is structured and non-empty, so
			// the block above has already run and assigned these fields.
			StandardNoteDialog standardnotedialog = new StandardNoteDialog(shell);
			standardnotedialog.post(shell, source, array, parentcomp, sourcecomp, targetcomp, sess, commandId);
		} else {
			MessageBox.post(reg.getString("mulItems"), reg.getString("mulSelect.TITLE"), 1);
		}
		return null;
	}

	public void updateElement(UIElement uielement, Map map) {
		// menu labels are set only once per session
		if (!menusUpdated) {
			// updateElement can run before any execute, so the registry is loaded here when
			// needed.
			if (reg == null)
				reg = Registry.getRegistry(Registry.getRegistry(this).getString("msgRegLocation"));
			uielement.setText(reg.getString("replaceStandardNote"));
			ICommandService icommandservice = (ICommandService) PlatformUI.getWorkbench().getService(org.eclipse.ui.commands.ICommandService.class);
			Command command = icommandservice.getCommand("com.teamcenter.rac.standardNotes");
			try {
				String name = reg.getString("standardNote");
				// The command keeps its description and category and gets only a new name; the
				// getters throw NotDefinedException for an undefined command, and that exception
				// is posted.
				command.define(name, command.getDescription(), command.getCategory());
			} catch (NotDefinedException notdefinedexception) {
				MessageBox.post(notdefinedexception);
			}
			// The flag is set before refreshElements, which calls updateElement again for the
			// command's elements, so those nested calls change nothing.
			menusUpdated = true;
			icommandservice.refreshElements("com.teamcenter.rac.standardNotes", null);
		}
	}
}
