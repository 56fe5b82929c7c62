/*
 * Shows one object or a group of objects in a Swing panel by passing them to a ViewPanelSolver.
 * When there is nothing to show, no viewer, no license, or a missing or too-old portal viewer, it
 * swaps in a message label read from the registry instead. Requests made through setComponent or
 * setComponents replace any pending background Job. That Job then records the target on the event
 * thread and shows it only if the panel is enabled and showing. setBounds keeps target and shown
 * content in step, disabling the panel below the size threshold and loading any target not yet
 * shown once the panel is large enough. Each change of the centre child is posted to the event
 * thread through one of the Runnable classes, and getAdapter exposes the current objects to
 * Eclipse as a selection.
 */
package com.teamcenter.rac.util.viewer;

import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MLabel;
import com.teamcenter.rac.util.Registry;
import com.ugs.plmvis.components.SEVUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * This class is to be use as a convenience for displaying viewers.
 * It only merges the GUI with the solver.
 * For a more extensive control of the viewers, use the class ViewPanelSolver.
 */
public class ViewerPanel extends JPanel implements InterfaceSignalOnClose, IAdaptable
{
	
    private static final Logger logger = Logger.getLogger(ViewerPanel.class);
	
    /**
     * Minimum width and height in pixels for the panel to stay enabled; with 50, bounds of 40x300
     * disable it while 60x60 keep it enabled.
     */
    private static final int DEFAULT_THRESHOLD = 50;
    
    /**
     * Lowest toolkit version getPortalInstallError accepts: a parsed 4000.0 counts as too old,
     * while 5000.0 or higher passes.
     */
    public static final float CURRENT_PV_VERSION = 5000.0f;
    
    /**
     * Object last requested in single-selection mode; it can differ from what is shown until the
     * job or setBounds loads it.
     */
    private Object targetComponent;
    /**
     * Set before each single-object display change: the one object shown before, an Object[] when
     * several were shown, or null.
     */
    private Object prevDisplayedComponent;
    /**
     * Multi-selection request, rebuilt as a new list on every setTheComponents call.
     */
    private java.util.List targetComponents;
    
    /**
     * What the solver was last asked to show; created lazily by getDisplayedComponents, and after
     * setDisplayedComponents it is the very list object that was passed in.
     */
    protected java.util.List displayedComponents;
    
    private int threshold;
    
    /**
     * Message labels swapped into the centre by SetViewPanelRunnable; the first four are rebuilt
     * by the set...Label methods.
     */
    private JLabel downloadFlash;
    private JLabel noViewData;
    private JLabel viewDisabled;
    private JLabel noRegisteredViewer;
    private JLabel usePSE;
    private JLabel noPVInstalled;
    private JLabel oldPV;
    private JLabel noPVLicense;
    private MLabel noTCLicense;

    private ViewPanelSolver viewSolver;


    /**
     * Job of the latest request; each new request flags the previous one to abort before replacing
     * it.
     */
    private QueingThread queingThread;
    

    /**
     * Only feeds the job names, giving each job a distinct number.
     */
    private static int iThreadCount = 0;
    
  
    private Registry m_registry;
    /**
     * Chooses what setBounds restores: targetComponent when true, targetComponents when false.
     */
    private boolean singleSelectionMode = true;
    private boolean compareEnabled = false;
    private boolean bViewerInstalled = false;
    /**
     * Returned by getAdapter; it reads the panel's fields afresh on each getSelection call.
     */
    private ISelectionProvider m_provider = new IC_SelectionProvider();

    private JPanel m_genericDataViewPane = null;

    public ViewerPanel()
    {
    	this((Registry)null);
    }
    
