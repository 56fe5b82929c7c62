/*
 * Hosts a native ECAD board viewer bean inside a Swing panel and tracks whether its markups have
 * unsaved changes. Construction sets the license level from the session and later creates the
 * inner EAIViewer, which creates and configures the ViewerECADBean. openVVI loads a file into that
 * bean; layer events and setPersistLayers drive m_isDirty, and isDirty reports it. Save handling
 * is delegated to an optional registered sub viewer. closeSignaled and unloadAll defer their work
 * to the UI thread, and closeSignaled releases the bean and the inner panel.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.HeavyViewerManager;
import com.teamcenter.rac.util.viewer.ISubViewer;
import com.teamcenter.rac.util.viewer.ToolbarDockLayout;
import com.ugs.plmvis.components.ECADLayerEvent;
import com.ugs.plmvis.components.ECADLayerEventListener;
import com.ugs.plmvis.components.ToolbarBase;
import com.ugs.plmvis.components.ViewerECADBean;
import com.ugs.plmvis.components.VisView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JPanel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.ISaveablePart;

public class PCBViewer extends AbstractViewPanel implements InterfaceSignalOnClose, ISaveablePart, ECADLayerEventListener
{
    private static final Logger logger = Logger.getLogger(PCBViewer.class);

    static
    {
        // Turns on debug logging when the PCBViewer debug switch is on and the logger is not
        // already at debug.
        if (!logger.isDebugEnabled()&& Debug.isOn("PCBViewer"))
            logger.setLevel(Level.DEBUG);
    }

    private int licenseLevel = 0;

	private EAIViewer viewer; 
    private ViewerECADBean viewerPCB;
    /**
     * Stored as given; -1 is the value the no-argument constructor passes.
     */
    public int toolbarVisible = -1; 
    public boolean isLicenseSet = false;
    public boolean treePanelVisible = true;
	protected ToolbarDockLayout toolbarLayout; 
    
    private boolean m_setComponentInProgress = false;
	private ISubViewer m_abstractViewer;
	/**
	 * Set by layer events, openVVI and setPersistLayers, and cleared by closeSignaled on the UI
	 * thread; volatile so all threads see the latest value.
	 */
	private volatile boolean m_isDirty;
   
	public PCBViewer(int toolbarVisible, boolean treePanelVisible)
	{
		// isLicenseSet starts false for each new instance, so every construction calls setLicense.
		if ( !isLicenseSet)  
		   setLicense(); 
		 
	    setLayout(new BorderLayout());
        this.toolbarVisible = toolbarVisible;
        this.treePanelVisible = treePanelVisible;

	       Utilities.invokeLater(new Runnable() {				
				@Override
				public void run() {
					// The check is needed because openVVI may already have created the viewer
					// before this deferred task runs.
					if (viewer == null)
					{
						viewer = new EAIViewer();
						add("Center", viewer);
					}
				}
			});
	    
	}

    public PCBViewer()
    {
        this(-1, true);
    }

    
    /**
     * Input is ignored here; content arrives only through openVVI.
     */
    @Override
    public void setInput(Object arg0)
    {
    }

	
	/**
	 * Builds the five toolbar ids passed to VisView as the toolbar filter group.
	 */
	static private Vector<String> getToolbars(){
		Vector<String> tbVisible = new Vector<String>();
		 
		 tbVisible.add(ToolbarBase.ID_Printing);
		 tbVisible.add(ToolbarBase.ID_ECAD_VIEWING);
		 tbVisible.add(ToolbarBase.ID_ECAD_PCB);
		 tbVisible.add(ToolbarBase.ID_ECAD_Markup);
		 tbVisible.add(ToolbarBase.ID_ECAD_Multipage);	    
		 
		return tbVisible;
	}
	
    class EAIViewer extends JPanel
    {
        public EAIViewer() throws UnsatisfiedLinkError
        {
            this(null);
        }

        public EAIViewer(String s) throws UnsatisfiedLinkError
        {
            try
            {
                init();
            }
            catch(UnsatisfiedLinkError localUnsatisfiedLinkError)	
            {
                // A missing native library is rethrown so that the caller sees it; any other
                // exception is only logged, which can leave the panel without a bean.
                throw localUnsatisfiedLinkError;
            }
            catch(Exception exception)
            {
                logger.error("Stack Trace", exception);
            }
        }
        
    	public void invalidateAll()
    	{
    		Utilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					// Both references are checked because closeSignaled can null the bean, and
					// nothing in this class assigns visPanel.
					if (viewerPCB != null)
						viewerPCB.invalidate();
					if (visPanel != null)
						visPanel.invalidate();
				}
			});
    	}
        void init() throws UnsatisfiedLinkError
        {
            setLayout(new BorderLayout());
            setBackground(new Color(0xffffff));
           
         	// The VisView toolbar settings are applied before the bean is constructed.
         	VisView.useTCEngineeringToolbars();	
        	VisView.setToolbarFilterGroup(getToolbars());
        	viewerPCB = new ViewerECADBean();
        	
    		viewerPCB.showToolbarRegion( true );
    		viewerPCB.setToolbarVisibility(ToolbarBase.ID_ECAD_VIEWING, true);
    		
    		// Registers the outer viewer so that markup events update m_isDirty.
    		viewerPCB.addECADLayerEventListener( PCBViewer.this );
    		
    		System.out.println( "Viewer bean is created ");
            Utilities.invokeLater(new Runnable() {
				public void run() {
					viewerPCB.setForeground(new Color(0));
		            // Deferred to the UI thread, after the bean has been added to this panel.
		            viewerPCB.setBackground(new Color(-12419717));					
				}
			});

        	 addComponentListener(new ComponentListener() {


    			public void componentResized(ComponentEvent e)
    			{
    	            // Keeps the bean laid out to this panel's size after each resize.
    	            viewerPCB.revalidate();
    	            viewerPCB.repaint();
    			}
    			
    			public void componentMoved(ComponentEvent e)
    			{
    			}

    			public void componentShown(ComponentEvent e)
    			{
    			}

    			public void componentHidden(ComponentEvent e)
    			{
    			}
                        	 });
    	        add(viewerPCB, "Center");
    			
                viewerPCB.resizeToContainer();
    			
            addHierarchyListener(new HierarchyHandler());
        }
        
		private class HierarchyHandler implements HierarchyListener
		{

			public void hierarchyChanged(HierarchyEvent event)
			{
			    // Any change to "showing" invalidates the bean and its panel; other hierarchy
			    // changes only validate the changed child once this component is no longer
			    // displayable.
			    if ((event.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)
			    {
					// "Showing" has changed: trace it and invalidate the viewer
					{
						boolean isShowing = isShowing();
						if (Debug.isOn("PCBViewer"))
						{
							System.out.println("PCBViewer: " + (isShowing ? "Showing: " : "Hiding: ") + viewerPCB);  
						}
					}
					if (viewer != null)
					{
						viewer.invalidateAll();				
					}					
			    }
			    else 
			    {
			    	if (!event.getComponent().isDisplayable())
			    	{
			    		Component child = event.getChanged();
			    		if (child != null) 
			    		{
			    			child.validate();
			    		}				
			    	}
			    }
				// Runs for every hierarchy event, whichever branch was taken.
				updateVisibility();
			}
		}
		
    	/**
    	 * Reports visibility changes of this panel to the heavy viewer manager.
    	 */
    	private void updateVisibility()
    	{
    		boolean showing = isShowing();
    		// Reports only transitions, so the counts stay balanced; hidden to shown to shown adds
    		// 1 once, and hiding again subtracts 1.
    		if (showing != visibility)
    		{
    			HeavyViewerManager.adjustCount(EAIViewer.this, showing ? 1 : -1);
    			visibility = showing;
    		}
    	}
    	
        public void unloadAll()
        {
            viewerPCB.unloadAll();            
        }

    	public void shutdown()
        {
        }
		
        private JPanel visPanel = null;
    	private boolean visibility = false; // Last known visibility state.
	}

	public void closeSignaled()
	{
        logger.debug("PCBViewer: closeSignaled: " + viewerPCB);
        // Nothing to release if the bean was never created or is already closed.
        if(viewerPCB == null)
            return;
        Utilities.invokeLater(new Runnable() {
			
			public void run()
			{
		        // Checked again because a second close, queued earlier, may already have released
		        // the bean.
		        if(viewerPCB != null)
		        {
		            viewerPCB.shutdown();
		            logger.debug("ViewerECAD shutdown");
		            removeAll();
					m_isDirty = false;
				viewerPCB = null;
			    // With viewer null, a later openVVI creates a fresh inner viewer and bean.
			    viewer = null;
		        }
			}
		});
	}
	
    public void unloadAll()
    {
		Utilities.invokeLater(new Runnable() {						
			public void run()
			{
				if (viewer != null){
	            viewer.unloadAll();
				}
			}
		});
    }
    
	public void refresh()
	{
        if(viewerPCB != null)
        {
        	viewerPCB.draw(true);
        }
	}
	
    public void openVVI(File fileName,String dataName, String fileOption)
    {
		m_isDirty = false;
        
	    try
		{
			// Waits in 25 ms steps while another open is running; an interrupt ends the wait
			// silently and the open goes ahead.
			while (m_setComponentInProgress)
			{
               Thread.sleep(25);
			}
		}
		catch (Exception e)
		{
		}

		m_setComponentInProgress = true;
		
		try
		{
			if (viewer == null)
			{
				// Creating the inner viewer also creates viewerPCB through init, which the next
				// statement needs.
				viewer = new EAIViewer();
				add("Center", viewer);
			}
            viewerPCB.openFile(fileName.getAbsolutePath(),dataName,fileOption);
		}
		catch (Throwable e)
		{
			logger.error("Stack Trace", e);
			// Dropping the inner viewer makes the next openVVI build a new one.
			viewer = null;
		}

		// Cleared on both paths, so isDirty reports m_isDirty again.
		m_setComponentInProgress = false;
    }
    private void setLicense()
    {
        AbstractAIFSession session = Activator.getDefault().getSessionService().getDefaultSession();
        if (session != null)
        {
        	licenseLevel = 0;
        	try {
        		// Level 1 maps to base, 2 to standard, 4 to pro and 8 to mockup; any other value,
        		// for example 3, falls back to base. If a call throws, isLicenseSet stays false.
        		licenseLevel = ((TCSession)session).getPVViewerService().getPVModuleLevel();
	
	            switch (licenseLevel) {
	                case 1:
	                     VisView.setLicenseLevelToBase();
	                     break;
	                case 2:
	                     VisView.setLicenseLevelToStandard();
	                     break;
	
	                case 4:
	                     VisView.setLicenseLevelToPro();
	                     break;
	    
	                case 8:
	                     VisView.setLicenseLevelToMockup();
	                     break;
	
	                default:
	                     VisView.setLicenseLevelToBase();
	                     break;
	            }
	            
        	isLicenseSet = true;
	        } catch (Exception exp) {
	            exp.printStackTrace();
	        }
        }
    }
    
    public int getLicenseLevel(){
    	return licenseLevel;
    }
	
	/**
	 * Asks the registered sub viewer whether a save is needed on close.
	 * 
	 * @return boolean. TRUE if a save is needed, else FALSE.
	 */
	public boolean isSaveOnCloseNeeded() {
		boolean retVal = false;
		
		// Returns false when no sub viewer is registered or it cannot save.
		if (m_abstractViewer != null &&  m_abstractViewer instanceof ISaveablePart){
			retVal = ((ISaveablePart)m_abstractViewer).isSaveOnCloseNeeded();
		}
		return retVal;
	}
	
	/**
	 * Returns the dirty flag while a viewer bean exists and no file is being opened.
	 * @return the dirty flag, else false
	 */
	public boolean isDirty() {
		// Returns false while there is no bean or while openVVI is loading a file.
		if(viewerPCB != null && !m_setComponentInProgress) {
			return m_isDirty;
		}
		
		return false;
	}
	
	public void saveMarkups() {
		if(viewerPCB != null) {
			viewerPCB.saveMarkupLayers();
		}		
	}
	
	/**
	 * This method is invoked when the user executes a SAVE command.
	 * 
	 * @param monitor IProgressMonitor
	 */
	public void doSave(IProgressMonitor monitor) {
		// Does nothing unless the registered sub viewer implements ISaveablePart.
		if (m_abstractViewer != null && m_abstractViewer instanceof ISaveablePart){
			((ISaveablePart)m_abstractViewer).doSave(monitor);
		}
	}

	/**
	 * This method is invoked when the user executes a SAVE AS command.
	 */
    public void doSaveAs() {
		// not supported
    }
	
	/**
	 * Returns a boolean showing whether the PCBViewer supports a SaveAs based query.
	 * 
	 * @return boolean TRUE or FALSE
	 */
	public boolean isSaveAsAllowed() {
		// not supported
		return false;
	}	
	
	
	/**
	 * Registers the sub viewer that is asked for save handling.
	 * 
	 * @param _abstractViewer
	 */
	public void addCheckForSaveListener(ISubViewer _abstractViewer) {
		// A null argument keeps the sub viewer that was registered before; a later non-null call
		// replaces it.
		if (_abstractViewer != null) {
			m_abstractViewer = _abstractViewer;
		}
	}
	
	public void ECADLayerEventChanged(ECADLayerEvent event) {
		String eventType =  event.getEventType();
		// Event types other than these two leave the dirty flag unchanged.
		if ("UNSAVED_MARKUPS".equals(eventType)) {
			m_isDirty = true;
		}else if ("MARKUPS_SAVED".equals(eventType)) {
			m_isDirty = false;
		}
	}
	
	/**
	 * Sets whether the layer save prompt is shown and sets the dirty flag
	 * to the same value.
	 * 
	 * @param _showLayerSavePrompt
	 */
	public void setPersistLayers(boolean _showLayerSavePrompt) {
		// Needs a bean; before creation or after closeSignaled, viewerPCB is null and this throws
		// NullPointerException.
		viewerPCB.setLayerPrompt(_showLayerSavePrompt);
		m_isDirty = _showLayerSavePrompt;
	}
}
