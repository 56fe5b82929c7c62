/*
 * Chooses the client implementation for a connection: getService returns a new REST stub when the
 * connection's binding is "REST" in any letter case, such as "rest", and otherwise throws
 * IllegalArgumentException naming the binding. The abstract class implements both versioned
 * DiagramManagement interfaces, so one returned object serves both versions.
 */
package com.ralmeno.services.strong.diagramming;

import com.ralmeno.services.strong.diagramming._2011_06.DiagramManagement;
import com.teamcenter.soa.client.Connection;

public abstract class DiagramManagementService implements DiagramManagement, com.ralmeno.services.strong.diagramming._2012_09.DiagramManagement 
{
    /**
     * Each call builds a new stub, so two calls give two objects sharing the same Connection.
     */
    public static DiagramManagementService getService(Connection connection)
    {
        // if the binding in the connection is REST, 
        // return the DiagramManagementRestBindingStub class
        if(connection.getBinding().equalsIgnoreCase("REST") )
        {
            return new DiagramManagementRestBindingStub(connection);
        }
        else
        {
            throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
        }
    }
}
