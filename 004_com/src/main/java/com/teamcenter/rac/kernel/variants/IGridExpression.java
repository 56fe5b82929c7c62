package com.teamcenter.rac.kernel.variants;

/**
 * Part of expression support in grid.
 * 
 */
public interface IGridExpression {

	/**
	 * May have no container when the expression is empty; see isEmpty.
	 */
	public IGridExpressionContainer getContainer() ;

	/** This method is used to check whether this expression is editable
	 * @return true if the expression is editable
	 */
	public boolean isEditable();

	/** this method is used to check whether the expression is not having expression text or expression container
	 *  
	 * @return true if the expression is empty
	 */
	public boolean isEmpty();

}
