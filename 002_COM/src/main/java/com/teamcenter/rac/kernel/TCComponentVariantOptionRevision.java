/*
 * Variant option revision whose value listing is delegated to its
 * TCComponentVariantOptionRevisionType.
 */
package com.teamcenter.rac.kernel;

public class TCComponentVariantOptionRevision extends TCComponent
{

	public TCComponentVariantOptionRevision()
	{
	}
	
	public String[] listValues(TCComponentBOMWindow bomwindow) throws TCException
	{
		return ((TCComponentVariantOptionRevisionType)getTypeComponent()).listValues(this, bomwindow);
	}

}
