/*
 * Shows a Teamcenter identifier by building an OpenIdentifierPanel in a session operation.
 * setInput casts the adapted input to an identifier, sets the viewer busy and queues an
 * IdLoadOperation on the identifier's session. A listener on that operation clears busy when it
 * ends. The operation adds the panel in the center and queues ReloadView, or queues
 * NoViewDataFound if building it throws. Input without a viewer-input adapter queues
 * NoViewDataFound at once.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.commands.open.OpenIdentifierPanel;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.awt.BorderLayout;

public class IdentifierViewer extends AbstractViewPanel
{

    public IdentifierViewer()
    {
        setLayout(new BorderLayout());
    }

    /**
     * Builds the same empty border-layout panel as the no-argument constructor.
     */
    public IdentifierViewer(Boolean showButtons)
    {
        this();
    }

    @Override
	public void setInput(Object input)
    {
        TCComponentIdentifier id = null;
        TCComponentViewerInput adapter = AdapterUtil.getAdapter(input, TCComponentViewerInput.class);
        if(adapter != null)
        {
            // Assumes the viewable object is an identifier; any other type throws
            // ClassCastException here.
            id = (TCComponentIdentifier)adapter.getViewableObj();
            setBusy(true);
            IdLoadOperation operation = new IdLoadOperation(id);
            operation.addOperationListener(new InterfaceAIFOperationListener() {                
                @Override
				public void startOperation(String s)
                {
                }

                @Override
				public void endOperation()
                {
                    // Runs when the queued operation finishes, whether it loaded the panel or
                    // caught a failure.
                    setBusy(false);
                }

            });			
            
            id.getSession().queueOperation(operation);
        } else
        {
            new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
        }
    }

    public class IdLoadOperation extends AbstractAIFOperation
    {

        private TCComponentIdentifier id;

        public IdLoadOperation(TCComponentIdentifier id)
        {
            this.id = id;
        }

        @Override
		public void executeOperation()
        {
            Registry reg = Registry.getRegistry(this);
            // The status is set before the panel is built and cleared afterwards on both the
            // success and the failure path.
            id.getSession().setStatus(reg.getString("downloadingViewData"));
            try
            {
                Object object = null;
                OpenIdentifierPanel view = new OpenIdentifierPanel(id);
                add("Center", view);
                new ViewerEvent(IdentifierViewer.this, "com/teamcenter/rac/util/viewer/ReloadView").queueEvent();
            }
            catch(Exception e)
            {
                // Any exception from building or adding the panel ends up here, leaving the viewer
                // empty but signalling no data.
                new ViewerEvent(IdentifierViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
            }
            id.getSession().setStatus(null);
        }
    }


}
