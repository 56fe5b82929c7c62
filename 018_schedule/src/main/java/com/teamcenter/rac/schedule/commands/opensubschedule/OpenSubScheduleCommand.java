/*
 * Command that casts the given session to TCSession when constructed, so any other session type
 * fails there, and when executed runs a new OpenSubScheduleOperation through that session.
 */
package com.teamcenter.rac.schedule.commands.opensubschedule;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCSession;

public class OpenSubScheduleCommand extends AbstractAIFCommand {
    TCSession session;

    public OpenSubScheduleCommand(AbstractAIFSession session) {
        this.session = (TCSession) session;
    }

    @Override
    protected void executeCommand() throws Exception {
        session.performOperation(new OpenSubScheduleOperation());
    }
}
