/*
 * Contract for a fixed cost as edited on the client: its name, accrual type, estimated, actual and
 * accrued amounts as BigDecimal with a currency, the use-actual-cost switch, billing codes, and a
 * component with a state code marking it deleted, unchanged, new or changed.
 */
package com.teamcenter.rac.schedule.project.common.costing;

import java.math.BigDecimal;

public abstract interface FixedCostDetail
{
  /**
   * State codes for getTcComponentState; FixedCostDetailImpl starts at ISNEW without a component
   * and at ISPLAIN with one.
   */
  public static final int ISDELETED = 0;
  public static final int ISPLAIN = 1;
  public static final int ISNEW = 2;
  public static final int ISDIRTY = 3;

  /**
   * Sets every field except the accrued cost, which has its own setter.
   */
  public abstract void setFixedCostDetail(String name, int accrualType, BigDecimal estimatedCost, BigDecimal actualCost, String currency, boolean useActualCost, String billingCode, String billingSubCode, String billingType, int state, Object tcComponent);

  public abstract String getName();

  /**
   * FixedCostCalcUtil handles types 0, 1 and 2: accrue on start, by percent complete, and on
   * finish.
   */
  public abstract int getAccrualType();

  public abstract BigDecimal getEstimatedCost();

  public abstract BigDecimal getActualCost();

  public abstract BigDecimal getAccruedCost();

  public abstract String getCurrency();

  public abstract boolean getUseActualCost();

  public abstract String getBillingCode();

  public abstract String getBillingSubCode();

  public abstract String getBillingType();

  public abstract Object getTcComponent();

  public abstract int getTcComponentState();

  public abstract void setName(String name);

  public abstract void setAccrualType(int accrualType);

  public abstract void setEstimatedCost(BigDecimal estimatedCost);

  public abstract void setActualCost(BigDecimal actualCost);

  public abstract void setAccruedCost(BigDecimal accruedCost);

  public abstract void setCurrency(String currency);

  public abstract void setUseActualCost(boolean useActualCost);

  public abstract void setBillingCode(String billingCode);

  public abstract void setBillingSubCode(String billingSubCode);

  public abstract void setBillingType(String billingType);

  public abstract void setTcComponentState(int state);
}
