/*
 * Writes an array of properties to one component through the batch set call, wrapped in
 * one-element arrays; a null or empty array returns without a call, and a TCException is logged
 * then rethrown.
 */
package com.teamcenter.rac.common;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;

import org.apache.log4j.Logger;

public final class SoaPropertyHelper
{
	private SoaPropertyHelper()
	{
	}

	public static void setPropertiesService( TCComponent component, TCProperty[] propertys ) throws TCException
	{
		if( propertys == null || propertys.length <= 0 )
		{
			return;
		}
		try
		{
			TCComponentType.setPropertiesSet( new TCComponent[] { component }, new TCProperty[][] { propertys } );
		}
		catch( TCException e )
		{
			Logger.getLogger( SoaPropertyHelper.class ).error( e.getLocalizedMessage(), e );
			throw e;
		}


	}

}
