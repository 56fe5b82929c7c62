/*
 * Opens the replace-member dialog: it builds a command on the current session, gives it to a
 * dialog with no parent, lays out the UI, enables OK and shows the dialog.
 */
package com.teamcenter.rac.schedule.commands.replacemember;

import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;

public class ReplaceMemberOperation extends AbstractSchedulingOperation {
    ReplaceMemberDialog dlg;
    ReplaceMemberCommand cmd;

    public void executeOperation() throws Exception {
	cmd = new ReplaceMemberCommand(getSession());
	dlg = new ReplaceMemberDialog(null, cmd);
	dlg.initUI();
	dlg.okButton.setEnabled(true);
	dlg.setVisible(true);
    }
}
