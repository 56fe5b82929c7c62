/*
 * Toggle command handler for cross-probing mode. Each execution flips isMode, hands it to the OSGi
 * ICrossProbingService when one is available, and asks the command service to refresh this
 * command's UI elements. updateElement then reloads the flag from the service and sets the checked
 * state. The checkmark and the next toggle therefore follow the service's state whenever the
 * service exists.
 */
package com.teamcenter.rac.multistructures.crossprobing;

import com.teamcenter.rac.multistructures.MultiStructuresActivator;
import com.teamcenter.rac.multistructures.find.ICrossProbingService;
import com.teamcenter.rac.util.OSGIUtil;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

public class CrossProbingHandler extends AbstractHandler implements IElementUpdater {

	/**
	 * Handler-local copy of the mode, overwritten by the service value on each updateElement call.
	 */
	protected boolean isMode = false;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		ICrossProbingService crossProbingService = (ICrossProbingService) OSGIUtil.getService(
				MultiStructuresActivator.getDefault(), ICrossProbingService.class.getName());

		if (!isMode) {
			isMode = true;
		} else {
			isMode = false;
		}

		if (crossProbingService != null) {
			crossProbingService.setCrossProbingMode(isMode);
		}
		IWorkbench workbench = PlatformUI.getWorkbench();
		ICommandService service = workbench.getActiveWorkbenchWindow().getService(
				ICommandService.class);
		// Refreshing the command's elements leads to updateElement, which redraws the checkmark
		// with the new state.
		service.refreshElements(event.getCommand().getId(), null);

		return null;
	}

	/**
	 * @see org.eclipse.ui.commands.IElementUpdater#updateElement(org.eclipse.ui.menus.UIElement,
	 *      java.util.Map)
	 */
	@Override
	public void updateElement(UIElement element, Map parameters) {

		ICrossProbingService crossProbingService = (ICrossProbingService) OSGIUtil.getService(
				MultiStructuresActivator.getDefault(), ICrossProbingService.class.getName());
		if (crossProbingService != null) {

			// Without the service, isMode keeps the value this handler last set.
			isMode = crossProbingService.isCrossProbingMode();
		}

		element.setChecked(isMode);
	}
}
