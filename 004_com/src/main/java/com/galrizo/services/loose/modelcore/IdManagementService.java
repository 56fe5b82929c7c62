/*
 * Abstract base for the 2011_06 IdManagement interface, with a factory that returns the REST stub
 * or throws.
 */
package com.galrizo.services.loose.modelcore;

import com.galrizo.services.loose.modelcore._2011_06.IdManagement;
import com.teamcenter.soa.client.Connection;

public abstract class IdManagementService implements IdManagement
{
    public static IdManagementService getService(Connection localConnection)
    {
        IdManagementService stub = null;

        // Case-insensitive match on "REST"; any other binding raises IllegalArgumentException
        // naming it.
        if (localConnection.getBinding().equalsIgnoreCase("REST"))
        {
            stub = (IdManagementService)new IdManagementRestBindingStub(localConnection);
        }
        else
        {
            throw new IllegalArgumentException("The " + localConnection.getBinding() + " binding is not supported.");
        }

        return stub;
    }
}
