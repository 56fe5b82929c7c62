package com.teamcenter.rac.vns.actions;

import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.vns.Activator;
import com.teamcenter.rac.vns.services.IViewCompositeService;
import com.teamcenter.rac.vns.services.IViewDefinitionService;
import com.teamcenter.rac.vns.services.IViewKeyService;
import com.teamcenter.rac.vns.services.IViewQueryService;
import com.teamcenter.rac.vns.services.IViewRelationService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.internal.WorkbenchPage;
import org.eclipse.ui.internal.presentations.ISelfUpdatingAction;
import org.eclipse.ui.internal.presentations.PresentablePart;
import org.eclipse.ui.presentations.IPresentablePart;
import org.eclipse.ui.presentations.IStackPresentationSite;

/**
 * This class provides an action for the item in the view's system menu to make
 * the associated-to views visible.
 *
 *
 */
public class SystemMenuRevealRelated
    extends Action implements ISelfUpdatingAction
{
    private IStackPresentationSite m_stackPresentationSite;

    /**
     * Constructor.
     *
     * @param stackPresentationSite
     *            the stack presentation site
     */
    public SystemMenuRevealRelated( IStackPresentationSite stackPresentationSite)
    {
        m_stackPresentationSite = stackPresentationSite;

        setText( Messages.RACViewSystemMenu_RevealRelatedViews);
        update();
    }

    /**
     * Make related views visible.
     */
    @Override
    public void run()
    {
		// Only selections that are workbench PresentableParts backed by a view reference do
		// anything; any other selection is ignored without a message.
		IPresentablePart part = this.m_stackPresentationSite.getSelectedPart();
        if( part instanceof PresentablePart) {
			PresentablePart pPart = (PresentablePart) part;
			WorkbenchPage page = pPart.getPane().getPage();
			IWorkbenchPartReference ref = pPart.getPane().getPartReference();
            if( ref instanceof IViewReference) {
				IViewReference view = (IViewReference) ref;
				IViewDefinitionService defService = getViewDefinitionService();
	            // The composite check runs first, so a view that would also pass as primary takes
	            // the composite route. Anything neither composite nor primary is handled as
	            // secondary.
	            if( defService.isCompositeView( page, view)) {
					showViewsRelatedToComposite( page, view);
			} else if( defService.isPrimaryView( page, view)) {
				showViewsRelatedToPrimary( page, view);
			} else {
				showViewsRelatedToSecondary( page, view);
			}
		}
	}
    }

    /**
     * Should the action be visible.
     * @return true to be visible, false otherwise
     */
    @Override
    public boolean shouldBeVisible()
    {
        // The menu item appears only when the selected part is a view that the definition service
        // reports as a network view.
        return isNetworkViewPart();
    }

    /**
     * Update the state of this action.
     */
    @Override
    public void update()
    {
        // The action is always enabled, and shouldBeVisible alone decides whether it shows.
        this.setEnabled( true);
    }

    /**
     * Get the composite view service.
     * @return the service
     */
    private IViewCompositeService getViewCompositeService()
    {
		// Each service getter looks the service up on every call and asserts if it is absent. An
		// unregistered service therefore makes the action throw rather than quietly do nothing.
		IViewCompositeService service = OSGIUtil.getService(
				Activator.getDefault(), IViewCompositeService.class);
        Assert.isNotNull( service, "No IViewCompositeService found!");

        return service;
    }

    /**
     * Get the view definition service.
     * @return the service
     */
    private IViewDefinitionService getViewDefinitionService()
    {
		IViewDefinitionService service = OSGIUtil.getService(
				Activator.getDefault(), IViewDefinitionService.class);
        Assert.isNotNull( service, "No IViewDefinitionService found!");

        return service;
    }

    /**
     * Get the view key service.
     * @return the service
     */
    private IViewKeyService getViewKeyService()
    {
		IViewKeyService service = OSGIUtil.getService( Activator.getDefault(),
				IViewKeyService.class);
        Assert.isNotNull( service, "No IViewKeyService found!");

        return service;
    }

    /**
     * Get the view query service.
     * @return the service
     */
    private IViewQueryService getViewQueryService()
    {
		IViewQueryService service = OSGIUtil.getService( Activator.getDefault(),
				IViewQueryService.class);
        Assert.isNotNull( service, "No IViewQueryService found!");

        return service;
    }

    /**
     * Get the view relation service.
     * @return the service
     */
    private IViewRelationService getViewRelationService()
    {
		IViewRelationService service = OSGIUtil.getService( Activator.getDefault(),
				IViewRelationService.class);
        Assert.isNotNull( service, "No IViewRelationService found!");

        return service;
    }

    /**
     * Determine if the current part behind this action is a network view part.
     * @return true if it is, false otherwise
     */
    private boolean isNetworkViewPart()
	{
		IPresentablePart part = this.m_stackPresentationSite.getSelectedPart();
        if( part instanceof PresentablePart) {
			PresentablePart pPart = (PresentablePart) part;
			WorkbenchPage page = pPart.getPane().getPage();
			IWorkbenchPartReference ref = pPart.getPane().getPartReference();
            // Non-view parts such as editors never get the item.
            if( ref instanceof IViewReference
                    && getViewDefinitionService().isNetworkView( page, (IViewReference) ref))
                return true;
        }

        return false;
    }

    /**
     * Make the related views visible.
     * @param viewID the ID of the view for the related views
     * @param processedViews records which views have been processed
     * @param page the page
     * @param viewReferences view references to make visible (as needed)
     */
    private void makeRelatedViewsVisible( String viewID,
                                          Set<String> processedViews,
                                          IWorkbenchPage page,
                                          List<IViewReference> viewReferences)
    {
		// Views whose key is already in processedViews are skipped, and every view stacked with a
		// handled view is added to it. A stack is therefore dealt with at most once for as long as
		// the caller keeps sharing the same set.
		IViewKeyService viewKeyService = getViewKeyService();
		IViewRelationService viewRelationService = getViewRelationService();
        for( IViewReference associatedRef : viewReferences) {
            if( processedViews.contains( viewKeyService.buildViewKey( page, associatedRef)))
                continue; // skip already processed items

            // getView(false) does not create the view, so it returns null when the part has not
            // been instantiated yet.
            IViewPart associatedView = associatedRef.getView( false);
            boolean needsShow = true;
            {
                IViewPart[] otherViews = page.getViewStack( associatedView);
                if( otherViews != null) {
                    for( IViewPart otherView : otherViews) {
                        if( otherView == associatedView)
                            continue; // skip the associated view

                        // If another view in the same stack is a visible secondary related to
                        // viewID, the stack already shows something relevant and this view is not
                        // brought forward over it.
                        if( getViewDefinitionService().isSecondaryView( otherView)
                                && viewRelationService.isRelatedToView( otherView, viewID)
                                && page.isPartVisible( otherView)) {
                            needsShow = false;
                        }
                    }

                    // The whole stack is marked, including this view, so later references in the
                    // same stack are skipped.
                    markAllStackedViewsAsProcessed( viewKeyService, otherViews, processedViews);
				}
			}

            // The show request is queued with asyncExec and runs after this handler returns.
            // Display.getCurrent() is non-null only on the UI thread, where menu actions run.
            if( needsShow) {
                Display.getCurrent()
                        .asyncExec( new IC_ShowViewRunnable( page, associatedRef.getId(),
                                associatedRef.getSecondaryId()));
            }
        }
    }

    /**
     * Mark all stacked views as processed.
     * @param viewKeyService the view key service
     * @param stackedViews the stacked views
     * @param processedViews set of processed views
     */
    private void markAllStackedViewsAsProcessed( IViewKeyService viewKeyService,
                                                 IViewPart[] stackedViews,
                                                 Set<String> processedViews)
    {
        if( stackedViews != null) {
            for( IViewPart otherView : stackedViews) {
                // The keys here are built from parts, while the lookups compare keys built from
                // page and reference. Both forms must produce the same key for one view, or
                // stacked views would not be recognised.
                processedViews.add( viewKeyService.buildViewKey( otherView));
            }
        }
    }

    /**
     * Show the views related to a composite view.
     * @param page the workbench page
     * @param compositeViewReference the view reference
     */
    private void showViewsRelatedToComposite( IWorkbenchPage page, IViewReference compositeViewReference)
    {
		IViewRelationService relService = getViewRelationService();
		IViewKeyService keyService = getViewKeyService();
		// An empty list of contributing primary IDs means there is nothing to show.
		List<String> primaryIDs = getViewCompositeService().getPrimaryContributionIDs(page,
				compositeViewReference);
        if( primaryIDs.isEmpty())
            return;

        // This one buffer is handed to every buildViewKey call below and reused across iterations.
        StringBuilder tmpStr = new StringBuilder();
        Set<String> processedVieweKeys = new HashSet<String>();
		for( String primaryID : primaryIDs) {
			List<IViewReference> primaries = relService.findPrimaryViewReferences(page, primaryID,
					null);
			for( IViewReference primaryRef : primaries) {
				if( processedVieweKeys.contains( keyService.buildViewKey( page, primaryRef, tmpStr)))
					continue;
				// getView(true) restores the view when needed so that its stack can be found.
				// Unlike makeRelatedViewsVisible, nothing checks for an already visible related
				// view, so every unprocessed primary is shown.
				markAllStackedViewsAsProcessed( keyService, page.getViewStack( primaryRef.getView( true)),
						processedVieweKeys);
				Display.getCurrent().asyncExec(
						new IC_ShowViewRunnable(page, primaryRef.getId(), primaryRef.getSecondaryId()));

				// and now the secondaries
				List<IViewReference> secondaries = relService.findSecondaryViewReferences(page, primaryID);
				// Secondaries are looked up by primaryID, so the same list comes back for every
				// primary reference. The processed-key check stops them being queued twice.
				for( IViewReference secondaryRef : secondaries) {
					if( processedVieweKeys.contains( keyService.buildViewKey(page, secondaryRef, tmpStr)))
						continue;
					markAllStackedViewsAsProcessed( keyService,
							page.getViewStack(secondaryRef.getView(true)), processedVieweKeys);
					Display.getCurrent().asyncExec(
							new IC_ShowViewRunnable(page, secondaryRef.getId(), secondaryRef.getSecondaryId()));
				}
			}
		}
	}

    /**
     * Show the views related to a primary view.
     * @param page the workbench page
     * @param viewRef the view reference
     */
    private void showViewsRelatedToPrimary( IWorkbenchPage page, IViewReference viewRef)
	{
		// Three passes share one processedViews set, so a view reached in an earlier pass is not
		// shown again. Without a primary ID there is nothing to relate to.
		IViewQueryService viewQueryService = getViewQueryService();
		String primaryID = viewQueryService.getPrimaryID(page, viewRef);
        if( primaryID == null)
            return;

        Set<String> processedViews = new HashSet<String>();

        // 1st: find the secondary views related to the current primary view
        {
			IViewRelationService relService = getViewRelationService();
			List<IViewReference> associateds = relService.findSecondaryViewReferences(page,
					primaryID);
            if( associateds.isEmpty() == false) {
                makeRelatedViewsVisible( primaryID, processedViews, page, associateds);
			}
		}

        // 2nd: find the other primary views related to the current primary
        // view
        {
			IViewRelationService relService = getViewRelationService();
			List<IViewReference> associateds = relService.findPrimaryViewReferences(page,
					primaryID, viewRef);
            if( associateds.isEmpty() == false) {
                makeRelatedViewsVisible( primaryID, processedViews, page, associateds);
			}
		}

        // 3rd: find any composite views with the same contributing
        // primary view
        {
			List<IViewReference> associateds = getViewCompositeService().findCompositeViewReferences(page,
					primaryID);
            // There is no isEmpty guard here, and an empty list simply makes the loop do nothing.
            makeRelatedViewsVisible( primaryID, processedViews, page, associateds);
        }
    }

    /**
     * Show the views related to a secondary view.
     * @param page the workbench page
     * @param viewRef the view reference
     */
    private void showViewsRelatedToSecondary( IWorkbenchPage page, IViewReference viewRef)
    {
		IViewRelationService relService = getViewRelationService();
        // Secondary views leave the entire work to the relation service.
        relService.makeInputSourceViewVisible( page, viewRef);
    }

    /**
     * This class provides a runnable that can perform an show view request on
     * the Display thread.
     *
     *
     */
    private static class IC_ShowViewRunnable
        implements Runnable
    {
		private IWorkbenchPage m_wbPage;
		private String m_viewID;
		private String m_viewSecondaryID;

        public IC_ShowViewRunnable( IWorkbenchPage wbPage, String viewID, String viewSecondaryID)
        {
            m_wbPage = wbPage;
            m_viewID = viewID;
            m_viewSecondaryID = viewSecondaryID;
        }

        @Override
        public void run()
        {
            try {
                // VIEW_VISIBLE makes the view visible, creating it if needed, without activating
                // it, so focus stays where it was.
                m_wbPage.showView( m_viewID, m_viewSecondaryID, IWorkbenchPage.VIEW_VISIBLE);
            }
            catch( PartInitException ex) {
                // A failure is logged and does not stop other queued show requests. A null
                // secondary ID appears as "null" in the message.
                Logger.getLogger( this.getClass()).error(
                        Messages.SystemMenuRevealRelated_UnableToShowViewPrefix + m_viewID + ":"
                                + m_viewSecondaryID, ex);
            }
        }
    }
}
