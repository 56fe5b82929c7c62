/*
 * Represents a form subtype for GDE objects whose where-used search answers with the components on
 * its gde_where_used relation, ignoring scope and instrumentation and converting failures through
 * handleException.
 */
package com.teamcenter.rac.kernel;

/**
 * Represents a GDE business object
 */
public class TCComponentGDE extends TCComponentForm
{
	@Override
	public boolean	isWhereUsedValid()
	{
		return true;
	}
	
	@Override
	public TCComponent[] whereUsed(short scope)
	throws TCException
	{
		return whereUsed(scope, null);
	}

	@Override
	public TCComponent[] whereUsed(short scope, TCComponent instrumentation)
	throws TCException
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
