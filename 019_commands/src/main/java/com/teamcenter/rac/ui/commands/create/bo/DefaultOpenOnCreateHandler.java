/*
 * Opens a newly created object once a creation wizard finishes, but only when the event carries
 * the created object under the result parameter and its "CheckboxSelected" parameter equals
 * "CheckboxSelected". The work is posted to the display thread. There the open-configuration
 * service picks a perspective, the perspective definition service confirms it exists, and the
 * object is opened in it.
 */
package com.teamcenter.rac.ui.commands.create.bo;

import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.services.IOpenConfigurationService;
import com.teamcenter.rac.handlers.ComponentOpenHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.ui.commands.RACUICommandsActivator;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class DefaultOpenOnCreateHandler extends AbstractHandler {

	/**
	 * Opens object after creation if required.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// A null event is rejected before any parameter lookup.
		if (event == null) {
			throw new IllegalArgumentException("Event can't be null");
		}

		if (event.getParameters() != null
				&& event.getParameters().containsKey(
						"com/teamcenter/rac/wizard/resultOfObjectCreation")) {
			// The adapter lookup accepts any value that adapts to TCComponent; if it does not
			// adapt, createdComp is null and nothing opens.
			final TCComponent createdComp = (TCComponent) AdapterUtil.getAdapter(
					event.getParameters().get("com/teamcenter/rac/wizard/resultOfObjectCreation"), TCComponent.class);
			if (createdComp != null && "CheckboxSelected".equals(event.getParameter("CheckboxSelected"))) {
				// asyncExec runs the workbench calls on the UI thread after execute has returned,
				// so the handler's return value is always null.
				Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {
						String currentPerspectiveId = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
								.getActivePage().getPerspective().getId();

						IOpenConfigurationService openConfigurationService = (IOpenConfigurationService) OSGIUtil
								.getService(Activator.getDefault(), IOpenConfigurationService.class);

						String newPerspectiveId = openConfigurationService.getPerspectiveIdToOpenWith(createdComp);
						// Check that a RAC perspective definition exists for
						// the specified perspective; if not, stay in the
						// current perspective
						IPerspectiveDefService perspectiveDefService = (IPerspectiveDefService) OSGIUtil
								.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class);
						// If no definition matches the chosen id, the object opens in the current
						// perspective instead.
						if (perspectiveDefService.findByPerspectiveId(newPerspectiveId) == null) {
							newPerspectiveId = currentPerspectiveId;
						}
						
						// Open in specified perspective
						if (newPerspectiveId != null && !newPerspectiveId.isEmpty()
								&& !newPerspectiveId.equalsIgnoreCase(currentPerspectiveId)) {
							// The switch happens only when the chosen id is non-empty and differs
							// from the current one, ignoring case. currentPerspectiveId is then
							// updated so the open below targets the new perspective.
							AifrcpPlugin.getDefault().openPerspective(newPerspectiveId);
							currentPerspectiveId = newPerspectiveId;
						}

						ComponentOpenHelper helper = new ComponentOpenHelper(RACUICommandsActivator.getDefault());
						helper.openComponents(currentPerspectiveId,new InterfaceAIFComponent[] { createdComp });
					}
				});
			}
		}

		return null;
	}

}
