package com.teamcenter.rac.kernel.variants;

/** 
 * Part of expression support in grid.
 * 
 */
public interface IVariantFormulaContainer extends IVariantExpressionContainer {
	
  String getFormula();
  public void setFormula(String val);
  
  /**
   * Setter counterpart of the inherited isExpressionContainerEditable.
   */
  public  void setExpressionContainerEditable(boolean val);
}
