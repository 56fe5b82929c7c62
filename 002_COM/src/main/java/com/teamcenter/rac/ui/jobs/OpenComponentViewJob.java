package com.teamcenter.rac.ui.jobs;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aifrcp.SelectionAndSource;
import com.teamcenter.rac.jobrules.OpenViewPartMutexRule;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.Messages;
import com.teamcenter.rac.ui.RACUIPlugin;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.PlatformHelper;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.vns.model.IContentView;
import com.teamcenter.rac.vns.services.IViewDefinitionService;
import com.teamcenter.rac.vns.services.IViewOpenService;
import com.teamcenter.rac.vns.services.IViewQueryService;

import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.progress.UIJob;

/**
 * Supports opening a view that can display a TCComponent in one of the RCP
 * views. Existing views showing the component are brought to the foreground
 * instead of opening a new one.
 * 
 * 
 */
public class OpenComponentViewJob extends UIJob
{
    /**
     * True only when a check was requested and a perspective id was supplied; runInUIThread tests
     * only this flag.
     */
    private boolean            m_perspIdCheckEnabled = false;
    private String             m_perspIdToCheck;
    private TCComponent        m_tcComponentToOpen;
    private String             m_viewID;
    private String             m_secondaryViewId;

    /**
     * Creates a job which will based on the information supplied open a view.
     * 
     * @param a_message
     *            text description of the job
     * @param a_perspIdCheckEnabled
     *            if set and the current perspective is not of the type given
     *            by a_perspIdToCheck, then nothing should occur. This is to
     *            avoid situation where the perspective was changed and then
     *            sometime later the job runs.
     * @param a_perspIdToCheck
     *            if a_perspIdCheckEnabled is true, this needs to be set
     *            otherwise the check is disabled.
     * @param a_tcComponentToOpen
     *            component that you would like to see open in its default
     *            viewer.
     * @param reqdVewToBeOpen
     *            id of the view to be opened
     */
    public OpenComponentViewJob(String a_message, boolean a_perspIdCheckEnabled, String a_perspIdToCheck, TCComponent a_tcComponentToOpen, String reqdVewToBeOpen)
    {
        super(a_message);
        // A check requested without an id is switched off, so isTypeOfPerspective is never called
        // with a null type.
        this.m_perspIdCheckEnabled = a_perspIdCheckEnabled && (a_perspIdToCheck != null);
        this.m_perspIdToCheck = a_perspIdToCheck;
        this.m_tcComponentToOpen = a_tcComponentToOpen;
        this.m_viewID = reqdVewToBeOpen;
        // Every job built here shares the one rule instance. Scheduling rules conflict with
        // themselves, so these jobs never open views at the same time.
        setRule(OpenViewPartMutexRule.getInstance());
        // INTERACTIVE priority, because the user is waiting for the view.
        this.setPriority(Job.INTERACTIVE);
    }

    public OpenComponentViewJob(String a_message, boolean a_perspIdCheckEnabled, String a_perspIdToCheck, TCComponent a_tcComponentToOpen, String viewId, String a_secondaryViewId)
    {
        this(a_message, a_perspIdCheckEnabled, a_perspIdToCheck, a_tcComponentToOpen, viewId);
        // A null secondary id is allowed. For a multiple-instance view, openComponentInViewPart
        // then allocates one.
        this.m_secondaryViewId = a_secondaryViewId;
    }

    /**
     * Opens either an existing view or one of the RCP views.
     * 
     */
    public IStatus runInUIThread(IProgressMonitor a_monitor)
    {
        a_monitor.beginTask(Messages.getString("openComponent.MESSAGE"), IProgressMonitor.UNKNOWN); //$NON-NLS-1$
        // skip when the current perspective is not of the expected type
        boolean l_performJobSteps = true;
        // The perspective may have changed between scheduling and running. In that case the job
        // does nothing.
        if (m_perspIdCheckEnabled)
        {
            IPerspectiveDefService l_srv = OSGIUtil.getService(
                    RACUIPlugin.getDefault(),IPerspectiveDefService.class);  
            IPerspectiveDef l_registeredPersp = l_srv.findByPerspective(PlatformHelper.getCurrentPerspective());  
            // A perspective not registered with the service also skips the job.
            if (l_registeredPersp==null || !l_srv.isTypeOfPerspective(l_registeredPersp, m_perspIdToCheck))
            {
                l_performJobSteps = false;
            }
        }

        if (l_performJobSteps)
        {
        	openComponentInViewPart(m_tcComponentToOpen, m_viewID, m_secondaryViewId);
    	}
        
        
        // Always OK, even when the job was skipped or opening failed. Failures are reported to the
        // user or logged in openComponentInViewPart.
        return Status.OK_STATUS;
    }
    

