/*
 * Builds the URL rendering viewer on the SWT display thread and reports the outcome to the
 * listener. If the parent composite is already disposed, it sends a load-error event. Otherwise it
 * creates the viewer, installs the URL content provider that inputChanged relies on, and hands the
 * viewer to done. Exceptions and SWTErrors during construction become the same load-error event.
 */
package com.teamcenter.rac.viewer.URLViewer;

import com.teamcenter.rac.common.tcviewer.factory.AbstractSWTViewerFactory;
import com.teamcenter.rac.util.viewer.SubViewerListener;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Display;

public class URLViewerFactory extends AbstractSWTViewerFactory
{

    @Override
    public void loadViewer(final SubViewerListener listener)
    {
        // Runs later on the UI thread, because SWT widgets must be created on the display thread.
        final Runnable viewerCreator = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The parent can be disposed between the loadViewer call and the run of this
                    // runnable, so it is checked here rather than up front.
                    if (getParent().isDisposed())
                    {
                        final ViewerEvent errorEvent = new ViewerEvent(this,
                                "com/teamcenter/rac/util/viewer/ViewerLoadError");
                        listener.error(errorEvent);
                    }
                    else
                    {
                        final URLRenderingViewer viewer = new URLRenderingViewer(getParent());
                        // The content provider must be set before any input arrives, because
                        // inputChanged casts it to IURLContentProvider.
                        viewer.setContentProvider(new URLRenderingContentProvider());

                        listener.done(viewer);
                    }
                }
                catch (final Exception | SWTError e)
                {
                    // Errors from the constructor, including a browser that cannot be created, are
                    // reported the same way as a disposed parent.
                    final ViewerEvent errorEvent = new ViewerEvent(this,
                            "com/teamcenter/rac/util/viewer/ViewerLoadError");
                    listener.error(errorEvent);
                }
            }
        };

        // Returns at once; done or error is called later from the UI thread.
        Display.getDefault().asyncExec(viewerCreator);
    }
}
