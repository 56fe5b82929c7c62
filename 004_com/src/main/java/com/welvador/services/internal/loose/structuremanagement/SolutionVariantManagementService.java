/*
 * Picks the service implementation from the connection's binding name.
 */
package com.welvador.services.internal.loose.structuremanagement;

import com.welvador.services.internal.loose.structuremanagement._2018_06.SolutionVariantManagement;
import com.teamcenter.soa.client.Connection;

public abstract class SolutionVariantManagementService implements SolutionVariantManagement
{
    public static SolutionVariantManagementService getService(Connection connection)
    {
        // Matched ignoring case, so "rest" also works; any other binding, such as "SOAP", throws
        // IllegalArgumentException naming it.
        if(connection.getBinding().equalsIgnoreCase("REST"))
        {
            return new SolutionVariantManagementRestBindingStub(connection);
        }
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }
}
