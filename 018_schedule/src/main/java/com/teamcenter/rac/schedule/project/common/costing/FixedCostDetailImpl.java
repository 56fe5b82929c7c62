/*
 * Mutable holder for a fixed cost. Both constructors go through setFixedCostDetail and then store
 * the accrued cost, which that method does not take. They differ only in the component and its
 * starting state: ISNEW (2) without a component, ISPLAIN (1) with one. The individual setters
 * leave tcComponentState untouched, so marking an edited cost ISDIRTY or ISDELETED is left to
 * setTcComponentState. Getters hand back the stored references.
 */
package com.teamcenter.rac.schedule.project.common.costing;

import java.math.BigDecimal;

public class FixedCostDetailImpl
  implements FixedCostDetail
{
  private String name;
  /**
   * Read by FixedCostCalcUtil as 0 for on start, 1 for by percent complete and 2 for on finish.
   */
  private int accrualType;
  private BigDecimal estimatedCost;
  private BigDecimal actualCost;
  /**
   * Set only by the constructors and setAccruedCost; CostRollupCalcUtil passes null and fills it
   * in after computing it.
   */
  private BigDecimal accruedCost;
  private String currency;
  private boolean useActualCost;
  private String billingCode;
  private String billingSubCode;
  private String billingType;
  /**
   * One of the FixedCostDetail codes, ISDELETED through ISDIRTY.
   */
  private int tcComponentState;
  /**
   * Held as Object; CostRollupCalcUtil stores the server component here.
   */
  private Object tcComponent;

  public FixedCostDetailImpl(String name, int accrualtype, BigDecimal estimatedCost, BigDecimal actualCost, BigDecimal accruedCost, String currency, boolean useActualCost, String billingCode, String billingSubCode, String billingType)
  {
    // 2 is ISNEW: a cost with no server component yet.
    setFixedCostDetail(name, accrualtype, estimatedCost, actualCost, currency, useActualCost, billingCode, billingSubCode, billingType, 2, null);

    // Stored separately because setFixedCostDetail takes no accrued amount.
    this.accruedCost = accruedCost;
  }

  public FixedCostDetailImpl(String name, int accrualtype, BigDecimal estimatedCost, BigDecimal actualCost, BigDecimal accruedCost, String currency, boolean useActualCost, String billingCode, String billingSubCode, String billingType, Object tcComponent)
  {
    // 1 is ISPLAIN: a cost built around an existing component.
    setFixedCostDetail(name, accrualtype, estimatedCost, actualCost, currency, useActualCost, billingCode, billingSubCode, billingType, 1, tcComponent);

    this.accruedCost = accruedCost;
  }

  public int getAccrualType()
  {
    return this.accrualType;
  }

  public BigDecimal getActualCost()
  {
    return this.actualCost;
  }

  public BigDecimal getAccruedCost()
  {
    return this.accruedCost;
  }

  public String getBillingCode()
  {
    return this.billingCode;
  }

  public String getBillingSubCode()
  {
    return this.billingSubCode;
  }

  public String getBillingType()
  {
    return this.billingType;
  }

  public String getCurrency()
  {
    return this.currency;
  }

  public BigDecimal getEstimatedCost()
  {
    return this.estimatedCost;
  }

  public String getName()
  {
    return this.name;
  }

  public boolean getUseActualCost()
  {
    return this.useActualCost;
  }

  /**
   * Replaces every field except accruedCost, including the component and its state, so calling it
   * on a loaded cost resets the state to whatever value is passed.
   */
  public void setFixedCostDetail(String name, int accrualtype, BigDecimal estimatedCost, BigDecimal actualCost, String currency, boolean useActualCost, String billingCode, String billingSubCode, String billingType, int state, Object tcComponent)
  {
    this.name = name;
    this.accrualType = accrualtype;
    this.estimatedCost = estimatedCost;
    this.actualCost = actualCost;
    this.currency = currency;
    this.useActualCost = useActualCost;
    this.billingCode = billingCode;
    this.billingSubCode = billingSubCode;
    this.billingType = billingType;
    this.tcComponentState = state;
    this.tcComponent = tcComponent;
  }

  public Object getTcComponent()
  {
    return this.tcComponent;
  }

  public int getTcComponentState()
  {
    return this.tcComponentState;
  }

  public void setName(String aName)
  {
    this.name = aName;
  }

  public void setActualCost(BigDecimal anActualCost)
  {
    this.actualCost = anActualCost;
  }

  public void setAccruedCost(BigDecimal anAccruedCost)
  {
    this.accruedCost = anAccruedCost;
  }

  public void setAccrualType(int anAccrualType)
  {
    this.accrualType = anAccrualType;
  }

  public void setEstimatedCost(BigDecimal anEstimatedCost)
  {
    this.estimatedCost = anEstimatedCost;
  }

  public void setCurrency(String aCurrency)
  {
    this.currency = aCurrency;
  }

  public void setUseActualCost(boolean useActualCost)
  {
    this.useActualCost = useActualCost;
  }

  public void setBillingCode(String aBillingCode)
  {
    this.billingCode = aBillingCode;
  }

  public void setBillingSubCode(String aBillingSubCode)
  {
    this.billingSubCode = aBillingSubCode;
  }

  public void setBillingType(String aBillingType)
  {
    this.billingType = aBillingType;
  }

  public void setTcComponentState(int aTCComponentState)
  {
    this.tcComponentState = aTCComponentState;
  }
}
