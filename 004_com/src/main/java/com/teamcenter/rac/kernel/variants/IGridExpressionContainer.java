package com.teamcenter.rac.kernel.variants;

import java.util.List;

/**
 * Part of expression support in grid.
 * 
 */


public interface IGridExpressionContainer {
	

	/**
	 * Returns the text form of the expressions held; setTextRepresentation is the matching setter.
	 */
	public String getTextRepresentation();
	/**
	 *   This method is used to set the textual representation of the expression container.
	 * 
	 * @param textRep text containing expressions
	 * 
	 */
	public void setTextRepresentation(String textRep);


	/** this method is used to get whether this container is editable
	 * 
	 * @return true if container is editable
	 *                   false for not editable
	 * 
	 */
	public boolean isExpressionContainerEditable();
	


	/**
	 * This method is used to get the type of the expression container
	 * 
	 * @return The type of the expression
	 * 
	 */
	public ExpressionEditModeEnum getExpressionType();
	/**
	 * This method is used to get the edit modes that are handled by the expression container
	 * 
	 * @return List of edit modes
	 * 
	 */	
	public List<ExpressionEditModeEnum> getExpressionEditModes();

	
}
