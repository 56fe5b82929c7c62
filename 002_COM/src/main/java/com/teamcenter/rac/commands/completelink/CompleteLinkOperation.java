/*
 * Reloads one target component from the server as a background operation while the session shows a
 * "completelink" status. Any failure, including a target that is not a TCComponent, is reported in
 * a modal message box instead of being thrown. The session is always set back to ready.
 */
package com.teamcenter.rac.commands.completelink;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

public class CompleteLinkOperation extends AbstractAIFOperation {

    private InterfaceAIFComponent target;

    public CompleteLinkOperation(InterfaceAIFComponent comp) {
        target = comp;
    }

    @Override
    public void executeOperation() throws Exception {

        Registry registry = Registry.getRegistry(this);

        AbstractAIFSession session = this.getSession();
        session.setStatus(registry.getString("completelink") + "  ...");

        try {
            // The cast sits inside the try, so a wrong target type is shown to the user rather
            // than ending the operation.
            TCComponent tcintorec = (TCComponent) target;
            tcintorec.refresh();

        }
        catch (Exception e) {
            MessageBox m_mbox = new MessageBox(e);
            m_mbox.setModal(true);
            m_mbox.setVisible(true);
        }

        session.setReadyStatus();

    }

}
