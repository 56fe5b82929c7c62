/*
 * Command that keeps the session it is given, without casting it, and when executed runs a new
 * OptionsOperation through that session's performOperation.
 */
package com.teamcenter.rac.schedule.commands.options;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;

public class OptionsCommand extends AbstractAIFCommand {

    AbstractAIFSession session;

    public OptionsCommand(AbstractAIFSession session) {
        this.session = session;
    }

    @Override
    protected void executeCommand() throws Exception {
        session.performOperation(new OptionsOperation());
    }
}
