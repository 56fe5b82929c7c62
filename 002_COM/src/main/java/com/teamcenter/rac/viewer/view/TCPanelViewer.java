/*
 * Shows, inside one SWT composite, the sub-viewer panel (Swing or SWT) that an IPanelProvider
 * content provider picks for the current input. setInput either pushes the input on a stack while
 * a load is busy or hands it to the base viewer. inputChanged then fires a selection event and,
 * through changeSubViewer, queues a session operation that compares the new and old viewer data.
 * That operation chooses a full reload, a header-only update or nothing. A reload clears the old
 * panel, then IC_ClearViewerListener queues a single- or multi-selection load whose provider
 * callback embeds the new panel and sets its input. processLastSelection ends each load by
 * replaying the newest queued input or by restarting component event listening, while viewer
 * events from the loaded sub-viewer set the busy state, refresh the panel or replace it with a
 * message label.
 */
package com.teamcenter.rac.viewer.view;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.common.tcviewer.AutoCheckoutHelper;
import com.teamcenter.rac.common.tcviewer.IFocusable;
import com.teamcenter.rac.common.tcviewer.INamedReferenceViewer;
import com.teamcenter.rac.common.tcviewer.ITCViewerPanel;
import com.teamcenter.rac.explorer.common.TCDataPaneManager;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.print.GraphicInfo;
import com.teamcenter.rac.services.IPrintService;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.ComponentPrinter;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.selection.DefaultLegacySelectionProvider;
import com.teamcenter.rac.util.selection.RecursiveSwingListener;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.IPartActivationListener;
import com.teamcenter.rac.util.viewer.IPrintableViewer;
import com.teamcenter.rac.util.viewer.ISubViewer;
import com.teamcenter.rac.util.viewer.IViewerPanelListener;
import com.teamcenter.rac.util.viewer.SubViewerListener;
import com.teamcenter.rac.util.viewer.ViewerElement;
import com.teamcenter.rac.util.viewer.ViewerEvent;
import com.teamcenter.rac.util.viewer.ViewerUtilities;
import com.teamcenter.rac.viewer.Messages;
import com.teamcenter.rac.viewer.blockingcondition.BlockingConditionForMSExcelViewer;
import com.teamcenter.rac.viewer.blockingcondition.IBlockingConditionForViewer;
import com.teamcenter.rac.viewer.listener.TCPanelViewerCmpEvtListener;
import com.teamcenter.rac.viewer.provider.IPanelProvider;
import com.teamcenter.services.internal.rac.core._2012_02.DataManagement.ViewerData;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ContentViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISaveablePart;
import org.eclipse.ui.ISaveablePart2;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * Holds at most one loaded sub-viewer in m_loadedPanel, and clearViewer sets that field back to
 * null. m_subviewer keeps the last loaded panel even after a clear, so the event filter and the
 * ISubViewer adapter still have an object to work with.
 */
@SuppressWarnings("deprecation")
public class TCPanelViewer extends AbstractPanelViewer implements ITCViewerPanel,IAdaptable, IPropertyChangeListener, IPartActivationListener
{
   private static final Logger logger = Logger.getLogger(TCPanelViewer.class);

   /**
    * The viewer's only control, laid out as a vertical fill. Swing panels are embedded into it and
    * message labels are created in it, and its children are disposed on every clear so the next
    * panel starts on an empty composite.
    */
   private Composite                  m_composite;
   /**
    * The panel now on show, or null after a clear. Most methods use its runtime type (JPanel or
    * ContentViewer) to choose the Swing path or the SWT path.
    */
   private ISubViewer                    m_loadedPanel = null;
   private Registry                   m_registry;
   /**
    * Selection provider for the embedded Swing components. It is null until cacheSelectionProvider
    * is called, and several methods skip it while it is null.
    */
   private DefaultLegacySelectionProvider m_dlsp;
   private IToolBarManager            m_toolBarManager = null;
   private TCDataPaneManager          m_viewDataPaneManager;
   private String                     m_viewDataPaneTitle;
   private ServiceRegistration        m_viewerEventListener;
   private TCPanelViewerCmpEvtListener m_compEventListener;
   private IActionBars                m_siteActionBars = null;
   private Font                       m_msgFont = null;
   /**
    * Set only in handleDispose and never reset.
    */
   private boolean                    m_isDisposed = false;
   
   /**
    * Set by BusyStart and cleared by BusyEnd, or after a message label is shown. setInput queues
    * new input only when this flag and m_isProcessingInput are both true.
    */
   private boolean                    m_isBusy = false;
   
   /**
    * True from setInput until the load pipeline ends. It is cleared by processLastSelection, by
    * the job-change listener of the load operation, by the clear listener's null and error paths,
    * and when the provider throws a TCException.
    */
   private boolean                    m_isProcessingInput = false;
   /**
    * Inputs that arrived while a load was busy. Only the top entry, the newest, is ever replayed,
    * and the rest are discarded at that moment.
    */
   private Stack<Object>              m_pendingInput = null;
   private String                     m_viewerConfigKey;
   private AutoCheckoutHelper         m_ckoHelper;
   /**
    * Result of the last reserveComponent call. Only the value 1 makes uncheckoutDataIfRequired
    * release m_checkedOutObj, and the field is reset to 0 once a release has been queued.
    */
   private int                        m_checkedOutStatus;
   private TCComponent                m_checkedOutObj;
   /**
    * This class only hands the map out through getCache and reads and writes no entries itself.
    */
   private final Map<String, ISubViewer> m_viewerCache = new HashMap<String, ISubViewer>();
   private final List<IViewerPanelListener> m_hostListeners = new ArrayList<IViewerPanelListener>();
   private ISubViewer                  m_subviewer;
   /**
    * Refreshed from the ISaveablePart adapter before each input change, and also settable through
    * setDirty. A true value blocks the header-only shortcut and makes a release use unreserve
    * instead of cancelReservation.
    */
   private boolean                    m_isDirty;
   
   private final Set<IPropertyChangeListener> m_propChangeListeners = new HashSet<IPropertyChangeListener>();
   /**
    * Whether the input of the last full reload was a single selection. The next input is compared
    * with it so that a switch between single and multiple selection always forces a reload.
    */
   private boolean                    m_singleSelection;
   /**
    * Viewer element picked at the last full reload. The clear runnable reads it when it runs and
    * passes it on to the load.
    */
   private ViewerElement              m_curViewerElement;



    public TCPanelViewer (Composite parent)
    {
        this(parent, null);
    }



