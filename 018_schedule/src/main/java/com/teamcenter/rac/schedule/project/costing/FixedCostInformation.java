/*
 * Collects fixed cost details keyed by name. Adding a detail whose name is already present
 * replaces the earlier one, and getDetails returns the live map, not a copy.
 */
package com.teamcenter.rac.schedule.project.costing;

import com.teamcenter.rac.schedule.project.common.costing.FixedCostDetail;

import java.util.HashMap;

public class FixedCostInformation {

	HashMap<String, FixedCostDetail> fixedCostMap;
	
	public FixedCostInformation()
	{
		fixedCostMap = new HashMap<String, FixedCostDetail>();
		
	}
	
	public void addDetail( FixedCostDetail newDetail )
	{
		fixedCostMap.put(newDetail.getName(), newDetail);
	}
	
	public void addDetails( HashMap<String, FixedCostDetail> newDetails )
	{
		fixedCostMap.putAll(newDetails);
	}
	
	public HashMap<String, FixedCostDetail> getDetails()
	{
		return fixedCostMap;
	}
}
