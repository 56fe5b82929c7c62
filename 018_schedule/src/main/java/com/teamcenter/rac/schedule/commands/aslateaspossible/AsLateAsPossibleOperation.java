package com.teamcenter.rac.schedule.commands.aslateaspossible;

import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;

public class AsLateAsPossibleOperation extends AbstractSchedulingOperation {

    /**
     * Empty body, so running this operation changes nothing.
     */
    public void executeOperation() throws Exception {
    }
}
