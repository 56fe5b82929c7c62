/*
 * Runs the configured paste command on the components of a selection when a workbench command
 * fires. The selection namespace comes from the extension's initialization data through
 * setInitializationData. execute reads the local selection service first and falls back to the
 * event's current selection. It looks up the command class under pasteAction.COMMAND, first in the
 * active application's registry and then in the common actions registry, builds it with the
 * targets, the active desktop and false, and runs it modally.
 */
package com.teamcenter.rac.handlers;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.services.ILocalSelectionService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class DefaultPasteHandler extends AbstractHandler implements IExecutableExtension {
	/**
	 * Set from extension data; while it is null or empty, execute returns null and does nothing.
	 */
	private String selectionNamespace;

	private static final String ACTIONNAME = "pasteAction";

	public Object execute(ExecutionEvent event) throws ExecutionException {
		if ((this.selectionNamespace == null) || (this.selectionNamespace.isEmpty())) {
			return null;
		}

		ILocalSelectionService service = (ILocalSelectionService) OSGIUtil
				.getService(AifrcpPlugin.getDefault(), ILocalSelectionService.class);

		ISelection selection = service.getSelection(this.selectionNamespace);

		// An empty local selection falls back to the selection carried by the triggering event.
		if ((selection == null) || (selection.isEmpty())) {
			selection = HandlerUtil.getCurrentSelection(event);
		}

		InterfaceAIFComponent[] targets = SelectionHelper.getTargetComponents(selection);

		// With no target components no command is built and nothing is reported.
		if ((targets != null) && (targets.length > 0)) {
			try {
				AbstractAIFUIApplication app = AIFDesktop.getActiveDesktop().getCurrentApplication();
				// With no current application the common actions registry is used directly, so the
				// fallback below then reads that same registry a second time.
				Registry registry = app != null ? app.getRegistry()
						: Registry.getRegistry("com.teamcenter.rac.common.actions.actions");

				String command = registry.getString("pasteAction.COMMAND", null);
				if (command == null) {
					// fall back to the common actions registry
					registry = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");
					command = registry.getString("pasteAction.COMMAND", null);
				}
				// This exception is caught by the generic handler below and only logged, not shown
				// to the user.
				if (command == null) {
					throw new IllegalArgumentException(new StringBuilder()
							.append(registry.getString("noCommandEntryForAction", "No command is defined for"))
							.append(" ").append(ACTIONNAME).toString());
				}

				AbstractAIFCommand cmd = (AbstractAIFCommand) registry.newInstanceFor(command,
						new Object[] { targets, AIFDesktop.getActiveDesktop(), Boolean.FALSE });

				cmd.executeModal();
			} catch (TCException e) {
				// Teamcenter errors are shown in a message box; any other failure, such as a
				// missing command entry or a failed cast to AbstractAIFCommand, is only logged.
				MessageBox.post(PlatformHelper.getCurrentShell(), e, true);
			} catch (Exception ex) {
				Logger.getLogger(DefaultPasteHandler.class).error(ex.getLocalizedMessage(), ex);
			}

		}

		return null;
	}

	public void setInitializationData(IConfigurationElement config, String propertyName, Object data) {
		this.selectionNamespace = data.toString();
	}
}
