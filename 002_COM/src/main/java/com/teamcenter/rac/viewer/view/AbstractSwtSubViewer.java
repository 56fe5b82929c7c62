/*
 * Serves as a base for sub viewers built on SWT composites. It listens for component events from
 * the default session from construction on. It tracks a busy flag and queues BusyStart or BusyEnd
 * viewer events when the flag changes. Menu and toolbar items are added to the host action bars
 * given by setSiteActionBars and are recorded so that cleanActionBars can remove them. The current
 * dataset input is remembered so that a change event on its selected object reloads the viewer
 * asynchronously. postDatasetEvent posts an "__Open" event for a dataset when the audit preference
 * is ON.
 */
package com.teamcenter.rac.viewer.view;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentChildCountChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentPropertyChangeEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.tcviewer.TCComponentDatasetViewerInput;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.viewer.ISubViewer;
import com.teamcenter.rac.util.viewer.ViewerEvent;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.FileBrowserViewer.FileBrowserViewer;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core.DataManagementService;
import com.teamcenter.services.rac.core._2010_09.DataManagement;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;

/**
 * Base sub viewer that hosts SWT composites directly
 *
 */
public abstract class AbstractSwtSubViewer extends ContentViewer
	implements ISubViewer, InterfaceAIFComponentEventListener