    /**
     * Reads the labels and icons from the given registry,
     * or from the registry of this class when none is given.
     */
    public ViewerPanel(Registry registry)
    {
        super(new BorderLayout());
        m_registry = registry;
        
        if (m_registry == null)
        {
            // Without a registry passed in, the labels and icons come from the registry found for
            // this class.
            m_registry = Registry.getRegistry(this);
            assert (m_registry != null);
        }
        
        threshold = DEFAULT_THRESHOLD;

        setEnabled(true);
        queingThread = null;
        
        // The solver gets this panel and the same registry, so its viewers share the panel's
        // resources.
        viewSolver = new ViewPanelSolver(this,m_registry);

        targetComponent = null;
        prevDisplayedComponent = null;
        // These calls create downloadFlash and noViewData, so they must run before the font
        // changes below; null selects the unprefixed keys.
        setDownloadFlashLabel(null);
        setNoViewDataLabel(null);
        setViewDisabledLabel(null);
        setNoRegisteredViewerLabel(null);
        
        usePSE = new JLabel(m_registry.getString("usePSE.TEXT"), m_registry.getImageIcon("usePSE.ICON"), JLabel.CENTER);
        usePSE.setHorizontalTextPosition(JLabel.CENTER);
        usePSE.setVerticalTextPosition(JLabel.BOTTOM);
        noPVInstalled = new JLabel(m_registry.getString("noPVInstalled.TEXT"), m_registry.getImageIcon("noRegisteredViewer.ICON"), JLabel.CENTER);
        noPVInstalled.setHorizontalTextPosition(JLabel.CENTER);
        noPVInstalled.setVerticalTextPosition(JLabel.BOTTOM);
        
        oldPV = new JLabel(m_registry.getString("oldPV.TEXT"), m_registry.getImageIcon("noRegisteredViewer.ICON"), JLabel.CENTER);
        oldPV.setHorizontalTextPosition(JLabel.CENTER);
        oldPV.setVerticalTextPosition(JLabel.BOTTOM);
        
        noPVLicense = new JLabel(m_registry.getString("noPVLicense.TEXT"), m_registry.getImageIcon("noRegisteredViewer.ICON"), JLabel.CENTER);
        noPVLicense.setHorizontalTextPosition(JLabel.CENTER);
        noPVLicense.setVerticalTextPosition(JLabel.BOTTOM);
        
        Font fnt = getFont();
        // Both labels get a plain font two points larger than the panel's, so a 12-point panel
        // font gives 14-point labels.
        downloadFlash.setFont(new Font(fnt.getName(), Font.PLAIN, fnt.getSize() + 2));
        noViewData.setFont(new Font(fnt.getName(), Font.PLAIN, fnt.getSize() + 2));
        
        //将该组件允许的最小尺寸。这个方法是AWT组件体系结构的一部分，并且由布局管理器使用，以决定组件可以被多小。
        setMinimumSize(new Dimension(0,0));
    }
    
