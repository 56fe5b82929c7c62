/*
 * Orders ScheduleTask objects by name, with both names upper-cased so case is ignored. A null task
 * or name throws NullPointerException.
 */
package com.teamcenter.rac.schedule.common.util;

import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;

import java.io.Serializable;
import java.util.Comparator;

class TaskNameCompare
    implements Comparator<ScheduleTask>, Serializable
{


	private static final long serialVersionUID = 1553346734L;

	TaskNameCompare()
    {
    }

    public int compare(ScheduleTask o1, ScheduleTask o2)
    {
        return o1.getName().toUpperCase().compareTo(o2.getName().toUpperCase());
    }
}
