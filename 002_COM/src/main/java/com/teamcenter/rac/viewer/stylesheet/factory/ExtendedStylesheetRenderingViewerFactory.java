/*
 * Creates a stylesheet viewer inside the parent composite on the SWT UI thread and reports the
 * outcome to a sub-viewer listener. setParent must come before loadViewer: it supplies the parent
 * used at load time and, when that parent also listens for property changes, records it so the new
 * viewer forwards its changes there. loadViewer returns at once, and the listener later gets
 * either done with the viewer or error with a load-error event.
 */
package com.teamcenter.rac.viewer.stylesheet.factory;

import com.teamcenter.rac.common.tcviewer.factory.AbstractSWTViewerFactory;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.viewer.SubViewerListener;
import com.teamcenter.rac.util.viewer.ViewerEvent;
import com.teamcenter.rac.viewer.stylesheet.viewer.ExtendedHTMLStylesheetViewer;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * This factory class will create the ExtendedHTMLStylesheetViewer.
 */
public class ExtendedStylesheetRenderingViewerFactory extends AbstractSWTViewerFactory
{
    /**
     * Holds the last parent passed to setParent that implemented IPropertyChangeListener; it is
     * null until such a parent arrives, and then no listener is attached.
     */
    private IPropertyChangeListener m_propChangeListener = null;

    /**
     * @see com.teamcenter.rac.common.tcviewer.factory.AbstractSWTViewerFactory#setParent(java.lang.Object)
     */
    @Override
    public void setParent(Object parent)
    {
        super.setParent(parent);
        
        if (parent instanceof IPropertyChangeListener)
        {
            m_propChangeListener = (IPropertyChangeListener) parent;
        }
    }


    /**
     * @see com.teamcenter.rac.common.tcviewer.factory.AbstractSWTViewerFactory#loadViewer(com.teamcenter.rac.util.viewer.SubViewerListener)
     */
    @Override
    public void loadViewer(final SubViewerListener listener)
    {
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Composite composite = getParent();
                    // A disposed parent cannot host children, so the load is reported as an error
                    // instead of building widgets.
                    if (composite.isDisposed())
                    {
                        ViewerEvent event = new ViewerEvent(this,
                                "com/teamcenter/rac/util/viewer/ViewerLoadError");
                        listener.error(event);
                    }
                    else
                    {
                        // Wraps the viewer in its own panel with a one-column tight grid layout
                        // under the parent.
                        Composite panel = new Composite(composite, 0);                        
                        panel.setLayout(SWTUIUtilities.tightGridLayout(1));
                        
                        ExtendedHTMLStylesheetViewer viewer = new ExtendedHTMLStylesheetViewer(panel, true);
                        viewer.setSSType((short)0);
                        if (m_propChangeListener != null)
                        {
                            viewer.addPropertyChangeListener(m_propChangeListener);
                        }
                        listener.done(viewer);
                    }
                } catch (Exception e)
                {
                    // An exception while building the viewer is printed and turned into the same
                    // load-error event that a disposed parent produces, so the listener is told of
                    // the failure.
                    e.printStackTrace();
                    ViewerEvent event = new ViewerEvent(this,
                            "com/teamcenter/rac/util/viewer/ViewerLoadError");
                    listener.error(event);
                }
            }
        };
        
        // asyncExec queues the work for the UI thread and returns immediately, so the widgets are
        // created on that thread even when loadViewer is called from another one.
        Display display = Display.getDefault();
        display.asyncExec(runnable);
    }
}
