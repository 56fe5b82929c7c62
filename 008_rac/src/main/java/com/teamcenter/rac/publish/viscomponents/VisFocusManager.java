package com.teamcenter.rac.publish.viscomponents;

import com.ugs.plmvis.components.ViewerFocusEvent;
import com.ugs.plmvis.components.ViewerFocusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows which of the publishing viewers has the focus. The viewers report their focus events here; the
 * registered listeners (once each) are told of every change.
 */
public class VisFocusManager implements ViewerFocusListener
{
    private static VisFocusManager instance;

    private final List<ViewerFocusListener> listeners = new ArrayList<>();
    private InterfaceFocusableVisViewer focusedViewer;

    public static synchronized VisFocusManager getInstance()
    {
        if (instance == null)
            instance = new VisFocusManager();
        return instance;
    }

    public synchronized void addVisViewFocusListener(ViewerFocusListener listener)
    {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public synchronized void removeVisViewFocusListener(ViewerFocusListener listener)
    {
        listeners.remove(listener);
    }

    public synchronized InterfaceFocusableVisViewer getFocusedViewer()
    {
        return focusedViewer;
    }

    /** A viewer that closes gives up the focus. */
    public synchronized void viewerClosed(InterfaceFocusableVisViewer viewer)
    {
        if (focusedViewer == viewer)
            focusedViewer = null;
    }

    public void viewerFocus(ViewerFocusEvent evt)
    {
        List<ViewerFocusListener> toTell;
        synchronized (this)
        {
            if (evt.getViewerBaseBean() instanceof InterfaceFocusableVisViewer)
                focusedViewer = (InterfaceFocusableVisViewer) evt.getViewerBaseBean();
            toTell = new ArrayList<>(listeners);
        }
        for (ViewerFocusListener l : toTell)
            l.viewerFocus(evt);
    }
}
