/*
 * Hosts a swappable file viewer inside a Teamcenter view, shows a splash image until one is
 * loaded, and keeps the viewer in step with component and session events. A weak reference to the
 * owning application supplies the session. When that reference is empty, the session comes from
 * the session service instead. The toolbar manager and the data-pane manager with its title are
 * set from outside and held in fields. Each time the displayed viewer changes, they are handed to
 * it. Printing and target lookup are delegated to the current view panel when it supports them.
 */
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

public class TCViewerPanel extends ViewerPanel implements InterfaceAIFComponentEventListener, SessionChangedListener, ITCViewerPanel {
	private static final Logger logger;
	
	/**
	 * Weak, so the panel does not keep the application alive; the referent may be null from the
	 * start or be cleared later.
	 */
	private final Reference<AbstractTCApplication> tcAppRef;
	private IToolBarManager m_viewToolBarManager;
    private TCDataPaneManager m_viewDataPaneManager;
    private String m_viewDataPaneTitle;
	
	static {
		logger = Logger.getLogger(TCViewerPanel.class);
    	// Raises the logger to DEBUG only when the "TCViewerPanel" debug switch is on and the
    	// logger is not already at that level.
    	if ((logger.isDebugEnabled() == false) && (Debug.isOn("TCViewerPanel") == true)) {
    		logger.setLevel(Level.DEBUG);
    	}
	}
	
    public TCViewerPanel() {
        this(null,null);
    }

    public TCViewerPanel(AbstractTCApplication app) {
        this(app,null);
    }

    public TCViewerPanel(AbstractTCApplication app, Registry registry) {
        super(registry);
        tcAppRef = new WeakReference<AbstractTCApplication>(app);
        // A null registry falls back to the one looked up for this panel.
        Registry r = registry == null ? Registry.getRegistry(this) : registry;
        JLabel viewSplash = new JLabel(r.getImageIcon("productVision.SPLASH"))
        {

            // Fills the label with white before painting the icon, so the area around the splash
            // image is white.
            public void paint(Graphics g)
            {
                g.setColor(Color.white);
                Dimension d = getSize();
                g.fillRect(0, 0, d.width, d.height);
                super.paint(g);
            }

        };
        add("Center", viewSplash);
    }
    
    @Override
	public IToolBarManager getViewToolBarManager()
	{
		return m_viewToolBarManager;
	}

    @Override
	public void setViewToolBarManager(IToolBarManager toolBarManager)
	{
		m_viewToolBarManager = toolBarManager;
	}
    
    @Override
	public void setViewDataPaneManager(TCDataPaneManager dataPaneManager, String dataPaneTitle)
	 {
		 m_viewDataPaneManager = dataPaneManager;
	     m_viewDataPaneTitle = dataPaneTitle;
	 }
	 
    @Override
	 public TCDataPaneManager getViewDataPaneManager() {
	     return m_viewDataPaneManager;
	 }
	 
    @Override
	 public String getViewDataPaneTitle() {
	     return m_viewDataPaneTitle;
	 }

    /**
     * Collects the view panel's targets that are AIFComponentContext instances. Returns null when
     * the view panel is not an AbstractViewPanel or has no targets. When targets exist but none
     * match, it returns a zero-length array. For example, three targets of which two are contexts
     * give an array of two.
     */
    @Override
	public AIFComponentContext[] getTargetContexts() {
        AIFComponentContext retval[] = null;
        Object targets[] = null;
        JPanel viewPanel = (JPanel)getViewPanel();
        if ( viewPanel instanceof AbstractViewPanel )
            targets = ((ISubViewer)viewPanel).getTargetObjects();
        if ( targets != null && targets.length > 0 ) {
            Vector vector = new Vector(targets.length);
            for ( int i = 0; i < targets.length; i++ )
                if ( targets[i] instanceof AIFComponentContext )
                    vector.addElement( targets[i] );
            vector.trimToSize();
            int size = vector.size();
            retval = new AIFComponentContext[ size ];
            if ( size > 0 )
                vector.copyInto( retval );
        }
        return retval;
    }

    @Override
	public void sessionChanged(SessionChangedEvent e) {
        Object o = getInput();
        setInput( null );
        setInput( o );
    }

