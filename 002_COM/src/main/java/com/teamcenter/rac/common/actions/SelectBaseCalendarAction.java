/*
 * Runs the command bound to this action with the parent frame and the application, but only when
 * the action is named selectBaseCalendarAction. A null command key or any other action name makes
 * run do nothing. Exceptions are posted with the baselineschedule message and title.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.util.MessageBox;

public class SelectBaseCalendarAction extends AbstractAIFAction {
    /*
     * (non-Javadoc)
     * 
     * @see com.teamcenter.rac.aif.common.actions.AbstractAIFAction#AbstractAIFAction(com.teamcenter.rac.aif.AbstractAIFUIApplication,
     *      java.lang.String)
     */
    public SelectBaseCalendarAction(AbstractAIFUIApplication app, String sActionName) {
        super(app, sActionName);
    }

    /**
     * @see java.lang.Runnable#run()
     */
    public void run() {
        try {
            String commandKey = getCommandKey();
            if (commandKey == null) {
                return;
            }
            {
                // Under any other action name the command key is resolved but never used, so no
                // dialog opens.
                if (actionName.equals("selectBaseCalendarAction")) {
                    AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceFor(commandKey, new Object[] {
                            parent, getApplication() });
                    if (command != null) {
                        command.executeModal();
                    }
                }
            }
        } catch (Exception exception) {
            // Errors are posted without the parent frame, with registry text for both the message
            // and the title.
            MessageBox.post(registry.getString("baselineschedule.MSG"), exception, registry
                    .getString("baselineschedule.TITLE"), 1);
        }
    }
}
