/*
 * Opens a subprocess command for the task at the start of the flow line selected in a process
 * designer or viewer. run takes the selected line's predecessor node and reads its context
 * component as a TCComponent. When that component is non-null, run constructs a SubprocessCommand
 * for it on the SWT display thread through asyncExec.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.workflow.commands.subprocess.SubprocessCommand;
import com.teamcenter.rac.workflow.common.AbstractFlowNode;
import com.teamcenter.rac.workflow.common.AbstractProcessApplicationPanel;
import com.teamcenter.rac.workflow.common.FlowLine;
import com.teamcenter.rac.workflow.processdesigner.IProcessDesignerApplication;
import com.teamcenter.rac.workflow.processviewer.IProcessViewerApplication;

import org.eclipse.swt.widgets.Display;

public class SubprocessListAction extends AbstractAIFAction {

    public SubprocessListAction(AbstractAIFUIApplication app, String menu) {
        super(app, menu);
    }

    public void run() {
        AbstractAIFUIApplication theApp = ((AbstractAIFUIApplication) application);

        // Get the selected components from flow line
        if (theApp instanceof IProcessDesignerApplication || theApp instanceof IProcessViewerApplication) {
            FlowLine selectedLine = ((AbstractProcessApplicationPanel) theApp.getApplicationPanel()).taskFlowView.getSelectedLine();
            AbstractFlowNode predObj = selectedLine.getPredecessorNode();

            final TCComponent predComponent = (TCComponent) predObj.getContextComponent().getComponent();

            try {
                if (predComponent != null) {
                    // asyncExec queues the work for the display thread and returns at once, so
                    // exceptions thrown while constructing SubprocessCommand happen later and are
                    // not caught by this try block.
                    Display.getDefault().asyncExec(new Runnable() {
                        public void run() {
                            // The command is created only for the work its constructor does; the
                            // instance is not kept.
                            new SubprocessCommand(parent, predComponent);
                        }
                    });
                }
            }
            catch (Exception e) {
                MessageBox msg = new MessageBox(parent, e);
                msg.setModal(true);
                msg.setVisible(true);
            }
        }
    }
}
