/*
 * Subclass of CostAndValueBuilder whose calculate and two metrics methods have empty bodies.
 */
package com.teamcenter.rac.schedule.project.costing;

public class ValueBuilder extends CostAndValueBuilder {

	@Override
	public void calculate() {

	}

	public void performanceMetrics() {

	}

	public void timeSeriesPerformanceMetrics() {

	}

}
