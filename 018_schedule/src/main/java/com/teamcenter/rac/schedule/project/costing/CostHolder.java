/*
 * Keeps running estimated and accrued totals, both starting at zero in one currency, and gives
 * static add and subtract helpers that accept null on either side.
 */
package com.teamcenter.rac.schedule.project.costing;

import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;
import com.teamcenter.rac.schedule.project.server.dataModel.CostValueImpl;

import java.math.BigDecimal;

public class CostHolder {
	
	private CostValue est;
	private CostValue acr;

	public CostHolder (String currency) {
		est = new CostValueImpl(new BigDecimal(0), currency);
		acr = new CostValueImpl(new BigDecimal(0), currency);		
	}
	
	public void addToEstimated (CostValue val){
		est = add(est, val);
	}
	
	public void addToAccrued (CostValue val){
		acr = add(acr, val);
	}
	
	public CostValue getEstimatedCost (){
		return est;
	}
	
	public CostValue getAccuredCost (){
		return acr;
	}
	
	/**
	 * A null operand yields the other one unchanged, and the sum takes v1's currency; 10 + 5 gives
	 * 15 in v1's currency.
	 */
	public static final CostValue add(CostValue v1, CostValue v2)
	  {
	    CostValue result;
	    if(v1 == null) {
	      result = v2;
	    } else  {
	      if(v2 != null) {
	        BigDecimal total = v1.getValue().add(v2.getValue());
	        result = new CostValueImpl(total, v1.getCurrency());
	      } else {
	        result = v1;
	      }
	    }
	    return result;
	  }
	
	/**
	 * If v1 is null, the result is v2 negated, so v1 and v2 cannot both be null; 10 − 4 gives 6 in
	 * v1's currency, and a null v2 returns v1.
	 */
	public static final CostValue sub(CostValue v1, CostValue v2)
	  {
	    CostValue result;
	    if(v1 == null) {
	      result = new CostValueImpl(v2.getValue().multiply(new BigDecimal(-1)), v2.getCurrency());
	    } else  {
	      if(v2 != null) {
	        BigDecimal total = v1.getValue().subtract(v2.getValue());
	        result = new CostValueImpl(total, v1.getCurrency());
	      } else {
	        result = v1;
	      }
	    }
	    return result;
	  }	
}