    /**
     * Without a registry, the viewer looks one up for itself with Registry.getRegistry(this). The
     * registry supplies the ".TEXT" and ".ICON" resources used by displayEventMessage.
     */
    public TCPanelViewer (Composite parent, Registry registry)
    {
        super(parent, registry);

        if (registry != null)
            m_registry = registry;
        else
            m_registry = Registry.getRegistry(this);

        m_composite = new Composite(parent, SWT.NONE);
        m_composite.setLayout(new FillLayout(SWT.VERTICAL));
        // Hands the composite to the base viewer's hookControl so that it is treated as this
        // viewer's control.
        hookControl(m_composite);

        // Subscribes to every topic under the viewer prefix. ViewerEventListener then drops any
        // event whose source is not the current sub-viewer, and handleDispose removes this
        // registration.
        m_viewerEventListener = ClientEventDispatcher.addEventHandler(
                                                    new ViewerEventListener(),
                                                    "com/teamcenter/rac/util/viewer/*");

        // The component listener is started only by processLastSelection once a panel is loaded,
        // and every clearViewer stops it.
        m_compEventListener = new TCPanelViewerCmpEvtListener(this);
        m_viewerConfigKey = null;
        m_ckoHelper = new AutoCheckoutHelper();
        m_checkedOutStatus = 0;
        m_checkedOutObj = null;
        m_isDirty = false;
        
        // The stack must exist before the first setInput, which may push onto it.
        m_pendingInput = new Stack<Object>();
    }

    public void setInput(Object newInput)
    {
        if (newInput != null)
        {
            Logger.getLogger(TCPanelViewer.class).info("New setinput: " + newInput.toString());
        }
        else
        {
            Logger.getLogger(TCPanelViewer.class).info("New setinput: NULL");
        }
        
        // Both flags are required. A load that has not reported BusyStart does not hold back new
        // input, which then starts processing at once. Example: input A loads and its sub-viewer
        // sends BusyStart, then B and C arrive and are pushed. processLastSelection later pops C,
        // drops B and replays C.
        if (m_isProcessingInput == true && m_isBusy == true)
        {
            // Still busy with an earlier input, so queue this one
            m_pendingInput.push(newInput);
            return;
        }
        else
        {
            // The flag is raised before the base call, so any setInput made while this input is
            // being processed is judged against it.
            m_isProcessingInput = true;
            super.setInput(newInput);
        }
        
    }


    
    @Override
	public void inputChanged(final Object input, Object oldInput) 
    {
		// The base viewer records the input first, so getInput returns the new value from here on.
		super.inputChanged(input, oldInput);

        final TCPanelViewer thisSourcePart = this;
    	// A Collection input becomes one selection element holding the whole collection, not one
    	// element per item. A null input gives the empty selection.
    	final StructuredSelection selection = 
    			(input == null) ? StructuredSelection.EMPTY : new StructuredSelection(input);
    	// Selection listeners are told asynchronously, before the panel changes, because the panel
    	// work itself is also deferred by changeSubViewer.
    	SWTUIUtilities.asyncExec( new Runnable() {
            public void run() {
            	fireSelectionChanged(new SelectionChangedEvent(thisSourcePart, selection));
			}   		
    	});
    	
		changeSubViewer(input, oldInput);
	}


    
	/**
	 * Runs on the UI thread to read the saveable dirty state, then queues the decision work on the
	 * session so the provider calls run as a session operation. The outcome is a full clear and
	 * reload, a header-only update event, or nothing.
	 */
	private void changeSubViewer(final Object newInput, final Object oldInput) 
	{

		
		SWTUIUtilities.asyncExec(new Runnable()
		{
			
			public void run()
			{
				
			    //Lookup the dirty state of Saveable part.
				ISaveablePart sp = AdapterUtil.getAdapter(TCPanelViewer.this, ISaveablePart.class);
				if (sp != null)
				    m_isDirty = sp.isDirty();

				
    		    final AbstractAIFOperation loadOp = new AbstractAIFOperation()
    		    {
    		        // First viewer data for the new input. It is kept in a field so that the
    		        // nested clear runnable can still read it after the operation returns.
    		        private ViewerData m_viewerData;
    		        
					@Override
					public void executeOperation() throws Exception
					{

    	    	           
    	    	            // A non-collection input, an empty collection and a one-element
    	    	            // collection all count as single. Only two or more elements count as
    	    	            // multiple.
    	    	            boolean singleSelection = true;
    	    	            ViewerElement viewerElem;
    	    	            
    	    	            //Check whether this selection is single (or at least, not multiple)
    	    	            if (newInput instanceof Collection)
    	    	            {
    	    	                singleSelection = (((Collection) newInput).size() <= 1) ? true : false;
    	    	            }

    	    	            viewerElem   = null;
    	    	            m_viewerData    = null;
    	    	            ViewerData oldViewerData = null;
    	    	            
    	    	            
    	    	            //If the new selection is not null, process forward so we can pick up the viewer
    	    	            //element.
    	    	            if (newInput != null)
    	    	            {
    	    	                //Get the provider, verify
    	    	                IPanelProvider pp = (IPanelProvider) getContentProvider();
    	    	                if (pp != null)
    	    	                {
    	    	                    try
    	    	                    {
                                       // The provider may return several viewer data entries, but
                                       // only the first is used.
                                       List viewerDataList = pp.getViewerDataToLoad (TCPanelViewer.this, newInput);
                                       if( (viewerDataList != null) && (! viewerDataList.isEmpty()) )
                                       {
                                           m_viewerData = (ViewerData) viewerDataList.get(0);
                                           // When the blocking condition rejects the chosen viewer
                                           // ID, an information dialog is posted and the ID is
                                           // changed to "DefaultViewer" before the element lookup.
                                           // The viewer element therefore comes from the
                                           // replacement ID.
                                           IBlockingConditionForViewer conditionForViewer = new BlockingConditionForMSExcelViewer();
                                           if(conditionForViewer.checkWhetherViewerIdIsBlockedOrNot(m_viewerData.viewerID))
                                           {
                                               MessageBox.post(conditionForViewer.getTheInformationMessageForTheDialog(), conditionForViewer.getTheTitleForTheDialog(), 2);
                                               m_viewerData.viewerID = "DefaultViewer";
                                           }
                                           viewerElem = pp.getViewerElementToLoad (TCPanelViewer.this, m_viewerData);
                                       }
    	    	                    }
    	    	                    catch (TCException tcexc)
    	    	                    {
    	    	                        // Processing ends here on any TCException. If any of its
    	    	                        // error codes equals 7010 the operation returns quietly
    	    	                        // and the panel stays as it is. Otherwise the exception is
    	    	                        // rethrown out of the operation.
    	    	                        m_isProcessingInput = false;
    	    	                        int[] tcerrcodes = tcexc.getErrorCodes();
    	    	                        for (int i = 0; i < tcerrcodes.length; ++i)
    	    	                        {
    	    	                            if (tcerrcodes[i] == 7010)
    	    	                                return;
    	    	                        }
    	    	                        throw tcexc;
    	    	                    }

    	    	                    // Old-input data is fetched only for the comparison below. A
    	    	                    // failure is logged and treated as no old data, which forces a
    	    	                    // reload.
    	    	                    try
    	    	                    {
        	    	                    if (oldInput != null)
        	    	                    {
        	    	                        List oldViewDataList = pp.getViewerDataToLoad (TCPanelViewer.this, oldInput);
        	    	                        if(oldViewDataList != null && !oldViewDataList.isEmpty())
        	    	                        {
        	    	                            oldViewerData = (ViewerData)oldViewDataList.get(0);
        	    	                        }
        	    	                    }
    	    	                    }
    	    	                    catch (TCException tcexc)
    	    	                    {
    	    	                    	Logger.getLogger(TCPanelViewer.class).error("Invalid old input", tcexc);
    	    	                    }

    	    	                }
    	    	            }




    	    	            // Inputs are compared by reference, so a new object equal to the old
    	    	            // one still counts as a change. Both flags are false only when the
    	    	            // very same object is passed again.
    	    	            boolean loadPanelInfo = ( newInput != oldInput ) ? true : false;
    	    	            final boolean loadHeaderInfo = ( newInput != oldInput ) ? true : false;
    	    	            // Check if the oldViewerData and new viewerData are the same. If they are then don't
    	    	            // refresh the panel. This will make the viewer reload content only when needed.
    	    	            if ( ( null != oldViewerData ) && ( null != m_viewerData ) )
    	    	            {
    	    	                // Same viewable object (by equals) and same viewer ID means the
    	    	                // panel's content would not change, so no reload is needed.
    	    	                if ( ( oldViewerData.viewableObj.equals( m_viewerData.viewableObj) )
    	    	                        && ( oldViewerData.viewerID.equals(m_viewerData.viewerID) ) )
    	    	                {
    	    	                    loadPanelInfo = false;
    	    	                }
    	    	            }

    	    	            
    	    	            // If single state has changed, clear panel and load it accordingly.
    	    	            if ( ( !loadPanelInfo && (m_singleSelection == singleSelection) && singleSelection )
    	    	                 && ( !m_isDirty ) )
    	    	            {
    	    	                // The input changed but the viewed data did not, so only the header
    	    	                // needs updating.
    	    	                if ( ( loadHeaderInfo == true ) && ( loadPanelInfo == false ) )
    	    	                {
    	    	                    new ViewerEvent(this, "com/teamcenter/rac/util/viewer/UpdateViewHeader").queueEvent();
    	    	                }
    	    	                else
    	    	                {
    	    	                    // Nothing to do.
    	    	                    m_isProcessingInput = false;
    	    	                }
    	    	            }
    	    	            else
    	    	            {
    	    	                // Both are recorded before the clear, so the next input is
    	    	                // compared against this reload.
    	    	                m_singleSelection = singleSelection;
    	    	                m_curViewerElement = viewerElem;

                                //Async exec the clear so that we can establish zero order of operation.
    	    	                SWTUIUtilities.asyncExec( new Runnable()
    	    	                {
    	    	                    public void run()
    	    	                    {
    	    	                        clearViewer (new IC_ClearViewerListener(newInput, m_curViewerElement, m_viewerData));
    	    	                    }
    	    	                });

    	    	                // need to update tab info.
    	    	                if ( !m_singleSelection )
    	    	                {
    	    	                    ViewerEvent event = new ViewerEvent(this, "com/teamcenter/rac/util/viewer/ShowViewHeader");
    	    	                    event.queueEvent();
    	    	                }
    	    	            }
					    } //end executeOperation()
					}; //end Operation
					

					//Enqueue this operation through the session.
					getSession().queueOperation (loadOp);

			} //end run
						
		});
	
		
	}
	
