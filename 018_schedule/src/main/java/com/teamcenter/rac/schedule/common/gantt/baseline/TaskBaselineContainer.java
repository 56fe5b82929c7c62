/*
 * Serializable carrier that pairs a project oid and a baseline oid with a set of task oids. The
 * set is stored by reference, so later changes the caller makes to it show through getTaskOids.
 */
package com.teamcenter.rac.schedule.common.gantt.baseline;

import java.io.Serializable;
import java.util.Set;

public class TaskBaselineContainer
    implements Serializable
{

    public TaskBaselineContainer(long l, long l1, Set set)
    {
        projectOid = l;
        baselineOid = l1;
        taskOids = set;
    }

    public long getProjectOid()
    {
        return projectOid;
    }

    public long getBaselineOid()
    {
        return baselineOid;
    }

    public Set getTaskOids()
    {
        return taskOids;
    }

    private long projectOid;
    private long baselineOid;
    private Set taskOids;
}
