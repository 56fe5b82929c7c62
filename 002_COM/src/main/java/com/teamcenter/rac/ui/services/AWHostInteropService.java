/*
 * Supplies the host-interop operations: a check of whether the feature applies, a job factory for
 * opening a component in the worklist view, and two ways of opening ActiveWorkspaceView-family
 * views in the active workbench page. Both view-opening methods pass their input by registering it
 * with IViewOpenService, keyed by the page's perspective id and the view's primary and secondary
 * ids, and only then call showView. The search view is reused when one already exists, while each
 * new view gets a fresh secondary id from a per-instance counter.
 */
package com.teamcenter.rac.ui.services;

import com.teamcenter.rac.aifrcp.SelectionAndSource;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.IAWHostInteropService;
import com.teamcenter.rac.ui.RACUIPlugin;
import com.teamcenter.rac.ui.jobs.OpenComponentViewJob;
import com.teamcenter.rac.ui.utils.ActiveWorkspaceViewHelper;
import com.teamcenter.rac.ui.views.ActiveWorkspaceView;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.hostinterop.utils.HostInterOpHelper;
import com.teamcenter.rac.vns.services.IViewOpenService;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.UIJob;

public class AWHostInteropService implements IAWHostInteropService
{

    /**
     * Suffix for the next new-view secondary id; openNewAWView reads it and then increments it, so
     * successive calls on one instance open distinct views.
     */
    private int m_secondaryIDNewView = 0;

    public AWHostInteropService()
    {
    }

    @Override
    public UIJob createOpenAWInboxViewJob(String szTitle, Object object)
    {
        // The argument is cast to TCComponent, so any other non-null object throws
        // ClassCastException; the worklist view is addressed with a fixed secondary id.
        return new OpenComponentViewJob(szTitle, true, "com.teamcenter.rac.ui.perspectives.navigatorPerspective",
                (TCComponent) object, "com.teamcenter.rac.ui.views.ActiveWorkspaceWorklistView",
                "com.teamcenter.rac.ui.views.ActiveWorkspaceView.Inbox");
    }

    @Override
    public boolean isEnabled()
    {
        // Enabled only when three checks all pass: a four-tier session, an os.name containing
        // "Win", and a non-null URI definition; the first failing check returns false.
        if (!TCSession.isFourTier())
        {
            return false;
        }
        else if (!System.getProperty("os.name").contains("Win"))
        {
            return false;
        }
        else if (HostInterOpHelper.getUriDefinition() != null)
        {
            return true;
        }

        return false;
    }

    @Override
    public boolean isUseAWInboxEnabled(String szType)
    {
        // The per-type setting is consulted only when the service as a whole is enabled, so a
        // configured type still gets false on a client that is not four-tier.
        if (isEnabled())
        {
            return ActiveWorkspaceViewHelper.isUseAWInboxEnabled(szType);
        }
        else
        {
            return false;
        }
    }

    @Override
    public void openSearchView(String criteria)
    {
        IWorkbenchPage iworkbenchpage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        String primaryId = "com.teamcenter.rac.ui.views.ActiveWorkspaceSearchView";
        String secondaryId = "com.teamcenter.rac.ui.views.ActiveWorkspaceView.Search";
        // see if the view exists
        IViewReference viewRef = iworkbenchpage.findViewReference(primaryId, secondaryId);
        // No view with this pair of ids exists yet, so the criteria reach it as initial input
        // registered before showView creates it.
        if (viewRef == null)
        {
            // register the search input and open the search view
            try
            {
                IViewOpenService openService = OSGIUtil.getService(RACUIPlugin.getDefault(), IViewOpenService.class);
                openService.registerInitialInput(iworkbenchpage.getPerspective().getId(), primaryId, secondaryId, new SelectionAndSource(null, new StructuredSelection(new AWSearchObject(criteria))));
                iworkbenchpage.showView(primaryId, secondaryId, IWorkbenchPage.VIEW_ACTIVATE);
            }
            catch (PartInitException partinitexception)
            {
                Logger.getLogger(AWHostInteropService.class).error(partinitexception.getLocalizedMessage(), partinitexception);
            }
        }
        else
        {
            try
            {
                // bring up the existing view and give it the new search input
                iworkbenchpage.showView(primaryId, secondaryId, IWorkbenchPage.VIEW_ACTIVATE);
                // getView(true) restores the part if needed; the new criteria are applied only
                // when the part is an ActiveWorkspaceView, otherwise the view is just shown.
                IViewPart viewPart = viewRef.getView(true);
                if (viewPart instanceof ActiveWorkspaceView)
                {
                    ActiveWorkspaceView awView = (ActiveWorkspaceView) viewPart;
                    awView.setInputRootObject(null, new AWSearchObject(criteria));
                }
            }
            catch (PartInitException partinitexception)
            {
                Logger.getLogger(AWHostInteropService.class).error(partinitexception.getLocalizedMessage(), partinitexception);
            }
        }

    }

    @Override
    public void openNewAWView(String srcURL, List<Object> selection, Map<String, String> optionalParameters)
    {
        IWorkbenchPage iworkbenchpage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
        String primaryId = "com.teamcenter.rac.ui.views.ActiveWorkspaceView";
        IViewOpenService openService = OSGIUtil.getService(RACUIPlugin.getDefault(), IViewOpenService.class);
        // Post-increment: a counter of 2 gives the id ending "newView2" and leaves 3 for the next
        // call.
        String secondaryId = "com.teamcenter.rac.ui.views.ActiveWorkspaceView.newView" + (m_secondaryIDNewView++);
        // The input is registered before showView, so it is already in place when the view for
        // this new secondary id is created.
        openService.registerInitialInput(iworkbenchpage.getPerspective().getId(), primaryId, secondaryId, new SelectionAndSource(null, new StructuredSelection(new AWNewViewObject(srcURL, selection, optionalParameters))));
        try
        {
            iworkbenchpage.showView(primaryId, secondaryId, IWorkbenchPage.VIEW_ACTIVATE);
        }
        catch (PartInitException partinitexception)
        {
            // A failure to open is only logged; the registered input is not removed here.
            Logger.getLogger(AWHostInteropService.class).error(partinitexception.getLocalizedMessage(), partinitexception);
        }
    }

}
