package com.calrevio.services.internal.strong.asp0aspect;

import com.calrevio.services.internal.strong.asp0aspect._2018_06.AspectManagement;
import com.teamcenter.soa.client.Connection;

/**
 * A service to expand aspect relationships.
 * 
 * These operations can be used to expand the model.  In particular, they take the defined aspectual relationships in the supplied model and
 * traverse them in order to determine their effects.
 *  
 * 
 */
public abstract class AspectManagementService implements AspectManagement, com.calrevio.services.internal.strong.asp0aspect._2019_06.AspectManagement
{
    /**
     * Get the instance of this class for the given connection.  Only the REST binding
     * is supported; any other binding is rejected.
     *     
     * @param connection The connection a operation is being performed through.
     * 
     * @return An instance of this service class.
     */
    public static AspectManagementService getService(Connection connection)
    {
        AspectManagementService service = null;
        // The match ignores case, so "rest" and "Rest" are accepted too. Every call builds a new
        // stub; nothing is cached.
        if (connection.getBinding().equalsIgnoreCase("REST"))
        {
            service = new AspectManagementRestBindingStub(connection);
        }
        else
        {
            // Any other binding throws here, so this method never returns null.
            throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
        }
        return service;
    }

}
