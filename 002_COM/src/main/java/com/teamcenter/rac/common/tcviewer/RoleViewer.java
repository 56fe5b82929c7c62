/*
 * Shows a Teamcenter role by building a RolePanel in a session operation. setInput casts the
 * adapted input to a role, sets busy and queues a RoleLoadOperation on the role's session, with a
 * listener that clears busy when it ends. The operation shows a download status, adds the panel in
 * the center and queues ReloadView, or queues NoViewDataFound if building the panel throws, then
 * clears the status. Input without a viewer-input adapter queues NoViewDataFound at once.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.organization.RolePanel;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.awt.BorderLayout;

public class RoleViewer extends AbstractViewPanel
{
    public RoleViewer()
    {
        setLayout(new BorderLayout());
    }

    public void setInput(Object input)
    {
        TCComponentViewerInput adapter = AdapterUtil.getAdapter(input, TCComponentViewerInput.class);
        if(adapter != null)
        {
            // Assumes the viewable object is a role; any other type throws ClassCastException
            // before the busy state is set.
            TCComponentRole role = (TCComponentRole)adapter.getViewableObj();
            setBusy(true);
            RoleLoadOperation operation = new RoleLoadOperation(role);
            operation.addOperationListener(new InterfaceAIFOperationListener() {                
                public void startOperation(String s)
                {
                }

                public void endOperation()
                {
                    // Runs when the queued operation ends, so busy is cleared on both the success
                    // and the failure path.
                    setBusy(false);
                }
            });
            role.getSession().queueOperation(operation);
        } else
        {
            new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
        }
    }

    public class RoleLoadOperation extends AbstractAIFOperation
    {
        private TCComponentRole role;

        public RoleLoadOperation(TCComponentRole role)
        {
            this.role = role;
        }

        public void executeOperation()
        {
            Registry reg = Registry.getRegistry(this);
            // The message is read from the registry found for this operation.
            role.getSession().setStatus(reg.getString("downloadingViewData"));
            try
            {
                RolePanel panel = new RolePanel(role);
                add("Center", panel);
                new ViewerEvent(RoleViewer.this, "com/teamcenter/rac/util/viewer/ReloadView").queueEvent();
            }
            catch(Exception e)
            {
                // A failure leaves the viewer without a panel but tells listeners that there is
                // nothing to show.
                new ViewerEvent(RoleViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
            }
            // Always reached because the catch does not rethrow.
            role.getSession().setStatus(null);
        }
    }

}
