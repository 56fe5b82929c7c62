/*
 * Declares the cost lookups for schedule data: a task's fixed costs and bill rate, a bill rate by
 * its id, and a resource's hourly rate within a schedule. The rate lookups come in two forms,
 * taking either the resource object or its id.
 */
package com.teamcenter.rac.schedule.project.common.utils;

import com.teamcenter.rac.schedule.project.common.dataModel.BillRate;
import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;
import com.teamcenter.rac.schedule.project.common.dataModel.FixedCost;
import com.teamcenter.rac.schedule.project.common.dataModel.Resource;
import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;

import java.util.Set;

public interface CostRelationshipUtil
{
    public Set<FixedCost> getFixedCosts(ScheduleTask task);
    
    public BillRate getBillRate(ScheduleTask task);
    
    public BillRate getBillRate(long billRateID);

    public CostValue getHourlyRate(Schedule schedule, Resource resource);
    
    public CostValue getHourlyRate(Schedule schedule, long resourceID);
}
