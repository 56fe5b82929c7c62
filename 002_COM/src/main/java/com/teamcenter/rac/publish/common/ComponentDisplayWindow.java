/*
 * Shows a Swing container in a dialog with an optional Hide button and a Close button, and closes
 * itself when what it shows goes away. addDialogContents registers the window with the desktop and
 * the session and, for a BOM line, records its window, its chain of ancestor lines and the
 * window's top line. Events that delete any of these, close the window or change its top line, and
 * closing of the application that was current at construction, all lead to closeAndDispose. That
 * call unregisters the listeners, lets the contents and closure listeners clean up, and disposes
 * once.
 */
package com.teamcenter.rac.publish.common;

import com.teamcenter.rac.aif.AIFApplicationCloseEvent;
import com.teamcenter.rac.aif.AIFApplicationCloseListener;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.BOMEvent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.eclipse.swt.widgets.Shell;

public class ComponentDisplayWindow extends AbstractAIFBridgeDialog implements
        AIFApplicationCloseListener, InterfaceAIFComponentEventListener
{
    private TCSession session;
    private TCComponent displayedComponent;
    private AbstractAIFUIApplication parentApp;
    private Container contents;
    private String context;
    private boolean displayHideButton;
    
    /**
     * Created lazily; each listener is added at most once.
     */
    private Vector closureListeners;
    
    /**
     * The displayed line followed by each ancestor up to the top; it stays null when the displayed
     * component is not a BOM line.
     */
    private Vector bomLinesToWatch;
    private TCComponentBOMLine bomTopLineToWatch;
    private TCComponentBOMWindow bomWindowToWatch;
    
    /**
     * Makes dispose run its work only once, even though closeAndDispose and outside callers may
     * both reach it.
     */
    private boolean alreadyDisposed = false;
    
    public ComponentDisplayWindow( String title, Container contents, Shell shell, TCSession session,
            TCComponent displayedComponent, String context, boolean displayHideButton,
            boolean hideWhenOpen )
    {
        super( shell, title, hideWhenOpen );
        this.contents = contents;
        this.session = session;
        // The application current at construction; only its close event closes this window.
        this.parentApp = AIFUtility.getCurrentApplication();
        this.displayedComponent = displayedComponent;
        this.context = context;
        this.displayHideButton = displayHideButton;
        // Display settings are kept only when a context is given, even an empty one.
        setPersistentDisplay( context != null );
        setShellStyle( 48 );
    }
    
    protected void addDialogContents()
    {
        AIFUtility.getActiveDesktop().addCloseListener( this );
        
        if( displayedComponent instanceof TCComponentBOMLine )
        {
            try
            {
                TCComponentBOMLine l = (TCComponentBOMLine)displayedComponent;
                bomWindowToWatch = l.window();
                bomLinesToWatch = new Vector();
                // Walks parent() until null; a line C under B under top A records C, B, A. If a
                // call fails, the lines collected so far are kept.
                while( l != null )
                {
                    bomLinesToWatch.addElement( l );
                    l = l.parent();
                }
                bomTopLineToWatch = bomWindowToWatch.getTopBOMLine();
            }
            catch( TCException e )
            {
                e.printStackTrace();
                MessageBox.post( e );
            }
        }
        
        // Removed again only in closeLocal, so hiding the window leaves it listening.
        session.addAIFComponentEventListener( this );
        
        Registry reg = Registry.getRegistry( this );
        JButton b = null;
        if( displayHideButton )
        {
            b = new JButton( reg.getString( "hide" ) ); //$NON-NLS-1$ 
            b.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    // Hiding keeps every listener registered and the window can be shown again;
                    // only Close releases them.
                    setVisible( false );
                }
            } );
        }
        
        JButton b2 = new JButton( reg.getString( "close" ) ); //$NON-NLS-1$ 
        b2.addActionListener( new ActionListener()
        {
            public void actionPerformed( ActionEvent e )
            {
                closeAndDispose();
            }
        } );
        
        JPanel buttonPanel = new JPanel( new HorizontalLayout() );
        if( b != null )
        {
            buttonPanel.add( "center.nobind", b );
        }
        buttonPanel.add( "center.nobind", b2 );
        
        JPanel southPanel = new JPanel( new VerticalLayout() );
        southPanel.add( "bottom.nobind", buttonPanel );
        
        if( title != null )
        {
            getShell().setText( title );
        }
        
        getMainPanel().add( "Center", contents ); //$NON-NLS-1$ 
        getMainPanel().add( "South", southPanel ); //$NON-NLS-1$ 
    }
    
    /**
     * Defers run() to the Swing thread so the contents are shown after they have been added.
     */
    protected void contentsAdded()
    {
        SwingUtilities.invokeLater( new Runnable()
        {
            public void run()
            {
                ComponentDisplayWindow.this.run();
            }
        } );
    }
    
    public void run()
    {
        try
        {
            // The contents are made visible and relaid out before the base class runs its display
            // logic.
            if( contents instanceof JComponent )
            {
                ( (JComponent)contents ).setVisible( true );
                ( (JComponent)contents ).revalidate();
                ( (JComponent)contents ).repaint();
            }
            super.run();
        }
        catch( Exception e )
        {
            e.printStackTrace();
            MessageBox.post( e );
        }
    }
    
    protected String getDisplayParametersKey()
    {
        // For example, context "edit" gives the class name followed by ".edit"; a null or empty
        // context gives the class name alone.
        if( context != null && context.length() >= 1 )
        {
            return getClass().getName() + "." + context; //$NON-NLS-1$ 
        }
        else
        {
            return getClass().getName();
        }
    }
    
    public void addClosureListener( InterfaceDetachedWindowClosureListener dwcl )
    {
        if( closureListeners == null )
        {
            closureListeners = new Vector();
        }
        if( closureListeners.contains( dwcl ) == false )
        {
            closureListeners.add( dwcl );
        }
    }
    
    public void dispose()
    {
        if( alreadyDisposed )
        {
            return;
        }
        
        // The window is removed from DetachedAuthorManager before the base dispose runs.
        clearFromDetachedAuthorManager();
        alreadyDisposed = true;
        super.dispose();
    }
    
    private void clearFromDetachedAuthorManager()
    {
        DetachedAuthorManager.getInstance().removeWindow( this );
    }
    
    private void closeLocal()
    {
        AIFUtility.getActiveDesktop().removeCloseListener( this );
        session.removeAIFComponentEventListener( this );
        
        if( this.contents instanceof InterfaceDisplayWindowContents )
        {
            ( (InterfaceDisplayWindowContents)contents ).closePanel();
        }
        if( closureListeners != null )
        {
            // The list is copied and nulled first, so each listener is told once and any listener
            // added during the callbacks is not called.
            Vector clone = (Vector)closureListeners.clone();
            closureListeners = null;
            for( int i = 0; i < clone.size(); i++ )
            {
                InterfaceDetachedWindowClosureListener dwcl = (InterfaceDetachedWindowClosureListener)clone
                        .elementAt( i );
                dwcl.detachedWindowClosing( this );
            }
        }
    }
    
    /**
     * performs cleanup that is necessary before closing AND normal dispose() cleanup.
     */
    
    public void closeAndDispose()
    {
        // closeLocal must come first, because dispose does not unregister listeners or notify
        // closure listeners.
        closeLocal();
        dispose();
    }
    
    // ===================================================================
    //
    // Application Close Listener
    //
    // ===================================================================
    public void applicationClosed( AIFApplicationCloseEvent closeEvent )
    {
        if( closeEvent.getApplication() == parentApp )
        {
            closeAndDispose();
        }
    }
    
    // ===================================================================
    //
    // Interface AIF Component event listener
    //
    // ===================================================================
    public void processComponentEvents( AIFComponentEvent[] events )
    {
        // Checks each event in order, and the first one that matches closes the window and ends
        // the loop.
        for( int i = 0; i < events.length; i++ )
        {
            AIFComponentEvent ev = events[i];
            
            if( ev instanceof AIFComponentDeleteEvent && ev.getComponent() == displayedComponent )
            {
                closeAndDispose();
                return;
            }
            if( ev instanceof BOMEvent.BOMWindowClosedEvent && ev.getComponent() == bomWindowToWatch )
            {
                closeAndDispose();
                return;
            }
            // Covers deletion of the displayed line's ancestors.
            if( ev instanceof AIFComponentDeleteEvent )
            {
                // only set when the displayed component is a BOM line
                if( bomLinesToWatch != null )
                {
                    for( int j = 0; j < bomLinesToWatch.size(); j++ )
                    {
                        if( ev.getComponent() == bomLinesToWatch.elementAt( j ) )
                        {
                            closeAndDispose();
                            return;
                        }
                    }
                }
            }
            else if( ev instanceof BOMEvent.BOMAbsOccCtxtChanged )
            {
                if( ev.getComponent() == bomWindowToWatch )
                {
                    try
                    {
                        // A different top line means the recorded ancestor chain no longer
                        // applies, so the window closes.
                        if( bomTopLineToWatch != bomWindowToWatch.getTopBOMLine() )
                        {
                            closeAndDispose();
                            return;
                        }
                    }
                    catch( TCException e )
                    {
                        e.printStackTrace();
                        MessageBox.post( e );
                    }
                }
            }
        }
    }
    
    /**
     * Refreshes on the Swing event thread, waiting for the refresh to finish when called from any
     * other thread; failures are printed and posted.
     */
    public void refreshDisplayedComponent()
    {
        Runnable r = new Runnable()
        {
            public void run()
            {
                try
                {
                    displayedComponent.refresh();
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                    MessageBox.post( e );
                }
            }
        };
        
        if( SwingUtilities.isEventDispatchThread() )
        {
            r.run();
        }
        else
        {
            try
            {
                SwingUtilities.invokeAndWait( r );
            }
            catch( Exception e )
            {
                e.printStackTrace();
                MessageBox.post( e );
            }
        }
    }
}
