/*
 * Runs the replace-member action by handing a new ReplaceMemberOperation to the session given at
 * construction, and that operation builds and shows the dialog.
 */
package com.teamcenter.rac.schedule.commands.replacemember;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

public class ReplaceMemberCommand extends AbstractAIFCommand {
    AbstractAIFSession session;

    public ReplaceMemberCommand(AbstractAIFSession session) {
	this.session = session;
    }

    protected void executeCommand() throws Exception {
	session.performOperation(new ReplaceMemberOperation());
    }
}
