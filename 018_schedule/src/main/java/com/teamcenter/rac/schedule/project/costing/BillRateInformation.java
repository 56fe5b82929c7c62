/*
 * Collects bill rate details keyed by name; null details are skipped, and a later detail with the
 * same name replaces the earlier one. getDetails returns the map field itself.
 */
package com.teamcenter.rac.schedule.project.costing;

import com.teamcenter.rac.schedule.project.common.costing.BillRateDetail;

import java.util.HashMap;

/*
 * BillRateInformation
 */
public class BillRateInformation {
	HashMap<String, BillRateDetail> billRateMap;
	
	public BillRateInformation(){
		billRateMap = new HashMap<>();
	}
	
	public void addDetail (BillRateDetail detail) {
		if (detail != null) {
			billRateMap.put(detail.getName(), detail);
		}	
	}
	
	public HashMap<String, BillRateDetail> getDetails(){
		return billRateMap;
	}	
}
