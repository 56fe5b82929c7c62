/*
 * Extends IVariantExpressionContainer with read and write access to a formula string.
 */
package com.teamcenter.rac.kernel.variants;

public interface IVariantFormulaContainer extends IVariantExpressionContainer
{

    public abstract String getFormula();

    public abstract void setFormula(String s);

}
