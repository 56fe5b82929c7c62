/*
 * Opens the command registered under this action's key modally, building it from the current
 * session cast to TCSession and the parent frame. Any exception from creating or running the
 * command is shown in a modal message box.
 */
package com.teamcenter.rac.workflow.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class SurrogateEditAction extends AbstractAIFAction {

    /**
     * The two constructors differ only in whether a parent frame is passed in or left to the
     * superclass.
     */
    public SurrogateEditAction(AbstractAIFApplication app, Frame parent, String name) {
        super(app, parent, name);
    }

    public SurrogateEditAction(AbstractAIFUIApplication app, String menu) {
        super(app, menu);
    }

    public void run() {
        try {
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
