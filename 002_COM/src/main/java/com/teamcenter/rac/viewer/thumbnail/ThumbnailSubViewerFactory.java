/*
 * Builds a ThumbnailSubViewer with its content provider on the UI thread and reports the outcome
 * to the listener, either done with the viewer or an error event. loadViewer returns at once
 * because the creation is queued with asyncExec.
 */
package com.teamcenter.rac.viewer.thumbnail;

import com.teamcenter.rac.common.tcviewer.factory.AbstractSWTViewerFactory;
import com.teamcenter.rac.util.viewer.SubViewerListener;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import org.eclipse.swt.widgets.Display;

public class ThumbnailSubViewerFactory extends AbstractSWTViewerFactory
{
    @Override
    public void loadViewer(SubViewerListener listener)
    {
        final SubViewerListener finalListener = listener;
        Runnable runnable = new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // The parent can be disposed between queueing and running; in that case a load
                    // error is reported and nothing is created.
                    if (getParent().isDisposed())
                    {
                        ViewerEvent event = new ViewerEvent(this, "com/teamcenter/rac/util/viewer/ViewerLoadError"); //$NON-NLS-1$
                        finalListener.error(event);
                        return;
                    }
                    ThumbnailSubViewer viewer = new ThumbnailSubViewer(getParent());
                    ThumbnailSubViewerContentProvider provider = new ThumbnailSubViewerContentProvider();
                    // The provider is set before done, so the cast to
                    // ThumbnailSubViewerContentProvider in setInput holds.
                    viewer.setContentProvider(provider);
                    finalListener.done(viewer);
                }
                catch (Exception e)
                {
                    // viewer could not be loaded
                    ViewerEvent event = new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound"); //$NON-NLS-1$
                    // Any exception during creation is reported as no view data found instead of
                    // escaping the UI runnable.
                    finalListener.error(event);
                }
            }
        };

        Display.getDefault().asyncExec(runnable);
    }
}
