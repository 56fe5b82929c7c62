/*
 * One shared instance holds the command managers. Each manager registers in its constructor and
 * leaves in close, and the Swing timer runs only while the list is non-empty. Every tick and every
 * focus event refresh the manager whose panel holds the focused viewer. When no viewer has focus,
 * every manager is refreshed, and panels not on screen are skipped.
 */
package com.teamcenter.rac.publish.commandmgt.common;

import com.teamcenter.rac.publish.commandmgt.VisPublishCommandManager;
import com.teamcenter.rac.publish.viscomponents.InterfaceFocusableVisViewer;
import com.teamcenter.rac.publish.viscomponents.VisFocusManager;
import com.ugs.plmvis.components.ViewerFocusEvent;
import com.ugs.plmvis.components.ViewerFocusListener;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

/**
 * Keeps the menus and toolbars of the publishing panel whose viewer has the focus in step with the viewer:
 * at once when the focus moves, then every half second while the panel is shown.
 */
public class VisViewerUIUpdateTask implements ViewerFocusListener
{
    private static final int PERIOD = 500;
    private static VisViewerUIUpdateTask instance;

    private final List<VisPublishCommandManager> managers = new ArrayList<>();
    private final Timer timer;

    private VisViewerUIUpdateTask()
    {
        // A Swing Timer fires on the event dispatch thread, so updateCommands runs at once rather
        // than being queued.
        timer = new Timer(PERIOD, e -> updateFocusedPanel());
        timer.setRepeats(true);
    }

    public static synchronized VisViewerUIUpdateTask getInstance()
    {
        if (instance == null)
            instance = new VisViewerUIUpdateTask();
        return instance;
    }

    public synchronized void addCommandManager(VisPublishCommandManager manager)
    {
        if (!managers.contains(manager))
            managers.add(manager);
        if (!timer.isRunning())
            timer.start();
    }

    public synchronized void removeCommandManager(VisPublishCommandManager manager)
    {
        managers.remove(manager);
        // The timer stops at zero managers, and the next add restarts it.
        if (managers.isEmpty())
            timer.stop();
    }

    public void viewerFocus(ViewerFocusEvent evt)
    {
        updateFocusedPanel();
    }

    private void updateFocusedPanel()
    {
        InterfaceFocusableVisViewer focused = VisFocusManager.getInstance().getFocusedViewer();
        List<VisPublishCommandManager> toUpdate;
        synchronized (this)
        {
            // The list is copied so the lock is not held while panels update, and so a manager
            // added or removed meanwhile does not disturb the loop.
            toUpdate = new ArrayList<>(managers);
        }
        // Viewers are matched by identity; a managee without a viewer is skipped.
        for (VisPublishCommandManager m : toUpdate)
            if (focused == null || m.getManagee().getViewer() == focused)
                if (m.getManagee().getViewer() != null && m.getManagee().getViewer().getContainingPanel().isShowing())
                    m.updateCommands();
    }
}
