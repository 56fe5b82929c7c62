/*
 * Abstract base for both diagramming interface versions; getService picks a concrete
 * implementation from the connection's binding name.
 */
package com.ralmeno.services.loose.diagramming;

import com.ralmeno.services.loose.diagramming._2011_06.DiagramManagement;
import com.teamcenter.soa.client.Connection;

public abstract class DiagramManagementService implements DiagramManagement, com.ralmeno.services.loose.diagramming._2012_09.DiagramManagement
{
    public static DiagramManagementService getService(Connection connection)
    {
        // The match ignores case, so "rest" or "Rest" also selects the REST stub.
        if (connection.getBinding().equalsIgnoreCase("REST"))
        {
            return new DiagramManagementRestBindingStub(connection);
        }
        // Any other binding throws instead of returning null.
        throw new IllegalArgumentException(
            "The " + connection.getBinding() + " binding is not supported.");
    }
}
