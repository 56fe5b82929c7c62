package com.calrevio.services.strong.asp0aspect;

import com.calrevio.services.strong.asp0aspect._2015_07.AspectManagement;
import com.teamcenter.soa.client.Connection;

/**
 * A service to expand aspect relationships.
 * 
 * These operations can be used to expand the model.  In particular, they take the defined aspectual relationships in the supplied model and
 * traverse them in order to determine their effects.
 *  
 * 
 */
public abstract class AspectManagementService implements AspectManagement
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
        // The match ignores case; a new stub is built on every call.
        if (connection.getBinding().equalsIgnoreCase("REST"))
        {
            service = new AspectManagementRestBindingStub(connection);
        }
        else
        {
            // Every non-REST binding ends here, so getService either returns a stub or throws, and
            // never returns null.
            throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
        }
        return service;
    }

}