    /**
     * Matches each event against the components behind the current targets. A delete event whose
     * component UID equals a target's UID clears the input. A change event on the exact object
     * currently shown, compared by reference, clears it and sets it again. Events with no
     * component are skipped.
     */
    @Override
	public void processComponentEvents(AIFComponentEvent aaifcomponentevent[]) {
        AIFComponentContext targets[] = getTargetContexts();
        InterfaceAIFComponent comp[] = null;
        int targetCount = 0;
        if ( targets != null ) {
            targetCount = targets.length;
            comp = new InterfaceAIFComponent[ targetCount ];
            for ( int i = 0; i < targetCount; i++ )
                comp[i] = targets[i].getComponent();
        }
            
        for ( int events = 0; events < aaifcomponentevent.length; events++ ) {
            InterfaceAIFComponent event = aaifcomponentevent[events].getComponent();
            if ( event == null )
                continue;
            if ( aaifcomponentevent[events] instanceof AIFComponentDeleteEvent ) {
                for ( int ctargets = 0; ctargets < targetCount; ctargets++ ) {
                    if ( comp[ctargets].getUid().equals( event.getUid() ) ) {
                    	if (logger.isDebugEnabled()) {
                    		logger.debug("FOUND COMPONENT RESETTING!!!");
                    	}
                        // Runs once per matching target, so duplicate targets clear the input more
                        // than once.
                        setInput( null );
                    }
                }
            } else if ( aaifcomponentevent[events] instanceof AIFComponentChangeEvent ) {
                if ( event != null ) {
                    if ( event instanceof TCComponent ) {
                        TCComponent tccomp = (TCComponent)event;
                        // Compares by identity, not by UID, so a different object for the same
                        // item does not trigger a reload.
                        if ( tccomp == (TCComponent)getInput() ) {
                            setInput( null );
                            setInput( tccomp );
                        }
                    }
                }
            }
        }
    }
    
    /**
     * May return null if no application was given or it has been garbage collected.
     */
    public AbstractTCApplication getApplication() {
        return tcAppRef.get();
    }

   /**
    * Uses the application's session when the application is still reachable. Otherwise it asks the
    * session service, first for the active perspective's session if that is a TCSession, then by
    * the TCSession class name. Lookup failures are logged and null is returned; null is also
    * returned when no service exists.
    */
   @Override
public TCSession getSession()
    {
    	TCSession session = null;
    	AbstractTCApplication app = getApplication();
    	if ( app != null) {
            session = app.getSession();
        } else {
        	Activator act = Activator.getDefault();
        	ISessionService sessionServ = (ISessionService) act.getSessionService();
        	if ( null != sessionServ) {
        		if ( sessionServ.getActivePerspectiveSession( ) instanceof TCSession) {
            		session = (TCSession) sessionServ.getActivePerspectiveSession( ) ;
            	} else {
            		try {
            			session = (TCSession)sessionServ.getSession( TCSession.class.getName());
            		} catch ( Exception e) {
            			logger.error(e.getClass().getName(), e);
            		}
            	}
        	}
        }
        return session;
    }
   
   /**
    * True only when the current view panel is an AbstractViewPanel that is also an
    * IPrintableViewer reporting print support.
    */
   @Override
public boolean isPrintSupported() {
	   boolean retVal = false;
	   JPanel viewerPanel = (JPanel)getViewPanel();
	   if ( null != viewerPanel)
	   {
		   if ( viewerPanel instanceof AbstractViewPanel)
		   {
			   if ( viewerPanel instanceof  IPrintableViewer) {
				   retVal = ((IPrintableViewer)viewerPanel).isPrintSupported();
			   }
		   }
	   }
	   return retVal;
   }
   
   /**
    * Prints the view panel directly with an empty title. Preview requests, and panels without
    * print support, do nothing.
    */
   @Override
public void print( boolean preview, Frame f ) {
   	JPanel viewerPanel = (JPanel)getViewPanel();
	   if ( null != viewerPanel)
	   {
		   if ( viewerPanel instanceof AbstractViewPanel)
		   {
			   AbstractViewPanel viewPanel = (AbstractViewPanel)viewerPanel;
			   if ( viewPanel instanceof  IPrintableViewer && ((IPrintableViewer)viewPanel).isPrintSupported() && !preview) {
				   ComponentPrinter.print(viewPanel, "");
			   }
		   }
	   }
   }
   
   /**
    * Clears the custom controls that the previous viewer left in the data pane before the new
    * viewer adds its own. Without this step, controls from earlier viewers would pile up. Only
    * INamedReferenceViewer viewers are then given the toolbar, the data pane and the generic pane,
    * each only if it is present.
    */
   @Override
protected void displayedComponentsUpdated( Object viewer ) {
	   super.displayedComponentsUpdated(viewer);   
	   if ( null != m_viewDataPaneManager && null != m_viewDataPaneTitle ) {
		   m_viewDataPaneManager.removeAllCustomControlsFromPane(m_viewDataPaneTitle, true);
	   }
	   if ( viewer instanceof INamedReferenceViewer) {
		   IToolBarManager tbManager = getViewToolBarManager();
		   if ( null != tbManager) {
			   ((INamedReferenceViewer)viewer).updateToolBar(tbManager);
		   }
		   TCDataPaneManager dataPaneManager = getViewDataPaneManager();
		   if ( null != dataPaneManager) { 
			   ((INamedReferenceViewer)viewer).updateDataPane(dataPaneManager, getViewDataPaneTitle());
		   }
		   // replace "Generic View" with data pane returned by viewer
		   JPanel genericDataViewPane = getGenericDataViewPane();
		   if ( null != genericDataViewPane) {
			   ((INamedReferenceViewer)viewer).updateDataPane(genericDataViewPane);
		   }
	   }
   }
}
