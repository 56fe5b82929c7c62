package com.teamcenter.rac.common.tcviewer;

import Excel._Application;
import Excel._Workbook;

import Msword._Document;

import Shdocvw.DWebBrowserEvents2;
import Shdocvw.DWebBrowserEvents2_If;
import Shdocvw.IWebBrowser2;

import com.neva.AXContainer;
import com.neva.COMException;
import com.neva.COMHResult;
import com.neva.COMIDispatch;
import com.neva.COMIOleCommandTarget;
import com.neva.COMIUnknown;
import com.neva.COMVariant;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Cursor;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This class implements a IE browser control.
 */
@Deprecated
public class NevaIEPanel extends JPanel implements DWebBrowserEvents2_If
{
    private static Logger m_logger = Logger.getLogger( NevaIEPanel.class );

    /**
     * This is the handle to the embedded IE control.
     */
    public IE ie = null;

    /**
     * This is the registry object of the tcviewer package.
     */
    protected Registry m_registry = null;

    /**
     * Find toolbar.
     */
    protected JToolBar findToolBar = null;

    /**
     * This is a button used for save button
     */
    protected JButton saveButton = null;

    /**
     * This is a button used for show hide button
     */
    protected JToggleButton showHideToolBarButton = null;

    /**
     * This is a flag that controls whether the toolbar buttons are enabled.
     */
    private boolean m_toolbarEnabled = true;

    /**
     * Object to represent source document
     */
    private Object m_sourceObject = null;

    /**
     * The <code>List</code> instance to hold listeners
     */
    private List<INevaViewerCallbackListener> m_listeners = null;

    /**
     * Creates a new instance of NevaIEPanel
     * 
     * @param sourceObject
     *            source object to be viewed
     * @param initURL
     *            URL of source object
     * @param nevaCallbackListener
     *            listener notified when loading of the document completes.
     */
    public NevaIEPanel( Object sourceObject, String initURL,
            INevaViewerCallbackListener nevaCallbackListener )
    {
        this( sourceObject, initURL, true, nevaCallbackListener );
    }

    /**
     * Creates a new instance of NevaIEPanel
     * 
     * @param SourceObject
     *            source object to be viewed
     * @param initURL
     *            URL of source document
     * @param useToolbar
     *            flag to turn toolbar on or off
     * @param nevaCallbackListener
     *            listener notified when loading of the document completes.
     */
    public NevaIEPanel( Object SourceObject, String initURL, boolean useToolbar,
            INevaViewerCallbackListener nevaCallbackListener )
    {
        m_sourceObject = SourceObject;
        // The listener is registered before the control is created, so it cannot miss a load
        // completing during construction.
        addNevaCallbackListener( nevaCallbackListener );
        m_registry = Registry
                .getRegistry( "com.teamcenter.rac.common.tcviewer.tcviewer" );
        setLayout( new VerticalLayout( 2, 2, 2, 2, 2 ) );
        // Whether the toolbar is shown comes only from the registry. The useToolbar argument only
        // enables or disables buttons that already exist.
        if( displayToolbar() )
        {
            // make the toolbar panel
            add( "top.bind", constructToolBarPanel() );
            add( "top.bind", new Separator() );
        }

        // Must run after the toolbar is built so the buttons exist. When the toolbar is not
        // displayed, only the flag is stored.
        setToolbarEnabled( useToolbar );
        // Added last so the control sits below the toolbar and separator. If creation fails, the
        // error is logged and ie stays null.
        createAXContainer( initURL );
    }

    /**
     * gets whether the toolbar needs to displayed based on the registry entry useNevaIEViewerToolBar
     * 
     * @return true if toolbar needs to be displayed
     */
    protected boolean displayToolbar()
    {
        // default to true
        boolean display = true;
        // Any value other than "true", ignoring case, hides the toolbar.
        if( !( m_registry.getString( "useNevaIEViewerToolBar" )
                .equalsIgnoreCase( "true" ) ) )
        {
            display = false;
        }
        return display;
    }

