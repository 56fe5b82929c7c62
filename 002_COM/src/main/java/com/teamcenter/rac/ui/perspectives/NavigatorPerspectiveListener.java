package com.teamcenter.rac.ui.perspectives;

import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.ui.Messages;
import com.teamcenter.rac.ui.RACUIPlugin;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.ui.jobs.OpenComponentViewJob;
import com.teamcenter.rac.ui.views.TCComponentView;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.vns.services.IViewOpenService;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.internal.ViewPane;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Listener for perspective events that occur on the workbench. This listener
 * performs fix ups for the perspective.
 * 
 * 
 */
public class NavigatorPerspectiveListener implements EventHandler
{
    /**
     * Set when the background job is scheduled and cleared when a registered perspective closes.
     * While it is set, activations do not reload the properties.
     */
    private volatile boolean m_conditionalMenubarToolbarPropertiesSet = false;

    public void handleEvent(Event anEvent)
    {
        String l_topic = anEvent.getTopic();     
        // Only the Activated and Closed topics are handled. Any other topic throws.
        if ("org/eclipse/ui/Perspective/Activated".equals(l_topic))
        {
            // Get the event details.
            final IWorkbenchPage page = (IWorkbenchPage) anEvent.getProperty(IWorkbenchPage.class.getName());
            IPerspectiveDescriptor perspective = (IPerspectiveDescriptor) anEvent.getProperty(IPerspectiveDescriptor.class.getName());
            
            IPerspectiveDefService l_srv = OSGIUtil.getService(RACUIPlugin.getDefault(),IPerspectiveDefService.class);  
            // Perspectives not registered with the definition service get no fix-ups.
            if(l_srv.findByPerspective(perspective) == null)
                return;
            
            IViewOpenService  l_viewOpenSrv = OSGIUtil.getService(AifrcpPlugin.getDefault(), IViewOpenService.class);
                
            // While a TCComponentView input is still pending for this perspective, nothing is
            // changed, so the home folder is not opened over that request.
            if(l_viewOpenSrv.isPendingInitialInput(perspective.getId(), TCComponentView.class.getName()))
                return;         
            
            // Deferred with asyncExec, so the work runs after the activation event has been
            // delivered. The page is captured through the final local.
            Display.getDefault().asyncExec(new Runnable() {
                    public void run() {
                     
                        // A flagged view is hidden before the check. If it was the only
                        // TCComponentView, the home folder is opened in its place.
                        pageMarkedToBeClosed(page);
                        if (!pageContainsTCComponentView(page))
                        {
                            try {
                                // The perspective check is on, so if the user has left the
                                // navigator perspective by the time the job runs, nothing is
                                // opened.
                                new OpenComponentViewJob(Messages.getString("openHome.MESSAGE"), true, "com.teamcenter.rac.ui.perspectives.navigatorPerspective", RACUIUtil.getTCSession().getUser().getHomeFolder(), TCComponentView.class.getName()).schedule();
                            } catch (TCException e) {
                                Logger.getLogger(NavigatorPerspectiveListener.class).error("Unable to open home folder", e);
                            }
                        }
                        else
                        {
                            activateComponentView(page);
                        }
                        
                        // update the conditional properties once  
                        if(!m_conditionalMenubarToolbarPropertiesSet)
                        {
                            // The flag is set when the job is scheduled, so activations before it
                            // finishes do not schedule it again.
                            m_conditionalMenubarToolbarPropertiesSet = true;
                            IC_ConditionalMenuBarToolBarPropertiesJob loader_job = new IC_ConditionalMenuBarToolBarPropertiesJob(Messages.getString("loadingConditionalMenuBarToolBarProperties.MESSAGE"));
                            loader_job.setPriority(Job.INTERACTIVE);
                            loader_job.schedule();  
                        }                     
                        // Runs on every activation, for views restored but not yet created.
                        updateTCComponentViews(page);
                    }
            });             
        }
        else if ("org/eclipse/ui/Perspective/Closed".equals(l_topic))
        {
            IPerspectiveDescriptor closedPerspective = (IPerspectiveDescriptor) anEvent.getProperty(IPerspectiveDescriptor.class.getName());
            IPerspectiveDefService l_srv = OSGIUtil.getService(RACUIPlugin.getDefault(),IPerspectiveDefService.class);  
            IPerspectiveDef l_registeredPersp = l_srv.findByPerspectiveId(closedPerspective.getId());
            if(l_registeredPersp == null)
                return;          
            // re-set the flag so conditional UI menu props. can be re-computed
            m_conditionalMenubarToolbarPropertiesSet = false;                           
        }                 
        else
        {
            throw new IllegalArgumentException("Unexcepted event: " + anEvent); //$NON-NLS-1$
        }
    }