{
    private IActionBars m_actionBars;
    /**
     * These lists hold only the items actually added to the action bars, and they are what
     * cleanActionBars later removes.
     */
    private List<IContributionItem> m_menuItems = new ArrayList<IContributionItem>();
    private List<IContributionItem> m_toolbarItems = new ArrayList<IContributionItem>();
    
    private boolean m_isBusy = false;
    
    /**
     * Set only when the input is a TCComponentDatasetViewerInput; processComponentEvents checks
     * this to decide whether to reload.
     */
    private TCComponentDatasetViewerInput m_currentDataset = null;
    
    public AbstractSwtSubViewer()
    {
        ISessionService sService = OSGIUtil.getService(Activator.getDefault(), ISessionService.class);
        TCSession session = (TCSession) sService.getDefaultSession();
        // From here on, the session delivers component event batches to processComponentEvents.
        session.addAIFComponentEventListener(this);
    }
    
    /* (non-Javadoc)
     * @see com.teamcenter.rac.util.viewer.ISubViewer#isBusy()
     */
    @Override
    public boolean isBusy()
    {
        return m_isBusy;
    }

    /*
     * (non-Javadoc)
     * @see com.teamcenter.rac.util.viewer.ISubViewer#setBusy(boolean)
     */
    @Override
    public void setBusy(boolean pBusy)
    {
        // An event is queued only on a real change, so calling setBusy(true) twice gives one
        // BusyStart.
        if(m_isBusy != pBusy)
        {
            m_isBusy = pBusy;
            ViewerEvent event = new ViewerEvent(this, m_isBusy ? "com/teamcenter/rac/util/viewer/BusyStart" : "com/teamcenter/rac/util/viewer/BusyEnd"); //$NON-NLS-1$
            queueViewerEvent(event);
        }
    }
    
    /**
     * Set the host environment action bars
     * @param actionBars
     */
    public void setSiteActionBars(IActionBars actionBars)
    {
        m_actionBars = actionBars;
    }

    /**
     * Add an item to the environmental toolbar
     * @param item
     */
    protected void addToolbarItem(IContributionItem item)
    {
        // Without action bars, or for a null item, nothing is added or tracked.
        if(m_actionBars != null)
        {
            IToolBarManager tb = m_actionBars.getToolBarManager();
            if(tb != null && item != null)
            {
                tb.add(item);
                m_toolbarItems.add(item);
                // The toolbar is refreshed right away. addMenuItem does not refresh, so callers
                // follow it with updateActionBars.
                m_actionBars.updateActionBars();
            }
        }
    }
    
    /**
     * Add an item to the environmental menu
     * @param item
     */
    protected void addMenuItem(IContributionItem item)
    {
        if(m_actionBars != null)
        {
            IMenuManager mm = m_actionBars.getMenuManager();
            if(mm != null && item != null)
            {
                mm.add(item);
                m_menuItems.add(item);
            }
        }
    }

    /**
     * Refresh the site UI action bars
     */
    protected void updateActionBars()
    {
        if(m_actionBars != null)
        {
            m_actionBars.updateActionBars();
        }
    }
    
    /**
     * Removes the contributed items once the action bars are no longer needed
     */
    protected void cleanActionBars()
    {
        if(m_actionBars == null)
            return;
        
        IMenuManager mm = m_actionBars.getMenuManager();
        if(mm != null)
        {
            for(IContributionItem item : m_menuItems)
            {
                mm.remove(item);
            }
        }
        // The lists are cleared even when a manager is missing, so a later call does not try to
        // remove the same items again.
        m_menuItems.clear();
        IToolBarManager tm = m_actionBars.getToolBarManager();
        if(tm != null)
        {
            for(IContributionItem item : m_toolbarItems)
            {
                tm.remove(item);
            }
        }
        m_toolbarItems.clear();
        m_actionBars.updateActionBars();
    }
    
    /**
     * Post an event to any evnironmental listeners
     * @param pEvent
     */
    protected void queueViewerEvent(ViewerEvent pEvent)
    {
        pEvent.queueEvent();
    }

    @Override
    public void setInput(Object input) {
        
        super.setInput(input);

        // Any other input clears the tracked dataset, which stops reloads driven by component
        // events.
        if (input instanceof TCComponentDatasetViewerInput)
            m_currentDataset = (TCComponentDatasetViewerInput)input;
        else
            m_currentDataset = null;

    }
    
    @Override
	public Object[] getTargetObjects()
    {
    	return null;
    }
    
    @Override
	public ISelection getSelection()
    {    
		Object input = getInput();
        
        // Only a TCComponent input is exposed as a selection; any other input gives null.
        if(input instanceof TCComponent)
        {
        	return new StructuredSelection(input);
        }
		return null;
    }

    @Override
	public void setSelection(ISelection selection, boolean reveal)
    {
    	if(selection instanceof IStructuredSelection)
    	{
    		IStructuredSelection current = (IStructuredSelection)selection;
    		// The reveal flag is ignored. A selection is forwarded only when it is structured and
    		// has a non-null first element; anything else is dropped without a listener being
    		// notified.
    		if(current.getFirstElement() != null)
    		{
    			updateSelection(selection);
    		}
    	}
    }
    
    protected void updateSelection(ISelection pNewSelection)
    {
        fireSelectionChanged(new SelectionChangedEvent(this, pNewSelection));
    }

	@Override
	public void closeSignal()
    {
        
    }
	
	protected void postDatasetEvent(TCComponentDataset pDataset)
	{
        TCSession session = null;
        String auditOn = "OFF";
		
        // If the session, the preference lookup or the service lookup fails, auditing is treated
        // as OFF and no event is posted.
        try
        {
	        ISessionService sService = (ISessionService) OSGIUtil.getService(Activator.getDefault(), ISessionService.class.getName());
	        session = (TCSession) sService.getSession(TCSession.class.getName());
		    auditOn = session.getPreferenceService().getStringValue("TC_audit_manager");
        }
        catch(Exception e)
        {
            // auditing stays off
            auditOn = "OFF";
        }
		
		if("ON".equalsIgnoreCase(auditOn))
		{
			com.teamcenter.services.rac.core.DataManagementService dService = 
				com.teamcenter.services.rac.core.DataManagementService.getService(session);
			// The event carries no extra properties, so the name and value arrays are empty.
			int propertyCount = 0;
			String[] propertyNames = new String[propertyCount];
			String[] propertyValues = new String[propertyCount];

            DataManagement.PostEventObjectProperties[] objectProps = new DataManagement.PostEventObjectProperties[1];
			objectProps[0] = new  DataManagement.PostEventObjectProperties();
			objectProps[0].primaryObject = pDataset;
			objectProps[0].secondaryObject = null;
			objectProps[0].propertyCount = propertyCount;
			objectProps[0].propertyNames = propertyNames;
			objectProps[0].propertyValues = propertyValues;
			objectProps[0].errorCode = 0;
			objectProps[0].errorMessage = "";
			objectProps[0].clientId = "postDatasetEvent";
            
			try 
			{
                // Errors are gathered only when the response and its output are non-null.
                // Partial-error messages and, for each output with a non-zero ifailError, that
                // code and its clientId are appended with no separator. They are shown together in
                // one message box.
                DataManagement.PostEventResponse response = dService.postEvent(objectProps, "__Open");
                if(response != null && response.output != null)
                {
                    int serviceErrSize = response.serviceData.sizeOfPartialErrors();
                    StringBuilder sb = new StringBuilder();
                    boolean hasMessage = false;
                    for (int i = 0; i < serviceErrSize; i++)
                    {
                        for (String message : response.serviceData.getPartialError(i).getMessages())
                        {
                            sb.append(message);
                        }
                        
                    }
                    for (int i=0; i<response.output.length; i++)
                    {
                        if(response.output[i].ifailError != 0)
                        {
                            sb.append(response.output[i].ifailError);
                            sb.append(response.output[i].clientId);
                            hasMessage = true;
                        }
                    }
                    
                    if(serviceErrSize > 0 || hasMessage)
                    {
                        MessageBox.post(sb.toString(), "", 1);
                    }
                }
			} 
			catch (ServiceException se) 
            {
                // A service failure is logged under the FileBrowserViewer logger category and is
                // not shown to the user.
                Logger.getLogger(FileBrowserViewer.class).error(se.getLocalizedMessage(), se);
			}
		}
		
	}

    @Override
    public void processComponentEvents(AIFComponentEvent[] pComponentEvents)
    {
        for(AIFComponentEvent event : pComponentEvents)
        {
            // Only plain change events count; property-change and child-count-change events never
            // trigger a reload.
            if(event instanceof AIFComponentChangeEvent 
                    && ! (event instanceof AIFComponentPropertyChangeEvent)
                    && ! (event instanceof AIFComponentChildCountChangeEvent))
            {
                if(m_currentDataset != null && m_currentDataset.getSelectedObj().equals(event.getComponent()))
                {
                    // Each matching event in a batch schedules its own reload, so two matches give
                    // two setInput calls.
                    reloadSubViewer();
                }
            }
            
        }
    }
    
    protected void reloadSubViewer()
    {
        // The dataset is captured now, so the queued reload applies the input current at
        // scheduling time even if m_currentDataset changes before it runs.
        final TCComponentDatasetViewerInput dataset = m_currentDataset;
        Runnable runnable = new Runnable()
        {
            
            @Override
            public void run()
            {
                setInput(dataset);             
            }
        };
        
        // The reload runs later on the UI thread, and it calls setInput again, which sets
        // m_currentDataset again.
        Display.getDefault().asyncExec(runnable);
    }
}
