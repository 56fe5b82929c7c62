/*
 * Abstract base joining the 2011_06, 2014_06 and 2014_10 DataManagement interfaces, with a factory
 * that picks an implementation from the connection's binding name.
 */
package com.galrizo.services.loose.modelcore;

import com.galrizo.services.loose.modelcore._2011_06.DataManagement;
import com.teamcenter.soa.client.Connection;

public abstract class DataManagementService implements DataManagement, com.galrizo.services.loose.modelcore._2014_06.DataManagement, com.galrizo.services.loose.modelcore._2014_10.DataManagement
{
    public static DataManagementService getService(Connection localConnection)
    {
        DataManagementService stub = null;

        // Compared ignoring case, so "rest" and "Rest" both give the REST stub; any other binding
        // throws, so the method never returns null.
        if (localConnection.getBinding().equalsIgnoreCase("REST"))
        {
            stub = (DataManagementService)new DataManagementRestBindingStub(localConnection);
        }
        else
        {
            throw new IllegalArgumentException("The " + localConnection.getBinding() + " binding is not supported.");
        }

        return stub;
    }
}
