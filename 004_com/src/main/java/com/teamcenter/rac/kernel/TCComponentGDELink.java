/*
 * Represents a GDE link whose where-used search returns the components on its gde_where_used
 * relation, ignoring scope and root and rethrowing any failure through handleException.
 */
package com.teamcenter.rac.kernel;

public class TCComponentGDELink extends TCComponentGDE
{
	
	/**
	 * Default constructor
	 */
	public TCComponentGDELink()
	{
	}

	@Override
	public TCComponent[] whereUsed(short scope) throws TCException
	{
		return whereUsed(scope, null);
	}

	@Override
	public TCComponent[] whereUsed(short scope, TCComponent root) throws TCException
	{
        try{
			return getRelatedComponents("gde_where_used");
            
        }
        catch(Exception exception)
        {
            throw handleException(exception);
        }
	}
}
