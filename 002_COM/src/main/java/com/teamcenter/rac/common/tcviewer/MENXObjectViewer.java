/*
 * Shows a GDE component in a panel that is created by class name at run time rather than linked
 * directly. setInput stores the adapted component in menxComp, sets busy and queues a
 * MENXObjectViewerOperation on its session. That operation builds the panel from menxComp, keeps
 * it in appPanel, adds it in the center and queues ReloadView. A listener clears busy when it
 * ends, and any failure queues NoViewDataFound.
 */
package com.teamcenter.rac.common.tcviewer;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.kernel.TCComponentGDE;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.viewer.AbstractViewPanel;
import com.teamcenter.rac.util.viewer.ViewerEvent;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class MENXObjectViewer extends AbstractViewPanel
{

    public MENXObjectViewer()
    {
        setLayout(new BorderLayout());
    }

    @Override
	public void setInput(Object input)
    {
        TCComponentViewerInput adapter = AdapterUtil.getAdapter(input, TCComponentViewerInput.class);
        if(adapter != null)
        {
            // Must be assigned before the operation is queued, because the operation reads this
            // field rather than taking a constructor argument.
            menxComp = (TCComponentGDE)adapter.getViewableObj();
            setBusy(true);
            MENXObjectViewerOperation operation = new MENXObjectViewerOperation();
            operation.addOperationListener(new InterfaceAIFOperationListener() {                													
				public void startOperation(String s)
                {
                }

                @Override
				public void endOperation()
                {
                    setBusy(false);
                }
            });
            menxComp.getSession().queueOperation(operation);
        } else
        {
            new ViewerEvent(this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
        }
    }
    public class MENXObjectViewerOperation extends AbstractAIFOperation
    {

        @Override
		public void executeOperation()
        {
            try
            {
				// The component is passed as the only constructor argument; a missing class or a
				// failing constructor lands in the catch below.
				appPanel = (JPanel)Instancer.newInstance("com.teamcenter.rac.cme.mpp.MENXSubPanelViewer", new Object[] {
                    menxComp                   
						});
                add("Center", appPanel);
                new ViewerEvent(MENXObjectViewer.this, "com/teamcenter/rac/util/viewer/ReloadView").queueEvent();
            }
            catch(Exception e)
            {
                new ViewerEvent(MENXObjectViewer.this, "com/teamcenter/rac/util/viewer/NoViewDataFound").queueEvent();
            }
        }
    	
    }
    
    
    
    /**
     * Holds the panel that was created last; set only by the load operation.
     */
    protected JPanel appPanel;
    protected TCComponentGDE menxComp;


}