    /**
     * Constructs the toolbar panel object that will be added at the top of the viewer
     * 
     * @return JPanel the panel that has the toolbar
     */
    protected JPanel constructToolBarPanel()
    {
        JPanel toolBarPanel = new JPanel( new HorizontalLayout( 5, 0, 2, 0, 0 ) );
        toolBarPanel.setBorder( BorderFactory.createLoweredBevelBorder() );
        toolBarPanel.add( "left.bind", constructToolBar() );
        return toolBarPanel;
    }

    /**
     * This method creates a 'save' and 'show hide toolbar' buttons
     * 
     * @return JToolBar toolBar
     */
    protected JToolBar constructToolBar()
    {
        JToolBar toolBar = new JToolBar( "TC", JToolBar.HORIZONTAL );

        /**
         * save button
         */
        saveButton = new JButton(
                m_registry.getImageIcon( "saveAction.ICON" ) );
        // Clicking these buttons does not request focus, so keyboard focus stays with the embedded
        // control.
        saveButton.setRequestFocusEnabled( false );
        saveButton.setBorderPainted( false );
        saveButton.setFocusPainted( true );
        saveButton.setMargin( new Insets( 0, 0, 0, 0 ) );
        saveButton.setToolTipText( m_registry.getString( "save.TIP" ) );
        saveButton.addActionListener( ( new ActionListener()
        {
            public void actionPerformed( ActionEvent evt )
            {
                save();
            }
        } ) );

        /**
         * show hide toggle
         */
        showHideToolBarButton = new JToggleButton(
                m_registry.getImageIcon( "showHideToolBar.ICON" ) );
        showHideToolBarButton.setRequestFocusEnabled( false );
        showHideToolBarButton.setBorderPainted( false );
        showHideToolBarButton.setFocusPainted( true );
        showHideToolBarButton.setMargin( new Insets( 0, 0, 0, 0 ) );
        showHideToolBarButton.setToolTipText(
                m_registry.getString( "showHide.TIP" ) );
        showHideToolBarButton
                .addActionListener( ( new ActionListener()
                {
                    public void actionPerformed(
                            ActionEvent evt )
                    {
                        // The toolbar toggle is deferred to a later event-queue pass instead of
                        // running inside the button's action handler.
                        SwingUtilities.invokeLater( new Runnable()
                        {
                            public void run()
                            {
                                showToolbars();
                            }
                        } );
                    }
                } ) );

        toolBar.add( saveButton );
        toolBar.add( showHideToolBarButton );
        return toolBar;
    }

    /**
     * Returns false here. Subclasses may override it.
     */
    protected boolean closeExistingBeforeNavigation()
    {
        return false;
    }

    private void createAXContainer( String fileName )
    {
        try
        {
            ie = new IE( this, fileName );
            add( "unbound.bind.center.center", ie );
            ie.setVisible( true );
        } catch( Exception ex )
        {
            logException( ex );
        }
    }

    /**
     * Open the file in the embedded IE control
     * 
     * @param path
     *            path of file
     * @throws Exception
     *             exception
     */
    public void openFile( final String path ) throws Exception
    {
        // The browser wrapper is created on the caller's thread. Navigate itself is handed to the
        // control's own UI thread, and failures there are only logged.
        final IWebBrowser2 browser = new IWebBrowser2( ie.GetEmbeddedObject() );

        Runnable navigator = new Runnable()
        {
            public void run()
            {
                try
                {
                    browser.Navigate( path );
                } catch( Exception ex )
                {
                    logException( ex );
                }
            }
        };

        ie.invokeOnUIThread( navigator );
    }

    /**
     * gets whether the toolbar needs to enabled
     */
    public boolean isToolbarEnabled()
    {
        return m_toolbarEnabled;
    }

    /**
     * sets whether the toolbar needs to enabled. This flag controls whether toolbar buttons are enabled
     * 
     * @param enabled
     *            if true button is enabled
     */
    public void setToolbarEnabled( boolean enabled )
    {
        m_toolbarEnabled = enabled;
        if( saveButton != null )
        {
            saveButton.setEnabled( m_toolbarEnabled );
        }
        if( showHideToolBarButton != null )
        {
            showHideToolBarButton.setEnabled( m_toolbarEnabled );
        }
    }

