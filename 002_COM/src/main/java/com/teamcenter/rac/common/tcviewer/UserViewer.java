/*
 * Shows a Teamcenter component as a user panel. setInput adapts the given object, marks the viewer
 * busy and queues a load operation on the component's session, and a listener clears the busy
 * state when that operation ends. The operation builds the panel, swaps it into the viewer and
 * posts ReloadView, or posts NoViewDataFound if building fails. Input that does not adapt posts
 * NoViewDataFound at once and queues nothing.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.common.organization.UserPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.awt.BorderLayout;

public class UserViewer extends AbstractViewPanel
{
    public UserViewer()
    {
        setLayout(new BorderLayout());
    }

    public void setInput(final Object obj)
    {
        TCComponentViewerInput input = AdapterUtil.getAdapter(obj, TCComponentViewerInput.class);
        
        if (input != null )
        {
            // Busy is set before queueing so that it covers the whole asynchronous load;
            // endOperation clears it.
            setBusy(true);
            TCComponent component = (TCComponent) input.getViewableObj();
            UserLoadOperation operation = new UserLoadOperation(component);
            operation.addOperationListener(new InterfaceAIFOperationListener()
            {
                public void startOperation(String transactionType)
                {
                    
                }

                public void endOperation()
                {
                    setBusy(false);
                }
        
            });
            // Loading runs as a queued session operation, so setInput returns before the panel is
            // built.
            component.getSession().queueOperation(operation);
        }
        else
        {
            new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
        }
    }
    
    /**
     * This operation loads a user panel for the component into the viewer.
     */
    public class UserLoadOperation extends AbstractAIFOperation
    {
        private TCComponent component;

        public UserLoadOperation(TCComponent component)
        {
            this.component = component;
        }

        public void executeOperation()
        {
            Registry r = Registry.getRegistry(this); 
            component.getSession().setStatus( r.getString("downloadingViewData")  );
            try
            {
                UserPanel userPanel = new UserPanel(component);
                // Old content is removed first, so a new load replaces the previous panel in the
                // center instead of stacking on it.
                UserViewer.this.removeAll();
                UserViewer.this.add("Center", userPanel);
                UserViewer.this.repaint();
                new ViewerEvent(UserViewer.this, "com/teamcenter/rac/util/viewer/ReloadView").queueEvent();
            }
            catch (Exception e)
            {
                new ViewerEvent(UserViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
            }
            // Runs after both the success path and a caught exception, so the download status is
            // always reset.
            component.getSession().setStatus( null );
        }
    }
}
