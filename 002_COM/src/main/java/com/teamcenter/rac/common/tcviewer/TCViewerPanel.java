package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.explorer.common.TCDataPaneManager;
import com.teamcenter.rac.kernel.SessionChangedEvent;
import com.teamcenter.rac.kernel.SessionChangedListener;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.ComponentPrinter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.IPrintableViewer;
import com.teamcenter.rac.util.viewer.ISubViewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.jface.action.IToolBarManager;

/**
 * A Viewer panel for displaying contents belonging to a Teamcenter dataset.
 * This implementation helps in providing a toolbar manager and 
 * data pane manager to the views that are embedded inside it.
 * 
 * @see IToolBarManager
 * @see TCDataPaneManager
 */
public class TCViewerPanel extends ViewerPanel implements InterfaceAIFComponentEventListener, SessionChangedListener, ITCViewerPanel
{

    private static final Logger logger = Logger.getLogger(TCViewerPanel.class);

    static
    {
        // Debug logging is forced on only when the "TCViewerPanel" debug switch is on and the
        // logger is not already at debug level.
        if( !logger.isDebugEnabled() && Debug.isOn("TCViewerPanel"))
        {
            logger.setLevel(Level.DEBUG);
        }
    }
    private final Reference<AbstractTCApplication>  tcAppRef;
    private IToolBarManager                         m_viewToolBarManager;
    private TCDataPaneManager                       m_viewDataPaneManager;
    private String                                  m_viewDataPaneTitle;

    /**
     * default constructor
     */
    public TCViewerPanel()
    {
        this(null);
    }

    /**
     * Constructor.
     * 
     * @param tcapplication
     *            Teamcenter application.
     */
    public TCViewerPanel(AbstractTCApplication tcapplication)
    {
        this(tcapplication, null);
    }

    /**
     * Constructor. Shows the splash image on a white background.
     * 
     * The given registry, if any, supplies the splash image; otherwise
     * the registry of this class is used.
     * 
     * @param tcApplication
     *            Teamcenter application.
     * @param registry
     *            registry providing the splash image, may be null.
     */
    public TCViewerPanel(final AbstractTCApplication tcApplication, final Registry registry)
    {
        super(registry);
        // Held weakly so the panel does not keep the application alive; getApplication returns
        // null once it has been collected, or when null was passed.
        tcAppRef = new WeakReference<AbstractTCApplication>(tcApplication);
        
        Registry reg = null; 
        // The splash image comes from the caller's registry when given, otherwise from this
        // class's registry.
        if (registry != null){
        	reg = registry;
        }
        else
        	reg = Registry.getRegistry(this);
        add( "Center", new JLabel( reg.getImageIcon( "productVision.SPLASH" ) )
		{
			public void paint( Graphics g)
			{
				// whites out the background image
				g.setColor(Color.white);
				Dimension size = getSize();
				g.fillRect(0, 0, size.width, size.height);
				// let the original paint occur.
				super.paint( g );
			}
		});        
    }

    /**
     * @return the toolbar manager that the current subviewer can add tool
     *         bars to.
     */
    public IToolBarManager getViewToolBarManager()
    {
        return m_viewToolBarManager;
    }

    /**
     * Sets the toolbar manager that the current subviewer implementation can
     * add tool bars to.
     * 
     * @param toolBarManager
     *            Tool bar manager.
     */
    public void setViewToolBarManager(IToolBarManager toolBarManager)
    {
        m_viewToolBarManager = toolBarManager;
    }

    /**
     * Sets the data pane title and the data pane manager that the current
     * subviewer implementation can add control to.
     * 
     * @param dataPaneManager
     *            Data pane manager.
     * 
     * @param dataPaneTitle
     *            Data pane title.
     */
    public void setViewDataPaneManager(TCDataPaneManager dataPaneManager, String dataPaneTitle)
    {
        m_viewDataPaneManager = dataPaneManager;
        m_viewDataPaneTitle = dataPaneTitle;
    }

    /**
     * @return the data pane manager that the current subviewer
     *         implementation can add control to.
     */
    public TCDataPaneManager getViewDataPaneManager()
    {
        return m_viewDataPaneManager;
    }

