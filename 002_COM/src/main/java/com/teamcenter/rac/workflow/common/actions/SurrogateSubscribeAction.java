/*
 * Looks up the command registered under this action's key, builds it from the session cast to
 * TCSession followed by the parent frame, and runs it modally. Failures, including a failed cast,
 * are reported in a modal message box.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class SurrogateSubscribeAction extends AbstractAIFAction {

    public SurrogateSubscribeAction(AbstractAIFApplication app, Frame parent, String name) {
        super(app, parent, name);
    }

    public SurrogateSubscribeAction(AbstractAIFUIApplication app, String menu) {
        super(app, menu);
    }

    public void run() {
        try {
            // Arguments go in session-then-frame order, the reverse of the task actions in this
            // package, which pass the frame first.
            String ID_STR = getCommandKey();
            ((AbstractAIFCommand) registry.newInstanceFor(ID_STR, new Object[] {
                    (TCSession)application.getSession(), parent })).executeModal();
        }
        catch (Exception e) {
            MessageBox msg = new MessageBox(parent, e);
            msg.setModal(true);
            msg.setVisible(true);
        }
    }    
}
