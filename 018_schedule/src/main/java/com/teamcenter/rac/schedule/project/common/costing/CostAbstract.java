/*
 * Cost calculator for a selection of tasks and schedules. init stores the session, selection and
 * currency, then builds a CostBuilder through CostAndValueFactoryImpl; every other method casts
 * the inherited builder to CostBuilder and delegates to it. init must run before calculate,
 * recalculate or any of the getters, because the builder starts null and neither constructor sets
 * it.
 */
package com.teamcenter.rac.schedule.project.common.costing;

import com.teamcenter.rac.schedule.project.costing.CostAndValueFactoryImpl;
import com.teamcenter.rac.schedule.project.costing.CostBuilder;

import java.util.HashMap;

public class CostAbstract extends CostAndValueAbstract
{
  RACSelectionSetContainer selectionContainer = null;
  public static final int PLAIN_OBJECTS = 0;
  public static final int CREATED_OBJECTS = 1;
  public static final int UPDATED_OBJECTS = 2;
  public static final int DELETED_OBJECTS = 3;

  public CostAbstract(Object appHandler, Object tcSession)
  {
  }

  public CostAbstract()
  {
  }

  public void init(RACSelectionSetContainer selectionSet, Object session, String currency)
  {
    this.tcSession = session;

    this.selectionContainer = selectionSet;
    this.currency = currency;

    this.costAndValueBuilder = ((CostBuilder)new CostAndValueFactoryImpl(this.selectionContainer, currency).create(CostBuilder.class));
  }

  public HashMap<String, CostDetail> calculate()
  {
    // Runs the whole calculation first, then returns the builder's map of cost details keyed by
    // id.
    this.costAndValueBuilder.calculate();
    return ((CostBuilder)this.costAndValueBuilder).getCostInformation();
  }

  public <T> CostDetail recalculate(Class<T> classObj, String uid, boolean updateAll)
  {
    // With updateAll false nothing is recalculated: the result is the detail cached for uid by the
    // last calculation, or null if uid has none.
    if (updateAll)
    {
      ((CostBuilder)this.costAndValueBuilder).recalculate(classObj, uid);

      return ((CostBuilder)this.costAndValueBuilder).getCostDetail(uid);
    }
    return ((CostBuilder)this.costAndValueBuilder).getCostInformation().get(uid);
  }

  public <T> HashMap<String, CostDetail> recalculate(Class<T> classObj, boolean updateAll)
  {
    // With updateAll true, the builder's recalculate is given this class and an empty uid; with
    // false, a full calculate runs instead.
    if (updateAll)
    {
      ((CostBuilder)this.costAndValueBuilder).recalculate(classObj, "");

      return ((CostBuilder)this.costAndValueBuilder).getCostInformation();
    }
    return calculate();
  }

  public HashMap<String, FixedCostDetail> getFixedCostInformation()
  {
    return ((CostBuilder)this.costAndValueBuilder).getFixedCostInformation();
  }

  public HashMap<String, CostDetail> getCostInformation()
  {
    return ((CostBuilder)this.costAndValueBuilder).getCostInformation();
  }

  public HashMap<String, BillRateDetail> getBillrateInformation()
  {
    return ((CostBuilder)this.costAndValueBuilder).getBillRateInformation();
  }

  public RACSelectionSetContainer getSelectionContainer()
  {
    return this.selectionContainer;
  }
}