	/**
	 * Reserves the last component of the traversal, but only when the viewer element enables auto
	 * checkout. A status of 1 records that object so uncheckoutDataIfRequired can release it
	 * later. The traversal must hold at least one component, because index tLen-1 is read before
	 * the auto-checkout test.
	 */
	private void checkoutDataIfRequired (final ViewerElement viewerElem, final ViewerData vData)
	{
	    int tLen = vData.traversal.length;

	    final TCComponent autoReserveObj = vData.traversal[tLen-1];
	    if (viewerElem.enableAutoCheckout())
	    {
	        m_checkedOutStatus = m_ckoHelper.reserveComponent (autoReserveObj);
	        if (m_checkedOutStatus == 1)
	            m_checkedOutObj = autoReserveObj;
	    }
	}

	/**
	 * Acts only when the last reservation reported status 1. The release is queued as a session
	 * operation, and the dirty flag at run time picks unreserve (which then clears dirty) or
	 * cancelReservation. The status drops to 0 at once, so a second call before the operation runs
	 * queues nothing.
	 */
	private void uncheckoutDataIfRequired()
	{
	    if (m_checkedOutStatus == 1)
	    {
	        if (m_checkedOutObj != null)
	        {
	            AbstractAIFOperation unreserveOp = new AbstractAIFOperation()
	            {
	                public void executeOperation() throws Exception
	                {
	                    if (m_isDirty)
	                    {
	                        m_ckoHelper.unreserve (m_checkedOutObj);
	                        m_isDirty = false;
	                    }
	                    else
	                    {
	                        m_ckoHelper.cancelReservation (m_checkedOutObj);
	                    }
	                }
	            };
	            this.getSession().queueOperation (unreserveOp);
	        }
	        m_checkedOutStatus = 0;
	    }
	}

	public boolean isBusy()
	{
	    return m_isBusy;
	}


    public boolean isDisposed()
    {
        return m_isDisposed;
    }



