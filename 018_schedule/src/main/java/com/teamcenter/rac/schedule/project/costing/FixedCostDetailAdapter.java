/*
 * Wraps a FixedCostDetail as a FixedCost so code that takes FixedCost values can use it. The name,
 * billing fields, accrual type and actual-cost flag pass straight through. Both costs are built as
 * new CostValueImpl objects in the detail's currency on every call. Both IDs are always -1.
 */
package com.teamcenter.rac.schedule.project.costing;

import com.teamcenter.rac.schedule.project.common.costing.FixedCostDetail;
import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;
import com.teamcenter.rac.schedule.project.common.dataModel.FixedCost;
import com.teamcenter.rac.schedule.project.server.dataModel.CostValueImpl;
import com.teamcenter.rac.schedule.project.server.dataModel.ProxyImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

// This class is a lightweight adapter that supports the Cost calculator and FixedCostCalcUtil.
public class FixedCostDetailAdapter extends ProxyImpl implements FixedCost 
{

	private FixedCostDetail cost;
	
	public FixedCostDetailAdapter(FixedCostDetail cost)
	{
		this.cost = cost;
	}
	
	@Override
	public long getID() {		
		return -1;
	}

	@Override
	public long getTaskID() {
		return -1;
	}

	@Override
	public String getName() {
		return cost.getName();
	}

	@Override
	public CostValue getEstimatedCost()
	{
		// a component state of 0 yields a zero cost
		if( cost.getTcComponentState() == 0 )
		{
			return new CostValueImpl(new BigDecimal(0), cost.getCurrency() );	
		}
		else
		{
			// toPlainString passes the amount as plain digits with no exponent, so a BigDecimal of
			// 1E+3 becomes "1000".
			return new CostValueImpl(cost.getEstimatedCost().toPlainString(), cost.getCurrency());	
		}
		
	}

	@Override
	public CostValue getActualCost() {
		// Follows the same rule as the estimate: state 0 gives zero, and any other state gives the
		// detail's actual cost.
		if( cost.getTcComponentState() == 0 )
		{
			return new CostValueImpl(new BigDecimal(0), cost.getCurrency() );	
		}
		else
		{
			return new CostValueImpl(cost.getActualCost().toPlainString(), cost.getCurrency());	
		}
	}

	@Override
	public boolean useActualCost() {
		return cost.getUseActualCost();
	}

	@Override
	public String getBillCode() {
		
		return cost.getBillingCode();
	}

	@Override
	public String getBillSubCode() {
		return cost.getBillingSubCode();
	}

	@Override
	public String getBillType() {
		return cost.getBillingType();
	}

	@Override
	public int getAccrualType() {
		return cost.getAccrualType();
	}

	/**
	 * Returns a new list with one adapter per detail, in iteration order; an empty collection
	 * gives an empty list. A null collection returns null rather than a list, so callers must
	 * check for it.
	 */
	public static Collection<FixedCost> convertCollection(Collection<FixedCostDetail> collection)
	{
		ArrayList<FixedCost> list = null;
		
		if( collection != null )
		{
			list = new ArrayList<FixedCost>();
			
			for( FixedCostDetail curCost : collection )
			{
				list.add(new FixedCostDetailAdapter(curCost));
			}
			
			return list;
		}
		else
		{
			return list;
		}
		
		
		
	}
	
}
