/*
 * Opens one BOM view revision of the item behind the first selected BOM line. The command
 * parameter carries a display string. execute compares it with the string form of each revision in
 * the item's "bom_view_tags" relation. A matching revision is opened through the open service that
 * the perspective-definition service registers for the current perspective. Every early exit
 * returns null, and only a successful open returns the opened component.
 */
package com.teamcenter.rac.pse.handlers;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.handlers.HandlerUtil;

public class OpenBOMViewHandler extends AbstractHandler {
	private static final Logger logger = 
		Logger.getLogger(OpenBOMViewHandler.class);
	public static final String VIEW_ID = "com.teamcenter.rac.OpenBOMViewID"; //$NON-NLS-1$
	/**
	 * Opens the BOM view of the selected line's item whose name matches the command parameter.
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The parameter may be null. In that case no revision's string equals it and the command
		// does nothing.
		String id = event.getParameter(VIEW_ID);
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		Object currentObj = null;
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			currentObj = structuredSelection.getFirstElement();
		}
		if (currentObj == null) {
			return null;
		}
		// Only the first element of a structured selection is adapted. Any other selection type
		// leaves currentObj null and exits.
		TCComponent selectedObject = (TCComponent) Platform.getAdapterManager().getAdapter(currentObj, TCComponent.class);
		
		TCComponentBOMLine targetBOMLine = null;
		targetBOMLine = selectedObject instanceof TCComponentBOMLine ? (TCComponentBOMLine) selectedObject : null;

		if (targetBOMLine == null) {
			return null;
		}
		TCComponentItem item;
		try {
			// A line without its own BOM view revision is skipped before the item is even fetched.
			if (targetBOMLine.getBOMViewRevision() == null) {
				return null;
			}
			item = targetBOMLine.getItem();
			if (item == null) {
				return null;
			}

			TCComponent[] bomViewRevisions = item
					.getRelatedComponents("bom_view_tags"); //$NON-NLS-1$
			for (TCComponent curr : bomViewRevisions) {
				// Matching uses toString, so the parameter must equal a revision's display form
				// exactly. The first matching revision that can be opened wins.
				if (curr.toString().equals(id)) {
					// With no current perspective, or no definition or open service for it, a
					// matching revision is passed over and the loop goes on, ending with null if
					// nothing opens.
					if (PlatformHelper.getCurrentPerspective() != null) {
						final IPerspectiveDescriptor currentPerspective = PlatformHelper.getCurrentPerspective();
						final IPerspectiveDef findByPerspective = 
							((IPerspectiveDefService) OSGIUtil.getService(AifrcpPlugin.getDefault(), IPerspectiveDefService.class))
								.findByPerspective(currentPerspective);
						if(findByPerspective != null && findByPerspective.getOpenService() != null) {
							findByPerspective.getOpenService().open(curr);
							return curr;
						}
					}
				}
			}
		} catch (TCException e) {
			// A TCException from any lookup is only logged. The user sees no message and the
			// handler returns null.
			logger.error(e.getLocalizedMessage(), e);
			return null;
		}

		return null;
	}
}
