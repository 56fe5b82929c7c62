package com.teamcenter.rac.sample.portalbrowser.ie;

import Shdocvw.DWebBrowserEvents2;
import Shdocvw.DWebBrowserEvents2_If;
import Shdocvw.IWebBrowser2;

import com.neva.AXContainer;
import com.neva.COMIDispatch;
import com.neva.COMIOleCommandTarget;
import com.neva.COMVariant;
import com.teamcenter.rac.aif.AIFDisplayApplicationEvent;
import com.teamcenter.rac.aif.AIFDisplayApplicationListener;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.portalbrowser.AbstractPortalBrowser;
import com.teamcenter.rac.aif.portalbrowser.PortalBrowserApplication;
import com.teamcenter.rac.aif.portalbrowser.PortalBrowserApplicationPanel;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * The portal browser class wrapping Internet Explorer in a Neva ActiveX container.
 */
public
class
NevaWebBrowser extends AbstractPortalBrowser implements DWebBrowserEvents2_If,
                                                        AIFDisplayApplicationListener
{
    //--------------------------------------------------------------------------
    //  Class Constants
    //--------------------------------------------------------------------------
    private static final Logger logger = Logger.getLogger( NevaWebBrowser.class );

    //--------------------------------------------------------------------------
    //  Instance Variables
    //--------------------------------------------------------------------------
    
    //--------------------------------------------------------------------------
    //  IE the Internet Explorer wrapper object.
    //--------------------------------------------------------------------------
    private final IE  ie;
    
    //--------------------------------------------------------------------------
    //  The web browser interface of the embedded Internet Explorer object.
    //--------------------------------------------------------------------------
    private final IWebBrowser2  browser;
    
    //--------------------------------------------------------------------------
    //  Class Implementation
    //--------------------------------------------------------------------------
    
    //--------------------------------------------------------------------------
    //  Public implementation.
    //--------------------------------------------------------------------------
    
    /**
     * The constructor for the NevaWebBrowser class.
     *
     *@param webApp The web application.
     *@param url The initial URL.
     */
    public
    NevaWebBrowser( AbstractAIFUIApplication  webApp, 
                    String                    url )
    {
        // Must run first: webApp and desktop, used later in this constructor and in the event
        // handlers, come from the superclass.
        super( webApp, url );
        
        // Set the layout of the browser panel. 
        //
        setLayout( new VerticalLayout() );

        // The registry is read only when url is null, falling back to PortalBrowser.HOME. An empty
        // url is passed through as is, and IE.OnLoad then skips the initial navigation.
        Registry  reg = Registry.getRegistry(
            "com.teamcenter.rac.aif.portalbrowser.portalbrowser" );  
    
        //--  Construct the internet explorer object.
        //
        if( url != null )
            this.ie = new IE( this, url );
        else
            this.ie = new IE( this, reg.getString( "PortalBrowser.HOME" )  );
        
        //--  Set the web browser within the layout.
        //
        add( "unbound.bind.center.center", this.ie );
        
        //--  Cast the Internet Exploer object to a web browser object.
        //
        this.browser = new IWebBrowser2( this.ie.GetEmbeddedObject() );
        
        //--  Set the listen for this object.
        //
        desktop.addDisplayApplicationListener( this );
        
    } // end of NevaWebBrowser()
    
    public
    NevaWebBrowser(AbstractAIFUIApplication  webApp)
    {
		// A null url makes the main constructor load the registry home page.
		this( webApp, null );
    } // end of NevaWebBrowser()

    /**
     * Go back to the previously visted url.
     */
    public 
    void 
    goBack()
    {
        //-- Call the goback function for the browser
        //
        try
        {
            // COM failures here and in the other navigation methods are only logged. Callers get
            // no exception or return value to tell that the call failed.
            this.browser.GoBack();
        }
        catch( Exception  ignore )
        {
            logger.error( "goBack()", ignore );
        }
    } // end of goBack().

    /**
     * Go forward to the next visted url.
     */
    public 
    void 
    goForward()
    {
        //-- Call the goforward function for the browser
        //
        try
        {
            this.browser.GoForward();
        }
        catch( Exception  ignore )
        {
            logger.error( "goForward()", ignore );
        }
    } // end of goForward()
    
    /**
     * Reload the current url.
     */
    public 
    void 
    reload()
    {
        //-- Call the Refresh function for the browser
        //
        try
        {
            this.browser.Refresh();
        }
        catch( Exception  ignore )
        {
            logger.error( "reload()", ignore );
        }
    } // end of reload()


	/**
     * Set the url to be loaded by the browser.
     *
     *@param urlString The url.
	 */
    public 
    void 
    setURL( String  urlString )
    {
        //-- Call the Navigate function for the browser
        //
        try
        {
            this.browser.Navigate( urlString );
        }
        catch( Exception  ignore )
        {
            // The requested URL goes into the log message so a failed navigation can be traced.
            logger.error( "setURL(String urlString=" + urlString + ")", ignore );
        }
    } // end of setURL

    
	/**
     * Print the current page.
	 */
    public 
    void 
    print()
    {
		try
        {
         
            //-- Get the document object associated with the browser. The document
            //      object has the print() function we need.
            //
            COMIDispatch  dispatchDoc = this.browser.GetDocument();
            
            //-- Cast this document as an IOleCommandTarget object. 
            //
            COMIOleCommandTarget  target = new COMIOleCommandTarget();
            // If the current document does not support IOleCommandTarget, printing does nothing.
            // Any exception in this sequence is logged and also leaves nothing printed.
            if( dispatchDoc.QueryInterface( target ).success() )
            {
                
                //-- Query the status of the print command (command id 6).
                //
                int  rgCmds[] = new int[1];
                target.QueryStatus( null, 6,
                    rgCmds );
                
                //-- Exec the command and display the command window.
                //
                target.Exec( null, 6, 
                    COMIOleCommandTarget.OLECMDEXECOPT_DODEFAULT, null, null );
            }
		}
		catch( Exception  ignore )
        {
            logger.error( "print()", ignore );
		}
    } // end of print()


	/**
     * Get the browser name of this browser.
     *
     *@return The name of the browser.
	 */
    public 
    String 
    getBrowserName()
    {
        // A fixed string, not read from the embedded control.
        return "IE V5.0";
		
    } // end of getBrowserName()


    /**
     *  Terminate Browser.
     */
    public
    void
    close()
    {
        // Only hides the control. The COM object and the desktop listener stay registered, so
        // AIFDisplayApplicationRequested can show it again.
        this.ie.setVisible( false );

    } // end of close().
    
    //--------------------------------------------------------------------------
    //  IE Event Handlers.
    //--------------------------------------------------------------------------

    public void StatusTextChange(String statusText) {
        // Every status text update from the control is forwarded to the desktop message area.
        desktop.setMessage(statusText);
    }

    /**
     * This handler and the empty ones below exist to satisfy DWebBrowserEvents2_If; the events are
     * ignored. Out and cancel arrays are never written, so the browser keeps its default behavior.
     */
    public
    void
    ProgressChange( int i, int j )
    {

    } // end of ProgressChange()

    public
    void
    CommandStateChange( int i, boolean flag )
    {

    } // end of CommandStateChange()

    public 
    void
    DownloadBegin()
    {
    } // end of DownloadBegin().

    public
    void
    DownloadComplete()
    {

    } // end of DownloadComplete().

    /**
     * The title change event.
     *
     *@param s -- the string that holds the title.
     */
    
    public
    void
    TitleChange( String s )
    {
    } // end of TitleChange().
    
    public
    void
    PropertyChange( String s )
    {

    } // end of PropertyChange().

    /**
     * The Navigate2 event.
     *
     *@param dispatch -- the html dispatch object
     *@param urlVariant -- the COM variant object holding the url string.
     *@param flagsVariant -- a flag variant.
     *@param targetFrameNameVariant -- the target frame name.
     *@param postDataVariant -- the post data.
     *@param headersVariant -- the headers.
     *@param flags an array of boolean values.
     */
    public
    void
    BeforeNavigate2( COMIDispatch dispatch, COMVariant  urlVariant, 
                     COMVariant   flagsVariant, COMVariant targetFrameNameVariant, 
                     COMVariant   postDataVariant, COMVariant headersVariant, 
                     boolean[]  flags  )
    {
    } // end of BeforeNavigate2()

    public
    void
    NewWindow2( COMIDispatch aIDispatch[], boolean aBoolean[] )
    {
    } // end of NewWindow2().

    /**
     * The navigate complete event.
     *
     *@param dispatch -- the html dispatch object.
     *@param urlVariant -- the COM variant holding the url string.
     */
    public
    void
    NavigateComplete2( COMIDispatch dispatch, COMVariant urlVariant )
    {
        //-- Get the Applicaiton Panel associated with this browser.
        //
        final JPanel  panel = this.webApp.getApplicationPanel();
        
        //-- Get the URL from the event and assign it to the URL text
        //      entry. 
        //
        if( panel instanceof PortalBrowserApplicationPanel )
        {
            PortalBrowserApplicationPanel  appPanel = 
                (PortalBrowserApplicationPanel)panel;
            // The URL text field is updated only when the application panel is a
            // PortalBrowserApplicationPanel; other panels are left alone.
            appPanel.setURLText( urlVariant.asString() );
        }
        
        //-- Update the look and feel of the browser.
        //
        if( this.webApp != null )
        {
            // Swing components must be updated on the event dispatch thread. Call directly when
            // already on it; otherwise queue the update.
            if( SwingUtilities.isEventDispatchThread() )
                this.webApp.updateLookAndFeel();
            else
            {
	            SwingUtilities.invokeLater( new Runnable()
                    {
                        public
                        void
                        run()
                        {
		                    // webApp is read when the queued task runs, not when it was queued.
		                    NevaWebBrowser.this.webApp.updateLookAndFeel();
                        }
                    });
            }
		}
        
    } // end of NavigateComplete2().

    /**
     * The document complete event.
     *
     *@param dispatch -- the html dispatch object
     *@param urlVariant -- the COM variant holding the url string.
     */
    public
    void
    DocumentComplete( COMIDispatch dispatch, COMVariant urlVariant )
    {

    } // end of DocumentComplete().

    public
    void
    OnQuit()
    {
        // Quit is only logged at debug level; no cleanup happens here.
        this.logger.debug( "quit" );

    } // end of OnQuit().

    public
    void
    OnVisible( boolean flag )
    {
    } // end of OnVisible()

    public
    void
    OnToolBar( boolean flag )
    {
    } // end of OnToolBar()

    public
    void
    OnMenuBar( boolean flag )
    {
    } // end of OnMenuBar()

    public
    void
    OnStatusBar( boolean flag )
    {
    } // end of OnStatusBar()

    public
    void
    OnFullScreen( boolean flag )
    {
    } // end of OnFullScreen

    public
    void
    OnTheaterMode( boolean flag )
    {
    } // end of OnTheaterMode

    /**
     * The coordinate arrays are left unchanged, so the browser keeps the sizes it passed in.
     */
    public
    void
    ClientToHostWindow( int out_x[], int out_y[] )
    {
    } // end of ClientToHostWindow

    public
    void
    WindowSetTop( int top )
    {
    } // end of WindowSetTop

    public
    void
    WindowSetLeft( int left )
    {

    } // end of WindowSetLeft.

    public
    void
    WindowSetWidth( int width )
    {
    } // end of WindowSetWidth

    public
    void
    WindowSetHeight( int height )
    {
    } // end of WindowSetHeight

    /**
     *
     *@param cancel The cancel flag.
     */
    public
    void
    FileDownload(  boolean[]  cancel )
    {
    } // end of FileDownload
    
    public
    void
    SetSecureLockIcon( int secureLockIcon )
    {
    } // end of SetSecureLockIcon
    
    /**
     *
     *@param isChildWindow
     *@param cancel The cancel flag.
     */
    public
    void
    WindowClosing( boolean isChildWindow,  boolean[]  cancel )
    {
    } // end of WindowClosing
    
    public
    void
    WindowSetResizable( boolean flag )
    {
    } // end of WindowSetResizable
    
    /**
     *
     *@param dispatch -- the html dispatch object
     *@param currentPage The current page.
     *@param newPage The new page.
     */
    public
    void
    UpdatePageStatus( COMIDispatch dispatch, COMVariant currentPage, COMVariant newPage )
    {
    } // end of UpdatePageStatus
    
    public
    void
    PrivacyImpactedStateChange( boolean arg1 )
    {
    } // end of PrivacyImpactedStateChange
    
    /**
     *
     *@param dispatch -- the html dispatch object
     *@param url -- the url string.
     *@param frame -- the frame that the URL was navigated to.
     *@param statusCode -- an integer status code.
     *@param cancel -- the canacel flag.
     */
    public
    void
    NavigateError( COMIDispatch dispatch, COMVariant url, COMVariant frame,  
                    COMVariant statusCode, boolean[]  cancel )
    {
    } // end of NavigateError
    
    /**
     *
     *@param dispatch -- the html dispatch object
     */
    public
    void
    PrintTemplateInstantiation( COMIDispatch dispatch )
    {
    } // end of PrintTemplateInstantiation
        
    /**
     *
     *@param dispatch -- the html dispatch object
     */
    public
    void
    PrintTemplateTeardown( COMIDispatch dispatch )
    {
    } // end of PrintTemplateTeardown
        
    //--------------------------------------------------------------------------
    //  AIF event handlers.
    //--------------------------------------------------------------------------
    
    /**
     * Based on the Application the look of the UI is tailored.
     *
     *@param event the AIF display application event.
     */
	public 
    void 
    AIFDisplayApplicationRequested( AIFDisplayApplicationEvent event )
    {
        // Kept final so the queued Runnable below can read it. Showing and hiding are both queued
        // on the event thread, so they run in the order the events arrived.
        final Object  eventSrc = event.getSource();

        //-- If this is the Portal Browser application then display the 
        //      browser panel.
        //
        if( eventSrc instanceof PortalBrowserApplication )
        {
            /**
             *  Set the caontrols on and reset the layout.
             */
            SwingUtilities.invokeLater( new Runnable()
                {
                    public
                    void
                    run()
                    {
                        // Order matters: first the control, then this panel, then the application
                        // panel. Each is validated before repainting so the layout is computed
                        // before it is drawn.
                        NevaWebBrowser.this.ie.setVisible( true );
                        NevaWebBrowser.this.ie.validate();
                        NevaWebBrowser.this.ie.repaint();

                        NevaWebBrowser.this.setVisible( true );
                        NevaWebBrowser.this.validate();
                        NevaWebBrowser.this.repaint();

                        // This cast always succeeds, because the runnable is queued only for
                        // PortalBrowserApplication sources.
                        PortalBrowserApplication  application = 
                            (PortalBrowserApplication)eventSrc;

                        application.getApplicationPanel().validate();
	                    application.getApplicationPanel().repaint();
                        // Look and feel is refreshed last, after every panel has been laid out and
                        // repainted.
                        application.updateLookAndFeel();
                    }
                });
        }
        else
            SwingUtilities.invokeLater( new Runnable()
                {
                    public
                    void
                    run()
                    {
                        NevaWebBrowser.this.ie.setVisible( false );
                    }
                });

    } // end of AIFDisplayApplicationRequested().
        
    //--------------------------------------------------------------------------
    //  Internet Explorer embededded object wrapper.
    //--------------------------------------------------------------------------
    
    /**
     * The class that links to the IE AX object.
     */
    private class IE extends AXContainer {

        /**
         * A null or empty value means OnLoad performs no initial navigation.
         */
        String initURL = "";
        //--------------------------------------------------------------------------
        //  Constructor for the IE class.
        //--------------------------------------------------------------------------
        //
        public
        IE( Object parent, String initURL )
        {
            // Shell.Explorer.1 is the ProgID of the Internet Explorer WebBrowser control.
            super( "Shell.Explorer.1", new DWebBrowserEvents2(), parent );
            // Assigned only after the AXContainer constructor returns. Initial navigation
            // therefore works only if OnLoad is called after construction, not during it.
            this.initURL = initURL;

        } // end of constructor().
         

        /**
         * Preload the file in the browser.
         */

	  
   	protected
    void
    OnLoad()
    {
        //-- Navigate to the initial URL.
        //
        if( this.initURL != null && this.initURL.length()!=0)
        {
            // Builds its own IWebBrowser2 because the outer browser field is assigned only after
            // this IE object has been constructed.
            final IWebBrowser2  browser = new IWebBrowser2( this.GetEmbeddedObject() );

			try {				
		        browser.Navigate( this.initURL );

			} catch( Exception  e ) {					
                // A failed initial navigation is logged and leaves the control without a page;
                // construction is not affected.
                logger.error("Exception", e);
                    
            }
          }
	} // end of OnLoad()
    } // end of inner class IE
} // end of outer class NevaWebBrowser
