package com.teamcenter.rac.publish.viscomponents;

import com.ugs.plmvis.components.ViewerBaseBean;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The sheet viewer of a publishing page panel: it reports its focus to the VisFocusManager and tells its
 * ready listeners once it is shown (added to a displayable container) and can load a sheet.
 */
public abstract class FocusManagingTIViewer extends TIViewerBeanTest implements InterfaceFocusableVisViewer
{
    private final List<InterfaceVisViewerReadyListener> readyListeners = new ArrayList<>();
    private volatile boolean viewerInitialized;

    public FocusManagingTIViewer()
    {
        addViewerFocusListener(VisFocusManager.getInstance());
    }

    public synchronized void addViewerReadyListener(InterfaceVisViewerReadyListener listener)
    {
        if (!readyListeners.contains(listener))
            readyListeners.add(listener);
    }

    public synchronized void removeViewerReadyListener(InterfaceVisViewerReadyListener listener)
    {
        readyListeners.remove(listener);
    }

    public boolean isViewerInitialized()
    {
        return viewerInitialized;
    }

    /** The first time the viewer becomes displayable it is initialized; the ready listeners are told on the event thread. */
    public void addNotify()
    {
        super.addNotify();
        if (viewerInitialized)
            return;
        viewerInitialized = true;
        SwingUtilities.invokeLater(new Runnable() {
            public void run()
            {
                List<InterfaceVisViewerReadyListener> toTell;
                synchronized (FocusManagingTIViewer.this)
                {
                    toTell = new ArrayList<>(readyListeners);
                }
                for (InterfaceVisViewerReadyListener l : toTell)
                    l.visViewerReady((ViewerBaseBean) FocusManagingTIViewer.this);
            }
        });
    }

    public void shutdown()
    {
        VisFocusManager.getInstance().viewerClosed(this);
        removeViewerFocusListener(VisFocusManager.getInstance());
        super.shutdown();
        viewerInitialized = false;
    }
}
