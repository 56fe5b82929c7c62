/*
 * Builds the file-browser viewer on the SWT display thread and reports the outcome to the
 * listener. If the parent composite is already disposed, it sends a load-error event. Otherwise it
 * creates the viewer, gives it the default dataset content provider and hands it to done.
 */
package com.teamcenter.rac.viewer.FileBrowserViewer;

import com.teamcenter.rac.common.tcviewer.factory.AbstractSWTViewerFactory;
import com.teamcenter.rac.util.viewer.SubViewerListener;
import com.teamcenter.rac.util.viewer.ViewerEvent;
import com.teamcenter.rac.viewer.provider.DefaultTCDatasetProvider;

import org.eclipse.swt.SWTError;
import org.eclipse.swt.widgets.Display;

public class FileBrowserViewerFactory extends AbstractSWTViewerFactory {

	@Override
	public void loadViewer(final SubViewerListener listener) {

		Runnable viewerCreator = new Runnable() {

			@Override
			public void run() {
				try {
					if (getParent().isDisposed()) {
						ViewerEvent errorEvent = new ViewerEvent(this, "com/teamcenter/rac/util/viewer/ViewerLoadError");
						listener.error(errorEvent);
					} else {
						FileBrowserViewer newViewer = new FileBrowserViewer(getParent());
						newViewer.setContentProvider(new DefaultTCDatasetProvider());

						listener.done(newViewer);
					}
				} catch (Exception | SWTError e) {
					ViewerEvent errorEvent = new ViewerEvent(this, "com/teamcenter/rac/util/viewer/ViewerLoadError");
					listener.error(errorEvent);
				}
			}

		};

		// asyncExec returns at once, so the listener is called later from the UI thread, never
		// from within loadViewer.
		Display.getDefault().asyncExec(viewerCreator);
	}

}
