package com.teamcenter.rac.util.viewer;

import com.teamcenter.rac.util.log.Debug;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 *  This is used to keep track of JTViewer and DORViewer usage.  Light weight popups work best but only
 *  when not more than one viewer is being used.
 */
public class HeavyViewerManager
{
    private static int visibleViewerCount = 0;

    private HeavyViewerManager( )
    {
    }
    
    /**
     * Called when a viewer is created/destroyed or when the visibility of a viewer changes
     * 
     * @param component - component here is any on our frames, dialogs etc
     * @param delta - 1 when a viewer become visible and -1 when one becomes invisible
     */
    public static synchronized void adjustCount( final Component component, final int delta )
    {
        // The sum is unchecked: calls must pair +1 with -1, or the count drifts. A negative count
        // triggers neither branch below.
        visibleViewerCount = visibleViewerCount + delta;
        
        if( Debug.isOn( "JTViewer,TwoDViewer" ) )
            Debug.println( "HeavyViewerManager: There are now " + visibleViewerCount + " visible viewers" ); 
        
        final int count = visibleViewerCount;
        // The event dispatch thread avoids some race conditions
        SwingUtilities.invokeLater( 
                new Runnable()
                {
                    public void run()
                    {
                        // This runs later on the event thread with the count as it was after
                        // this adjustCount call. Popups turn heavyweight when the first
                        // viewer appears and lightweight again when the last one goes. A count
                        // above 1 changes nothing.
                        if( delta > 0 && count == 1 )
                            adjustPopupWeight( component, false );
                                
                        else if( count == 0 ) 
                            adjustPopupWeight( component, true );
                    }
                } );
    }
    
    /**
     * Adjust all popup menus to be either lightweight or heavyweight.   Note that it does
     * not adjust menus that are used inside dialogs.   To adjust those, one must do it 
     * programatically.  The depth's just to make sure we don't iterate forever.
     */
    private static void adjustMenus( Container parent, int depth, boolean enabled )
    {
        Component[] components = ( parent instanceof JMenu ) 
                                            ?   ((JMenu)parent).getMenuComponents()
                                            :   parent.getComponents();
        
        for( Component component : components )
        {
            int newDepth = depth + 1;
            
            if( component instanceof JMenu )
            {
                ((JMenu)component).getPopupMenu().setLightWeightPopupEnabled( enabled );
                newDepth = 0;
            }
            // Recursion continues only from containers whose depth is below 4. A JMenu restarts
            // the count at 0, so its nested items are still reached.
            if( component instanceof Container && depth < 4 )
                adjustMenus( (Container)component, newDepth, enabled );
        }
    }
        
    /**
     * Adjust all popups to be either lightweight or heavyweight
     */
    public static void adjustPopupWeight( Component component, boolean enabled )
    {
        if( Debug.isOn( "JTViewer,TwoDViewer" ) )
            Debug.println( "HeavyViewerManager: making all popups " + (enabled ? "light" : "heavy") ); 

        // These defaults apply to popups created afterwards. Menus that already exist are updated
        // through adjustMenus below.
        JPopupMenu.setDefaultLightWeightPopupEnabled( enabled );
        ToolTipManager.sharedInstance().setLightWeightPopupEnabled( enabled );

        Component window = component;
        // With no enclosing JRootPane, only the defaults change.
        while( window != null && ! (window instanceof JRootPane) )
            window = window.getParent();

        if( window != null )
            adjustMenus( (JRootPane)window, 0, enabled );
    }
    
}
