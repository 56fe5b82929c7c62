package com.teamcenter.services.internal.loose.asbuilt;

import com.teamcenter.services.internal.loose.asbuilt._2008_06.AsBuilt;
import com.teamcenter.soa.client.Connection;

/**
 * Use the <code>getService</code> operation to obtain the reference to this interface.
 *
 */
public abstract class AsBuiltService implements AsBuilt
{
    /**
     * This operation will return the implementation of the {@link AsBuilt} interface based on the binding
     * used in the {@link Connection}.
     *
     * @param connection - A {@link Connection} object representing a connection to the
     * Teamcenter server
     *
     * @return A reference to the {@link AsBuilt} implementation.
     */

    public static AsBuiltService getService(Connection connection)
    {
        // The binding name is compared ignoring case, so "rest" and "REST" both select the REST
        // stub. Any other binding throws IllegalArgumentException. Each call builds a new stub.
        if(connection.getBinding().equalsIgnoreCase("REST"))
            return new AsBuiltRestBindingStub(connection);
        
        else
            throw new IllegalArgumentException("The " + connection.getBinding()
                            + " binding is not supported.");
    }
}