    /**
     * Gets the title of the viewer data pane.
     * 
     * @return  view data pane title
     */
    public String getViewDataPaneTitle()
    {
        return m_viewDataPaneTitle;
    }

    /*
     * (non-Javadoc)
     * @see com.teamcenter.rac.common.tcviewer.ITCViewerPanel#getTargetContexts()
     */
    public AIFComponentContext[] getTargetContexts()
    {
        // Returns null when there is no subviewer, it is not an AbstractViewPanel, or it reports
        // no targets. If it reports targets but none are contexts, the result is an empty array.
        // Example: three targets, two of them contexts, give an array of 2.
        AIFComponentContext[] targetOctx = null;

        JPanel subViewer = (JPanel) getViewPanel();
        if( (subViewer != null) && (subViewer instanceof AbstractViewPanel) )
        {
            Object[] tOctx = ((ISubViewer) subViewer).getTargetObjects();
            // Process the returned list to ensure that it only contains the
            // proper type of objects
            if(tOctx != null && tOctx.length > 0)
            {
                // Cycle through the given objects and add them if they are a
                // component context
                // to a vector.
                Vector vectorOfObjects = new Vector(tOctx.length);
                for( int eachObject = 0; eachObject < tOctx.length; eachObject++)
                    if(tOctx[eachObject] instanceof AIFComponentContext)
                        vectorOfObjects.addElement(tOctx[eachObject]);

                // Trim the vector and create a formatted array and copy the
                // vector contents to it.
                vectorOfObjects.trimToSize();
                int sizeOfVector = vectorOfObjects.size();
                targetOctx = new AIFComponentContext[sizeOfVector];
                if(sizeOfVector > 0)
                    vectorOfObjects.copyInto(targetOctx);
            }

        }
        return targetOctx;
    }

    /**
     * called when the session changes. This will reload the current input.
     */
    public void sessionChanged(SessionChangedEvent sessionchangedevent)
    {
        // The input is cleared first so that the same object is loaded again under the new
        // session.
        Object input = getInput();
        setInput(null);
        setInput(input);
    }

    /**
     * called when the an event fires on we are listening too. Note that
     * delete events only respond to the AIFComponentContext[] array returned by the 
     * subviewer through ISubviewer.getTargetObjects(). This method is not thread safe.
     */
    public void processComponentEvents(AIFComponentEvent[] events)
    {
        // The displayed components are gathered once, before the events are examined; events must
        // not be null.
        AIFComponentContext[] testCtxs = getTargetContexts();
        InterfaceAIFComponent[] testOs = null;
        int testOsLen = 0;
        
        if( testCtxs != null )
        {
            testOsLen = testCtxs.length;
            testOs = new InterfaceAIFComponent[ testOsLen ];
            for (int i = 0; i < testOsLen; i++) 
                testOs[i] = testCtxs[i].getComponent();
        }
        
        for(int i = 0; i < events.length; i++ )
        {
            // The viewer is reset when a displayed component is deleted,
            // and reloaded when the displayed input is changed.
            InterfaceAIFComponent child = events[i].getComponent();
            // Events without a component cannot match anything and are skipped.
            if (child == null)
                continue;
            
            if( events[i] instanceof AIFComponentDeleteEvent )
            {
                for (int m = 0; m < testOsLen; m++) 
                {
                    // Deletions are matched by UID, not by object identity.
                    if( testOs[m].getUid().equals( child.getUid() )  ) 
                    {
                        if (logger.isDebugEnabled())
                            logger.debug( "FOUND COMPONENT RESETTING!!!");
    
                        setInput(null);                            
                    }
                }
            }
            else
            {
                if( events[i] instanceof AIFComponentChangeEvent )
                {
                    if( child instanceof TCComponent)
                    {
                        // Changes are matched by reference against the current input; clearing and
                        // then setting it again forces a reload.
                        if( (TCComponent) child == (TCComponent) getInput())
                        {
                            setInput(null);
                            setInput(child);
                            
                        }
                    }
                }
            }
            
        }
    }

    /**
     * @return  the tcApplication currently attached to the viewer.
     */
    public AbstractTCApplication getApplication()
    {
        return tcAppRef.get();
    }

