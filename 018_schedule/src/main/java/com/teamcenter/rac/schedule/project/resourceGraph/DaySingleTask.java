package com.teamcenter.rac.schedule.project.resourceGraph;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.schedule.project.common.dataModel.ScheduleTask;
import com.teamcenter.rac.schedule.project.common.utils.OidBroker;

import java.util.Date;

/**
 * One task's slice of a resource's day: work minutes that fit under capacity and overload minutes
 * above it.
 */
public class DaySingleTask implements IDaySingleTask
{

    private long   day;           
    private long   schId;
    private String schUid;
    private String schName        = "";
    private Date   schStartDate;
    private Date   schEndDate;

    private long   taskId;           
    private String taskUid;      
    private String taskName      = "";
    private Date   taskStartDate;
    private Date   taskEndDate; 
    
    private double taskMinutes            = 0.0d;
    private double resourceMinutes        = 0.0d;
    /**
     * Minutes already stacked below this task on this day.
     */
    private double stackBase              = 0.0d;

    private double taskMinutesOverLoad = 0.0d;


    
    /**
     * Full contstructor
     * 
     * @param day
     * @param resId
     * @param taskMinutes
     * @param resourceMinutes
     * @param stackBase
     * @param taskMinutesOverLoad

     * @param taskName
     * @param taskStartDate
     * @param taskEndDate
     * @param schUid
     * @param schName
     * @param schStartDate
     * @param schEndDate
     */
    public DaySingleTask(long day, String resId, double taskMinutes, double resourceMinutes, double stackBase, int taskMinutesOverLoad, 
            String taskName, Date taskStartDate, Date taskEndDate,  String schUid, String schName, Date schStartDate, Date schEndDate   )
    {

        this.day               = day;           
        // The resId argument is stored as the task uid.
        this.taskUid           = resId;           
        this.taskMinutes       = taskMinutes;
        this.resourceMinutes   = resourceMinutes; 
        this.stackBase         = stackBase; 
        
        // Kept only when neither branch below applies; both branches overwrite it.
        this.taskMinutesOverLoad = taskMinutesOverLoad; // pass all of it through
                    
        // With a base of 480 and a capacity of 480, the first branch runs: all 120 minutes of
        // the task are overload, and work becomes 0.
        if (this.stackBase >= this.resourceMinutes)
        {
            this.taskMinutesOverLoad = this.taskMinutes; // make all of it
                                                         // overload
            this.taskMinutes = 0.0d; // no work time
        }
        else if ((this.stackBase + this.taskMinutes) > this.resourceMinutes)
        {
            // Example: capacity 480, base 400, task 120 gives an overload of 40.0001 and work of
            // 79.9999.
            this.taskMinutesOverLoad = (this.stackBase + this.taskMinutes) - this.resourceMinutes + 0.0001d;
            this.taskMinutes -= this.taskMinutesOverLoad;  // takes away the overload equals work
        }

        this.taskName  = taskName;        
        this.taskStartDate = taskStartDate;
        this.taskEndDate   = taskEndDate;

        this.schUid  = schUid;
        this.schName = schName;        
        this.schStartDate = schStartDate; 
        this.schEndDate   = schEndDate;
    }   // end of DaySingleTask
    

    /**
     * Constructor based on schedule and task info: the schedule details are read from the schedule component,
     * the task details from the schedule task.
     * 
     * @param day
     * @param taskId
     * @param taskMinutes
     * @param resourceMinutes
     * @param stackBase
     * @param scheduleComp
     * @param scheduleTaskHolder
     */
    public DaySingleTask(long day, long taskId, double taskMinutes, double resourceMinutes, double stackBase, TCComponent scheduleComp, ScheduleTask scheduleTaskHolder )
    {

        this.day               = day;           
        this.taskId           = taskId;           
        this.taskMinutes       = taskMinutes;
        this.resourceMinutes   = resourceMinutes; 
        this.stackBase         = stackBase; 
        
        
        // Same split as the full constructor, but overload starts at 0 when neither branch
        // applies.
        if ( this.stackBase >= this.resourceMinutes )
        {
            this.taskMinutesOverLoad  = this.taskMinutes; // make all of it overload
            this.taskMinutes       = 0.0d;   // no work time
        }
        else if ((this.stackBase + this.taskMinutes) > this.resourceMinutes )
        {
            this.taskMinutesOverLoad  = (this.stackBase + this.taskMinutes ) - this.resourceMinutes + 0.0001d;
            this.taskMinutes      -= this.taskMinutesOverLoad;  // takes away the overload equals work
        }

        // Schedule and task details are read only when a task holder is given. A TCException can
        // leave the schedule fields part-set. The holder's start and finish dates must be
        // non-null.
        if (scheduleTaskHolder != null)
        {
            if ( scheduleComp != null)
            {
                try
                {
                    this.schId        = OidBroker.singleton().getLong( scheduleComp.getUid() );
                    this.schName      = scheduleComp.getProperty("object_name");
                    this.schStartDate = scheduleComp.getDateProperty( "start_date");
                    this.schEndDate   = scheduleComp.getDateProperty( "finish_date");                    
                }
                catch(TCException e)
                {
                    e.printStackTrace();
                }                
            }
            else
            {
                this.schName = "anonymous schedule";
            }
            
            // Replaces the taskId argument.
            this.taskId        = scheduleTaskHolder.getID();
            this.taskName      = scheduleTaskHolder.getName();
            this.taskStartDate = scheduleTaskHolder.getStartDate().getTime(); 
            this.taskEndDate   = scheduleTaskHolder.getFinishDate().getTime();                       
        }        
    }   // end of DaySingleTask

    /**
     * @return the taskMinutes
     */
    @Override
    public double getTaskMinutes()
    {
        return taskMinutes;
    }   // end of getTaskMinutes

    /**
     * @return the taskMinutesOverLoad
     */
    @Override
    public double getTaskMinutesOverLoad()
    {
        return taskMinutesOverLoad;
    }   // end of getTaskMinutesOverLoad

    /**
     * @return the resourceMinutes
     */
    @Override
    public double getResourceMinutes()
    {
        return resourceMinutes;
    }   // end of getResourceMinutes

    /**
     * @return the stackHeight
     */
    @Override
    public double getCurrentStackHeight()
    {
        return stackBase;
    }   // end of getCurrentStackHeight
    
    public long getSchId() 
    {
        return schId;
    }

    public String getSchUid()
    {
        return schUid;
    }
    
    @Override
    public String getSchName()
    {
        return schName;
    }
    
    @Override
    public Date getSchStartDate() 
    {
        return schStartDate;
    }

    @Override
    public Date getSchEndDate() 
    {
        return schEndDate;
    }

    @Override
    public long getTaskId() 
    {
        return taskId;
    }
    
    public String getTaskUid()
    {
        return taskUid;
    }

    @Override
    public String getTaskName()
    {
        return taskName;
    }

    @Override
    public void setTaskName(String taskName)
    {
        this.taskName = taskName;
    }
    
    @Override
    public Date getTaskStartDate() 
    {
        return taskStartDate;
    }

    @Override
    public Date getTaskEndDate() 
    {
        return taskEndDate ;
    }


    @Override
    public long getDay()
    {
        return day;
    }


    /**
     * Does not redo the work and overload split.
     */
    @Override
    public void setTaskMinutes( double taskMinutes )
    {
        this.taskMinutes = taskMinutes;
    }

    @Override
    public void setSchName( String schName )
    {
        this.schName  = schName;
    }

}   // end of class DaySingleTask
