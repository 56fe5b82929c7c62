/*
 * Passes the whole current selection to the save-as command and runs it modally. A null or empty
 * selection posts a message, a null command key ends the action quietly, and exceptions are posted
 * against the parent frame.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

/**
 * Runs the save-as command for the selected objects.
 * 
 * @deprecated This action is deprecated.
 * 
 */

@Deprecated
public class SaveAsAction extends AbstractAIFAction {

    /**
     * Construct the action with its descriptive name
     */
    public SaveAsAction(AbstractAIFUIApplication ui, String name) {
        super(ui, name);
    }

    public SaveAsAction(AbstractAIFApplication app, Frame frame, String compName) {
        super(app, frame, compName);
    }

    public void run() {
        try {
            InterfaceAIFComponent[] aifcomponent = getTargetComponents();

            if (aifcomponent == null || aifcomponent.length == 0) {
                MessageBox.post(parent, registry.getString("noObjectsSelected"), registry
                        .getString("saveAsNoSelection.TITLE"), 4);
                return;
            }

            // With no command key configured, the action ends without any message.
            String commandKey = getCommandKey();
            if (commandKey == null) {
                return;
            }
            // Every selected object goes to the command in one array, with Boolean.TRUE as the
            // third constructor argument.
            AbstractAIFCommand command = (AbstractAIFCommand) registry.newInstanceFor(commandKey, new Object[] { parent,
                    aifcomponent, Boolean.TRUE });
            // A null command from the registry also ends the action quietly.
            if (command != null) {
                command.executeModal();
            }
        } catch (Exception ex) {
            MessageBox.post(parent, ex);
            return;
        }
    }
}
