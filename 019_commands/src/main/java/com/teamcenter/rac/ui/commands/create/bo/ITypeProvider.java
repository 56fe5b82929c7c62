package com.teamcenter.rac.ui.commands.create.bo;

import com.teamcenter.rac.kernel.TCComponent;

/**
 * Implemented by classes providing a parent object into which an object of the
 * given type will be created.
 * 
 */
public interface ITypeProvider {
	/**
	 * Returns the parent object
	 * 
	 * @return the parent object
	 */
	public TCComponent getParentObject();

	/**
	 * Gets the type name.
	 * 
	 * @return the type name.
	 */
	public String getChildType();
	
}
