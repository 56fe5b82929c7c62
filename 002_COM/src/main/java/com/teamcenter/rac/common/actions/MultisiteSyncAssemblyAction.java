/*
 * Starts an assembly multisite synchronization on the selected contexts: a null or empty selection
 * shows a modal prompt, otherwise the command registered under this action's key is built with the
 * parent frame, the selection and the application's main panel, then run modally. Exceptions,
 * including a failed cast of the application, end in a modal error box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

import javax.swing.JPanel;

public class MultisiteSyncAssemblyAction extends
        com.teamcenter.rac.aif.common.actions.AbstractAIFAction {

    public MultisiteSyncAssemblyAction(AbstractAIFApplication app,
            Frame frame, String s) {
        super(app, frame, s);
    }

    public MultisiteSyncAssemblyAction(AbstractAIFUIApplication app, String s) {
        super(app, s);
    }

    public void run() {
        AIFComponentContext targetContexts[] = null;
        try {
            targetContexts = getTargetContexts();
            if (targetContexts == null || targetContexts.length == 0) {
                MessageBox box = new MessageBox(parent, registry.getString("noObjectsSelected"),
                        registry.getString("syncNoSelection.TITLE"), 4);
                box.setModal(true);
                box.setVisible(true);
                return;
            }

            String commandKey = getCommandKey();
            // Casts the result of getApplication(), so an application that is not an
            // AbstractAIFUIApplication throws ClassCastException here, which the catch below
            // reports.
            JPanel panel = ((AbstractAIFUIApplication) getApplication())
                    .getApplicationPanel();
            AbstractAIFCommand command = (AbstractAIFCommand) registry
                    .newInstanceFor(commandKey, new Object[] { parent, targetContexts, panel });
            command.executeModal();
        } catch (Exception ex) {
            MessageBox box = new MessageBox(parent, ex);
            box.setModal(true);
            box.setVisible(true);
        }
    }
}
