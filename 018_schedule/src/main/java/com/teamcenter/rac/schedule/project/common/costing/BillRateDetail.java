/*
 * Contract for a bill rate: a name, a type, a multiplier and an hourly rate with currency, plus a
 * component held as Object, with applyBillRate to turn a given cost into the billed cost.
 */
package com.teamcenter.rac.schedule.project.common.costing;

import com.teamcenter.rac.schedule.project.common.dataModel.CostValue;

import java.math.BigDecimal;

public abstract interface BillRateDetail
{
  public abstract void setRateDetail(String br_Name,
                                     int type,
                                     double factor,
                                     BigDecimal costPerHour,
                                     String currency,
                                     Object tcComponent);

  public abstract String getName();

  public abstract int getType();

  public abstract double getMultiplier();

  public abstract CostValue getHourlyRate();

  /**
   * In BillRateDetailImpl, type 1 returns the hourly rate and ignores this argument; any other
   * type scales it by the multiplier.
   */
  public abstract CostValue applyBillRate(CostValue cost_value);

  public abstract void setTcComponent(Object aTCComponent);

  public abstract Object getTcComponent();
}