    /**
     * Gets the source object passed into this panel
     * 
     * @return source object
     */
    public Object getSourceObject()
    {
        return m_sourceObject;
    }

    /**
     * Sets the source object passed into this panel
     * 
     * @param srcObject
     *            source object
     */
    public void setSourceObject( Object srcObject )
    {
        m_sourceObject = srcObject;
    }

    /**
     * Adds a listener for this NevaIEPanel
     * 
     * @param listener
     *            returns the listener for this NevaIEPanel
     */
    public synchronized void addNevaCallbackListener(
            INevaViewerCallbackListener listener )
    {
        // Null listeners are ignored and duplicates are added once. The list is created on the
        // first real add.
        if( listener != null )
        {
            // lazy initialization
            if( m_listeners == null )
            {
                m_listeners = new ArrayList<INevaViewerCallbackListener>( 0 );
            }
            if( !m_listeners.contains( listener ) )
            {
                m_listeners.add( listener );
            }
        }
    }

    /**
     * Removes a listener from this NevaIEPanel
     * 
     * @param listener
     *            listener to be removed
     */
    public synchronized void removeNevaCallbackListener(
            INevaViewerCallbackListener listener )
    {
        // Safe to call before any listener was added, or with a listener that was never
        // registered.
        if( listener != null && m_listeners != null )
        {
            m_listeners.remove( listener );
        }
    }

    /**
     * Helper method to call <code>loadComplete</code> on all the listeners
     */
    public synchronized void fireLoadComplete()
    {
        if( m_listeners != null && !m_listeners.isEmpty() )
        {
            Iterator<INevaViewerCallbackListener> iter = m_listeners.iterator();
            INevaViewerCallbackListener listener = null;
            while( iter.hasNext() )
            {
                listener = iter.next();
                listener.loadComplete( getSourceObject() );
            }
        }
    }

    /**
     * Queries the active document of the IE control for an MS Word document object
     * @param activeDocument activeDocument
     * @return {@link _Document}, or null if the active document is not a Word document
     */
    _Document getMsWordDocument( COMIDispatch activeDocument )
    {
        _Document assistant = null;

        try
        {
            // The anonymous wrapper reports the _Document IID, and QueryInterface fills it in on
            // success. A failed query or a COMException yields null, so callers must treat null as
            // "not a Word document".
            COMIUnknown unknown = new COMIUnknown()
            {
                public String IID()
                {
                    return _Document._TypeGUID().toString();
                }
            };

            if( activeDocument.QueryInterface(
                    _Document._TypeGUID(), unknown )
                    .success() )
            {
                assistant = new _Document( unknown );
            }
        } catch( COMException ex )
        {
            assistant = null;
        }

        return assistant;
    }

    /*
     * Queries the active document of the IE control for an MS Excel workbook object,
     * returns null if the active document is not an Excel workbook
     */
    _Workbook getMsExcelWorkbook( COMIDispatch activeDocument )
    {
        _Workbook assistant = null;

        try
        {
            // Same pattern as the Word query, using the _Workbook IID. Null means the active
            // document is not an Excel workbook.
            COMIUnknown unknown = new COMIUnknown()
            {
                public String IID()
                {
                    return _Workbook._TypeGUID().toString();
                }
            };

            if( activeDocument.QueryInterface(
                    _Workbook._TypeGUID(), unknown )
                    .success() )
            {
                assistant = new _Workbook( unknown );
            }
        } catch( COMException ex )
        {
            assistant = null;
        }

        return assistant;
    }

    /**
     * Fired when the status text changes.
     * 
     * @param text
     *            the new status text.
     */
    public void StatusTextChange( String text )
    {
    }

    /**
     * Fired when the download progress is updated.
     * 
     * @param progress
     *            the amount downloaded.
     * @param progressMax
     *            the total download size.
     */
    public void ProgressChange( int progress, int progressMax )
    {
    }