    /**
     * Open a view which displays the supplied input. An existing view showing
     * the input is reused where possible.
     * 
     * @param tcComponent
     *            input that needs to shown in a view, may be null
     * @param viewId
     *            id of the view to be opened
     * @param secondaryId
     *            secondary id of the view, may be null
     */
    private void openComponentInViewPart(TCComponent tcComponent, String viewId, String secondaryId)
    {
        try
        {
            IWorkbenchPage l_activePage = PlatformHelper.getCurrentPage();
            // With no active page nothing is opened and nothing is reported.
            if (l_activePage != null)
            {
                // try to use existing views before creating new ones
                boolean l_viewOpened = (tcComponent == null) ? false : openExistingViewIfPossible(tcComponent, l_activePage, viewId);
                // A null component never reuses a view, so a new view is always opened for it.
                if (!l_viewOpened)
                {
                    IViewOpenService l_viewOpenSrv = OSGIUtil.getService(RACUIPlugin.getDefault(),IViewOpenService.class);  
                    IViewDefinitionService l_defSrv = OSGIUtil.getService(RACUIPlugin.getDefault(),IViewDefinitionService.class);  

                    // is the desired view a multiple instance view and no
                    // secondary Id has been supplied.
                    if (secondaryId == null)
                    {
                        // Without an allocated secondary id, showView would bring back the
                        // existing instance instead of opening a new one.
                        if (l_defSrv.isMultipleViewInstanceEnabled(viewId))
                        {
                            secondaryId = l_viewOpenSrv.allocateViewSecondaryID(l_activePage, viewId);
                        }
                    }
                    // perspective link to use
                    String l_perspId = l_activePage.getPerspective().getId();

                    // is the desired view a primary role view.
                    boolean l_isPrimaryRoleView = l_defSrv.isPrimaryView(l_perspId, viewId, secondaryId);
                    if (l_isPrimaryRoleView)
                    {
                        // The view network must be in place before the input is registered and the
                        // view is shown.
                        l_viewOpenSrv.establishViewNetwork4PrimaryView(l_activePage.getPerspective().getId(), viewId, secondaryId);
                    }
                    // setup the input for the view and then open it.
                    if (tcComponent != null)
                    {
                        // The input is keyed by perspective, view id and secondary id. It must be
                        // registered before showView, under the same ids, so the view finds it
                        // when it is created.
                        l_viewOpenSrv.registerInitialInput(l_perspId, viewId, secondaryId, new SelectionAndSource(null, new StructuredSelection(tcComponent)));
                    }
                    // For a null component no input is registered, and the view opens empty.
                    l_activePage.showView(viewId, secondaryId, IWorkbenchPage.VIEW_ACTIVATE);
                }
            }
        }
        catch (WorkbenchException e)
        {
            // PartInitException is a WorkbenchException, so failures from
            // openExistingViewIfPossible also land here. With no active shell the error is only
            // logged.
            Shell shell = getDisplay().getActiveShell();
            if (shell != null)
            {
                MessageBox messageBox = new MessageBox(shell, SWT.APPLICATION_MODAL | SWT.ICON_ERROR | SWT.OK);
                messageBox.setText("Error..." + "Unable to open: " + tcComponent);//$NON-NLS-1$ //$NON-NLS-2$
                messageBox.setMessage(e.getMessage());
                messageBox.open();
            }
            else
            {
                Logger.getLogger(getClass()).error(e.getClass().getName(), e);
            }
        }
    }

