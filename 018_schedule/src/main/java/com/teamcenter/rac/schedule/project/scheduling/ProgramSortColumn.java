/*
 * Pairs a column name with a three-state ascending flag, where null means no order was given.
 * isOrderAsc reads null as false, while getSortOrder returns the raw value, null included.
 */
package com.teamcenter.rac.schedule.project.scheduling;

public class ProgramSortColumn
{
	private String column;
	private Boolean orderAsc;

	public ProgramSortColumn(String pColumn, Boolean pOrderAsc)
	{
		column = pColumn;
		orderAsc = pOrderAsc;
	}

	public String getColumn()
	{
		return column;
	}

	public void setColumn(String pColumn)
	{
		column = pColumn;
	}

	public boolean isOrderAsc()
	{
		if(orderAsc == null)
			return false;
		return orderAsc.booleanValue();
	}

	public void setOrderAsc(boolean bool)
	{
		orderAsc= new Boolean(bool);
	}
	public void setSortOrder(Boolean order)
	{
		orderAsc=order;
	}
	
	public Boolean getSortOrder()
	{
		return orderAsc;
	}
	
}
