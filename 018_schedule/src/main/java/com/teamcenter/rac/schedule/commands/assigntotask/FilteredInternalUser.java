/*
 * Wraps one filtered user row with the check state toggled by the filter table's label provider
 * and an optional schedule task, whose finish date that provider compares with the qualification
 * expiry to colour the row.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.services.rac.projectmanagement._2014_06.ScheduleManagement;

public class FilteredInternalUser {
    public ScheduleManagement.FilteredUser user         = null;
    private boolean     checkedUser                     = false;
    private TCComponentScheduleTask selectedTask        = null;

    public boolean isCheckedUser() {
        return checkedUser;
    }

    public void setCheckedUser(boolean checkedUser) {
        this.checkedUser = checkedUser;
    }

    public TCComponentScheduleTask getSelectedTask() {
        return selectedTask;
    }

    public void setSelectedTask(TCComponentScheduleTask selectedTask) {
        this.selectedTask = selectedTask;
    }
}
