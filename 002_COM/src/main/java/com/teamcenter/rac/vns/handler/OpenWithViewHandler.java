/*
 * Opens the view named by the "viewId" command parameter and feeds it the current structured
 * selection. When "reuseExisting" is true and the view is a secondary view in the active
 * perspective, an existing instance with no primary up ID is shown and filled through
 * setViewContent. Otherwise a new secondary ID is allocated and the view network is set up as a
 * primary or secondary view, with a placeholder added when "folderOption" asks for one. The
 * selection is then registered as initial input and the view is shown. Services come from the
 * AbstractVNSHandler getters, which look each one up through OSGi on every call.
 */
package com.teamcenter.rac.vns.handler;

import com.teamcenter.rac.aifrcp.SelectionAndSource;
import com.teamcenter.rac.vns.model.IContentView;
import com.teamcenter.rac.vns.services.IViewDefinitionService;
import com.teamcenter.rac.vns.services.IViewLayoutService;
import com.teamcenter.rac.vns.services.IViewOpenService;
import com.teamcenter.rac.vns.services.IViewRelationService;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Provides a generic handler for the Open With View command. This allows
 * programmatically dropping on empty areas and triggering networking and
 * populating a view.
 */
public class OpenWithViewHandler extends AbstractVNSHandler implements IHandler {

	/**
	 * Creates a new handler.
	 */
	public OpenWithViewHandler() {
	}

	/**
	 * Executes the handler.
	 * 
	 * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
	 */
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// ---------------------------------------------------------
		// Get context
		final IWorkbenchSite site = HandlerUtil.getActiveSite(event);
		// The active part serves two roles: it is the source recorded in SelectionAndSource, and
		// for secondary views it is where the search for the associated primary begins.
		final IWorkbenchPart sourcePart = HandlerUtil.getActivePart(event);
		final ISelection selection = HandlerUtil.getCurrentSelection(event);

		// ---------------------------------------------------------
		// Get the active workbench page to act upon
		final IWorkbenchPage workbenchPage = site.getPage();

		// ---------------------------------------------------------
		// The selection is a final verified structured selection.
		SelectionAndSource selectionAndSource = null;
		// If the selection is not structured, selectionAndSource stays null. It is still passed to
		// registerInitialInput, and setViewContent then sets no roots.
		if (selection instanceof IStructuredSelection) {
			selectionAndSource = new SelectionAndSource(sourcePart, (IStructuredSelection) selection);
		}

		// ---------------------------------------------------------
		// Get parameters to control the invocation
		final String viewId = event.getParameter("viewId");
		final String allowReuse = event.getParameter("reuseExisting");
		final String placeholderType = event.getParameter("folderOption");
		// The "folderOption" value is mapped as follows. Null, empty or "default" leave
		// targetFolderID at 0 and no instance ID. "network" sets targetFolderID to 1, which later
		// adds a placeholder. Any other text, such as "folderA", becomes targetFolderInstanceID,
		// which later only logs an error.
		int targetFolderID = 0;
		String targetFolderInstanceID = null;
		if (placeholderType != null && !placeholderType.isEmpty()) {
			if (placeholderType.equals("network")) {
				targetFolderID = 1;
			} else if (!placeholderType.equals("default")) {
				targetFolderInstanceID = placeholderType;
			}
		}

		// ---------------------------------------------------------
		// The view definition service can characterize the view.
		final IViewDefinitionService viewDefinitionService =
				getViewDefinitionService();

		final IViewRelationService viewRelationService =
				getViewRelationService();

		// Boolean.parseBoolean is true only for "true" in any case, so a missing parameter means
		// no reuse.
		if (Boolean.parseBoolean(allowReuse)) {
			// ---------------------------------------------------------
			// See if there is an unassociated instance of the target
			// view; if so use it.
			final String activePerspectiveID =
					workbenchPage.getPerspective().getId();
			final IViewReference[] viewReferences = workbenchPage
					.getViewReferences();
			// Reuse is tried only for secondary views; a null secondary ID is passed because no
			// instance has been chosen yet.
			if (viewDefinitionService.isSecondaryView(activePerspectiveID, viewId, null)) {
				for (IViewReference vr : viewReferences) {
					if (vr.getId().equals(viewId)) {
						final String primaryUpID = viewRelationService
								.getPrimaryUpID(workbenchPage, vr);
						// A null primary up ID marks an instance as unassociated. The first such
						// reference in page order is shown, and execute returns before a new ID is
						// allocated. If showView throws, the error is logged and the loop moves on
						// to later references. If none succeed, a new view is created instead.
						if (primaryUpID == null) {
							try {
								final IViewPart newPart = workbenchPage.showView(
										viewId, vr.getSecondaryId(),
										IWorkbenchPage.VIEW_ACTIVATE);
								setViewContent(selectionAndSource, viewId, viewDefinitionService, newPart);
								return null;
							} catch (PartInitException pie) {
								Logger.getLogger(getClass()).error(pie);
							}
						}
					}
				}
			}
		}

