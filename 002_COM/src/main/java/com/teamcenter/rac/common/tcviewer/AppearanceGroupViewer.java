/*
 * Viewer panel that shows an appearance group component. setInput takes the component from the
 * adapted viewer input, marks the panel busy and queues a load operation on the component's
 * session. The operation builds the display panel by class name, swaps it into the centre and
 * fires a reload event, or fires a no-data event if that fails; the listener clears the busy state
 * when the operation ends.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.kernel.TCComponentAppearanceGroup;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The <code>AppearanceGroupViewer</code> class is the viewer for
 * appearance group components.
 */

public class AppearanceGroupViewer extends AbstractViewPanel {
	private JPanel appPanel;
	/**
	 * Set by setInput and read later by the queued operation, so it holds the component of the
	 * most recent input.
	 */
	private TCComponentAppearanceGroup appGroupComp;

	public AppearanceGroupViewer() {
		setLayout(new BorderLayout());
	}

	public class AppGroupViewerOperation extends AbstractAIFOperation {

		@Override
		public void executeOperation() {
			try {

				// Built by class name through Instancer, so any failure to load or construct the
				// panel falls into the catch and is reported as no view data.
				appPanel = (JPanel) Instancer.newInstance("com.teamcenter.rac.designcontext.AppGroupViewerPanel",
						new Object[] { appGroupComp });
				// Clears the panel of an earlier input before the new one goes into the centre.
				removeAll();
				add("Center", appPanel);
				new ViewerEvent(AppearanceGroupViewer.this, "com/teamcenter/rac/util/viewer/ReloadView").queueEvent();
			} catch (Exception e) {
				new ViewerEvent(AppearanceGroupViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound")
						.queueEvent();
			}
		}
	}

	@Override
	public void setInput(Object input) {

		TCComponentViewerInput object = AdapterUtil.getAdapter(input,
				TCComponentViewerInput.class);
		if (object != null) {
			appGroupComp = (TCComponentAppearanceGroup) object.getViewableObj();
			setBusy(true);
			AppGroupViewerOperation op = new AppGroupViewerOperation();

			op.addOperationListener(new InterfaceAIFOperationListener() {
				@Override
				public void startOperation(String name) {
				}

				@Override
				public void endOperation() {
					/*
					 * When the operation is done we can set the state of the "busy icon" inside the
					 * viewer
					 */
					setBusy(false);
				}
			});

			// Runs on the session's operation queue; the busy flag set above stays on until
			// endOperation fires.
			appGroupComp.getSession().queueOperation(op);

		} else
			new ViewerEvent(AppearanceGroupViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
	}
}