    /**
     * Fired when the enabled state of a command changes because of a change of state.
     * 
     * @param command
     *            the ID of the command.
     * @param enabled
     *            indicates whether the command is enabled.
     */
    public void CommandStateChange( int command, boolean enabled )
    {
    }

    /**
     * Fired when a new download operation is started.
     */
    public void DownloadBegin()
    {
    }

    /**
     * Fired when a download operation completes.
     */
    public void DownloadComplete()
    {
    }

    /**
     * Fired when the caption of the top-level browser window is set or changed.
     * 
     * @param text
     *            the new caption.
     */
    public void TitleChange( String text )
    {
    }

    /**
     * Fired when a property of the browser changes.
     * 
     * @param property
     *            the name of the property.
     */
    public void PropertyChange( String property )
    {
    }

    /**
     * Fired before navigating to another hypertext link.
     * 
     * @param pDisp
     *            the WebBrowser control.
     * @param URL
     *            the URL.
     * @param flags
     *            combination of the btnavConstants.
     */
    public void BeforeNavigate2( COMIDispatch pDisp, COMVariant URL,
            COMVariant flags,
            COMVariant targetFrameName, COMVariant postData,
            COMVariant headers, boolean[] cancel )
    {
        // Runs before the control leaves the current page. Its purpose is to persist an open
        // Office document before it is replaced. Null or empty URLs are ignored.
        logMessage( "Inside BeforeNavigate2" );

        COMIDispatch activeDocument = pDisp;
        _Workbook excelWorkbook = null;
        _Document wordDocument = null;

        try
        {
            if( !isValidURL( URL ) )
            {
                return;
            }

            activeDocument = new IWebBrowser2( activeDocument )
                    .GetDocument();

            // GetDocument can return a wrapper holding a zero pointer, so both null and ifPtr 0
            // mean there is no document. release() ignores null and zero pointers, so calling it
            // here is harmless in either case.
            if( ( activeDocument == null ) || ( ( activeDocument != null ) && ( activeDocument.ifPtr() == 0 ) ) )
            {
                logMessage(
                        "Active document automation object is either null or ifPtr is 0" );
                release( activeDocument );
                return;
            }

            excelWorkbook = getMsExcelWorkbook( activeDocument );

            // Leaving an Excel workbook saves it and marks it saved, then closes it. It also sets
            // IgnoreRemoteRequests back to false, undoing the true set in DocumentComplete, so the
            // Excel instance again accepts requests from other applications.
            if( excelWorkbook != null )
            {
                activeDocument.Release();
                excelWorkbook.Save();
                excelWorkbook.SetSaved( true );
                _Application application = excelWorkbook.GetApplication();
                excelWorkbook.Close();
                if( application != null )
                {
                    application.SetIgnoreRemoteRequests( false );
                }
                excelWorkbook.Release();
                return;
            }

            wordDocument = getMsWordDocument( activeDocument );

            // A Word document is saved and marked saved but not closed. Both wrappers are released
            // before returning. The cancel flag is never set, so navigation always goes ahead
            // after the save.
            if( wordDocument != null )
            {
                wordDocument.Save();
                wordDocument.SetSaved( true );
                wordDocument.Release();
                activeDocument.Release();
                return;
            }

            activeDocument.Release();

        } catch( Exception ex )
        {
            logException( ex );
        }
    }

    /**
     * Fired when a new window is to be created.
     * 
     * @param ppDisp
     *            a new WebBrowser object.
     * @param cancel
     *            indicates whether to cancel the current event.
     */
    public void NewWindow2( COMIDispatch[] ppDisp, boolean[] cancel )
    {
    }

    /**
     * Fired when the current item has completed downloading to the specified frame.
     * 
     * @param pDisp
     *            the WebBrowser control.
     * @param URL
     *            the URL.
     */
    public void NavigateComplete2( COMIDispatch pDisp, COMVariant URL )
    {
        logMessage( "Inside NavigateComplete2" );
        // The relayout is queued on the Swing event thread because this event is delivered by the
        // control rather than by Swing.
        Runnable runner = new Runnable()
        {
            public void run()
            {
                validate();
                repaint();
                updateUI();
            }
        };
        SwingUtilities.invokeLater( runner );
    }

