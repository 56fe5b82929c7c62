/*
 * Pairs a state/status label with a flag telling whether it can be picked; toString returns the
 * label, so viewers show it directly.
 */
package com.teamcenter.rac.schedule.commands.status;

public class ListData {
	
	private boolean isSelectable;
	private String stateStatusStr;
	
	public ListData(boolean isSelectable, String stateStatusStr)
	{
		this.isSelectable = isSelectable;
		this.stateStatusStr = stateStatusStr;
	}
	
	public boolean isSelectable()
	{
		return isSelectable;
	}
	
	public String getStateStatusStr()
	{
		return stateStatusStr;
	}
	
	public String toString()
	{
		return stateStatusStr;
	}
	
	
}