    /**
     * Determines if the supplied page has a TCComponentView.
     *
     * @param page
     * @return true if a TCComponentView is found or this can't be determined
     */
    private boolean pageContainsTCComponentView(IWorkbenchPage page) {
        // A null reference array means the answer is unknown. It returns true so that no home
        // folder is opened in that case.
        boolean retVal = false;
        IViewReference[] viewRefs = RACUIUtil.getViewReferences(page, TCComponentView.class.getName());
        if (viewRefs != null)
        {
            if (viewRefs.length > 0)
            {
                retVal = true;
            }
        }
        else
        {
            // Can't tell
            retVal = true;
        }
        return retVal;
    }

    /**
     * Hides the first TCComponentView of the supplied page that is flagged to
     * be closed.
     * 
     * 
     * @param wbPage
     *            workbench page
     * @return true if a view was hidden
     * 
     */
    private boolean pageMarkedToBeClosed(IWorkbenchPage wbPage)
    {
        boolean l_viewClosed = false;
        if(wbPage != null)
        {
            IViewReference [] l_vReference = RACUIUtil.getViewReferences(wbPage, TCComponentView.class.getName());       
            if(l_vReference != null)
            {
                for (IViewReference eachVRef : l_vReference)
                {
                    // getView(false) does not create views, so only views already created are
                    // checked.
                    IViewPart l_view = eachVRef.getView(false);
                    if(l_view instanceof TCComponentView)
                    {
                        if(((TCComponentView)l_view).getToBeClosed())
                        {
                            wbPage.hideView(l_view);
                            l_viewClosed = true;
                            // Only one flagged view is hidden per call.
                            break;
                        }
                    }
                }
            }       
        }
        return l_viewClosed;
    }

    /**
     * Iterates over the TCComponentView references of the page whose views
     * have not been created yet and updates their label from the saved state.
     * 
     * @param activePage workbench page
     */
    private void updateTCComponentViews(IWorkbenchPage activePage)
    {
        IViewReference l_tcCompRefs[] = RACUIUtil.getViewReferences(activePage, TCComponentView.class.getName());
        if (l_tcCompRefs != null)
        {
            for (IViewReference l_viewRef : l_tcCompRefs)
            {
                TCComponentView l_viewObj = (TCComponentView) l_viewRef.getView(false);
                // Only views not yet created are updated. Created views set their own title.
                if (l_viewObj == null)
                {
                    // re-init the view tooltip and name like in the state.
                    updateTCComponentView(l_viewRef);
                }
            }
        }
    }
    
    
    /**
     * Will update the title and icon of the view reference based 
     * on the contents of the memento( restore state file).
     * 
     * @param viewRef AIF view reference
     */
    private void updateTCComponentView(IViewReference viewRef)
    {
        try
        {
            // The state comes from a private field of the reference. A missing level returns
            // without changing anything.
            IMemento l_memento = (IMemento) Utilities.getPrivateField(viewRef, "memento");
            if (l_memento == null)
                return;

            IMemento l_viewState = l_memento.getChild("viewState");
            if (l_viewState == null)
                return;

            IMemento l_objMemento = l_viewState.getChild("OpenedObject");
            if (l_objMemento == null)
                return;
             
            String l_compType = l_objMemento.getString("COMPONENT_TYPE");
            String l_toolTip = l_objMemento.getString("VIEW_TOOLTIP");

            updateTCComponentView(viewRef, l_compType, l_toolTip);          
            
        }
        // not critical, only logged
        catch (Exception e)
        {          
            // Any failure, reflection errors included, is only logged, and the tab keeps its
            // current label.
            Logger.getLogger(NavigatorPerspectiveListener.class).error(
                    e.getLocalizedMessage(),e);          
        }
    }


    /**
     * Updates what is displayed on the tab part of the view
     * by updating its tooltip and icon.
     * 
     * @param viewRef Eclipse ViewReference
     * @param compType name of the occurance type to show
     * @param toolTip tooltip description to show as hover over the tab or view title 
     */
    private void updateTCComponentView(IViewReference viewRef, String compType, String toolTip)
    {
        boolean hasViewBeenUpdated = false;
        if(compType != null)
        {
            // A type with no image leaves the icon unchanged.
            Image l_img = TCTypeRenderer.getTypeImage(compType, null);
            if(l_img != null)
            {
                ImageDescriptor l_iD = ImageDescriptor.createFromImage(l_img);
                Class [] l_parameters = new Class [] {ImageDescriptor.class};
                Object [] l_arguments = new Object [] {l_iD}; 

                // set the image getTitleImage
                Utilities.invokePrivateMethod(viewRef, "setImageDescriptor", l_parameters, l_arguments);
                hasViewBeenUpdated =true;
            }
        }       
        if(toolTip != null)
        {
            Class [] l_parameters = new Class [] {String.class};
            Object [] l_arguments = new Object [] {toolTip}; 

            // set the tool tip
            Utilities.invokePrivateMethod(viewRef, "setToolTip", l_parameters, l_arguments);
            hasViewBeenUpdated =true;
        }
            
        // The pane is notified only when the icon or the tooltip was set, so unchanged tabs are
        // not repainted.
        if(hasViewBeenUpdated == true)
        {
            // fire a title property change on the view pane so the tab is refreshed
            ViewPane l_vp = (ViewPane)Utilities.getPrivateField(viewRef, "pane");
            if(l_vp !=null)
            {
                l_vp.firePropertyChange(IWorkbenchPart.PROP_TITLE);
            }
        }
    }