    /**
     * Fired when the document being navigated to reaches ReadyState_Complete.
     * 
     * @param pDisp
     *            the WebBrowser control.
     * @param URL
     *            the URL.
     */
    public void DocumentComplete( COMIDispatch pDisp, COMVariant URL )
    {
        logMessage( "Inside DocumentComplete" );

        COMIDispatch activeDocument = null;
        try
        {
            if( !isValidURL( URL ) )
            {
                return;
            }

            activeDocument = new IWebBrowser2( pDisp ).GetDocument();

            if( ( activeDocument == null ) || ( ( activeDocument != null ) && ( activeDocument.ifPtr() == 0 ) ) )
            {
                logMessage(
                        "Active document automation object is either null or ifPtr is 0" );
                release( activeDocument );
                return;
            }

            _Workbook excelWorkbook = null;
            _Document wordDocument = null;

            excelWorkbook = getMsExcelWorkbook( activeDocument );

            // The Excel branch runs only when GetApplication returns non-null. A workbook without
            // an application falls through to the Word check and then to the generic path, which
            // still fires loadComplete.
            if( excelWorkbook != null )
            {
                _Application application = excelWorkbook.GetApplication();
                if( application != null )
                {
                    activeDocument.Release();
                    // While a workbook is shown, Excel is told to ignore requests from other
                    // applications. BeforeNavigate2 and close(boolean) reset this to false, so
                    // every path that leaves the document must keep that pairing.
                    application.SetIgnoreRemoteRequests( true );
                    application.Release();
                    excelWorkbook.Release();
                    // Every successful branch ends in exactly one loadComplete notification. The
                    // null-document return and exceptions send none.
                    fireLoadCompleteOnUIThread();
                    return;
                }
            }

            wordDocument = getMsWordDocument( activeDocument );

            // startPolling is called while the Word document is still live, before its wrappers
            // are released, so an override sees the loaded document.
            if( wordDocument != null )
            {
                startPolling();
                activeDocument.Release();
                wordDocument.Release();
                fireLoadCompleteOnUIThread();
                return;
            }

            activeDocument.Release();
            fireLoadCompleteOnUIThread();
        } catch( Exception ex )
        {
            logException( ex );
        }
    }

    /**
     * Called when a Word document has finished loading; does nothing here, subclasses may override.
     */
    protected void startPolling()
    {
    }

    /**
     * Fired when the application is quitting.
     */
    public void OnQuit()
    {
    }

    /**
     * Fired when the top-level browser window is about to be displayed or hidden.
     * 
     * @param visible
     *            <code>true</code> if the browser window is being made visible; <code>false</code> otherwise.
     */
    public void OnVisible( boolean visible )
    {
    }

    /**
     * Fired when the browser's toolbar is about to be displayed or hidden.
     * 
     * @param toolBar
     *            <code>true</code> if the browser's toolbar is being made visible; <code>false</code> otherwise.
     */
    public void OnToolBar( boolean toolBar )
    {
    }

    /**
     * Fired when the browser's menu bar is about to be displayed or hidden.
     * 
     * @param menuBar
     *            <code>true</code> if the browser's menu bar is being made visible; <code>false</code> otherwise.
     */
    public void OnMenuBar( boolean menuBar )
    {
    }

    /**
     * Fired when the browser's status bar is about to be displayed or hidden.
     * 
     * @param statusBar
     *            <code>true</code> if the browser's status bar is being made visible; <code>false</code> otherwise.
     */
    public void OnStatusBar( boolean statusBar )
    {
    }

    /**
     * Fired when the user attempts to switch the browser to fullscreen or kiosk mode.
     * 
     * @param fullScreen
     *            <code>true</code> if the browser is switching to full screen, <code>false</code> otherwise.
     */
    public void OnFullScreen( boolean fullScreen )
    {
    }

