/*
 * Builds a ValueBuilder through CostAndValueFactoryImpl from the selection container and forwards
 * calculate and both metrics calls to it. calculate runs the builder and then returns null, so
 * callers get no cost map from it.
 */
package com.teamcenter.rac.schedule.project.costing;

import com.teamcenter.rac.schedule.project.common.costing.CostAndValueAbstract;
import com.teamcenter.rac.schedule.project.common.costing.CostDetail;
import com.teamcenter.rac.schedule.project.common.costing.RACSelectionSetContainer;

import java.util.HashMap;

public class ValueAbstract extends CostAndValueAbstract
{
	private ValueBuilder valueBuilder = null;
	
	public ValueAbstract( RACSelectionSetContainer cont)
	{
		super();
		
		// placeholder currency used to create the builder
		this.currency = "USD"; 
		
		// The builder is made once here, after currency is set, because the factory takes the
		// currency.
		valueBuilder = new CostAndValueFactoryImpl(cont,currency).create(ValueBuilder.class );
	}

	@Override
	public HashMap<String, CostDetail> calculate() {
		
		valueBuilder.calculate();
		
		return null;
	}
	
	public void performanceMetrics()
	{
		valueBuilder.performanceMetrics();
	}
	public void timeSeriesPerformanceMetrics()
	{
		this.valueBuilder.timeSeriesPerformanceMetrics();
	}


}
