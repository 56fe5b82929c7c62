package com.teamcenter.rac.schedule.project.server.dataInterface;

import com.teamcenter.rac.schedule.project.common.dataModel.Schedule;

/**
 * The holder for the different copy options.
 */
public class ScheduleCopyOptionsContainer               
{
    /**
     * Values are stored as given and none is checked, so name, description and the schedule may be
     * null.
     */
    private String name;
    private String description;
    private Schedule scheduleToCopy;
    
    private boolean resetWork;
    private boolean copyBaselines;
    private boolean loadOnResponse;
    
    
    /**
     * The class constructor with just the new name and new description
     * @param name
     * @param description
     * @param scheduleToCopy
     */
    public ScheduleCopyOptionsContainer(String name,String description,Schedule scheduleToCopy)
    {
        // The short form turns on all three flags: reset work, copy baselines and load on
        // response.
        this(name,description,scheduleToCopy,true,true,true);
        
    }
    
    /**
     * The class constructor passing in everything.
     * @param name
     * @param description
     * @param scheduleToCopy
     * @param resetWork
     * @param copyBaselines
     * @param loadOnResponse
     */
    public ScheduleCopyOptionsContainer(String name,String description,Schedule scheduleToCopy,boolean resetWork,boolean copyBaselines,boolean loadOnResponse)
    {
        this.name = name;
        this.description = description;
        this.scheduleToCopy = scheduleToCopy;
        this.resetWork = resetWork;
        this.copyBaselines = copyBaselines;
        this.loadOnResponse = loadOnResponse;
        
    }
    
    /**
     * Should the baselines be copied too?
     * @return
     */
    public boolean isCopyBaselines()
    {
        return copyBaselines;
    }
    
    /**
     * Set should the baselines be copied too?
     * @param b
     */
    public void setCopyBaselines(boolean b)
    {
        this.copyBaselines = b;
    }
    
    /**
     * Get the new description of the new schedule
     * @return
     */
    public String getDescription()
    {
        return description;
    }
    
    /**
     * Set the description of the new schedule
     * @param s
     */
    public void setDescription(String s)
    {
        this.description = s;
    }
    
    /**
     * Should the data be returned from the Service?
     * @return
     */
    public boolean isLoadOnResponse()
    {
        return loadOnResponse;
    }
    
    /**
     * Set whether the data should be returned from the Service?
     * @param b
     */
    public void setLoadOnResponse(boolean b)
    {
        this.loadOnResponse = b;
    }
    
    /**
     * Get the name of the new schedule
     * @return
     */
    public String getName()
    {
        return name;
    }
    
    /**
     * Set the name of the new schedule.
     * @param s
     */
    public void setName(String s)
    {
        this.name = s;
    }
    
    /**
     * Should the dates, percentages, etc be reset?
     * @return
     */
    public boolean isResetWork()
    {
        return resetWork;
    }
    
    /**
     * Set whether the dates, percentages, etc should be reset
     * @param b
     */
    public void setResetWork(boolean b)
    {
        this.resetWork = b;
    }
    
    /**
     * Get the schedule to copy.
     * @return
     */
    public Schedule getScheduleToCopy()
    {
        return scheduleToCopy;
    }
    
    /**
     * Set the schedule to copy
     * @param s
     */
    public void setScheduleToCopy(Schedule s)
    {
        scheduleToCopy = s;
    }
    
}
