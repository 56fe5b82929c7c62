package com.teamcenter.rac.kernel.variants;

/** 
 * Part of expression support in grid.
 * 
 */
public interface IVariantExpressionContainer extends IGridExpressionContainer{
	
}
