/*
 * Plain holder for a bill rate. Its only logic is in applyBillRate: type 1 replaces any cost with
 * the stored hourly rate, and every other type scales the given cost by the multiplier.
 */
package com.teamcenter.rac.schedule.project.common.costing;

import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;
import com.teamcenter.rac.schedule.project.server.dataModel.CostValueImpl;

import java.math.BigDecimal;

public class BillRateDetailImpl implements BillRateDetail
{
  private String name;
  private int type;
  private double multiplier;
  private BigDecimal hourlyRate;
  private String currency;
  private Object tcComponent;

  public BillRateDetailImpl(String name,
                            int type,
                            double multiplier,
                            BigDecimal hourlyRate,
                            String currency)
  {
    // The constructor leaves the component null; setTcComponent attaches it later.
    setRateDetail(name, type, multiplier, hourlyRate, currency, null);
  }

  public CostValue getHourlyRate()
  {
    // A new CostValue on every call, built from the stored amount and currency.
    return new CostValueImpl(this.hourlyRate, this.currency);
  }

  public String getName()
  {
    return this.name;
  }

  public double getMultiplier()
  {
    return this.multiplier;
  }

  public int getType()
  {
    return this.type;
  }

  public void setRateDetail(String name,
                            int type,
                            double multiplier,
                            BigDecimal hourlyRate,
                            String currency,
                            Object tcComponent)
  {
    this.name = name;
    this.type = type;
    this.multiplier = multiplier;
    this.hourlyRate = hourlyRate;
    this.currency = currency;
    this.tcComponent = tcComponent;
  }

  public CostValue applyBillRate(CostValue aCostValue)
  {
    // Example: type 1 with an hourly rate of 80 returns 80 whatever aCostValue holds, so
    // aCostValue may be null only in that case; any other type calls aCostValue.getCostValue with
    // the multiplier, for instance 1.5.
    if (getType() == 1)
    {
      return getHourlyRate();
    }

    return aCostValue.getCostValue(this.multiplier);
  }

  public void setTcComponent(Object aTCComponent)
  {
    this.tcComponent = aTCComponent;
  }

  public Object getTcComponent()
  {
    return this.tcComponent;
  }
}
