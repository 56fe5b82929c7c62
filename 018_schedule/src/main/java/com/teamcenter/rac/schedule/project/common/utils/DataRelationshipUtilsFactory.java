/*
 * Holds one shared set of relationship helpers: the first call to singleton() builds the factory,
 * and its constructor creates the calendar, resource, task and master/sub-schedule implementations
 * together. Each getter then returns that same stored instance on every call, so all callers share
 * those helpers and whatever state they keep. CostRelationshipUtil is not among them.
 */
package com.teamcenter.rac.schedule.project.common.utils;

public class DataRelationshipUtilsFactory
{
    private static DataRelationshipUtilsFactory singleton;
    
    private CalendarRelationshipUtil calUtil = null;
    private ResourceRelationshipUtil resUtil = null;
    private TaskRelationshipUtil taskUtil = null;
    private MasterSubScheduleRelationshipUtil masterSubUtil = null;
    
    public static DataRelationshipUtilsFactory singleton()
    {
        if (singleton == null)
        {
            singleton = new DataRelationshipUtilsFactory();
        }
        return singleton;
    }
    
    private DataRelationshipUtilsFactory()
    {
        this.calUtil = new CalendarRelationshipImpl();
        this.resUtil = new ResourceRelationshipImpl();
        this.taskUtil = new TaskRelationshipImpl();
        this.masterSubUtil = new MasterSubScheduleRelationshipImpl();
        
    }
    
    public CalendarRelationshipUtil getCalendarRelationshipUtil()
    {
        return calUtil;
    }
    
    public ResourceRelationshipUtil getResourceRelationshipUtil()
    {
        return resUtil;
    }
    
    
    public TaskRelationshipUtil getTaskRelationshipUtil()
    {
        return taskUtil;
    }
    
    
    public MasterSubScheduleRelationshipUtil getMasterSubScheduleRelationshipUtil()
    {
        return masterSubUtil;
    }
}
