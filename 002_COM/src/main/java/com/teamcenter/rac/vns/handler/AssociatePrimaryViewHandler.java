package com.teamcenter.rac.vns.handler;

import com.teamcenter.rac.vns.model.IContentView;
import com.teamcenter.rac.vns.services.IViewDefinitionService;
import com.teamcenter.rac.vns.services.IViewPresentationService;
import com.teamcenter.rac.vns.services.IViewQueryService;
import com.teamcenter.rac.vns.services.IViewRelationService;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class AssociatePrimaryViewHandler extends AbstractVNSHandler {

    /**
     * Parameter name assumed to indicate the ID of a view key of the primary
     * view to establish as the linkage point of the associatedView
     */
    public static final String PARAM_NAME_VIEW_KEY = "ViewKey";

    /**
     * Parameter name used to identify the receiver view by its view ID.
     */
    public static final String PARAM_NAME_RECEIVER_VIEW_ID = "ReceiverViewID";

    /**
     * Parameter name used to identify the receiver view by its secondary view
     * ID.
     */
    public static final String PARAM_NAME_RECEIVER_VIEW_SECONDARY_ID =
            "ReceiverViewSecondaryID";

    /**
     * Parameter value to use to indicate that no association should exist.
     */
    public static final String PARAM_VALUE_NO_PRIMARY_VIEW = "None";

    /**
     * The command ID.
     */
    public static final String CMD_ID =
            "com.teamcenter.rac.vns.associatePrimaryView";

    /**
     * Creates an instance of this handler.
     * 
     */
    public AssociatePrimaryViewHandler() {
    }

    /**
     * Executes the handler. Uses the active part as the receiver view
     * parameters are not provided. For arguments, see the named constant
     * values.
     * 
     * @see org.eclipse.core.commands.IHandler#execute(org.eclipse.core.commands.ExecutionEvent)
     */
    @Override
    public Object execute(final ExecutionEvent event) throws ExecutionException {
        // ---------------------------------------------------------
        // Get the active part for use in UI-space processing
        final IWorkbenchPart activePart = HandlerUtil.getActivePart(event);
        // The page comes from the active part even when a receiver view is named by parameters.
        final IWorkbenchPage workbenchPage = activePart.getSite().getPage();

        // ---------------------------------------------------------
        // If there is a receiver view, get it instead; otherwise, if possible,
        // assume we're meant to act upon the active part.
        final String receiverViewID =
                event.getParameter(PARAM_NAME_RECEIVER_VIEW_ID);
        final String receiverViewSecondaryID =
                event.getParameter(PARAM_NAME_RECEIVER_VIEW_SECONDARY_ID);
        IViewPart receiverViewPart = null;
        if (receiverViewID != null) {
            final IViewReference receiverViewReference =
                    workbenchPage.findViewReference(receiverViewID,
                            receiverViewSecondaryID);
            if (receiverViewReference != null) {
                // getView(false) does not restore a view that has not been created; a null result
                // falls back to the active part below.
                receiverViewPart =
                        receiverViewReference.getView(false);
            }
        }
        if (receiverViewPart == null) {
            // The fallback applies only when the active part is a view, so an active editor leads
            // to no action.
            if (activePart instanceof IViewPart) {
                receiverViewPart = (IViewPart) activePart;
            }
        }

        // ---------------------------------------------------------
        if (receiverViewPart != null) {
            final IViewDefinitionService viewDefinitionService =
                    getViewDefinitionService();
            // Only secondary views can be associated; for any other receiver the command does
            // nothing.
            if (viewDefinitionService.isSecondaryView(receiverViewPart)) {

                // ---------------------------------------------------------
                final IViewPresentationService viewPresentationService =
                        getViewPresentationService();
                final IViewRelationService viewRelationService =
                        getViewRelationService();
                final IViewQueryService viewQueryService =
                        getViewQueryService();

                // Three cases: null makes the input source visible, the None marker unlinks, and
                // any other value is a view key to link to.
                final String viewKeyOfPrimary =
                        event.getParameter(PARAM_NAME_VIEW_KEY);

                // ---------------------------------------------------------
                // Try to establish the association between the selected
                // secondary and primary views. The association is established
                // by setting the up ID value for the secondary view to be the
                // primary view ID. If this association is granted, mimic the
                // association by having the secondary view's background color
                // to be the same as that of the primary view.
                if (viewKeyOfPrimary == null) {
                    // Just give the input view visibility if the associated
                    // secondary is a content view, which continues to
                    // associate to its primary
                    viewRelationService
                            .makeInputSourceViewVisible(receiverViewPart);
                } else {
                    IViewReference viewReferenceOfPrimary = null;

                    // None is never looked up. A key that resolves to no view also takes the
                    // unlink branch below.
                    if (!viewKeyOfPrimary.equals(PARAM_VALUE_NO_PRIMARY_VIEW)) {
                        viewReferenceOfPrimary =
                                viewRelationService.findViewReference(
                                        workbenchPage, viewKeyOfPrimary);
                    }

                    if (viewReferenceOfPrimary == null) {
                        // Always remove primary links, if there was such a
                        // primary for the receiver.
                        viewRelationService.setPrimaryUpID(receiverViewPart,
                                null);

                        // The cycle index is reset together with the up ID, so relation and
                        // presentation stay in step.
                        viewPresentationService.setCycleIndex(
                                receiverViewPart, -1);

                        final IContentView contentView =
                        		viewDefinitionService.adaptToContentView(receiverViewPart);
                        if (contentView != null) {
                            // Give the secondary view a chance to deal with the
                            // fact that it just unlocked before being
                            // re-associated.
                            contentView.processJustUnlockedCondition();
                            contentView.refreshTrim();
                        }
                    } else {

                        // The up ID is rewritten only when the receiver is already linked; an
                        // unlinked receiver keeps a null up ID here and relies on
                        // processSetAssociate.
                        if (viewRelationService.getPrimaryUpID(receiverViewPart) != null) {
                            final String primaryID =
                                    viewQueryService
                                            .getPrimaryID(workbenchPage,
                                                    viewReferenceOfPrimary);
                            if (primaryID != null) {
                                viewRelationService.setPrimaryUpID(
                                        receiverViewPart, primaryID);
                                // The primary is given a cycle index if it lacks one, and the
                                // receiver copies it, so both views share the same presentation
                                // color.
                                final int cycleIndex =
                                        viewPresentationService
                                                .assurePresentationCycleIndex(
                                                        workbenchPage,
                                                        viewReferenceOfPrimary);
                                viewPresentationService.setCycleIndex(
                                        receiverViewPart, cycleIndex);
                            }
                        }

                        // Target the primary view
                        final IViewPart primaryViewPart =
                                viewReferenceOfPrimary.getView(true);
                        if (primaryViewPart != null) {
                            final IContentView contentView =
                            		viewDefinitionService.adaptToContentView(receiverViewPart);
                            if (contentView != null) {
                                contentView.processSetAssociate(primaryViewPart);
                            } else {
                                // A receiver that does not adapt to IContentView gets no
                                // processSetAssociate call.
                                Logger.getLogger(AssociatePrimaryViewHandler.class)
                                        .error(
                                                "Reassociating views is only support for IViewParts that can be adapted to the IContentView interface: "
                                                        + receiverViewPart + " does not adapt.");
                            }
                        }
                    }
                }
            }

        }

        return null;
    }

}
