/*
 * Opens the surrogate subscription command for the current session. run() has the registry create
 * the command for this action's command key from two arguments, the session cast to TCSession
 * followed by the parent window, and executes it modally. Every exception from creating or
 * executing the command lands in the catch block and appears in a modal message box over the
 * parent. The current selection plays no part here.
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

    public SurrogateSubscribeAction(AbstractAIFApplication application, Frame parentFrame, String sActionName) {
        super(application, parentFrame, sActionName);
    }

    public SurrogateSubscribeAction(AbstractAIFUIApplication application, String sActionName) {
        super(application, sActionName);
    }

    public void run() {
        try {
            String command = getCommandKey();
            AbstractAIFCommand aifCommand = (AbstractAIFCommand) registry.newInstanceFor(command, new Object[]{(TCSession) application.getSession(), parent});
            aifCommand.executeModal();
        } catch (Exception exception) {
            MessageBox msgBox = new MessageBox(parent, exception);
            msgBox.setModal(true);
            msgBox.setVisible(true);
        }
    }

}
