/*
 * Record of a calendar ID with a schedule ID and a source ID. None of them is ever null, because
 * nulls become empty strings at construction and there are no setters.
 */
package com.teamcenter.rac.schedule.project.server.dataInterface;

public class TCCalRelInfo 
{
	private String calID;
	private String schedID;
	private String sourceID;
	
	public  TCCalRelInfo(String calID)
	{
		// The schedule and source IDs start empty.
		this(calID,"","");
	}
	
	public TCCalRelInfo(String calID,String schedID, String sourceID)
	{
		this.calID = calID;
		this.schedID = schedID;
		this.sourceID=sourceID;
		resetNulls();
	}
	
	private void resetNulls()
	{
		if (calID == null)
		{
			calID = "";
		}

		if (schedID == null)
		{
			schedID = "";
		}
		
		if (sourceID == null)
		{
			sourceID = "";
		}
	}
	
	public String getCalID()
	{
		return calID;
	}
	
	
	public String getSchedID()
	{
		return schedID;
	}
	
	public String getSourceID()
	{
		return sourceID;
	}


}