    /**
     * Called from the single-select provider callback. An ISubViewer becomes both the current and
     * the last sub-viewer and is routed to the Swing or SWT loader by type. Anything else becomes
     * a NoRegisteredViewer event, shown as a message label. refresh runs right away, while the
     * loaders' own work is deferred to the UI thread.
     */
    private void loadPanel (Object panelToLoad, ViewerData vData)
    {
        //If this is a sub viewer
        if (panelToLoad instanceof ISubViewer)
        {
            m_loadedPanel = (ISubViewer) panelToLoad;
            m_subviewer = (ISubViewer) panelToLoad;

            if (panelToLoad instanceof AbstractViewPanel)
                loadSwingPanel ((AbstractViewPanel) panelToLoad, vData);
            else if (panelToLoad instanceof ContentViewer)
                loadSWTPanel ((ContentViewer) panelToLoad, vData);
            else
                logger.error ("SubViewer Panel to load is neither a Swing AbstractViewPanel nor a SWT Content Viewer Panel.");

            //Refresh the panel.
            refresh();
        }
        else
        {
            processEvent (new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoRegisteredViewer"));
        }
    }


    /**
     * On the UI thread, in this order: show the header, embed the Swing panel in the composite,
     * wire its components to the legacy selection provider, notify host listeners, then set the
     * panel's input. Nothing is done when viewerData is null.
     */
    private void loadSwingPanel (final AbstractViewPanel panelToLoad, final ViewerData viewerData)
    {
        if (viewerData != null)
        {
            SWTUIUtilities.asyncExec (new Runnable() {
                public void run()
                {
                    new ViewerEvent(this, "com/teamcenter/rac/util/viewer/ShowViewHeader").queueEvent();
                    SWTUIUtilities.embed ((Composite) getControl(), panelToLoad);
                    createRSL (                    // Create the RecursiveSwingListener
                            panelToLoad,
                            m_dlsp);                     //  add this container to the DLSP.

                    firePanelLoadedEvent();
                    if (viewerData != null)
                    {
                        setInputOnSwingPanel(panelToLoad, viewerData);
                    }

                }
            });
        }
    }



    /**
     * Unlike the Swing path, host listeners hear of the panel before the header is hidden. The
     * input is set inside the same UI runnable, with no further deferral.
     */
    private void loadSWTPanel (final ContentViewer panelToLoad, final ViewerData viewerData)
    {
        SWTUIUtilities.asyncExec (new Runnable() {
            public void run ()
            {
                firePanelLoadedEvent();
                new ViewerEvent(this, "com/teamcenter/rac/util/viewer/HideViewHeader").queueEvent();
                if (viewerData != null)
                {
                    setInputOnSWTPanel (panelToLoad, viewerData);
                }
            }
        });
    }



    /**
     * The input is set later through Utilities.invokeLater. Panels that are named-reference
     * viewers also refresh the site toolbar and the data pane. processLastSelection runs last, so
     * queued input and component listening resume only after the panel has its data.
     */
    private void setInputOnSwingPanel (final AbstractViewPanel panelToLoad,
            final ViewerData viewerData)
    {
        //If there is a viewer to display, then
        // send the data to this Swing JPanel
        Utilities.invokeLater (new Runnable() {
            public void run ()
            {
                if (viewerData == null)
                {
                    panelToLoad.setInput (null);
                }
                else
                {
                    panelToLoad.setInput (viewerData);
                    // Focus is moved in the selection provider only when real data was set and the
                    // provider exists.
                    if (m_dlsp != null)
                    {
                        m_dlsp.setViewFocus (panelToLoad);
                    }
                }

                if (panelToLoad instanceof INamedReferenceViewer)
                {

                    // The toolbar comes from the site action bars given to setSiteActionBars, not
                    // from m_toolBarManager.
                    org.eclipse.jface.action.IToolBarManager toolBarMgr = m_siteActionBars.getToolBarManager();
                    if (toolBarMgr != null)
                    {
                        ((INamedReferenceViewer) panelToLoad).updateToolBar (toolBarMgr);
                    }
                    TCDataPaneManager dataPaneMgr = getViewDataPaneManager();
                    if (dataPaneMgr != null)
                    {
                        ((INamedReferenceViewer) panelToLoad).updateDataPane (dataPaneMgr, getViewDataPaneTitle());
                    }
                }
                processLastSelection();
            }
        });
    }



    private void setInputOnSWTPanel (ContentViewer panelToLoad,
            ViewerData viewerData)
    {
        // The action bars are handed over before the input is set.
        if (panelToLoad instanceof AbstractSwtSubViewer)
        {
            ((AbstractSwtSubViewer) panelToLoad).setSiteActionBars (m_siteActionBars);
        }
        panelToLoad.setInput (viewerData);
        // This runs before the panel refresh, so a queued input may already be posted by the time
        // this panel repaints.
        processLastSelection();
        panelToLoad.refresh();
    }



    public Control getControl()
    {
        return m_composite;
    }



    /**
     * Marks the viewer disposed, then clears the panel. Listener and font clean-up happen in the
     * clear callback. For a Swing panel that callback runs later on the Swing thread, after
     * super.handleDispose has already returned.
     */
    protected void handleDispose (DisposeEvent dex)
    {
        m_isDisposed = true;
        clearViewer (new SubViewerListener<ISubViewer, ViewerEvent>() {
            public void done (ISubViewer param)
            {
                if (m_compEventListener != null)
                {
                    m_compEventListener.stopListening();
                    m_compEventListener = null;
                }

                if (m_viewerEventListener != null)
                {
                    ClientEventDispatcher.removeEventHandler (m_viewerEventListener);
                    m_viewerEventListener = null;
                }

                // The bold message font is created lazily by displayEventMessage and shared by
                // every label, so it is disposed once, here.
                if (m_msgFont != null)
                    m_msgFont.dispose();
            }

            public void error (ViewerEvent vex) {
                processEvent (vex);
            }
        });

        super.handleDispose (dex);
    }

    /**
     * A Swing panel takes focus only if it is IFocusable. An SWT panel takes it through its
     * control when that control is not disposed. In every other case the viewer's own composite
     * gets the focus.
     */
    public void setFocus()
    {
        boolean changedFocus = false;
        if( m_loadedPanel != null)
        {   
            if(isSwingPanelLoaded())
            {
                if( m_loadedPanel instanceof IFocusable)
                {
                    ((IFocusable)m_loadedPanel).setViewInFocus();
                    changedFocus = true;
                }
            }
            else if( m_loadedPanel instanceof ContentViewer)
            {
            	ContentViewer panel = (ContentViewer)m_loadedPanel;
                if( panel != null)
                {
                	Control currentControl = panel.getControl();
                    if( currentControl != null && !currentControl.isDisposed() )
                    {
                    	currentControl.setFocus();
                        changedFocus = true;
                    }
                }
            }
        }
        /* if no panel took the focus, try to set focus on TCPanelViewer's control */
        if(!changedFocus)
        {
        	Control focusedControl = this.getControl();
            if(!focusedControl.isDisposed())
            {
            	focusedControl.setFocus();
            }
        }
    }



    /**
     * Creates the RecursiveSwingListener that registers the panel's
     * containment with the given selection provider.
     */
    protected RecursiveSwingListener createRSL(JPanel frame, DefaultLegacySelectionProvider dlsp)
    {
        // The listener walks the panel's containment and registers it with the given provider,
        // tagged with this class's name.
        return    (new RecursiveSwingListener (frame, dlsp, getClass().getName()));
    }


    /**
     * Must be called before selection listeners are added and before a Swing panel loads. Both
     * add/removeSelectionChangedListener and the RecursiveSwingListener use the provider only when
     * it is set.
     */
    public void cacheSelectionProvider (DefaultLegacySelectionProvider dlsp)
    {
        m_dlsp = dlsp;
    }



    public void setViewToolBarManager (IToolBarManager toolBarMgr)
    {
        m_toolBarManager = toolBarMgr;
    }

    public IToolBarManager getViewToolBarManager()
    {
        return m_toolBarManager;
    }

    public void setSiteActionBars(IActionBars actionBars)
    {
        m_siteActionBars = actionBars;
    }

    public void addSelectionChangedListener (ISelectionChangedListener listener)
    {
        // Listeners are registered with the base viewer, for the input-level events fired from
        // inputChanged, and with the Swing selection provider, for component selections. Listeners
        // added before cacheSelectionProvider reach the base viewer only.
        super.addSelectionChangedListener (listener);

        if (m_dlsp != null)
            m_dlsp.addSelectionChangedListener (listener);
    }



    public void removeSelectionChangedListener (ISelectionChangedListener listener)
    {
        super.removeSelectionChangedListener (listener);
        if (m_dlsp != null)
            m_dlsp.removeSelectionChangedListener (listener);
    }



    /**
     * Prefers a non-empty selection from inside a Swing panel, then the whole input as one
     * element, then empty. Example: a Swing panel is loaded but nothing inside it is selected, so
     * the input wrapped in a StructuredSelection is returned.
     */
    public ISelection getSelection()
    {
        ISelection selection = null;

        if (isSwingPanelLoaded() && (m_dlsp != null && !m_dlsp.getSelection().isEmpty())) 
        {
            selection = m_dlsp.getSelection();
        }
        else if (getInput() != null) 
        {
            selection = new StructuredSelection(getInput());
        }
        else 
        {
            selection = StructuredSelection.EMPTY;
        }

        return selection;
    }



    /**
     * For a Swing panel, reveal is ignored. With no panel loaded, the selection is dropped.
     */
    public void setSelection (ISelection selection, boolean reveal)
    {
        
        if (isSwingPanelLoaded()) 
        {
            m_dlsp.setSelection (selection);
        }
        else if ((m_loadedPanel != null) && (m_loadedPanel instanceof ContentViewer)) 
        {
            ((ContentViewer) m_loadedPanel).setSelection (selection, reveal);
        }
    }



    /**
     * Swing is detected by the panel being a JPanel subclass, not by AbstractViewPanel.
     */
    private boolean isSwingPanelLoaded()
    {
        boolean loaded = false;
        if (m_loadedPanel != null && m_loadedPanel instanceof JPanel)
            loaded = true;
        return loaded;
    }



    /**
     * Stops component listening first, then closes the current panel, queues disposal of the
     * composite's children, releases any auto reservation, drops the panel reference and calls
     * done. For a Swing panel all of that is posted to the Swing thread, so done runs later.
     * Otherwise it runs inline. This method always passes null to done and never calls error.
     */
    private void clearViewer (final SubViewerListener<ISubViewer, ViewerEvent> viewerListener)
    {
        //Suppress the listener so we won't generate selection changed events when
        // the selection is cleared when the viewer is closed.
        if (m_compEventListener != null)
            m_compEventListener.stopListening();

        if (m_loadedPanel != null)
        {
            //Clear the active viewer
            if (isSwingPanelLoaded())
            {
                SwingUtilities.invokeLater (new Runnable() {
                    public void run()
                    {
                        // Checked again because another clear may have set the field to null
                        // before this runnable runs.
                        if (m_loadedPanel != null)
                            m_loadedPanel.closeSignal();

                        queueDisposeControls();

                        uncheckoutDataIfRequired();

                        m_loadedPanel = null;
                        viewerListener.done (null);
                    }
                });
            }
            else
            {
                //This will be a Content Viewer
                if (m_loadedPanel != null)
                    m_loadedPanel.closeSignal();

                queueDisposeControls();

                uncheckoutDataIfRequired();

                m_loadedPanel = null;
                viewerListener.done (null);
            }
        }
        else
        {
            queueDisposeControls();
            uncheckoutDataIfRequired();
            viewerListener.done (null);
        }
    }

    /**
     * Disposes only the direct children. The composite itself is kept for the next panel, and an
     * already disposed parent is skipped.
     */
    private void disposeControls (Composite parent)
    {
        if ( !parent.isDisposed())
        {

            Control[] children = parent.getChildren();
            for (Control element : children)
            {
                if ((element != null) && !element.isDisposed())
                {
                    element.dispose();
                }
            }
        }

    }

    /**
     * Captures the composite now and disposes its children later through
     * Display.getDefault().asyncExec.
     */
    private void queueDisposeControls()
    {
        final Composite parent = (Composite) getControl();
        Runnable dTask = new Runnable()
        {
            public void run()
            {
                disposeControls (parent);
            }
        };
        Display.getDefault().asyncExec (dTask);
    }

    /**
     * Looked up on each call from the active desktop's current application, not cached. Both must
     * exist, and the application's session must be a TCSession.
     */
    public TCSession getSession()
    {
        AIFDesktop dt = AIFDesktop.getActiveDesktop();
        AbstractAIFApplication app = dt.getCurrentApplication();
        return (TCSession) app.getSession();

    }

    /**
     * Returns null when no panel is loaded or the panel has no targets. Otherwise it returns only
     * the entries that are AIFComponentContext, which may be an empty array. Example: targets
     * [ctxA, "x", ctxB] give an array of length 2.
     */
    public AIFComponentContext[] getTargetContexts()
    {
        AIFComponentContext[] targets = null;
        if (m_loadedPanel != null)
        {
            Object[] objTargets = m_loadedPanel.getTargetObjects();
            if ((objTargets != null) && (objTargets.length > 0))
            {
                Vector<Object> list = new Vector<Object>(objTargets.length);

                for (int i = 0; i < objTargets.length; ++i)
                    if (objTargets[i] instanceof AIFComponentContext)
                        list.addElement(objTargets[i]);

                list.trimToSize();
                int listCount = list.size();
                targets = new AIFComponentContext[listCount];
                if (listCount > 0) list.copyInto(targets);
            }
        }
        return targets;
    }

    public TCDataPaneManager getViewDataPaneManager()
    {
        return m_viewDataPaneManager;
    }

    public String getViewDataPaneTitle()
    {
        return m_viewDataPaneTitle;
    }

    public boolean isPrintSupported()
    {
        return false;
    }


    /**
     * Does nothing without a loaded panel. A printable Swing panel goes to ComponentPrinter on the
     * Swing thread with an empty name. A printable SWT panel is drawn into an image for the print
     * service. A panel that cannot print runs the registry's "printCommand" command on the input
     * adapted to a TCComponent.
     */
    public void print (boolean showDialog, Frame owner)
    {
        if (m_loadedPanel != null)
        {
            if ((m_loadedPanel instanceof IPrintableViewer) && (((IPrintableViewer) m_loadedPanel).isPrintSupported()))
            {
                if (isSwingPanelLoaded())
                {
                    Utilities.invokeLater(new Runnable() {
                       public void run()
                       {
                           String panelName = "";
                           ComponentPrinter.print((AbstractViewPanel) m_loadedPanel, panelName);
                       }
                    });
                }
                else
                {
                    SWTUIUtilities.asyncExec (new Runnable() {
                        public void run()
                        {

                            ContentViewer sv = (ContentViewer) m_loadedPanel;
                            // The image takes the width and height of the control's bounds, and
                            // the control then paints itself into it through the GC.
                            Image image = new Image (Display.getDefault(), ((ContentViewer) m_loadedPanel).getControl().getBounds());
                            GC gc = new GC (image);
                            sv.getControl().print (gc);
                            gc.dispose();
                            GraphicInfo info = new GraphicInfo (image);
                            IPrintService printService = OSGIUtil.getService (AifrcpPlugin.getDefault(), IPrintService.class);
                            if (info != null && printService != null)
                                printService.printImage (info);
                        }
                    });
                }
            }
            else
            {
                TCComponent printTarget = AdapterUtil.getAdapter(getInput(), TCComponent.class);
                if (printTarget != null)
                {
                    final String commandID = "printCommand";
                    final Registry registry = Registry.getRegistry("com.teamcenter.rac.common.actions.actions");
                    final String KEY = commandID;
                    // The command gets the active desktop, a one-element component array and the
                    // two boolean flags FALSE and TRUE, and it is run only if the registry could
                    // build it.
                    AbstractAIFCommand command = (AbstractAIFCommand)registry.newInstanceFor(KEY, new Object[] { AIFUtility.getActiveDesktop(), new InterfaceAIFComponent[] { printTarget }, Boolean.FALSE, Boolean.TRUE });
                    if (command != null)
                    {
                        command.executeModeless();
                    }
                }
            }
        }
    }

    public void setViewDataPaneManager(TCDataPaneManager dataPaneMgr, String dataPaneTitle)
    {
        m_viewDataPaneManager = dataPaneMgr;
        m_viewDataPaneTitle = dataPaneTitle;
    }

/**
 *  When necessary, process an event that has a descriptive name (topic) that distinquishes
 *  the nature of the message (i.e., error, warning, etc.).
 */

    private void processEvent(Event event)
    {
        // Topics are compared exactly and unknown topics are ignored. Some topics share a message
        // key: NoViewDataFound and ViewerLoadError both show "noViewData". NoPortalViewerInstalled
        // shows the same "noPVInstalled" message that checkPortalViewerVersion can show.
        String topic = event.getTopic();
        if ("com/teamcenter/rac/util/viewer/NoViewDataFound".equals(topic))
        {
            displayEventMessage("noViewData");
        }
        else if ("com/teamcenter/rac/util/viewer/ReloadView".equals(topic))
        {
            refreshViewer();
        }
        else if ("com/teamcenter/rac/util/viewer/BusyStart".equals(topic))
        {
            // These two topics only flip the flag, which setInput reads together with
            // m_isProcessingInput.
            m_isBusy = true;
        }
        else if ("com/teamcenter/rac/util/viewer/BusyEnd".equals(topic))
        {
            m_isBusy = false;
        }
        else if ("com/teamcenter/rac/util/viewer/PleaseUsePSEApplication".equals(topic))
        {
            displayEventMessage("usePSE");
        }
        else if ("com/teamcenter/rac/util/viewer/CheckPortalViewerVersion".equals(topic))
        {
            checkPortalViewerVersion();
        }
        else if ("com/teamcenter/rac/util/viewer/NoPortalViewerLicense".equals(topic))
        {
            displayEventMessage("noPVLicense");
        }
        else if ("com/teamcenter/rac/util/viewer/NoRegisteredViewer".equals(topic))
        {
            displayEventMessage("noRegisteredViewer"); 
        }
        else if ("com/teamcenter/rac/util/viewer/LoadingDisplay".equals(topic))
        {
            /* Nothing is displayed while loading */
        }
        else if ("com/teamcenter/rac/util/viewer/NoPortalViewerInstalled".equals(topic))
        {
            displayEventMessage("noPVInstalled");
        }
        else if ("com/teamcenter/rac/util/viewer/ViewerLoadError".equals(topic))
        {
            displayEventMessage("noViewData");
        }
    }
    
    /**
     * A Swing panel is revalidated and repainted on its own thread, and an SWT panel is refreshed
     * on the UI thread. The base refresh at the end runs immediately, before either deferred step.
     */
    private void refreshViewer()
    {
        if (isSwingPanelLoaded())
        {
            Utilities.invokeLater (new Runnable() {
                public void run()
                {
                    if (m_loadedPanel != null)
                    {
                        ((JPanel) m_loadedPanel).validate();
                        ((JPanel) m_loadedPanel).repaint();
                    }
                }
            });
        }
        else if (m_loadedPanel instanceof ContentViewer)
        {
            SWTUIUtilities.asyncExec (new Runnable() {
                public void run()
                {
                    if (m_loadedPanel != null)
                    {
                        ((ContentViewer) m_loadedPanel).refresh();
                    }
                }
            });
        }

        refresh();

    }

    /**
     * Clears the current panel first, then on the UI thread adds a centred label built from
     * registry keys type+".TEXT" and type+".ICON". Example: "noViewData" reads "noViewData.TEXT"
     * and "noViewData.ICON". The busy flag is cleared even when the composite is already disposed,
     * but m_isProcessingInput is left as it is.
     */
    private void displayEventMessage(final String type)
    {
        clearViewer (new SubViewerListener<ISubViewer, ViewerEvent>() {
            public void done (ISubViewer panel)
            {
                SWTUIUtilities.asyncExec (new Runnable()
                {
                    public void run()
                    {
                        // A message may arrive during or after disposal, so the composite is
                        // checked before a label is added.
                        if ( !m_composite.isDisposed())
                        {
                            String text = m_registry.getString (type+".TEXT");
                            Image icon = m_registry.getImage (type+".ICON");

                            CLabel lblpnl = new CLabel(m_composite, SWT.CENTER);
                            lblpnl.setImage(icon);
                            lblpnl.setText(text);

                            //If we haven't created a font yet, then try
                            if (m_msgFont == null)
                            {
                                // Built once from the label's first font data, made bold and 2
                                // points taller, then reused for every later label. Example: a
                                // 9-point default gives an 11-point bold font.
                                FontData fd = lblpnl.getFont().getFontData()[0];
                                fd.setStyle (SWT.BOLD);
                                int h = fd.getHeight();
                                h = h+2;
                                fd.setHeight (h);
                                m_msgFont = new Font (Display.getCurrent(), fd);
                            }

                            lblpnl.setFont (m_msgFont);

                            refresh();

                        }

                        //Make busy == false
                        m_isBusy = false;
                    }
                });
            }

            public void error (ViewerEvent vex) {
                processEvent (vex);
            }
        });
    }

  /**
   * Shows "noPVInstalled" when the viewer is not installed and "oldPV" when it is installed but
   * not the latest. Nothing happens otherwise.
   */
  private void checkPortalViewerVersion()
  {
    if (!ViewerUtilities.isPortalViewerInstalled())
    {
      displayEventMessage("noPVInstalled");
    }
    else
    {
      if (!ViewerUtilities.isPortalViewerLatest())
        displayEventMessage("oldPV");
    }
  }

  /* Loads the most recent queued input, if any; otherwise input processing is finished */
  private void processLastSelection()
  {
      // A null on top of the stack counts as nothing pending.
      if(!m_pendingInput.isEmpty() && m_pendingInput.peek() != null)
      {
        // Only the newest queued input is replayed; every older one is discarded here.
        final Object input = m_pendingInput.pop();
        m_pendingInput.clear();
        SWTUIUtilities.asyncExec(new Runnable()
        {
            public void run()
            {
                // Cleared just before setInput so that the replayed input is processed at once
                // instead of being queued again.
                m_isProcessingInput = false;
                setInput(input);
            }
        });
      }
      else
      {
    	  // With nothing pending, component listening restarts on the input's AIFComponentContext,
    	  // but only when a panel is loaded and the input can be adapted.
    	  if (m_compEventListener != null )
    	  {
    		  if ( m_loadedPanel != null )
    		  {
    			  AIFComponentContext cc = AdapterUtil.getAdapter(getInput(), AIFComponentContext.class);
    			  if ( cc != null )
    				  m_compEventListener.startListening(cc);
    		  }
    		  
    	  }
    	  
          m_isProcessingInput = false;
      }
  }

  
  /**
   * The saveable adapters come from the loaded panel, and only when it implements them. ISubViewer
   * falls back to m_subviewer when no panel is loaded. Every other class gets null.
   * changeSubViewer uses this to read the dirty state.
   */
  public Object getAdapter(@SuppressWarnings("rawtypes") Class c)
  {
	  Object adapter = null;
	  if (c == ISaveablePart2.class)
	  {
		  if (m_loadedPanel instanceof ISaveablePart2)
		  {
			  adapter = (ISaveablePart2) m_loadedPanel;
        }
	  }
	  else if(c == ISaveablePart.class)
	  {
	      if (m_loadedPanel instanceof ISaveablePart)
	      {
	          adapter = (ISaveablePart) m_loadedPanel;
	      }
	  }    
	  else if (c == ISubViewer.class)
	  {
	      if (m_loadedPanel != null)
	      {
	          adapter = m_loadedPanel;
	      }
	      else if (m_subviewer != null)
          {
              adapter = m_subviewer;
	      }
	  }
	  return adapter;
  }



    public void setViewerConfigKey (String key)
    {
        m_viewerConfigKey = key;
    }



    public String getViewerConfigKey()
    {
        return m_viewerConfigKey;
    }

    
    private class ViewerEventListener implements EventHandler
    {
        public void handleEvent (Event event)
        {
            // Only events whose "event.source" property is the very object held in m_subviewer are
            // handled. All events are ignored before the first panel is loaded.
            if (m_subviewer != null && event.getProperty("event.source") == m_subviewer)
                processEvent (event);
        }
    }
    
    /**
     * Queued by IC_ClearViewerListener for a single selection. It reserves data if needed, then
     * asks the provider for a panel, whose callback goes to loadPanel or processEvent. A null
     * input or element, a missing provider, or any exception shows the "noRegisteredViewer"
     * message instead.
     */
    private class LoadSingleSelectOperation extends AbstractAIFOperation
    {
        Object m_newInput;
        ViewerElement m_viewerElement;
        ViewerData m_viewerData;

        
        public LoadSingleSelectOperation (Object newInput, ViewerElement vElem, ViewerData vData)
        {
            m_newInput = newInput;
            m_viewerElement = vElem;
            m_viewerData = vData;
        }
        
        
           @Override
           public void executeOperation() throws Exception
           {

               try
               {
                   if (m_newInput != null && m_viewerElement != null)
                   {
                       IPanelProvider pp = (IPanelProvider) getContentProvider();

                       if (pp != null)
                       {
                           // The reservation is made before the panel is requested, so the panel
                           // opens on an already reserved object.
                           checkoutDataIfRequired (m_viewerElement, m_viewerData);
                           SubViewerListener<ISubViewer, ViewerEvent> listener = new SubViewerListener<ISubViewer, ViewerEvent>() {
                                public void done (ISubViewer panelToLoad) {
                                    loadPanel (panelToLoad, m_viewerData);
                               }
                                public void error (ViewerEvent vex) {
                                    processEvent (vex);
                               }
                           };

                           pp.requestPanelToLoad (TCPanelViewer.this, m_viewerElement, listener);
                       }
                       else
                       {
                           logger.error ("No Panel Provider avaialable for new input");
                           displayEventMessage ("noRegisteredViewer");
                       }
                   }
                   else
                   {
                       logger.error ("New input object is null. Can not find viewer for null input.");
                       displayEventMessage("noRegisteredViewer");
                   }
               }
               catch (Exception ex)
               {
                   logger.error (ex.getMessage());
                   displayEventMessage("noRegisteredViewer");
               }
           }

    }
    
    /**
     * The provider builds one panel for the whole list. Its callback makes that panel current,
     * notifies host listeners, sets the list as its input, refreshes, then calls
     * processLastSelection. A null provider throws inside the try block, so it too ends in the
     * "noRegisteredViewer" message.
     */
    private class LoadMultiSelectOperation  extends AbstractAIFOperation
    {
        List<Object> m_newInput;
        
        
        public LoadMultiSelectOperation (List<Object> newInput)
        {
            m_newInput = newInput;
        }

        @Override
        public void executeOperation() throws Exception
        {
            try
            {
                if (m_newInput != null)
                {
                    IPanelProvider pp = (IPanelProvider) getContentProvider();
                    pp.requestMultiSelectPanel (TCPanelViewer.this, m_newInput, 
                            new SubViewerListener<ISubViewer, ViewerEvent>() {
                                public void done (ISubViewer mslPanel)
                                {
                                    m_loadedPanel = mslPanel;
                                    m_subviewer = mslPanel;
                                    
                                    firePanelLoadedEvent();
                                    m_loadedPanel.setInput (m_newInput);
                                    refresh();
                                    
                                    processLastSelection();
                                }
                                
                                public void error (ViewerEvent vex) {
                                    processEvent (vex);
                                }
                            });
                }
                else
                    displayEventMessage ("noRegisteredViewer");
            }
            catch (Exception ex)
            {
                logger.error (ex.getMessage());
                displayEventMessage ("noRegisteredViewer");
            }
        }
    }

    /**
     * Links the clear to the load and runs once the old panel is gone. It works out single or
     * multiple selection again with the same rule as changeSubViewer and queues the matching load
     * operation with a loading message. A null input shows "noViewData" instead.
     */
    private final class IC_ClearViewerListener implements SubViewerListener<ISubViewer, ViewerEvent> 
    {
        private final Object m_newInput;
        private final ViewerElement m_viewerElement;
        private final ViewerData m_viewerData;

        private IC_ClearViewerListener(Object newInput, ViewerElement viewerElement,
                ViewerData viewerData)
        {
            m_newInput = newInput;
            m_viewerElement = viewerElement;
            m_viewerData = viewerData;
        }

        public void done (ISubViewer param)
        {
            if (m_newInput != null)
            {
                boolean singleSelection = true;
                if (m_newInput instanceof Collection)
                    singleSelection = (((Collection) m_newInput).size() <= 1) ? true : false;

                AbstractAIFOperation loadOp = null;
                if (singleSelection)
                    loadOp = new LoadSingleSelectOperation (m_newInput, m_viewerElement, m_viewerData);
                else
                    loadOp = new LoadMultiSelectOperation ((List<Object>) m_newInput);

                loadOp.setStartMessage (Messages.LOADING_MESSAGE);
                // Runs whenever the load job ends, whether it succeeded or failed, and ends input
                // processing.
                loadOp.addJobChangeListener (new JobChangeAdapter() {
                            @Override
                    public void done (IJobChangeEvent event) {
                        m_isProcessingInput = false;
                            }
                        });

                getSession().queueOperation (loadOp);
            }
            else
            {
                displayEventMessage ("noViewData");
                m_isProcessingInput = false;
            }
        }
        /**
         * Shows the provider's event and ends input processing so later input is not held back.
         */
        public void error (ViewerEvent event) {
            processEvent(event);
            m_isProcessingInput = false;
            
        }
    }

    public Map<String, ISubViewer> getCache()
    {
        // Returns the live map itself, so callers change this viewer's cache directly.
        return m_viewerCache;
    }


    public void addViewerPanelListener (IViewerPanelListener vpl)
    {
        // Listeners are kept in a list, so adding the same one twice makes it notified twice.
        m_hostListeners.add (vpl);
    }


    public void removeViewerPanelListener (IViewerPanelListener vpl)
    {
        m_hostListeners.remove (vpl);
    }


    private void firePanelLoadedEvent()
    {
        // Passes m_loadedPanel, which every caller sets just before this call.
        for (IViewerPanelListener vpl : m_hostListeners)
        {
            vpl.panelLoaded (m_loadedPanel);
        }
    }
    
    
    public void setDirty (boolean dirty)
    {
        m_isDirty = dirty;
    }


    public void propertyChange (PropertyChangeEvent event)
    {
        // Re-broadcasts each event to every registered listener. The set keeps each listener only
        // once.
        for (IPropertyChangeListener propListener : m_propChangeListeners)
        {
            propListener.propertyChange (event);
        }
    }

    public void addPropertyChangeListener (IPropertyChangeListener listener)
    {
        m_propChangeListeners.add (listener);
    }

    public void removePropertyChangeListener (IPropertyChangeListener listener)
    {
        m_propChangeListeners.remove (listener);
    }
    
    /**
     * Forwards only to a Swing panel that implements IPartActivationListener. The panel type is
     * checked when the runnable runs, not when this method is called.
     */
    public void parentActivated()
    {
        // async ensures that this happens AFTER jobs such as closeSignal occur,
        SWTUIUtilities.asyncExec(new Runnable() {
            public void run()
            {
                if (isSwingPanelLoaded() && m_loadedPanel instanceof IPartActivationListener)
                    ((IPartActivationListener)m_loadedPanel).parentActivated();
            }
        });
    }
    
    
    /**
     * Same rule as parentActivated: the panel is checked when the runnable runs, and only a Swing
     * panel that implements the interface is told.
     */
    public void parentDeactivated()
    {
        // async ensures that this happens AFTER jobs such as closeSignal occur,
        SWTUIUtilities.asyncExec(new Runnable() {
            public void run()
            {
                if (isSwingPanelLoaded() && m_loadedPanel instanceof IPartActivationListener)
                    ((IPartActivationListener)m_loadedPanel).parentDeactivated();
            }
        });
    }
    
    
}
