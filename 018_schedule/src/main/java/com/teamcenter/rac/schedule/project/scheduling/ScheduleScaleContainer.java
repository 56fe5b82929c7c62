package com.teamcenter.rac.schedule.project.scheduling;

/**
 * This object is used to pass options in a scaling request
 */
public class ScheduleScaleContainer
{
    /**
     * String reference ID indicating the scheduleID of the schedule to scale
     */
    private String scheduleID;
    
    //Scaling type
    private int type;
    
    /**
     * Scale value
     */
    private double factor;
    
    /**
     * Defaults to true, so the three-argument constructor always leaves the check on. Only the
     * four-argument constructor can turn it off.
     */
    private boolean checkState=true;
    
    /**
     * Stays null unless setVsid is called after construction, since neither constructor sets it.
     */
    private String vsid;
    
    /**
     * Constructor
     * @param scheduleID The schedule ID to scale
     * @param type the scaling type
     * @param factor scale value
     */
    public ScheduleScaleContainer(String scheduleID,int type,double factor)
    {
        this.scheduleID=scheduleID;
        this.type=type;
        this.factor=factor;
    }
    /**
     * Constructor
     * @param scheduleID The schedule ID to scale
     * @param type the scaling type
     * @param factor scale value
     * @param checkState the check state flag
     */
    public ScheduleScaleContainer(String scheduleID,int type,double factor,boolean checkState)
    {
        // Chains to the three-argument constructor first, so checkState is set only after the
        // other fields.
        this(scheduleID,type,factor);
        this.checkState=checkState;
    }
    public String getScheduleID()
    {
        return scheduleID;
    }
    public int getType()
    {
        return type;
    }
    public double getFactor()
    {
        return factor;
    }
    public boolean checkState()
    {
        return checkState;
    }
	public String getVsid() {
		return this.vsid;
	}
	public void setVsid(String vsid) {
		this.vsid = vsid;
	}
    
}
