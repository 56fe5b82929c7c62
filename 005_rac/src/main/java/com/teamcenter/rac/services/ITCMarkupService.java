/*
 * Contract for adding a component as a markup child under a BOM line; it returns nothing and
 * declares no checked exception.
 */
package com.teamcenter.rac.services;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;

public abstract interface ITCMarkupService
{
  public abstract void addNewMarkupChild(TCComponentBOMLine parentLine, TCComponent child, String firstValue, String secondValue, String thirdValue);
}
