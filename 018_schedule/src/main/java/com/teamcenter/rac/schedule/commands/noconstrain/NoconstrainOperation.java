package com.teamcenter.rac.schedule.commands.noconstrain;

import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;

/**
 * Scheduling operation that performs no work.
 */
public class NoconstrainOperation extends AbstractSchedulingOperation {

    public NoconstrainOperation() {

    }

    /**
     * Empty body: performing this operation changes no state.
     */
    public void executeOperation() throws Exception {
    }
}
