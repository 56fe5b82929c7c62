/*
 * Picks the implementation of the business modeler data model management operations from a
 * connection's binding, returning a REST stub or rejecting the connection.
 */
package com.teamcenter.services.internal.loose.businessmodeler;

import com.teamcenter.services.internal.loose.businessmodeler._2007_01.DataModelManagement;
import com.teamcenter.soa.client.Connection;

public abstract class DataModelManagementService implements DataModelManagement,
        com.teamcenter.services.internal.loose.businessmodeler._2010_04.DataModelManagement,
        com.teamcenter.services.internal.loose.businessmodeler._2010_09.DataModelManagement,
        com.teamcenter.services.internal.loose.businessmodeler._2011_06.DataModelManagement
{
    /**
     * Get the interface to the service implementation.
     */
    public static DataModelManagementService getService( Connection connection )
    {
        String binding = connection.getBinding();
        // The match ignores case, so a binding of "rest" or "Rest" also yields the REST stub.
        if (binding.equalsIgnoreCase("REST"))
        {
            return new DataModelManagementRestBindingStub(connection);
        }
        else
        {
            // Any other binding, such as "SOAP", ends in an IllegalArgumentException that names
            // it, rather than a null service.
            throw new IllegalArgumentException("The " + binding + " binding is not supported.");
        }
    }
}
