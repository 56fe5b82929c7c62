package com.tormelix.services.strong.programinfra;

import com.tormelix.services.strong.programinfra._2016_04.ProgramManagement;
import com.teamcenter.soa.client.Connection;

/**
 * This implements both versioned interfaces, so one stub answers calls of either version.
 */
public abstract class ProgramManagementService implements ProgramManagement,
    com.tormelix.services.strong.programinfra._2016_10.ProgramManagement
{

    /**
    * Get a ProgramManagement instance. Only the REST binding of the
    * connection that is passed in is supported.
    * @param connection The connection to the Teamcenter server.
    * @return a stub to service the subclass of ProgramManagementService
    */
    public static ProgramManagementService getService(Connection connection)
    {
        // The check ignores case, so "rest" also matches, and every other binding throws
        // IllegalArgumentException naming it.
        if (connection.getBinding().equalsIgnoreCase("REST"))
        {
            return new ProgramManagementRestBindingStub(connection);
        }
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }
}
