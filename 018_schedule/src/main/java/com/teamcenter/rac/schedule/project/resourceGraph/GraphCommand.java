package com.teamcenter.rac.schedule.project.resourceGraph;

import java.util.Calendar;

/**
 * Carries a command, its id, the resource, a date range and the chart model to the listeners.
 */
public class GraphCommand implements IGraphCommand
{
    private Object session        = null; 
    private String command        = "";
    private int    commandId      = 0;
    private String resourceName   = "";
    private String resourceId     = "";
    private Calendar startDate    = null;
    private Calendar endDate      = null; 
    /**
     * Adapters cast this to IChartModel in their constructors, so any other type fails there.
     */
    private Object   chartModel   = null;
    
    /** 
     * Construct an empty GraphCommand.
     *
     */
    public GraphCommand( )
    {
    }   // end of GraphCommand
    
    /**
     * Construct a new GraphCommand holding a reference to the chart data model, without range info
     * 
     * @param chartModel
     * @param command
     * @param commandId
     */
    public<T> GraphCommand( T chartModel, String command, int commandId )
    {
        // Session, resource and range stay unset, and there are no date setters. Adapters that
        // read the range need the full constructor.
        this.chartModel      = chartModel;
        this.command         = command;
        this.commandId       = commandId;       
    }   // end of GraphCommand
    
    /**
     * Construct a new GraphCommand for a resource and a date range.
     * 
     * @param session
     * @param command
     * @param commandId
     * @param resourceName
     * @param resourceId
     * @param startDate
     * @param endDate
     */
    public GraphCommand( Object session, String command, int commandId, String resourceName, String resourceId,  Calendar startDate, Calendar endDate )
    {
        // The model is left unset here; setObject attaches it. Calendars are kept by reference.
        this.session         = session;
        this.command         = command;
        this.commandId       = commandId;
        this.resourceName    = resourceName;
        this.resourceId      = resourceId;
        this.startDate       = startDate;
        this.endDate         = endDate;
    }   // end of GraphCommand

    /**
     * @return Returns the session.
     */
    @Override
    public Object getSession()
    {
        return session;
    }   // end of getSession

    /**
     * @return Returns the command.
     */
    @Override
    public String getCommandString()
    {
        return command;
    }   // end of getCommandString

    
	@Override
	public void setCommandString(String command) {
		this.command = command;
	}

	/**
     * @return Returns the commandId.
     */    
    @Override
    public int getCommandId()
    {
        return commandId;
    }

    /**
     * @param commandId
     *            The commandId to set.
     */
    @Override
    public void setCommandId(int commandId)
    {
        this.commandId = commandId;
    }


    /**
     * @return Returns the resourceName.
     */
    @Override
    public String getResourceName()
    {
        return resourceName;
    }   // end of getResourceName

    /**
     * @return Returns the resourceId.
     */
    @Override
    public String getResourceId()
    {
        return resourceId;
    }   // end of getResourceId

   
    /**
     * @return Returns the startDate.
     */
    @Override
    public Calendar getStartDate()
    {
        return startDate;
    }   // end of getStartDate

    /**
     * @return Returns the endDate.
     */
    @Override
    public Calendar getEndDate()
    {
        return endDate;
    }   // end of getEndDate

    
    @Override
    public Object getObject()
    {
        return chartModel;
    }   // end of getObject

    /**
     * @param chartModel
     *            the chartModel to set
     */
    @Override
    public void setObject(Object chartModel)
    {
        this.chartModel = chartModel;
    }   // end of setObject

    
    /**
     * @param resourceId
     *            The resourceId to set.
     */
    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * @param resourceName
     *            the resourceName to set
     */
    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    
}   // end of class GraphCommand
