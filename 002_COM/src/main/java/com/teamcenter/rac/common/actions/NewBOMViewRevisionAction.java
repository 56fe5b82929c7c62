/*
 * Opens the new BOM view revision command with the parent frame and the application's target
 * components, runs it modally, and shows any exception in a modal error box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class NewBOMViewRevisionAction extends
        com.teamcenter.rac.aif.common.actions.AbstractAIFAction {

    public NewBOMViewRevisionAction(AbstractAIFApplication app, Frame frame,
            String sActionName) {
        super(app, frame, sActionName);
    }

    public NewBOMViewRevisionAction(AbstractAIFUIApplication app, String sActionName) {
        super(app, sActionName);
    }

    public void run() {
        try {
            InterfaceAIFComponent aifcomponents[] = application
                    .getTargetComponents();
            String commandKey = getCommandKey();
            // Targets are passed on as returned, so a null or empty array is left for the command
            // to handle; no selection message is shown here.
            AbstractAIFCommand command = (AbstractAIFCommand) registry
                    .newInstanceFor(commandKey, new Object[] { parent, aifcomponents });
            command.executeModal();
        } catch (Exception exception) {
            MessageBox box = new MessageBox(parent, exception);
            box.setModal(true);
            box.setVisible(true);
        }
    }

}
