package com.teamcenter.services.internal.strong.asmaintained;

import com.teamcenter.services.internal.strong.asmaintained._2009_06.AsMaintained;
import com.teamcenter.soa.client.Connection;

/**
 * This is the Internal-AsMaintained service.
 *
 */
public abstract class AsMaintainedService implements AsMaintained
{
    /**
     * Gets the local stub object implementing the Internal-AsMaintained service operations for the given connection. 
     *
     * @param connection The connection to the Teamcenter server.
     *
     * @return An instance of the <code>AsMaintained</code> interface
     */
    public static AsMaintainedService getService(Connection connection)
    {
        // The binding is matched ignoring case, so "rest" and "Rest" also select the REST stub.
        // Any other binding throws IllegalArgumentException naming it.
        if( connection.getBinding().equalsIgnoreCase("REST") )
        {
            // Each call builds a new stub.
            return new AsMaintainedRestBindingStub(connection);
        }
        else
        {   throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
        }
    }
    
}
