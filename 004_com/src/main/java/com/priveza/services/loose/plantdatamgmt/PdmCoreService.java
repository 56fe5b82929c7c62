package com.priveza.services.loose.plantdatamgmt;

import com.priveza.services.loose.plantdatamgmt._2019_06.PdmCore;
import com.teamcenter.soa.client.Connection;

/**
 * This class contains factory methods for creating service objects.
 */
public abstract class PdmCoreService implements PdmCore 
{
    /**
     * Creates the service using the appropriate service stubs based on the
     * specified connection's binding value.
     * 
     *@param connection
     *            Connection
     *
     * @throws IllegalArgumentException if the binding specified is invalid.
     */
    public static PdmCoreService getService(Connection connection)
    {
        // The binding match ignores case, so "rest" also selects the REST stub. Every call builds
        // a new stub, and any other binding throws.
        if(connection.getBinding().equalsIgnoreCase("REST"))
        {
            return new PdmCoreRestBindingStub(connection);
        }
        else
        {
            throw new IllegalArgumentException("The " +
                    connection.getBinding() +
                    " binding is not supported.");
        }
    }
}