    /**
     * Activates the component view given a workspace. If it determines a
     * TCComponentView is active, the method will exit. If a TCComponentView is
     * visible, that view will be made active.
     * 
     * @param activePage
     */
    private void activateComponentView(IWorkbenchPage activePage)
    {       
        // An already active TCComponentView is left as it is.
        if((activePage.getActivePart() instanceof TCComponentView))
        {
            return;
        }
        IViewReference l_compViewRefs [] = RACUIUtil.getViewReferences(activePage, TCComponentView.class.getName());
        if (l_compViewRefs != null)
        {
            if (l_compViewRefs.length > 0)
            {
                // find the first view which is visible
                for (IViewReference eachViewRef : l_compViewRefs)
                {
                    // getPart(false) skips views not yet created. The first visible created view
                    // is activated, and no other.
                    IWorkbenchPart l_viewObj = eachViewRef.getPart(false);
                    if(l_viewObj != null)
                    {
                        if(activePage.isPartVisible(l_viewObj))
                        {                           
                            activePage.activate(l_viewObj);
                            break;                        
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Computes the conditional menu bar and tool bar properties in a
     * background job and hands the results over to the UI thread for
     * application.
     */
    private class IC_ConditionalMenuBarToolBarPropertiesJob extends Job
    {
        // CONDITIONAL UI COMPONENTS IC_Variables
        private boolean ic_effInV7Mode         = false;
        /**
         * Written in the job's thread and read later by the UI runnable. If a lookup fails, its
         * value keeps the default false.
         */
        private boolean ic_sapEnabled          = false;
        private boolean ic_compare2DEnabled    = false;
        private boolean ic_formCompareEnabled  = false;

        public IC_ConditionalMenuBarToolBarPropertiesJob(String jobName)
        {
            super(jobName);
        }

        /**
         * Computes the conditional UI properties and applies them in the UI thread.
         */
        protected IStatus run(IProgressMonitor monitor)
        {
            monitor.beginTask(Messages.getString("loadingConditionalMenuBarToolBarProperties.MESSAGE"), IProgressMonitor.UNKNOWN);

            // get tcsession
            TCSession l_tcSession = RACUIUtil.getTCSession();
            if (l_tcSession != null) 
            {
                try
                {
                    ic_effInV7Mode =  l_tcSession.isInV7Mode();
                    // Any preferred license level above 0 enables 2D compare.
                    ic_compare2DEnabled = (l_tcSession.getPVViewerService().getPreferLicenseLevel() > 0) 
                    ?  true : false;
                }
                catch(TCException e)
                {                   
                    Logger.getLogger(NavigatorPerspectiveListener.class).error(e.getLocalizedMessage(),e); 
                }
            }           
            // get registery variable
            Registry l_aifCommonReg = null;
            l_aifCommonReg = Registry.getRegistry("com.teamcenter.rac.common.common");
            
            // get sap variable
            String l_isSapEnabled = l_aifCommonReg.getString("displaySapMenu", "Off");                
            // The default is "Off". Only "On", in any case, enables the SAP commands.
            ic_sapEnabled = (l_isSapEnabled != null && l_isSapEnabled.equalsIgnoreCase("On")) ? true : false;           
            
            // get formCompare variable
            String l_isFormCompareEnabled = l_aifCommonReg.getString("showFormCompare", "false");
            // The default is "false". Only "true", in any case, enables form compare.
            ic_formCompareEnabled = l_isFormCompareEnabled.equalsIgnoreCase("true") ? true : false;           
          
            // Toggle properties are set on the UI thread, not in this background job.
            Display.getDefault().asyncExec(new Runnable() 
            {
                public void run() 
                {                   
                    RACUIPlugin.getDefault().setToggleProperty("COMPARE2D_COMMAND_VISIBLE", ic_compare2DEnabled, this);
                    RACUIPlugin.getDefault().setToggleProperty("EFFECTIVITY_COMMANDS_VISIBLE", ic_effInV7Mode, this);
                    RACUIPlugin.getDefault().setToggleProperty("SAP_COMMANDS_VISIBLE", ic_sapEnabled, this);
                    RACUIPlugin.getDefault().setToggleProperty("FORM_COMPARE_COMMAND_VISIBLE",ic_formCompareEnabled,this);                    
                }              
            });
            
            return Status.OK_STATUS;
        }
       
    }
}