    /**
     * Looks for an existing root view with the given id that shows the
     * supplied component and brings it to the foreground. Views not yet
     * created are matched through their saved state.
     * 
     * @param tcComponent
     *            the component to open
     * @param activePage
     *            active page for the desktop
     * @param viewId
     *            id of the view to look for
     * 
     * @return true if an existing view was opened
     * @throws PartInitException
     */
    private boolean openExistingViewIfPossible(TCComponent tcComponent, IWorkbenchPage activePage, String viewId) throws PartInitException
    {
        // Stays false unless showView was called for a view on this page.
        boolean viewOpened = false;
        
        IViewQueryService l_queryService = OSGIUtil.getService(RACUIPlugin.getDefault(), IViewQueryService.class);
        IViewOpenService  l_viewOpenSrv = OSGIUtil.getService(RACUIPlugin.getDefault(), IViewOpenService.class);

        List l_rootViews = l_queryService.getAllRootViewReferences(activePage);
        IViewDefinitionService l_viewDefSrv = OSGIUtil.getService(RACUIPlugin.getDefault(), IViewDefinitionService.class);
        
        for (java.util.Iterator l_viewRef = l_rootViews.iterator(); l_viewRef.hasNext();)
        {
            IViewReference eachView = (IViewReference) l_viewRef.next();
            String l_viewId = eachView.getId();
            // Only views with the requested primary id are candidates.
            if (!l_viewId.equals(viewId))
            {
                continue;
            }
            
            // bring to the front
            IWorkbenchPart l_wbPart = eachView.getPart(false);
            if(l_wbPart != null)
            {
                IContentView l_contentView = l_viewDefSrv.adaptToContentView(l_wbPart);
                // Created parts that cannot be adapted to a content view are skipped.
                if(l_contentView == null)
                    continue;
                else   
                {
                    Object l_obj = l_contentView.getInputRootObject();
                    // The view exists but has no input yet. The initial input registered for its
                    // perspective, id and secondary id is used instead.
                    if(l_obj == null)
                    {		                      
                        IViewPart l_view = (IViewPart) l_wbPart;
                        IViewSite l_viewSite = l_view.getViewSite();
                        SelectionAndSource l_srcSelection = l_viewOpenSrv.getInitialInput(
                            l_viewSite.getPage().getPerspective().getId(), 
                            l_viewSite.getId(), 
                            l_viewSite.getSecondaryId());
                        if (l_srcSelection != null)
                        {                          
                            l_obj = l_srcSelection.getFirstElement();
                        }                     
                    }                   
                    // The adapter may return null for a null or unrelated object. Null never
                    // matches the component.
                    TCComponent l_tcCompToProcess = AdapterUtil.getAdapter(l_obj,TCComponent.class);
                    if (l_tcCompToProcess != null && tcComponent.equals(l_tcCompToProcess))
                    {
                        viewOpened = true;
                        activePage.showView(eachView.getId(), eachView.getSecondaryId(), IWorkbenchPage.VIEW_ACTIVATE);               
                    }
                    else
                    {                   
                        // a single instance view is reused whatever it shows
                        if(!l_viewDefSrv.isMultipleViewInstanceEnabled(viewId))
                        {                                       
                            // A single-instance view is reused even if it shows another component.
                            // Opening a second one is not possible for it.
                            viewOpened = true;
                            activePage.showView(eachView.getId(), eachView.getSecondaryId(), IWorkbenchPage.VIEW_ACTIVATE);               
                        }
                        else
                        {
                            // A multiple-instance view showing something else is left alone, and
                            // the search continues.
                            continue;
                        }
                    }
                }
            }
            else
            {          
                // view not created yet, check its saved state
                IMemento l_memento = (IMemento) Utilities.getPrivateField(eachView, "memento");
                // The saved state is read through a private field of the reference. Any missing
                // level, whether memento, viewState or OpenedObject, skips the view.
                if(l_memento == null)
                    continue;
                IMemento l_viewState = l_memento.getChild("viewState");
                if(l_viewState == null)
                    continue;
                IMemento l_objMemento = l_viewState.getChild("OpenedObject");
                if(l_objMemento == null)
                    continue;
                String uid = l_objMemento.getString("uid");
                if(uid != null)
                {
                    try
                    {
                        // A saved uid counts only for the same login user and site. Otherwise it
                        // is cleared so it cannot match. If the session lookup throws, the uid is
                        // kept.
                        TCSession l_session = tcComponent.getSession();
                        int site = l_objMemento.getInteger("site");
                        String user = l_objMemento.getString("loginuser");
                        int currentSite = l_session.getCurrentSite().getSiteID();               
                        if(!l_session.getUser().getUserId().equals(user) || currentSite != site)
                            uid = null;
                    }
                    catch(TCException exp)
                    {
                        Logger.getLogger(RACUIUtil.class).error(exp.getClass().getName(), exp);
                    }
                }
                // Example: saved uid "abc" matches only a component whose getUid() is "abc", for
                // the same user and site.
                if(uid == null || !uid.equals(tcComponent.getUid()))
                    continue;
                viewOpened = true;
                activePage.showView(eachView.getId(), eachView.getSecondaryId(), IWorkbenchPage.VIEW_ACTIVATE);               
            }

            // Reached only after showView was called, since every non-matching path continues. So
            // at most one view is brought to the front.
            break;
        }

        return viewOpened;
    }  
}
