/*
 * Declares a lookup of master schedules from a master id and a sub-schedule id.
 */
package com.teamcenter.rac.schedule.project.common.utils;

import com.teamcenter.rac.schedule.project.common.dataModel.MasterSchedule;

import java.util.Collection;

public interface MasterSubScheduleRelationshipUtil 
{
    public Collection<MasterSchedule> getMasterSchedules(long mstrID, long subScheduleID);
}
