/*
 * Decides whether a TCComponent is of a named Schedule Manager type by comparing the component's
 * type name with a constant, ignoring case. For the Schedule and ScheduleTask names only, it also
 * accepts instances of TCComponentSchedule or TCComponentScheduleTask. Every is predicate routes
 * through isSpecifiedComponent, which returns false for a null component or a null type name.
 * validateType applies the same test and turns a failure into a TCException, which the
 * ComponentHelper getters rely on before reading any property.
 */
package com.teamcenter.rac.schedule.scheduler.componentutils;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;

public class TypeHelper
{
    /**
     * Type names compared with TCComponent.getType() ignoring case; "schedule", for example,
     * matches SCHEDULE_TYPE.
     */
    public static final String SCHEDULE_TYPE            = "Schedule";
    public static final String EXECUTION_TASK_TYPE      = "ExecutionTask";
    public static final String SCHEDULE_TASK_TYPE       = "ScheduleTask";
    public static final String PROXY_TASK_TYPE          = "Fnd0ProxyTask";
    public static final String TIMESHEET_ENTRY_TYPE     = "TimeSheetEntry";
    public static final String CALENDAR_TYPE            = "Calendar";
    public static final String CALENDAR_EVENT_TYPE      = "Calendar Event";
    public static final String SCHEDULE_BASELINE_TYPE   = "Schedule Baseline";
    public static final String TASK_BASELINE_TYPE       = "Task Baseline";
    
    public TypeHelper()
    {
    }

    public static boolean isSchedule( TCComponent component )
    {
        return isSpecifiedComponent( component, SCHEDULE_TYPE );
    }
    
    public static boolean isScheduleTask( TCComponent component )
    {
        return isSpecifiedComponent( component, SCHEDULE_TASK_TYPE );
    }
    
    public static boolean isExecutionTask( TCComponent component )
    {
        return isSpecifiedComponent( component, EXECUTION_TASK_TYPE );
    }
    
    public static boolean isProxyTask( TCComponent component )
    {
        return isSpecifiedComponent( component, PROXY_TASK_TYPE );
    }

    public static boolean isTask( TCComponent component )
    {
        // True when any one of the execution, schedule or proxy task names matches; for the
        // schedule task name, an instance of TCComponentScheduleTask also counts.
        return isSpecifiedComponent( component, EXECUTION_TASK_TYPE ) ||
        		isSpecifiedComponent( component, SCHEDULE_TASK_TYPE ) ||
        		isSpecifiedComponent( component, PROXY_TASK_TYPE )    ||
                false;
    }
   
    public static boolean isCalendar( TCComponent component )
    {
        return isSpecifiedComponent( component, CALENDAR_TYPE );
    }

    public static boolean isCalendarEvent( TCComponent component )
    {
        return isSpecifiedComponent( component, CALENDAR_EVENT_TYPE );
    }
 
    public static boolean isBaseline( TCComponent component )
    {
        // True for either baseline name; neither has a class-based subtype check, so only the type
        // name decides.
        return isSpecifiedComponent( component, SCHEDULE_BASELINE_TYPE ) ||
               isSpecifiedComponent( component, TASK_BASELINE_TYPE );
    }
 
    public static boolean isScheduleBaseline( TCComponent component )
    {
        return isSpecifiedComponent( component, SCHEDULE_BASELINE_TYPE );
    }
 
    public static boolean isTaskBaseline( TCComponent component )
    {
        return isSpecifiedComponent( component, TASK_BASELINE_TYPE );
    }
   
    public static void validateType( TCComponent component, String type)
                                throws TCException
    {
        // A null component fails both checks, so it always raises the exception, with a message
        // naming the expected type.
        if ( !isSpecifiedComponent( component, type ) && !isSubType(component, type) )
        {
            throw new TCException( "TCComponent is not of type " + type );
        }
    }
    
    public static String getType( TCComponent component )
    {
        // Unlike the predicates, this has no null guard, so the component must not be null.
        String type = component.getType();
        return type;
    }

    private static boolean isSpecifiedComponent( TCComponent component, String typeElement )
    {
        boolean returnValue = false;
        
        if ( null == component )
        {
            return returnValue;
        }
        
        String type = component.getType();
        // A null type name returns false before the subtype check, even for an instance of
        // TCComponentSchedule.
        if ( null == type )
        {
            return returnValue;
        }
        
        if (type.equalsIgnoreCase( typeElement ))
        {
            return true;
        }

        // Falls back to the class-based check, so a component whose type name differs can still
        // match Schedule or ScheduleTask.
        if (isSubType( component, typeElement ))
        {
            return true;
        }
        
        return returnValue;
    }

    public static boolean isSubType( TCComponent component, String aType)
    {
        boolean isSubType = false;        
        // Only these two names get a class-based check, and the comparison here is case-sensitive;
        // any other name returns false.
        if( aType.equals( TypeHelper.SCHEDULE_TYPE ))
        {
            isSubType = isScheduleSubType( component );
        }
        else if( aType.equals( TypeHelper.SCHEDULE_TASK_TYPE ))
        {
            if( component instanceof TCComponentScheduleTask )
            {
                isSubType = isScheduleTaskSubType( component );
            }
        }
        return isSubType;                     
    }

    public static boolean isScheduleTaskSubType( TCComponent component )
    {
        boolean isSubType = false;  
        // Plain instanceof tests, so a null component gives false here and in isScheduleSubType.
        if( component instanceof TCComponentScheduleTask )
        {
         isSubType = true;
        }
        return isSubType;     
    }
    
    public static boolean isScheduleSubType( TCComponent component )
    {
        boolean isSubType = false;  
        if( component instanceof TCComponentSchedule )
        {
           isSubType = true;
        }
        return isSubType;     
    }
}
