/*
 * Holds one cost row: an ID, a name, estimated, accrued and timesheet minutes, estimated and
 * accrued cost, and two rates. A row built from a CostDetailImpl copies that detail's totals and
 * keeps the detail, so refresh can copy them again later. A row built from raw values has no
 * detail, and refresh leaves it as it is until setCostDetail supplies one. Rows sort by name.
 */
package com.teamcenter.rac.schedule.project.costing;

import com.teamcenter.rac.schedule.project.common.costing.CostDetail;
import com.teamcenter.rac.schedule.project.common.costing.CostLineItem;
import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;

public class CostLineItemImpl implements CostLineItem 
{

	private String ID;
	private String name;
	private int estimatedMinutes;
	private int accruedMinutes;
	private int tsMinutes;
	private CostValue estimatedCost;
	private CostValue accruedCost;
	
	private CostValue resourceRate;
	private CostValue appliedRate;
	
	/**
	 * Source of the totals; it stays null for rows built from raw values, and then getCostDetail
	 * returns null.
	 */
	private CostDetailImpl costDetail;
	
	public CostLineItemImpl(CostDetailImpl costDetail)
	{
		// Copies the detail's totals through the value constructor with both rates null. The
		// detail is stored only afterwards because the value constructor sets costDetail to null.
		this(costDetail.getID(),
			 costDetail.getName(),
			 costDetail.getTotalEstimatedMinutes(),
			 costDetail.getTotalAccruedMinutes(),
			 costDetail.getTotalTsMinutes(),
			 costDetail.getTotalEstimatedCost(),
			 costDetail.getTotalAccruedCost(),
			 null,
			 null);
		this.costDetail = costDetail;
	}
	
	public CostLineItemImpl(String ID,
							String name, 
							int estimatedM,
							int accruedM,
							int tsM,
							CostValue estimatedCost, 
							CostValue accruedCost,
							CostValue rate,
							CostValue appliedRate)
	{
		this.ID = ID;
		init(name, 
				estimatedM,
				accruedM,
				tsM,
				estimatedCost,
				accruedCost,
				rate,appliedRate);
		costDetail = null;
	}
	
	/**
	 * Shared by the constructor and refresh so both fill the same fields; ID is set outside it, so
	 * refresh never changes the ID.
	 */
	private void init(String name, 
			int estimatedM,
			int accruedM,
			int tsM,
			CostValue estimatedCost, 
			CostValue accruedCost,
			CostValue rate,
			CostValue appliedRate)
	{
		this.name = name;
		estimatedMinutes = estimatedM;
		accruedMinutes = accruedM;
		tsMinutes = tsM;
		this.estimatedCost = estimatedCost;
		this.accruedCost = accruedCost;
		resourceRate = rate;
		this.appliedRate = appliedRate;
	}
	public void setCostDetail(CostDetailImpl costDetail)
	{
		this.costDetail = costDetail;
	}
	@Override
	public CostValue getAccruedCost() {
		return accruedCost;
	}

	@Override
	public int getAccruedMinutes() {
		return accruedMinutes;
	}

	@Override
	public int getTimesheetMinutes() {
		return tsMinutes;
	}
	@Override
	public CostValue getEstimatedCost() {
		return estimatedCost;
	}

	@Override
	public int getEstimatedMinutes() {
		return estimatedMinutes;
	}

	@Override
	public String getID() {
		return ID;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public CostDetail getCostDetail() {
		return costDetail;
	}


	
	public void setResourceRate(CostValue rate)
	{
		this.resourceRate = rate;
	}
	
	@Override
	public CostValue getAppliedResourceRate() {
		return appliedRate;
	}

	public void setAppliedResourceRate(CostValue rate)
	{
		this.appliedRate = rate;
	}

	@Override
	public CostValue getResourceRate() {
		
		return resourceRate;
	}

	/**
	 * Replaces only the two cost values and leaves minutes, rates and detail alone. A later
	 * refresh with a detail overwrites them again from the detail's totals.
	 */
	public void resetCosts(CostValue estimatedCost, 
			CostValue accruedCost)
	{
		this.estimatedCost = estimatedCost;
		this.accruedCost = accruedCost;
		
	}
	
	@Override
	public void refresh()
	{
		// Besides recopying the totals, refresh sets both the resource rate and the applied rate
		// to null, so any rates must be set again after it.
		if( costDetail != null )
		{
			init(costDetail.getName(),
				 costDetail.getTotalEstimatedMinutes(),
				 costDetail.getTotalAccruedMinutes(),
				 costDetail.getTotalTsMinutes(),
				 costDetail.getTotalEstimatedCost(),
				 costDetail.getTotalAccruedCost(),
				 null,
				 null);
		}
	}

	/**
	 * Orders rows by name with String.compareTo, so "Alpha" sorts before "Beta". A null name on
	 * this row, or an argument that is not a CostLineItem, gives -1. The other row's name must not
	 * be null, since String.compareTo throws on null.
	 */
	@Override
	public int compareTo(Object arg0) {
		if( arg0 instanceof CostLineItem )
		{
			if( this.name != null )
			{
				return this.name.compareTo(((CostLineItem) arg0).getName());	
			}
			else
			{
				return -1;
			}
				
		}
		else
		{
			return -1;
		}
	}

}
