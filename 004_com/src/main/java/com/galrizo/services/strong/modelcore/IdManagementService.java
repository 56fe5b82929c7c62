package com.galrizo.services.strong.modelcore;

import com.galrizo.services.strong.modelcore._2011_06.IdManagement;
import com.teamcenter.soa.client.Connection;

public abstract class IdManagementService implements IdManagement
{
    /**
     * Return an instance of a service stub
     * @param connection - the connection whose binding is used - supported types are 'REST'
     * @return - an instance of a service stub
     * @exception IllegalArgumentException if the binding type is not supported.
     */
    public static IdManagementService getService(Connection connection)
    {
        // The match ignores case, so "REST" and "rest" both select the REST stub, and a new stub
        // is created on each call. Any other binding throws IllegalArgumentException.
        if (connection.getBinding().equalsIgnoreCase("REST"))
        {
            return new IdManagementRestBindingStub(connection);
        }
        else
        {
            throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
        }
    }
}