    /**
     * Fired when the browser changes theater mode.
     * 
     * @param theaterMode
     *            <code>true</code> if the browser enters theater mode, <code>false</code> otherwise.
     */
    public void OnTheaterMode( boolean theaterMode )
    {
    }

    /**
     * Fired to determine the size of the host window from the size of the client area.
     * 
     * @param width
     *            the width of the window
     * @param height
     *            the height of the window
     */
    public void ClientToHostWindow( int[] width, int[] height )
    {
    }

    /**
     * Fired to change the top coordinate of the window.
     * 
     * @param top
     *            the new top coordinate of the window
     */
    public void WindowSetTop( int top )
    {
    }

    /**
     * Fired to change the left coordinate of the window.
     * 
     * @param left
     *            the new left coordinate of the window
     */
    public void WindowSetLeft( int left )
    {
    }

    /**
     * Fired to change the width of the window.
     * 
     * @param width
     *            the new width of the window
     */
    public void WindowSetWidth( int width )
    {
    }

    /**
     * Fired to change the height of the window.
     * 
     * @param height
     *            the new height of the window
     */
    public void WindowSetHeight( int height )
    {
    }

    /**
     * Fired prior to a file download. The host may abort the download by setting the cancel parameter to
     * <code>true</code>.
     * 
     * @param cancel
     *            <code>true</code> to prevent the file from downloading.
     */
    public void FileDownload( boolean[] cancel )
    {
    }

    /**
     * Fired when the application's security level has changed.
     * 
     * @param secureLockIcon
     *            the security level.
     */
    public void SetSecureLockIcon( int secureLockIcon )
    {
    }

    /**
     * Not implemented.
     */
    public void WindowClosing( boolean childWindow, boolean[] cancel )
    {
    }

    /**
     * Not implemented.
     */
    public void WindowSetResizable( boolean resizable )
    {
    }

    /**
     * Not implemented.
     */
    public void UpdatePageStatus( COMIDispatch pDisp, COMVariant nPage,
            COMVariant fDone )
    {
    }

    /**
     * Not implemented.
     */
    public void PrivacyImpactedStateChange( boolean privacyImpacted )
    {
    }

    /**
     * Not Implemented.
     */
    public void NavigateError( COMIDispatch pDisp, COMVariant URL,
            COMVariant targetFrameName, COMVariant statusCode, boolean[] cancel )
    {
    }

    /**
     * Fired before a page is printed or print previewed.
     * 
     * @param pDisp
     *            governing dispatch object for the page being printed.
     */
    public void PrintTemplateInstantiation( COMIDispatch pDisp )
    {
    }

    /**
     * Fired after a page is printed or print previewed.
     * 
     * @param pDisp
     *            governing dispatch object for the page being printed.
     */
    public void PrintTemplateTeardown( COMIDispatch pDisp )
    {
    }

    /**
     * @param visible
     *            visible
     */
    public void showMode( boolean visible )
    {
        // Does nothing if the control was never created. Showing also revalidates and repaints
        // both the control and this panel; hiding does not.
        if( ie != null )
        {
            if( visible )
            {
                ie.setVisible( true );
                ie.validate();
                ie.repaint();
                this.validate();
                this.repaint();
                this.updateUI();
            } else
            {
                ie.setVisible( visible );
            }
        }
    }

