/*
 * Abstract base for parameters inherited by a material revision: it binds the parameter list
 * attribute to "mat1InheritedParameters" and allows edits only while the owning revision, read
 * from "mat1OwningMaterialRevision", is editable. Subclasses supply the display text.
 */
package com.teamcenter.rac.imm.kernel;

import com.teamcenter.rac.kernel.TCException;

public abstract class TCComponentMat1InheritedParameter extends TCComponentCommonClassParameter
{

	public TCComponentMat1InheritedParameter()
	{
		super();
		paramsAttribute = "mat1InheritedParameters";
	}
	
	/**
	 * returns the Optimized String Value of the Parameter depending on the session number format
	 * 
	 * @param choosenFormat
	 * @return
	 * @throws TCException 
	 */
	public abstract String getOptimizedStringValue(String choosenFormat) throws TCException;
	
	@Override
	public TCComponentMDS4_MaterialRevision getOwningMaterialRevision() throws TCException
	{
		return (TCComponentMDS4_MaterialRevision) this.getReferenceProperty("mat1OwningMaterialRevision");
	}
	
	@Override
	public boolean okToModify() throws TCException
	{
		// Starts as false, so a parameter with no owning revision is never modifiable.
		boolean canModify = false;
		TCComponentMDS4_MaterialRevision matRev = null;
	    matRev = getOwningMaterialRevision();
	    if(matRev !=null){
	    	 canModify = matRev.isMaterialRevisionEditable();
	    }
	    return canModify;
	}
	
	@Override
	public void delete() throws TCException
	{
		// Sets the inherited list attribute again just before the superclass delete, in case the
		// field changed after construction.
		this.paramsAttribute = "mat1InheritedParameters";
		super.delete();
	}
	
}
