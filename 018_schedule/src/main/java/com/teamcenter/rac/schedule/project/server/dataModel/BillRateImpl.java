/*
 * Holds a named bill rate that is either a fixed hourly CostValue or a multiplier applied to a
 * cost; whether rate is set decides the mode. The constructors and the two init overloads set the
 * mode. applyBillRate turns an input cost into a billed cost, and reset copies another rate's
 * values in when the IDs match.
 */
package com.teamcenter.rac.schedule.project.server.dataModel;

import com.teamcenter.rac.schedule.project.common.dataModel.BillRate;
import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;

public class BillRateImpl extends ProxyImpl
    implements BillRate
{
	private long ID;
    private String name;
    private double multiplier;
    private CostValue rate;

    public BillRateImpl(long ID, String name, CostValue rate)
    {
        this.ID = ID;
        init(name, rate);
    }

    public BillRateImpl(long ID, String name, double multiplier)
    {
        this.ID = ID;
        init(name, multiplier);
    }

    /**
     * A multiplier of -1 marks rate mode. A null rate falls back to multiplier mode with 0, so
     * applyBillRate then scales any cost to zero.
     */
    public void init(String name, CostValue rate)
    {
        this.name = name;
        this.rate = rate;
        multiplier = -1D;
        if(rate == null)
            multiplier = 0.0D;
    }

    /**
     * Clearing rate switches this object to multiplier mode.
     */
    public void init(String name, double multiplier)
    {
        this.name = name;
        this.multiplier = multiplier;
        rate = null;
    }

    public long getID()
    {
        return ID;
    }

    public String getName()
    {
        return name;
    }

    public boolean isMultiplier()
    {
        if(rate == null)
            return true;
        else
            return false;
    }

    public boolean isRate()
    {
        if(rate != null)
            return true;
        else
            return false;
    }

    public double getMultiplier()
    {
        return multiplier;
    }

    public CostValue getHourlyRate()
    {
        return rate;
    }

    /**
     * Rate mode returns the stored rate whatever the cost. Multiplier mode scales the cost, so 200
     * with a multiplier of 1.5 gives 300.
     */
    public CostValue applyBillRate(CostValue cost)
    {
        if(isRate())
            return rate;
        else
            return cost.getCostValue(multiplier);
    }

    /**
     * Ignores null and rates with a different ID; the ID itself never changes.
     */
    public void reset(BillRate newInfo)
    {
        if(newInfo != null && newInfo.getID() == ID)
        {
            multiplier = newInfo.getMultiplier();
            rate = newInfo.getHourlyRate();
            name = newInfo.getName();
        }
    }
}