    /**
     * Determines if the active document needs to be saved.
     * 
     * @return <code>boolean</code> indicating whether contents of the active window require saving.
     */
    public boolean isDocumentModified()
    {
        boolean isModified = false;
        try
        {
            COMIDispatch activeDocument = new IWebBrowser2(
                    ie.GetEmbeddedObject() ).GetDocument();

            // With no document loaded this returns false. Any COMException also leaves the result
            // false.
            if( ( activeDocument == null ) || ( ( activeDocument != null ) && ( activeDocument.ifPtr() == 0 ) ) )
            {
                return isModified;
            }

            _Workbook excelWorkbook = null;
            _Document wordDocument = null;

            /**
             * try to get excel object from the activedocument
             */
            excelWorkbook = getMsExcelWorkbook( activeDocument );

            if( excelWorkbook != null )
            {
                // A workbook whose cell is being edited counts as modified even if its saved flag
                // says otherwise. GetSaved is consulted only when Excel is not in edit mode.
                isModified = isExcelInEditingMode( excelWorkbook
                        .GetApplication() );
                if( !isModified )
                {
                    isModified = !excelWorkbook.GetSaved();
                }
                activeDocument.Release();
                excelWorkbook.Release();
                return isModified;
            }

            /**
             * try to get word object from the activedocument
             */
            wordDocument = getMsWordDocument( activeDocument );

            // The Word query is made only when the Excel query did not succeed.
            if( wordDocument != null )
            {
                isModified = !wordDocument.GetSaved();
                activeDocument.Release();
                wordDocument.Release();
                return isModified;
            }
            activeDocument.Release();
        } catch( COMException ex )
        {
            logException( ex );
        }
        return isModified;
    }

    private boolean isExcelInEditingMode( _Application application )
    {
        boolean isInEditMode = false;

        if( application != null )
        {
            COMHResult result = null;
            try
            {
                // Only the failure matters here; the returned value is discarded. A successful
                // call, or any other HRESULT, reports not editing.
                application.GetInteractive();
            } catch( COMException e )
            {
                // 0x80010001 (RPC_E_CALL_REJECTED): Excel rejects the call while a cell is being edited
                result = e.hresult();
                // The HRESULT is compared as an unsigned 32-bit value held in a long. 2147549185
                // is 0x80010001, so a signed int comparison would never match.
                if( ( result != null )
                        && ( result.getValue() == 2147549185L ) )
                {
                    isInEditMode = true;
                }
            }
        }

        return isInEditMode;
    }

    /**
     * Zeroing the pointer after Release makes a second call on the same wrapper a no-op, so it can
     * never be released twice.
     */
    private void release( COMIDispatch object )
    {
        if( object != null )
        {
            if( object.ifPtr() != 0 )
            {
                object.Release();
                object.setIfPtr( 0 );
            }
        }
    }

    /**
     * close embedded IE control.
     */
    public void close()
    {
        close( false );
    }

    /**
     * close embedded IE control.
     * 
     * @param quit
     *            boolean on whether to call quit on the application
     */
    public void close( boolean quit )
    {
        try
        {
            COMIDispatch activeDocument = new IWebBrowser2(
                    ie.GetEmbeddedObject() ).GetDocument();

            if( ( activeDocument == null ) || ( ( activeDocument != null ) && ( activeDocument.ifPtr() == 0 ) ) )
            {
                logMessage(
                        "Active document automation object is either null or ifPtr is 0" );
                release( activeDocument );
                return;
            }

            _Workbook excelWorkbook = null;

            /**
             * try to get excel object from the activedocument
             */
            excelWorkbook = getMsExcelWorkbook( activeDocument );

            if( excelWorkbook != null )
            {
                _Application application = excelWorkbook.GetApplication();
                if( application != null )
                {
                    // IgnoreRemoteRequests is reset before any Quit, so Excel is not left ignoring
                    // other applications. Quit is called only when the caller asks for it.
                    application.SetIgnoreRemoteRequests( false );
                    if( quit )
                    {
                        application.Quit();
                    }
                    application.Release();
                }
                excelWorkbook.Close();
                excelWorkbook
                        .Release();
            }

            // OLECMDID_CLOSE is sent only when quit is true. A plain close() releases the Office
            // objects but leaves the control's document open.
            if( quit )
            {
                // OLECMDID_CLOSE
                executeCommand( 45 );
            }

            activeDocument.Release();
        } catch( Exception ex )
        {
            logException( ex );
        }

        // The early return for a missing document skips this collection request; exceptions do not
        // skip it.
        Runtime.getRuntime().gc();
    }

    /**
     * Save embedded IE control.
     */
    public void save()
    {
        // OLECMDID_SAVE
        executeCommand( 3 );
    }

    /**
     * Save embedded IE control.
     * 
     * @param target
     *            target
     */
    public void save( InterfaceAIFOperationListener target )
    {
        // OLECMDID_SAVE
        executeCommand( 3 );
    }

