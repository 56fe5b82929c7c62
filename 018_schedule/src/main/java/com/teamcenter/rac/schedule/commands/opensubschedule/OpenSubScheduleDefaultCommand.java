/*
 * Command that casts the given session to TCSession when constructed and, when executed, runs a
 * new OpenSubScheduleOperation through it, the same operation OpenSubScheduleCommand runs, not
 * OpenSubScheduleDefaultOperation.
 */
package com.teamcenter.rac.schedule.commands.opensubschedule;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.kernel.TCSession;

public class OpenSubScheduleDefaultCommand extends AbstractAIFCommand {
    TCSession session;

    public OpenSubScheduleDefaultCommand(AbstractAIFSession session) {
        this.session = (TCSession) session;
    }

    @Override
    protected void executeCommand() throws Exception {
        session.performOperation(new OpenSubScheduleOperation());
    }
}
