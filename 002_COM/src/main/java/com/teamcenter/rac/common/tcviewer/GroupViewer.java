/*
 * Shows a Teamcenter group in this viewer by building a GroupPanel in the background. setInput
 * unwraps the input to a group, marks the viewer busy and queues a GroupLoadOperation on the
 * group's session. That operation adds the panel in the center and queues a ReloadView event, and
 * the listener clears the busy state when the operation ends. Input that cannot be adapted, or a
 * failure while building the panel, queues a NoViewDataFound event instead.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.organization.GroupPanel;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.awt.BorderLayout;

public class GroupViewer extends AbstractViewPanel {
	/**
	 * Create the viewer.
	 */
	public GroupViewer() {
        setLayout(new BorderLayout());
	}

	/**
	 * Set the input (or value) of this viewer.
	 */
	@Override
	public void setInput(Object input) {
		// The adapter is null for input that has no viewer-input form, which sends control to the
		// no-data branch below.
		final TCComponentViewerInput adapter = AdapterUtil.getAdapter(input, TCComponentViewerInput.class);
		if (adapter != null) {
            // Assumes the viewable object is a group; any other type throws ClassCastException out
            // of setInput before the busy state is set.
            TCComponentGroup group = (TCComponentGroup) adapter.getViewableObj();
            setBusy(true);
            GroupLoadOperation operation = new GroupLoadOperation(group);
            operation.addOperationListener(new InterfaceAIFOperationListener() {
                @Override
				public void startOperation(String s) {
                }

                @Override
				public void endOperation() {
                    // Pairs with setBusy(true) above and runs when the queued operation ends, so
                    // busy is cleared after both a successful and a failed load.
                    setBusy(false);
                }
            });
            group.getSession().queueOperation(operation);
        } else {
            new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
        }
	}
	
    public class GroupLoadOperation extends AbstractAIFOperation
    {
        private TCComponentGroup group;

        public GroupLoadOperation(TCComponentGroup group)
        {
            this.group = group;
        }

        @Override
		public void executeOperation()
        {
            Registry reg = Registry.getRegistry(this);
            group.getSession().setStatus(reg.getString("downloadingViewData"));
            try
            {
                GroupPanel panel = new GroupPanel(group);
                add("Center", panel);
                new ViewerEvent(GroupViewer.this, "com/teamcenter/rac/util/viewer/ReloadView").queueEvent();
            }
            catch(Exception e)
            {
                new ViewerEvent(GroupViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
            }
            // Runs on both paths because the catch does not rethrow, so the download status never
            // stays on screen.
            group.getSession().setStatus(null);
        }
    }

}