    public ViewerPanel(JComponent viewer)
    {
    	this();
    	// The given viewer is added directly, bypassing the solver, and no target is recorded.
    	add(BorderLayout.CENTER,viewer);
        // The refresh is posted so that it runs on the event thread after construction finishes.
        SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                    	//设置为可视
                        setVisible(true);
                        validate();
                        repaint();
                        updateUI();
                    }
                });
    }
    
    public Registry getRegistry()
    {
    	return m_registry;
    }

    public void setDownloadFlashLabel(String suffix)
    {
    	String newKey = null;
    	if(suffix!=null)
    	{
    		// A suffix prefixes the keys, so "part" reads "part.downloading.TEXT" and
    		// "part.downloading.ICON".
    		newKey = suffix + ".downloading";
    	}
    	else
    	{
    		newKey = "downloading";
    	}
        // This builds a new label object; a label already on screen stays there until a later set
        // call shows the new one.
        downloadFlash = new JLabel(m_registry.getString(newKey + ".TEXT"), m_registry.getImageIcon(newKey + ".ICON"), JLabel.CENTER);
        downloadFlash.setHorizontalTextPosition(JLabel.CENTER);
        downloadFlash.setVerticalTextPosition(JLabel.BOTTOM);
    }
    
    public void setNoViewDataLabel(String suffix)
    {
    	String newKey = null;
    	if(suffix!=null)
    	{
    		newKey = suffix + ".noViewData";
    	}
    	else
    	{
    		newKey = "noViewData";
    	}
        noViewData = new JLabel(m_registry.getString(newKey + ".TEXT"), m_registry.getImageIcon(newKey + ".ICON"), JLabel.CENTER);
        noViewData.setHorizontalTextPosition(JLabel.CENTER);
        noViewData.setVerticalTextPosition(JLabel.BOTTOM);
    }

    public void setViewDisabledLabel(String suffix)
    {
    	String newKey = null;
    	if(suffix!=null)
    	{
    		newKey = suffix + ".viewDisabled";
    	}
    	else
    	{
    		newKey = "viewDisabled";
    	}
        // Unlike the other labels, this text falls back to a fixed string when the key is absent.
        viewDisabled = new JLabel(m_registry.getString(newKey + ".TEXT", "View Disabled...."), m_registry.getImageIcon(newKey + ".ICON"), JLabel.CENTER);
        viewDisabled.setHorizontalTextPosition(JLabel.CENTER);
        viewDisabled.setVerticalTextPosition(JLabel.BOTTOM);
    }

    public void setNoRegisteredViewerLabel(String suffix)
    {
    	String newKey = null;
    	if(suffix!=null)
    	{
    		newKey = suffix + ".noRegisteredViewer";
    	}
    	else
    	{
    		newKey = "noRegisteredViewer";
    	}
        noRegisteredViewer = new JLabel(m_registry.getString(newKey + ".TEXT"), m_registry.getImageIcon(newKey + ".ICON"), JLabel.CENTER);
        noRegisteredViewer.setHorizontalTextPosition(JLabel.CENTER);
        noRegisteredViewer.setVerticalTextPosition(JLabel.BOTTOM);
    }
    
    public ViewPanelSolver getViewPanelSolver()
    {
        return viewSolver;
    }

    public void setViewPanelSolver(ViewPanelSolver viewSolver1)
    {
        viewSolver = viewSolver1;
    }
    
    public synchronized void setCompareEnabled(boolean enabled)
    {
    	compareEnabled = enabled;
    }
    
    public synchronized boolean getCompareEnabled()
    {
    	return compareEnabled;
    }

    public void setDummyDisplayedComponent(Object obj)
    {
        setDisplayedComponent(obj);
    }

    public synchronized void setComponent(Object obj)
    {
        // abort only sets a flag, so a job already past its check still applies its objects; the
        // new job is queued afterwards.
        if (queingThread != null)
        {
            queingThread.abort();
        }
 
        queingThread = new QueingThread(obj);
        queingThread.schedule();
    }

    /**
     * The job runs this on the event thread; the displayed content is only changed when the panel
     * is enabled and on screen, otherwise setBounds shows the target later.
     */
    protected void setTheComponent(Object obj)
    {
        // From now on setBounds restores this single object rather than the list.
        singleSelectionMode = true;
        targetComponent = obj;

        if (isEnabled() && isShowing())
        {
            setDisplayedComponent(obj);
        }
    }
    
    public synchronized boolean setComponents(Object[] objs)
    {     
        if (queingThread != null)
        {
            queingThread.abort();
        }
 
        queingThread = new QueingThread(objs);
         
        queingThread.schedule();   
        
        // Returns false in every case; the result says nothing about the display.
        return false;
    }

    private void setTheComponents(Object[] objs)
    {
        singleSelectionMode = false;
        targetComponents = new ArrayList();
        
        // A null array yields an empty target list.
        for(int i=0; objs != null && i<objs.length; i++)
        {
        	targetComponents.add(objs[i]);
        }

        // Only two or more objects are displayed immediately; zero or one object is left for
        // setBounds, whose multi-selection branch loads the list when it differs from the shown
        // one.
        if (objs != null && objs.length > 1 && isEnabled() && isShowing())
        {
            setDisplayedComponents(targetComponents);
        }

    }
    
    public int getThreshold()
    {
        return threshold;
    }

    public void setThreshold(int minNum)
    {
        threshold = minNum;
    }

    public void setBounds(int x, int y, int w, int h)
    {
        super.setBounds(x, y, w, h);

        // A panel that is large enough and showing is re-enabled and catches up on any target not
        // yet displayed; a smaller one is disabled, which makes setTheComponent skip later loads.
        if (w >= threshold && h >= threshold)
        {
            if(isShowing())
            {
                setEnabled(true);

                if(singleSelectionMode)
                {
                    // Identity comparison; a null target while something is shown leads to
                    // setDisplayedComponent(null) and the no-view-data label.
                    if (this.targetComponent != this.getDisplayedComponent() )
                    {
                        setDisplayedComponent(this.targetComponent);
                    }                
                }
                else
                {
                    if(targetComponents != null && ! componentsDisplayed(targetComponents))
                    {
                        setDisplayedComponents(this.targetComponents);
                    }
                }
            }
        }
        else
        {
            setEnabled(false);
        }
    }

    /**
     * Directly show any JPanel in this ViewerPanel.
     */
    public void setViewPanel(JPanel panel)
    {
        SwingUtilities.invokeLater(new SetViewPanelRunnable(panel));
    }
    
    /**
     * Directly show the generic viewer in this ViewerPanel.
     */
    public void setGenericViewPanel()
    {
        SwingUtilities.invokeLater(new SetGenericViewPanelRunnable());
    }

    /**
     * Get the JPanel associated with this ViewerPanel.
     */
    public JPanel getViewPanel()
    {
        JPanel jpv = null;
        Component[] cmpts = getComponents();
        
        // Only a first child that is a JPanel is returned, so while a message label is shown this
        // gives null.
        if (cmpts != null && cmpts.length > 0 && cmpts[0] instanceof JPanel)
        {
            jpv = (JPanel)cmpts[0];
        }
        
        return jpv;
    }

    protected void setDisplayedComponent(Object obj)
    {
    	Object prevObjs = null;
     	// The previous content is kept as the single object itself, or as an Object[] when several
     	// were shown.
     	if(displayedComponents != null && displayedComponents.isEmpty() == false) 
     	{
     		prevObjs = displayedComponents.size() > 1 ?  
                    displayedComponents.toArray()
                    : displayedComponents.get(0); 
     	}
     	setPreviouslyDisplayedComponent(prevObjs);
     	
     	if(displayedComponents != null)
     	{
     	    displayedComponents.clear();
     	}
     	
        // A null object shows the no-view-data label and leaves the cleared list empty.
        if (obj == null)
        {
            setNoViewDataFound();
        }
        else if (obj != getDisplayedComponent())
        {
            // The condition above runs after the clear, so it compares with null and lets any
            // non-null obj through; it also creates the list when it was null, which this add
            // relies on.
            displayedComponents.add(obj);
            // When the solver cannot load the object, the no-viewer label is shown, but
            // displayedComponents still holds obj.
            if (!viewSolver.loadViewPanel(obj))
            {
                setNoRegisteredViewer();
            }
            
            // Subclass hook, called after every non-null load, including when no viewer was found.
            displayedComponentsUpdated();
        }
    }

    protected void displayedComponentsUpdated()
    {
    }

    private void setDisplayedComponents(java.util.List objs)
    {
    	if(!componentsDisplayed(objs))
        {
            // The list is kept by reference and is not copied.
            displayedComponents = objs;
            
            if (!viewSolver.loadViewPanel(objs.toArray()))
            {
                setNoRegisteredViewer();
            }
        }
    }

    private boolean componentsDisplayed(List components)
    {
    	// Same size plus containment, ignoring order: shown [a,b] against [b,a] gives true, [a,b]
    	// against [a,a] also gives true, and [a] against [a,b] gives false.
    	boolean result = true;
    	
    	try
    	{
	    	if(displayedComponents != null && displayedComponents.size() == components.size())
	    	{
	    		for(int i=0; i<components.size(); i++)
	    		{
	    			if(displayedComponents.contains(components.get(i)) == false)
	    			{
	    				result = false;
	    				break;
	    			}
	    		}
	    	}
	    	else
	    	{
	    		result = false;
	    	}
    	}
    	catch(Exception e)
    	{
    		// After an exception the result is whatever was set before it, usually true, so
    		// callers then skip reloading.
    		logger.error("Exception", e);
    	}
    	 	
    	return result;
    }
    
    public void setNoViewDataFound()
    {
        // Like the other message setters, this only queues the swap on the event thread.
        SwingUtilities.invokeLater(new SetViewPanelRunnable(noViewData));
    }
    
    public void setViewingDisabled()
    {
        SwingUtilities.invokeLater(new SetViewPanelRunnable(viewDisabled));
    }
    
    public void setLoadingDisplay()
    {
    	try
    	{
    		SwingUtilities.invokeLater(new SetViewPanelRunnable(downloadFlash));
    	}
    	catch(Exception e)
    	{
    		logger.error("Exception", e);;
    	}
    }
    
    public void setNoRegisteredViewer()
    {
        SwingUtilities.invokeLater(new SetViewPanelRunnable(noRegisteredViewer));
    }
    
    public void closeSignaled()
    {
    	// Called through InterfaceSignalOnClose; only the solver is closed, and a pending job is
    	// left as it is.
    	if(viewSolver != null)
    	{
    		viewSolver.close();
    	}
    }
    
    public void setPleaseUsePSEApplication()
    {
    	SwingUtilities.invokeLater(new SetViewPanelRunnable(usePSE));
    }

    public void setNoPortalViewerInstalled()
    {
    	SwingUtilities.invokeLater(new SetViewPanelRunnable(noPVInstalled));
    }
    
    public void setOldPortalViewerVersion()
    {
    	SwingUtilities.invokeLater(new SetViewPanelRunnable(oldPV));
    }
    
    public boolean checkPortalViewerVersion()
    {
        boolean status = false;
        
        // The reason text comes from this class's registry, while the labels come from m_registry;
        // when their texts differ, neither branch matches and only false is returned.
        String reason = getPortalInstallError();
        
        if (reason == null)
        {
            status = true;
        }
        else
        {
    		// The reason is matched against the label text to pick which message label to show.
    		if(reason.equals(noPVInstalled.getText()))
    		{
    			bViewerInstalled = false;
    			setNoPortalViewerInstalled();
    		}
    		else if(reason.equals(oldPV.getText()))
    		{
    			setOldPortalViewerVersion();
    		}
        }
        
        return status;
    }
    
    /**
     * Returns null when the toolkit is usable, and otherwise the message text for a missing or
     * outdated toolkit.
     */
    public static String getPortalInstallError()
    {
		float pvVer = 0;
        
        try
        {
        	// Linkage errors mean the native toolkit cannot be loaded and count as not installed.
        	pvVer = Float.parseFloat(SEVUtils.getToolkitVersion());
        }
        catch(UnsatisfiedLinkError err)
        {
    		return Registry.getRegistry(ViewerPanel.class).getString("noPVInstalled.TEXT");
        }
        catch(NoClassDefFoundError err)
        {
    		return Registry.getRegistry(ViewerPanel.class).getString("noPVInstalled.TEXT");
        }
        catch(Exception err)
        {
            // an unreadable version is treated as not installed
            pvVer = 0;
        }
        
		// A parsed version of 0 is handled the same way as a missing toolkit.
		if (pvVer == 0)
        {
    		return Registry.getRegistry(ViewerPanel.class).getString("noPVInstalled.TEXT");
        }
        else if (pvVer < CURRENT_PV_VERSION)
        {
    		return Registry.getRegistry(ViewerPanel.class).getString("oldPV.TEXT");
        }
        
		return null;        
    }
    
    public void setNoPortalViewerLicense()
    {
    	SwingUtilities.invokeLater(new SetViewPanelRunnable(noPVLicense));
    }
    
    public void setNoTCLicense(String licFeatures)
    {
        // A new label is built on each call from the given feature text.
        noTCLicense = new MLabel(licFeatures, 2, 2, 1);
        noTCLicense.setTextAlignment(1);
        SwingUtilities.invokeLater(new SetViewPanelRunnable(noTCLicense));
    }
    
    public Object getPreviouslyDisplayedComponent()
    {
    	return prevDisplayedComponent;
    }
    
    public Object getDisplayedComponent()
    {
    	// Only the first element is returned, so a multi-selection yields its first object.
    	return getDisplayedComponents().size() > 0 ? getDisplayedComponents().get(0) : null;
    }
    
    public java.util.List<Object> getDisplayedComponents()
    {
        // Created on first use, so callers never get null from this method.
        if (displayedComponents == null)
        {
            displayedComponents = new ArrayList();
        }
        
        return displayedComponents;
    }
    
    public Object getTargetComponent()
    {
    	return targetComponent;
    }

    public void setComponentToGenericViewer(Object obj)
    {
        singleSelectionMode = true;
        targetComponent = obj;

    	// Runs on the calling thread and loads the object through the solver before the generic
    	// panel is posted below.
    	setDisplayedComponent(obj);
    	
        if (queingThread != null)
        {
            queingThread.abort();
        }
 
        SwingUtilities.invokeLater(new SetGenericViewPanelRunnable());
    }
    
    /**
     * Displays a custom viewer component in this ViewerPanel.
     */
    public void setCustomViewer(JComponent viewer)
    {
        singleSelectionMode = true;
        // Clearing the target stops setBounds from reloading a solver view over the custom viewer
        // while in single mode.
        targetComponent = null;
        
        if (queingThread != null)
        {
            queingThread.abort();
        }

        SwingUtilities.invokeLater(new SetCustomViewerRunnable(viewer));
    }
    
    public boolean isViewerInstalled()
    {
    	return bViewerInstalled;
    }
    
    public void setPreviouslyDisplayedComponent(Object previouslyDisplayedComponent)
    {
        prevDisplayedComponent = previouslyDisplayedComponent;
    }

    public void setTargetComponent(Object targetComponent)
    {
        this.targetComponent = targetComponent;
    }
    
    /**
     * Eclipse Job that applies one queued request; only the newest is meant to take effect.
     */
    private class QueingThread extends Job
    {
    	private Object obj;
    	private Object[] objs;
    	private boolean abortRequested = false;
    	
		public QueingThread(Object obj)
		{
			super("ViewerPanel.QueingThread " + iThreadCount++);
			this.obj = obj;
        	// A system job is kept out of the progress views.
        	setSystem(true);
		}
		
		public QueingThread(Object[] objs)
		{
			super("ViewerPanel.QueingThread " + iThreadCount++);
			this.objs = objs;
        	setSystem(true);
		}
		
		public void abort()
		{
			// The flag is read only once, at the start of run, so aborting has no effect once the
			// event-thread step has begun.
			abortRequested = true;
		}
		
		protected IStatus run(IProgressMonitor monitor)
		{
			try
			{
		    	if(abortRequested == false)
		    	{
		    		// The targets and the shown view change on the event thread, where setBounds
		    		// reads them.
		    		SwingUtilities.invokeAndWait(new Runnable()
		    		{
		    			public void run()
		    			{
							// A single object takes precedence over an array, and with both null
							// the display is cleared to no view data, provided the panel is
							// enabled and showing.
							if(obj != null)
							{
								ViewerPanel.this.setTheComponent(obj);
							}
							else if(objs != null)
							{
								ViewerPanel.this.setTheComponents(objs);
							}
							else
							{
								ViewerPanel.this.setTheComponent(null);
							}
		    			}
		    		});
		    	}
			}
			catch(Exception e)
			{
	            // Failures, including any thrown from the event-thread step, are logged, and the
	            // job still reports OK.
	            logger.error(e.getClass().getName(), e);
			}
			
			return Status.OK_STATUS;	
		}
    	
    }
    
    public Object getAdapter(Class adapter)
    {
    	// getDisplayedComponents creates an empty list, so after any display call the provider is
    	// always returned.
    	if(adapter == ISelectionProvider.class && 
    	  (displayedComponents != null || targetComponent != null || targetComponents != null))
    	{
    		return m_provider;
    	}
    	
    	return null;
    }
    
    private class IC_SelectionProvider implements ISelectionProvider
    {
    	public ISelection getSelection()
    	{
    		// An empty displayed list still wins over the targets and gives an empty selection.
    		if(displayedComponents != null)
    		{
    			return new StructuredSelection(displayedComponents);
    		}
    		else if(targetComponent != null)
    		{
    			return new StructuredSelection(targetComponent);
    		}
    		else if(targetComponents != null)
    		{
    			return new StructuredSelection(targetComponents);
    		}
    		
    		return StructuredSelection.EMPTY;
    	}

        /**
         * Listeners are ignored and setSelection does nothing, so the selection is read-only and
         * sends no change events.
         */
        public void addSelectionChangedListener(ISelectionChangedListener listener){}
        public void removeSelectionChangedListener(ISelectionChangedListener listener){}
        public void setSelection(ISelection selection){}
    }

    public void setGenericDataViewPane(JPanel dataViewPane)
    {
        m_genericDataViewPane = dataViewPane;
    }

    public JPanel getGenericDataViewPane()
    {
        return m_genericDataViewPane;
    }

    /**
     * Replaces the panel's whole content with one component, falling back to the no-view-data
     * label for null.
     */
    private class SetViewPanelRunnable
            implements Runnable
    {
        private JComponent viewerComponent;

        public SetViewPanelRunnable(final JComponent viewerComponent)
        {
            this.viewerComponent = viewerComponent;
        }

        public void run()
        {
            // Clearing first leaves the given component as the only child in the centre.
            removeAll();
            
            if (viewerComponent != null)
            {
                add(BorderLayout.CENTER, viewerComponent);
            }
            else
            {
                add(BorderLayout.CENTER, noViewData);
            }

            // The refresh is posted again so that it runs after this event has finished changing
            // the children.
            EventQueue.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            setVisible(true);
                            validate();
                            repaint();
                            updateUI();
                        }
                    });
        }
    }

    private class SetGenericViewPanelRunnable
            implements Runnable
    {
        public void run()
        {
            // The generic viewer's class name is read from the tcviewer registry.
            String viewPanelCls = Registry.getRegistry("com.teamcenter.rac.common.tcviewer.tcviewer").getString("GenericViewer.VIEWPANEL");
        	
            // An existing viewer known to the solver is reused; it is not added again here and
            // only gets new input.
            AbstractViewPanel comp = viewSolver.getViewer(viewPanelCls);
            
            if (comp == null)
            {
                // A new viewer is created from the class name with this panel passed as its
                // argument.
                comp = (AbstractViewPanel)Instancer.newInstance(viewPanelCls, ViewerPanel.this);

                if (comp != null)
                {
                    add(BorderLayout.CENTER, (JComponent)comp);
                } 
                else
                {
                    // There is no removeAll here, so this is added alongside any existing
                    // children.
                    add(BorderLayout.CENTER, noViewData);
                }
            }

            if (comp != null)
            {
                // targetComponent is read when this runs, not when the runnable was posted.
                comp.setInput(ViewerPanel.this.targetComponent);
            }

            EventQueue.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            setVisible(true);
                            validate();
                            repaint();
                            updateUI();
                        }
                    });
        }
    }
    
    /**
     * Class that sets a custom viewer.
     */
    private class SetCustomViewerRunnable
            implements Runnable
    {
        private JComponent viewerComponent;

        /**
         * @param viewerComponent The component to use to show the custom display.
         */
        public SetCustomViewerRunnable(final JComponent viewerComponent)
        {
            this.viewerComponent = viewerComponent;
        }

        public void run()
        {
            // Behaves like SetViewPanelRunnable: the panel's content becomes this one viewer, or
            // the no-view-data label for null.
            removeAll();
            
            if (viewerComponent != null)
            {
                add(BorderLayout.CENTER, viewerComponent);
            }
            else
            {
                add(BorderLayout.CENTER, noViewData);
            }

            EventQueue.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            setVisible(true);
                            validate();
                            repaint();
                            updateUI();
                        }
                    });
        }
    }

    
}
