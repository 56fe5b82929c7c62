package com.teamcenter.rac.kernel.variants;

import com.teamcenter.rac.kernel.TCComponent;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/** 
 * This interface specifies the methods required to be implemented 
 * in the popup editor. 
 *
 */
public interface IEditVariantExpression {
	/** 
	 * This method returns if the current instance is in create or
	 * modify  mode.
	 */
	ExpressionEditModeEnum getEditMode();
	/** 
	 * This method returns the list of expressions being edited. 
	 * The definition of the loaded expression is the list that are 
	 * picked from the viewer as selected. In the case of
	 * create the returned list has the same contents as the list
	 * set by the editor. In the case of modify these are the 
	 * editor contents before any user modifications are 
	 * incorporated.
	 */
	List<IVariantExpressionContainer> getLoadedExpressionContainers();

	/** 
	 * This method returns the context over which values and option
	 * lists are to be derived in the current instance.
	 * @return TCComponent
	 */
	TCComponent  getConfigPerspective( ) ;
	
	/** This method is used to get the list of properties to be validated including property value.
	 * 
	 * */
	Map<String, Collection<String>>  getEditVEPropertyPolicy();
}
