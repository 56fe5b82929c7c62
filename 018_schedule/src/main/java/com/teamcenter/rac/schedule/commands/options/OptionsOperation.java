/*
 * Builds an OptionsDialog with no parent around a new OptionsCommand for this operation's session,
 * initializes its UI, enables its OK button and then shows it.
 */
package com.teamcenter.rac.schedule.commands.options;

import com.teamcenter.rac.aif.AbstractAIFOperation;

public class OptionsOperation extends AbstractAIFOperation {
    OptionsDialog dlg;
    OptionsCommand cmd;


    @Override
    public void executeOperation() throws Exception {

        cmd = new OptionsCommand(this.getSession());
        dlg = new OptionsDialog(null, cmd);

        dlg.initUI();

        dlg.okButton.setEnabled(true);
        dlg.setVisible(true);

    }
}