    /**
     * show the toolbars of the embedded IE control.
     */
    public void showToolbars()
    {
        // Holds the same monitor as the listener methods, so toggling toolbars never overlaps a
        // loadComplete dispatch. Afterwards the cursor is reset to the default.
        synchronized( this )
        {
            // OLECMDID_HIDETOOLBARS
            executeCommand( 24 );
        }
        this.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ) );
    }

    /**
     * Execute command.
     * 
     * @param id
     *            command id
     */
    protected void executeCommand( int id )
    {
        try
        {
            IWebBrowser2 browser2 = new IWebBrowser2( ie.GetEmbeddedObject() );

            if( null != browser2 )
            {
                COMIDispatch object = browser2.GetApplication();

                // A null or zero application pointer is logged and no command is sent. All command
                // failures are logged, never thrown to the caller.
                if( null != object && object.ifPtr() != 0 )
                {
                    COMIOleCommandTarget target = new COMIOleCommandTarget();

                    if( object.QueryInterface( target ).success() )
                    {
                        int[] value = new int[1];

                        target.QueryStatus( null, id, value );
                        // Runs with the default execution option and no input or output arguments.
                        // The QueryStatus result is not checked first.
                        target.Exec( null, id,
                                COMIOleCommandTarget.OLECMDEXECOPT_DODEFAULT,
                                null, null );
                        target.Release();
                        release( object );
                    }
                } else
                {
                    logMessage(
                            "NevaIEPanel.executeCommand browser.GetApplication return error" );
                }
            }
        } catch( Exception ex )
        {
            logException( ex );
        }
    }

    /**
     * log message
     * 
     * @param message
     *            message
     */
    private void logMessage( String message )
    {
        if( Debug.isOn( "nevaieviewer" ) )
        {
            m_logger.info( message );
        }
    }

    /**
     * log ex
     * 
     * @param ex
     *            exception
     */
    private void logException( Throwable ex )
    {
        if( Debug.isOn( "nevaieviewer" ) )
        {
            m_logger.error( ex.getClass().getName(), ex );
        }
    }

    /**
     * is valid URL
     * 
     * @param URL
     *            URL
     * @return boolean
     */
    private boolean isValidURL( COMVariant URL )
    {
        return isValidURL( ( URL == null ) ? null : URL.asString() );
    }

    /**
     * is valid URL
     * 
     * @param sURL
     *            sURL
     * @return boolean
     */
    private boolean isValidURL( String sURL )
    {
        boolean boolVar = true;

        // Only null and the empty string are rejected. Whitespace-only URLs count as valid.
        if( ( sURL == null ) || ( sURL.equals( "" ) ) )
        {
            logMessage( "URL is null or empty" );
            boolVar = false;
        }

        return boolVar;
    }

    /**
     * Calls fireLoadComplete() asynchronously on the Swing event thread.
     */
    private void fireLoadCompleteOnUIThread()
    {
        // Defers dispatch to the Swing event thread, so listeners run there whichever thread
        // delivered DocumentComplete.
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                fireLoadComplete();
            }
        } );
    }

    /*
     * Embedded Internet Explorer control that navigates to the initial URL once loaded.
     */
    class IE extends AXContainer
    {
        String initURL = "";

        public IE( Object _parent, String _initURL )
        {
            // "Shell.Explorer" hosts the web browser control. Events are routed to the parent,
            // which is this panel as a DWebBrowserEvents2_If.
            super( "Shell.Explorer", new DWebBrowserEvents2(), _parent );
            initURL = _initURL;
        }

        protected void OnLoad()
        {
            // Navigation happens only once the control has loaded, and only for a non-empty
            // initial URL.
            if( ( initURL != null ) && ( initURL.length() != 0 ) )
            {
                IWebBrowser2 browser = new IWebBrowser2( GetEmbeddedObject() );

                try
                {
                    browser.Navigate( initURL );
                } catch( Exception ex )
                {
                    NevaIEPanel.this.logException( ex );
                }
            }
        }
    }
}
