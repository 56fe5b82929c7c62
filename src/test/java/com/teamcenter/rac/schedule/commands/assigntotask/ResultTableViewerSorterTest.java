package com.teamcenter.rac.schedule.commands.assigntotask;

import static org.junit.Assert.assertEquals;

import com.teamcenter.services.rac.projectmanagement._2014_06.ScheduleManagement;

import org.junit.Test;

/**
 * Assign to Task's list of found users, sorted by the expiry of their qualification (latest first).
 */
public class ResultTableViewerSorterTest
{
    /** Users without a qualification: each order of a pair gives the opposite answer (the sort's contract). */
    @Test
    public void usersWithoutQualificationCompareTheSameInBothOrders()
    {
        ResultTableViewerSorter sorter = new ResultTableViewerSorter();
        FilteredInternalUser first = user();
        FilteredInternalUser second = user();
        assertEquals(-Integer.signum(sorter.compare(null, second, first)), Integer.signum(sorter.compare(null, first, second)));
    }

    private static FilteredInternalUser user()
    {
        FilteredInternalUser user = new FilteredInternalUser();
        user.user = new ScheduleManagement.FilteredUser();
        return user;
    }
}
