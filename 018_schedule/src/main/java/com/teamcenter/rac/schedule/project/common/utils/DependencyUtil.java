/*
 * Moves a date by whole working days in either direction, and finds the dependency that links two
 * tasks. The two date methods pass each step through CalendarProperty's working-day adjustment and
 * hand a negative offset to each other. The dependency lookup reads successor and predecessor
 * lists through the task relationship helper, which is taken from the factory singleton when the
 * class loads.
 */
package com.teamcenter.rac.schedule.project.common.utils;

import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.dataModel.TaskDependency;

import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;

public class DependencyUtil
{
    /**
     * Fetched once at class load, so every lookup in this class goes through the factory's single
     * task relationship helper.
     */
    private static TaskRelationshipUtil taskUtil = DataRelationshipUtilsFactory
            .singleton().getTaskRelationshipUtil();
    
    /**
     * Steps forward one calendar day for each started 24 hours of offset and adjusts each step to
     * a working day. For nMinutes 30: 108,000,000 ms, minus 86,400,000 leaves 21,600,000, then one
     * more pass ends the loop, so two steps are taken. With pToTask true it returns the reference
     * held between the last step and its adjustment, otherwise the adjusted one. With zero the
     * loop is skipped and it returns curDate or its adjusted form.
     */
    public static Calendar calculateWorkingDay(Schedule schedule,
            Calendar curDate, long nMinutes, boolean pToTask)
    {
        Calendar preDate = curDate;
        Calendar homes = null;
        // Zero counts as forward. A negative offset goes to the backward method as a positive
        // magnitude, and that method then runs its own loop.
        if (nMinutes >= 0)
            homes = CalendarProperty.adjustToWorkingDay(schedule, curDate);
        else
        // negative value, it schedules backwards.
            return calculateWorkingDayBack(schedule, curDate, -nMinutes,
                    pToTask);
        
        // the offset is counted in hours of 3600000 ms, one day per step
        nMinutes = nMinutes * 3600 * 1000L;
        while (nMinutes > 0)
        {
            
            
            // Each pass adds one calendar day before adjusting. preDate keeps the reference taken
            // between those two calls.
            homes.add(Calendar.DATE, 1);
            preDate = homes;
            
            homes = CalendarProperty.adjustToWorkingDay(schedule, homes);
            
            nMinutes -= (24 * 3600 * 1000);
        }
        
        if (pToTask)
            return preDate;
        else
            return homes;
    }
    
    /**
     * Mirror of calculateWorkingDay: it steps back one day for each started 24 hours and uses
     * adjustToWorkingDayBack. A negative offset is sent to the forward method.
     */
    public static Calendar calculateWorkingDayBack(Schedule schedule,
            Calendar curDate, long nMinutes, boolean pToTask)
    {
        Calendar preDate = curDate;
        Calendar homes = null;
        
        if (nMinutes >= 0)
        {
            homes = CalendarProperty.adjustToWorkingDayBack(schedule, curDate);
        }
        else
        {
            // Negative number, calculate forward!!
            return calculateWorkingDay(schedule, curDate, -nMinutes, pToTask);
        }
        
        // the offset is counted in hours of 3600000 ms, one day per step
        nMinutes = nMinutes * 3600 * 1000L;
        while (nMinutes > 0)
        {
            
            
            homes.add(Calendar.DATE, -1);
            preDate = homes;
            
            homes = CalendarProperty.adjustToWorkingDayBack(schedule, homes);
            
            nMinutes -= (24 * 3600 * 1000);
            
        }
        
        if (pToTask)
        {
            return preDate;
        }
        else
        {
            return homes;
        }
    }
    
    /**
     * Same lookup as getTaskDependency, with sourceTask on the predecessor side.
     */
    public static TaskDependency getAssignmentDependency(ScheduleTask sourceTask,
            ScheduleTask otherTask)
    {
        return getTaskDependency(sourceTask, otherTask);
    }
    
    /**
     * Finds only a dependency running from task1 to task2. It first scans task1's successors for
     * one whose successor id equals task2's id, then scans task2's predecessors for task1's id.
     * The first match is returned; the result is null when either task is null or nothing links
     * them.
     */
    public static TaskDependency getTaskDependency(ScheduleTask task1,ScheduleTask task2)
    {
       if (task1  == null || task2 == null) return null;
       
       // Search successors, first search from task1 
       Collection succs = taskUtil.getTaskSucessors(task1);
       TaskDependency res = null;
       
       if (succs != null && succs.size() > 0)
       {
           for (Iterator iter = succs.iterator(); iter.hasNext(); )
           {
               TaskDependency dep = (TaskDependency)iter.next();
               if (dep.getSuccID() == task2.getID())
               {
                   res = dep;
                   break;
               }
           }           
       }
       
       // The predecessor scan is a fallback that runs only when the successor side found nothing.
       if (res != null) return res;
       
       Collection preds = taskUtil.getTaskPredecessors(task2);
       if (preds != null && preds.size() > 0)
       {
           for (Iterator iter = preds.iterator(); iter.hasNext(); )
           {
               TaskDependency dep = (TaskDependency)iter.next();
               if (dep.getPredID() == task1.getID())
               {
                   res = dep;
                   break;
               }
           }           
       }
       
       return res; // No dependency relationship so far.
    }//TaskDependency getTaskDependency(ScheduleTask task1, ScheduleTask task2)
    

   
   
    
}