		// ---------------------------------------------------------
		// Create the new view identifier
		final IViewOpenService viewOpenService = getViewOpenService();
		final String perspectiveID = workbenchPage.getPerspective().getId();
		// The secondary ID is allocated before the view is classified, because isPrimaryView and
		// isSecondaryView both take it.
		String viewSecondaryId = viewOpenService.allocateViewSecondaryID(workbenchPage, viewId);

		if (viewDefinitionService.isPrimaryView(perspectiveID, viewId, viewSecondaryId)) {
			// ---------------------------------------------------------
			// Must establish the network
			viewOpenService.establishViewNetwork4PrimaryView(perspectiveID,
					viewId, viewSecondaryId);

			if (targetFolderID != 0) {
				final IViewLayoutService viewLayoutService = getViewLayoutService();
				viewLayoutService.addPrimaryPlaceHolder(workbenchPage, viewId,
						viewSecondaryId);
			} else if (targetFolderInstanceID != null) {
				Logger.getLogger(getClass()).error("Use of folder ID is not suppported yet");
			}
		} else if (viewDefinitionService.isSecondaryView(perspectiveID, viewId,
				viewSecondaryId)) {
			// ---------------------------------------------------------
			IViewPart associatedPart = null;
			String compoundViewID = null;
			// When the source is a secondary view already linked to a primary, the association
			// moves to the first primary reference with that up ID, so the new view joins the
			// primary's network. getPart(false) can return null, and the check below then falls
			// back to the source part.
			if (sourcePart instanceof IViewPart) {
				associatedPart = (IViewPart) sourcePart;
				if (viewDefinitionService.isSecondaryView(associatedPart)) {
					final String primaryUpID =
							viewRelationService.getPrimaryUpID(associatedPart);
					if (primaryUpID != null) {
						final IViewReference viewReference =
								viewRelationService
										.getFirstPrimaryViewReference(
												workbenchPage, primaryUpID);
						if (viewReference != null) {
							associatedPart =
									(IViewPart) viewReference.getPart(false);
						}
					}
				}
				if (associatedPart == null) {
					associatedPart = (IViewPart) sourcePart;
				}
				// compoundViewID stays null, and associatedPart stays null, when the source part
				// is not a view part; both are then passed on as null.
				compoundViewID =
						viewOpenService.getCompoundViewID(associatedPart);
			}

			viewOpenService.establishViewNetwork(perspectiveID, compoundViewID,
					viewId, viewSecondaryId);

			if (targetFolderID != 0) {
				final IViewLayoutService viewLayoutService =
						getViewLayoutService();
				viewLayoutService.addSecondaryPlaceHolder(associatedPart,
						viewId, viewSecondaryId);
			} else if (targetFolderInstanceID != null) {
				Logger.getLogger(getClass()).error("Use of folder ID is not suppported yet");
			}
		}

		// ---------------------------------------------------------
		try {
			// Initial input is registered under the perspective, view ID and secondary ID before
			// showView creates or activates the part.
			viewOpenService.registerInitialInput(perspectiveID, viewId,
					viewSecondaryId, selectionAndSource);
			workbenchPage.showView(viewId, viewSecondaryId, IWorkbenchPage.VIEW_ACTIVATE);
		} catch (PartInitException pie) {
			Logger.getLogger(getClass()).error(pie);
		}
		
        return null;
	}

	private void setViewContent(SelectionAndSource selectionAndSource, final String viewId,
			final IViewDefinitionService viewDefinitionService, final IViewPart newPart) {
		// Roots are set only when the part is primary or always uses set root input, adapts to
		// IContentView, and a structured selection exists.
		if (viewDefinitionService.isAlwaysUseSetRootInputObjectEnabled(newPart)
			|| viewDefinitionService.isPrimaryView(newPart)) {
			final IContentView cv = viewDefinitionService.adaptToContentView(newPart);
			if (cv != null) {
				if (selectionAndSource != null) {
					// Only the first selected element becomes a root. For example, a selection of
					// three items gives a root list of one.
					final List<Object> roots = new ArrayList<>(1);
					roots.add(selectionAndSource.getFirstElement());
					cv.setInputRootObjects(selectionAndSource.getSourcePart(), roots);
				}
				
			}
		}
	}

}
