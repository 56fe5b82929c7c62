package com.teamcenter.rac.kernel.variants;

import com.teamcenter.rac.kernel.TCComponent;

/** 
 * This interface specifies the methods required to be implemented 
 * in the popup editor. 
 *
 */
public interface IEditVariantExpression2 extends IEditVariantExpression {
	/**returns the objects configured change context for the VE edit dialog. This method shall return null is the 
	 * objects active configured context is the latest.
	 * 
	 * @return TCComponent Change context over which the current VE edit dialog shall be opened.
	 */
	public TCComponent getChangeContext();
}
