/*
 * Opens the new-address-list command, choosing its constructor arguments by whether the
 * application reports target components. With a null target array the command receives the session
 * and the parent frame; otherwise it receives the targets and the parent frame. It then runs
 * modally, and any exception is shown in a modal error box.
 */
package com.teamcenter.rac.common.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

public class NewAddressListAction extends
        com.teamcenter.rac.aif.common.actions.AbstractAIFAction {

    public NewAddressListAction(AbstractAIFApplication app, Frame frame,
            String s) {
        super(app, frame, s);
    }

    public NewAddressListAction(AbstractAIFUIApplication app, String s) {
        super(app, s);
    }

    public void run() {
        try {
            InterfaceAIFComponent aifcomponents[] = application
                    .getTargetComponents();
            String commandKey = getCommandKey();
            AbstractAIFCommand command;
            // Only null selects the session path; an empty array takes the else branch and is
            // passed on as is. A session that is not a TCSession fails the cast and is reported by
            // the catch.
            if (aifcomponents == null) {
                TCSession tcsession = (TCSession) application.getSession();
                command = (AbstractAIFCommand) registry
                        .newInstanceFor(
                                commandKey,
                                new Object[] { tcsession, parent });

            } else {
                command = (AbstractAIFCommand) registry
                        .newInstanceFor(commandKey, new Object[] { aifcomponents, parent });

            }
            command.executeModal();

        } catch (Exception ex) {
            MessageBox box = new MessageBox(parent, ex);
            box.setModal(true);
            box.setVisible(true);
        }

    }
}
