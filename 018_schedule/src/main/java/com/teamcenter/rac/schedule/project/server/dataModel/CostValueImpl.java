/*
 * Holds an amount as a BigDecimal with a currency code. A null or blank amount becomes zero and is
 * flagged as defaulted, and a null currency becomes empty; currencies are interned so equal codes
 * share one instance. getCostValue derives scaled copies, and isStorable checks that the
 * whole-number part fits in 16 digits.
 */
package com.teamcenter.rac.schedule.project.server.dataModel;

import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;

import java.math.BigDecimal;

public class CostValueImpl extends ProxyImpl
    implements CostValue
{
    private long ID;
    private BigDecimal cost;
    private String currency;
    private boolean defaulted = false;
    /**
     * Built from two empty strings, so its cost is 0, its currency is empty and wasDefaulted is
     * true.
     */
    public static final CostValue EMPTY_COST = new CostValueImpl("", "");

    public CostValueImpl(long ID, BigDecimal cost, String currency)
    {
        this(cost, currency);
        this.ID = ID;
    }

    /**
     * Non-blank text must parse as a BigDecimal, or NumberFormatException propagates; the ID stays
     * 0.
     */
    public CostValueImpl(String cost, String currency)
        throws NumberFormatException
    {
        if(cost == null || "".equals(cost.trim()))
        {
            this.cost = new BigDecimal(0);
            defaulted = true;
        } else
        {
            this.cost = new BigDecimal(cost);
        }
        if(currency == null)
            currency = "";
        this.currency = currency.intern();
    }

    public CostValueImpl(BigDecimal cost, String currency)
    {
        if(cost == null)
        {
            this.cost = new BigDecimal(0);
            defaulted = true;
        } else
        {
            this.cost = cost;
        }
        if(currency == null)
            currency = "";
        this.currency = currency.intern();
    }

    public BigDecimal getValue()
    {
        return cost;
    }

    public String getCurrency()
    {
        return currency;
    }

    /**
     * The multiplier goes through new BigDecimal(double), which keeps the exact binary value, so
     * 0.1 yields many digits; the result has ID 0.
     */
    public CostValue getCostValue(double multiplier)
    {
        return new CostValueImpl(cost.multiply(new BigDecimal(multiplier)), currency);
    }

    public long getID()
    {
        return ID;
    }

    public boolean wasDefaulted()
    {
        return defaulted;
    }
    
    public boolean isStorable()
    {
    	boolean result = true;
    	if(cost != null)
    	{
    		// Counts the digits before the decimal point: 12345.678 has precision 8 and scale 3,
    		// giving 5, and 0.001 gives 1-3 = -2.
    		int sigdigs = cost.precision()-cost.scale();
    		result = sigdigs <= 16;
    	}
    	return result;
    }
}
