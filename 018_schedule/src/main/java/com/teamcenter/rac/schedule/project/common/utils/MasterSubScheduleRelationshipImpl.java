/*
 * Implements the master schedule lookup with a method that always returns null rather than a
 * collection.
 */
package com.teamcenter.rac.schedule.project.common.utils;

import com.teamcenter.rac.schedule.project.common.dataModel.MasterSchedule;

import java.util.Collection;

public class MasterSubScheduleRelationshipImpl implements
        MasterSubScheduleRelationshipUtil
{
    
    public Collection<MasterSchedule> getMasterSchedules(long mstrID, long subID)
    {
        return null;
    }
    
}
