/*
 * Moves the selected objects up, down, to the top or to the bottom by mapping the action name to
 * one of four direction strings, then handing the selection contexts and that direction to a
 * command built from the registry. An empty or null selection shows a modal prompt; a null command
 * key or a null command ends silently; exceptions show a modal error box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class MoveAction extends
        com.teamcenter.rac.aif.common.actions.AbstractAIFAction {
    /**
     * Direction values handed to the command; run assigns equal string literals rather than these
     * constants.
     */
    public static final String UP = "UP";

    public static final String DOWN = "DOWN";

    public static final String TOP = "TOP";

    public static final String BOTTOM = "BOTTOM";

    public MoveAction(AbstractAIFUIApplication app, String s) {
        super(app, s);
    }

    public MoveAction(AbstractAIFApplication app, Frame frame, String s) {

        super(app, frame, s);
    }

    public void run() {
        String direction = null;
        AIFComponentContext targetContexts[] = null;
        String commandKey = null;

        try {

            // An unrecognized action name leaves direction null, and the command is still built
            // with null as its third argument.
            if (actionName.equals("moveUpAction")) {
                direction = "UP";
            } else if (actionName.equals("moveDownAction")) {
                direction = "DOWN";
            } else if (actionName.equals("moveTopAction")) {
                direction = "TOP";
            } else if (actionName.equals("moveBottomAction")) {
                direction = "BOTTOM";
            }

            targetContexts = getTargetContexts();
            if (targetContexts == null || targetContexts.length == 0) {
                MessageBox box = new MessageBox(parent, registry.getString("noObjectsSelected"),
                        registry.getString("moveNoSelection.TITLE"), 4);
                box.setModal(true);
                box.setVisible(true);
                return;
            }

            commandKey = getCommandKey();
            // Returns without any message when no command key is configured.
            if (commandKey == null) {
                return;
            }

            AbstractAIFCommand command = (AbstractAIFCommand) registry
                    .newInstanceFor(commandKey, new Object[] { parent, targetContexts, direction });
            if (command != null) {
                command.executeModal();
            }
        } catch (Exception ex) {

            MessageBox box = new MessageBox(parent, ex);
            box.setModal(true);
            box.setVisible(true);
        }
    }
}