    /**
     * @return Returns the contextualized session
     */
    public TCSession getSession()
    {
        TCSession session = null;

        // 1. Try getting the session from the application object
        if(getApplication() != null)
        {
            // The application's session is preferred; the session service is used only when there
            // is no application.
            session = getApplication().getSession();
        }
        // 2. Try session service to get the active contextualized session
        else
        {
            ISessionService sessionService = Activator.getDefault().getSessionService();
            if(sessionService != null)
            {
                // The active perspective session is used only when it is a TCSession; otherwise
                // the service is asked by class name, and a failure there is logged and yields
                // null.
                if(sessionService.getActivePerspectiveSession() instanceof TCSession)
                    session = (TCSession) sessionService.getActivePerspectiveSession();
                else
                {
                    try
                    {
                        // Ask the session service for the TCSession specifically
                        session = (TCSession) sessionService.getSession(TCSession.class.getName());
                    }
                    catch (Exception e)
                    {
                        logger.error(e.getClass().getName(), e);
                    }
                }
            }
        }
        // May be null when neither source provides a TCSession.
        return session;
    }

    /*
     * (non-Javadoc)
     * @see com.teamcenter.rac.common.tcviewer.ITCViewerPanel#isPrintSupported()
     */
    public boolean isPrintSupported()
    {
        boolean isPrintSupported = false;

        JPanel subViewer = (JPanel) getViewPanel();

        if((subViewer != null) && (subViewer instanceof AbstractViewPanel))
        {
            // We can support print only if the sub-viewer is a Viewer and
            // provides support for printing.
            if((subViewer instanceof IPrintableViewer) && (((IPrintableViewer) subViewer).isPrintSupported()))
            {
                isPrintSupported = true;
            }
        }

        return isPrintSupported;
    }

    /*
     * (non-Javadoc)
     * @see com.teamcenter.rac.common.tcviewer.ITCViewerPanel#print(boolean,
     *      java.awt.Frame)
     */
    public void print(boolean setupPageOnly, Frame frame)
    {
        JPanel subViewer = (JPanel) getViewPanel();
        if((subViewer != null) && (subViewer instanceof AbstractViewPanel))
        {
            AbstractViewPanel subViewerAS = (AbstractViewPanel) subViewer;
            if(subViewerAS instanceof IPrintableViewer)
            {
                // Nothing happens when setupPageOnly is true.
                if(((IPrintableViewer) subViewerAS).isPrintSupported())
                    if(setupPageOnly == false)
                        ComponentPrinter.print(subViewerAS, "");
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.teamcenter.rac.common.tcviewer.ViewerPanel#displayedComponentsUpdated(java.lang.Object)
     */
    protected void displayedComponentsUpdated(Object previousViewableObject)
    {
        // The superclass runs first. Custom controls under the current title are then removed
        // before the viewer refreshes the panes below.
        super.displayedComponentsUpdated(previousViewableObject);

        if(m_viewDataPaneManager != null && m_viewDataPaneTitle != null)
        {
            m_viewDataPaneManager.removeAllCustomControlsFromPane(m_viewDataPaneTitle, true);
        }

        // Toolbar and panes are refreshed only through a previousViewableObject that implements
        // INamedReferenceViewer; each manager or pane is skipped when it is null.
        if(previousViewableObject instanceof INamedReferenceViewer)
        {
            // Update the toolbar
            IToolBarManager toolBarManager = getViewToolBarManager();
            if(toolBarManager != null)
            {
                ((INamedReferenceViewer) previousViewableObject).updateToolBar(toolBarManager);
            }

            // Update the data pane
            TCDataPaneManager dataPaneMgr = getViewDataPaneManager();
            if(dataPaneMgr != null)
            {
                ((INamedReferenceViewer) previousViewableObject).updateDataPane(dataPaneMgr, getViewDataPaneTitle());
            }

            // Update the generic data view pane
            JPanel viewPanel = getGenericDataViewPane();
            if( viewPanel != null)
            {
                ((INamedReferenceViewer) previousViewableObject).updateDataPane( viewPanel );
            }
        }
    }

}
