/*
 * Stores cost details keyed by their ID; a null add or remove is logged and ignored rather than
 * thrown.
 */
package com.teamcenter.rac.schedule.project.costing;

import com.teamcenter.rac.schedule.project.common.costing.CostDetail;
import com.teamcenter.rac.schedule.project.common.utils.Logger;

import java.util.HashMap;

/*
 * Class CostInformation
 */
public class CostInformation {
	HashMap<String, CostDetail> costMap;

	public CostInformation() {
		costMap = new HashMap<>();
	}

	/**
	 * A detail whose ID is already stored replaces the earlier one.
	 */
	public void addDetail(CostDetail detail) {
		if (detail != null) {
			costMap.put(detail.getID(), detail);
		} else
			Logger.singleton()
					.error("com.teamcenter.rac.schedule.project.costing.CostInformation", "addDetail",
							"Nothing was done. \n CostDetail from rollup is null");

	}

	/**
	 * Removes by the detail's ID, so any stored detail with the same ID is removed, not only this
	 * object.
	 */
	public void removeDetail(CostDetail detail) {
		if (detail != null) {
			costMap.remove(detail.getID());
		} else
			Logger.singleton()
					.error("com.teamcenter.rac.schedule.project.costing.CostInformation", "removeDetail",
							"Nothing was done. \n CostDetail from rollup is null");
	}

	/**
	 * Returns the map field itself, which CostBuilder reads and iterates directly.
	 */
	public HashMap<String, CostDetail> getDetails() {
		return costMap;
	}
}
