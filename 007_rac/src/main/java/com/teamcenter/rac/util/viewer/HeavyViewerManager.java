/*
 * Counts the visible viewers that callers report through adjustCount, and switches Swing popups
 * and tooltips between lightweight and heavyweight to match. The first viewer to become visible
 * makes them heavyweight, and the last one going away makes them lightweight again. A switch sets
 * the Swing-wide defaults first. It then walks the menus under the component's root pane, because
 * JMenu popups that already exist keep their own setting.
 */
package com.teamcenter.rac.util.viewer;

import com.teamcenter.rac.util.log.Debug;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

public class HeavyViewerManager {

    private static int visibleViewerCount = 0;

    private HeavyViewerManager() {
    }

    /**
     * The count is changed under the class lock, and the popup switch runs later on the event
     * thread using the count as it was after this change. Only a rise to 1 makes popups heavy, and only a
     * fall to 0 makes them light again.
     */
    public static synchronized void adjustCount(final java.awt.Component component, final int delta)
    {
        visibleViewerCount += delta;
        if(Debug.isOn("JTViewer,TwoDViewer"))
        {
            Debug.println("HeavyViewerManager: There are now " + visibleViewerCount + " visible viewers");
        }
        // The value is copied into a final local because the field may change again before the
        // event-thread task runs. Going from 2 to 1 does nothing, because delta is negative and
        // count is not 0.
        final int count = visibleViewerCount;
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                if(delta > 0 && count == 1)
                    adjustPopupWeight(component, false);
                else
                if(count == 0)
                    adjustPopupWeight(component, true);
            }
        });
    }

    /**
     * Each JMenu found has its popup weight set, and the depth counter restarts at 0 below it, so
     * nested submenus are reached at any depth. Outside menus, recursion stops once a container is
     * 4 levels below the last menu or the root pane, although that container's direct children are
     * still checked.
     */
    private static void adjustMenus(java.awt.Container container, int menuDepth, boolean lightWeight)
    {
        // For a JMenu, getMenuComponents is used because its items live in its popup, not among
        // its ordinary children.
        Component allChildren[] = container instanceof JMenu ? ((JMenu)container).getMenuComponents() : container.getComponents();
        Component component;
        for(int i = 0; i < allChildren.length; i++)
        {
            component = allChildren[i];
            int newDepth = menuDepth + 1;
            if(component instanceof JMenu)
            {
                JMenu menu = (JMenu)component;
                JPopupMenu popup = menu.getPopupMenu();
                popup.setLightWeightPopupEnabled(lightWeight);
                newDepth = 0;
            }
            if(component instanceof java.awt.Container && menuDepth < 4)
                adjustMenus((java.awt.Container)component, newDepth, lightWeight);
        }

    }

    public static void adjustPopupWeight(java.awt.Component component, boolean lightweight)
    {
        if(Debug.isOn("JTViewer,TwoDViewer")) {
            Debug.println("HeavyViewerManager: making all popups " + (lightweight ? "light" : "heavy"));
        }

        JPopupMenu.setDefaultLightWeightPopupEnabled(lightweight);
        ToolTipManager.sharedInstance().setLightWeightPopupEnabled(lightweight);
        java.awt.Component root;
        // Climbs the parents to the nearest JRootPane. If there is none, for example when the
        // component is null or not yet in a window, only the global defaults change.
        for(root = component; root != null && !(root instanceof JRootPane); root = root.getParent()){
            ;
        }

        if(root != null) {
            adjustMenus((JRootPane)root, 0, lightweight);
        }
    }
}
