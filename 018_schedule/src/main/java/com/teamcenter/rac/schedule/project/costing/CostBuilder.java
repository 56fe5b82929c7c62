/*
 * Computes cost rollups for the schedule objects and selection-set entries in the selection
 * container, and stores each result by ID in a CostInformation. recalculate marks one stored
 * detail and a detail type, and calculate runs the matching recalculation instead of the full
 * rollup. The fixed-cost and bill-rate getters read from the stored details, so they depend on an
 * earlier calculate. Failures are logged and printed, not thrown.
 */
package com.teamcenter.rac.schedule.project.costing;

import com.teamcenter.rac.schedule.project.common.costing.BillRateDetail;
import com.teamcenter.rac.schedule.project.common.costing.CostDetail;
import com.teamcenter.rac.schedule.project.common.costing.CostRollupCalcUtil;
import com.teamcenter.rac.schedule.project.common.costing.FixedCostDetail;
import com.teamcenter.rac.schedule.project.common.utils.Logger;
import com.teamcenter.rac.schedule.project.server.dataModel.ScheduleTaskImpl;

import java.util.HashMap;
import java.util.Iterator;

public class CostBuilder extends CostAndValueBuilder {

	private CostInformation costInfo;
	private FixedCostInformation fixedCostInfo;
	private BillRateInformation rateInfo;

	/**
	 * When null, calculate runs a full rollup; otherwise it names the detail class whose
	 * recalculation should run once.
	 */
	private Class calculationType;

	private CostDetailImpl costDetail;

	public CostBuilder() {
		costInfo = new CostInformation();
		fixedCostInfo = new FixedCostInformation();
		rateInfo = new BillRateInformation();
		calculationType = null;
		costDetail = null;
	}

	/**
	 * Runs a full calculation on every call; results are stored by ID, so a repeated rollup
	 * replaces entries with the same ID.
	 */
	public HashMap<String, CostDetail> getCostInformation() {
		calculate();
		return costInfo.getDetails();
	}

	public CostDetail getCostDetail(String id) {
		if (costInfo.getDetails() != null) {
			return costInfo.getDetails().get(id);
		}
		return null;
	}

	public HashMap<String, FixedCostDetail> getFixedCostInformation() {
		// The fixed costs of all details are merged into one map that persists across calls and is
		// never cleared here.
		Iterator it = costInfo.getDetails().keySet().iterator();
		String key;
		while (it.hasNext()) {
			key = (String) it.next();
			fixedCostInfo.addDetails(costInfo.getDetails().get(key).getFixedCostMap());
		}
		return fixedCostInfo.getDetails();
	}

	public HashMap<String, FixedCostDetail> getFixedCost(String id) {
		if (costInfo.getDetails() != null && costInfo.getDetails().get(id) != null) {
			fixedCostInfo.addDetails(costInfo.getDetails().get(id).getFixedCostMap());
		}
		return fixedCostInfo.getDetails();
	}

	public HashMap<String, BillRateDetail> getBillRateInformation() {
		Iterator it = costInfo.getDetails().keySet().iterator();
		String key;
		while (it.hasNext()) {
			key = (String) it.next();
			rateInfo.addDetail(costInfo.getDetails().get(key).getBillRate());
		}
		return rateInfo.getDetails();
	}

	public BillRateDetail getBillRate(String id) {
		if (costInfo.getDetails() != null && costInfo.getDetails().get(id) != null) {
			return costInfo.getDetails().get(id).getBillRate();
		}
		return null;
	}

	/**
	 * Does nothing unless the details map exists; id selects the stored detail that the dispatch
	 * in calculate works on.
	 */
	public <T> void recalculate(Class<T> type, String id) {
		if (costInfo.getDetails() != null) {
			calculationType = type;
			costDetail = (CostDetailImpl) costInfo.getDetails().get(id);
			calculate();
		}
	}

	@Override
	public void calculate() {
		try {
			if (calculationType == null) {
				getRollups(currency);
			} else {
				// Separate if tests rather than else-if; for a CostDetail type,
				// recalculateWithCostDetail itself runs both the fixed-cost and bill-rate steps.
				if (calculationType.equals(BillRateDetail.class)) {
					costDetail.recalculateWithNewBillRate();
				}

				if (calculationType.equals(FixedCostDetail.class)) {
					costDetail.recalculateWithModifiedFixedCosts();
				}

				if (calculationType.equals(CostDetail.class)) {
					costDetail.recalculateWithCostDetail();
				}

				// Clearing the target and the type makes the next calculate a full rollup again.
				costDetail = null;
				calculationType = null;

			}

		} catch (Exception e) {
			Logger.singleton()
					.error("com.teamcenter.rac.schedule.project.costing.CostBuilder", "calculate",
							"Cannot calculate the rollup. \n Cannot recalculate the rollup");
			e.printStackTrace();
			// The state is also reset on failure, so a failed recalculation does not repeat.
			costDetail = null;
			calculationType = null;
		}
	}

	private void getRollups(String currency) {

		// Schedule objects are rolled up one by one; the selection-set map then adds one rollup
		// per key and value, using the master schedule UID.
		if (selectionContainer.getSelectionSetScheduleObjects().size() > 0) {
			Iterator it = selectionContainer.getSelectionSetScheduleObjects().iterator();
			while (it.hasNext()) {
				costInfo.addDetail(getRollup(it.next(), currency));
			}
		}

		if (selectionContainer.getSelectionSet().size() > 0) {
			Iterator it = selectionContainer.getSelectionSet().keySet().iterator();
			String key;
			String value;
			while (it.hasNext()) {
				key = (String) it.next();
				value = selectionContainer.getSelectionSet().get(key);
				costInfo.addDetail(CostRollupCalcUtil.getCostRollup(key, value,
						selectionContainer.getMasterScheduleUID(), currency));
			}
		}
	}

	private CostDetail getRollup(Object object, String currency) {
		CostDetail cost = null;
		try {
			// The class must match exactly, so subclasses are not rolled up. Any other object
			// returns null, which CostInformation.addDetail logs and skips.
			if (object.getClass() == ScheduleTaskImpl.class) {
				cost = CostRollupCalcUtil.getCostRollup((ScheduleTaskImpl) object, currency);
			}
		} catch (ClassCastException cce) {
			Logger.singleton()
					.error("com.teamcenter.rac.schedule.project.costing.CostBuilder", "getRollup",
							"ClassCastException. \n Cannot recalculate the rollup");
			cce.printStackTrace();
		}
		return cost;
	}

}
