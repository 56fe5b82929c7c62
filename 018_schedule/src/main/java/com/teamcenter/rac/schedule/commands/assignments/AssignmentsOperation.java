package com.teamcenter.rac.schedule.commands.assignments;

import com.teamcenter.rac.schedule.commands.AbstractSchedulingOperation;

public class AssignmentsOperation extends AbstractSchedulingOperation {

    /**
     * Empty body, so running this operation changes nothing.
     */
    public void executeOperation() throws Exception {
    }
}
