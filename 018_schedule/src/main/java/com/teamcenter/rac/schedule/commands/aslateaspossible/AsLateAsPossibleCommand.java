/*
 * Command that, when executed, hands a new AsLateAsPossibleOperation to the session it was built
 * with; that operation applies the as-late-as-possible constraint to the selected tasks.
 */
package com.teamcenter.rac.schedule.commands.aslateaspossible;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

public class AsLateAsPossibleCommand extends AbstractAIFCommand {

    AbstractAIFSession session;

    public AsLateAsPossibleCommand(AbstractAIFSession session) {
        this.session = session;
    }

    @Override
    protected void executeCommand() throws Exception {
        session.performOperation(new AsLateAsPossibleOperation());
    }
}
