/*
 * Base for cost calculators: it holds the builder, session and currency that subclasses fill in,
 * and declares calculate, which returns details keyed by id; load does nothing here.
 */
package com.teamcenter.rac.schedule.project.common.costing;

import com.teamcenter.rac.schedule.project.costing.CostAndValueBuilder;

import java.util.HashMap;

public abstract class CostAndValueAbstract
{
  static final int CONTEXT_TASK = 0;
  static final int CONTEXT_SCHEDULE = 1;
  protected CostAndValueBuilder costAndValueBuilder = null;
  protected Object tcSession = null;
  protected String currency;

  public abstract HashMap<String, CostDetail> calculate();

  public void load()
  {
  }
}
