package com.teamcenter.services.strong.asmaintained;

import com.teamcenter.services.strong.asmaintained._2009_06.AsMaintained;
import com.teamcenter.soa.client.Connection;

/**
 * Service for the AsMaintained operations of all supported versions.
 * An instance is obtained by the static method:
 * <BR><code>AsMaintainedService.getService( Connection connection )</code>
 */
public abstract class AsMaintainedService implements AsMaintained, 
com.teamcenter.services.strong.asmaintained._2010_04.AsMaintained,
com.teamcenter.services.strong.asmaintained._2014_06.AsMaintained,
com.teamcenter.services.strong.asmaintained._2015_03.AsMaintained
{
    /**
     * Gets an instance of this service for the given connection.
     */
    public static AsMaintainedService getService(Connection connection )
    {
    	// The binding name is compared case-insensitively, so "rest" also matches. A new stub is
    	// created on every call rather than reused.
    	if (connection.getBinding().equalsIgnoreCase("REST"))
    	{
    		return new AsMaintainedRestBindingStub(connection);
    	}
        else
        {
            // Any other binding fails immediately, and the message names the binding that was
            // given.
            throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
        }
    }
}
