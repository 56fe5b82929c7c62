/*
 * Runs a compare command on exactly two selected objects. run sets a flag from the action name and
 * checks the selection. It then builds the command named by the action's command key from the
 * registry, passing the application and the flag, and runs it modally. A wrong selection count or
 * any exception is reported in a modal message box instead.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class Compare2DAction extends AbstractAIFAction {
    public Compare2DAction(AbstractAIFUIApplication application, String sActionName) {
        super(application, sActionName);
    }

    public Compare2DAction(AbstractAIFApplication application, Frame frame, String sActionName) {
        super(application, frame, sActionName);
    }

    public void run() {
        Boolean isCompare2D = Boolean.FALSE;
        try {
            // The flag is true only for the action named "compare2DAction"; any other name leaves
            // it false, and it reaches the command unchanged.
            if (actionName.equals("compare2DAction")) {
                isCompare2D = Boolean.TRUE;
            }
            AIFComponentContext targetContexts[] = getTargetContexts();
            // No selection, one object, or three or more objects all stop here with a modal
            // warning, so the command is never built.
            if (targetContexts == null || targetContexts.length != 2) {
                String titleKey = "";
                if (isCompare2D) {
                    titleKey = "compare2DAction.TITLE";
                }
                MessageBox messageBox = new MessageBox(parent,
                        getRegistry().getString("selectTwoObjects"),
                        getRegistry().getString(titleKey), MessageBox.WARNING);
                messageBox.setModal(true);
                messageBox.setVisible(true);
                return;
            }
            String commandKey = getCommandKey();
            // Without a command key the action ends with no message.
            if (commandKey == null) {
                return;
            }
            // The command's constructor receives the application followed by the flag as a Boolean
            // object.
            AbstractAIFCommand command = (AbstractAIFCommand) getRegistry()
                    .newInstanceFor(commandKey, new Object[] {
                            getApplication(), isCompare2D });
            if (command != null) {
                command.executeModal();
            }
        } catch (Exception exception) {
            MessageBox errorBox = new MessageBox(parent, exception);
            errorBox.setModal(true);
            errorBox.setVisible(true);
        }
    }
}
