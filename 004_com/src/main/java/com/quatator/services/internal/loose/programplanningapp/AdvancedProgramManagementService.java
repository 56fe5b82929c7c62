package com.quatator.services.internal.loose.programplanningapp;

import com.quatator.services.internal.loose.programplanningapp._2018_11.AdvancedProgramManagement;
import com.teamcenter.soa.client.Connection;

/**
 * This class is abstract, and getService returns the REST stub as its concrete instance.
 */
public abstract class AdvancedProgramManagementService implements AdvancedProgramManagement
{

    /**
    * Get a AdvancedProgramManagement instance. Only the REST binding of the
    * connection that is passed in is supported.
    * @param connection The connection to the Teamcenter server.
    * @return a stub to service the subclass of AdvancedProgramManagementService
    */
    public static AdvancedProgramManagementService getService(Connection connection)
    {
        // The binding is compared without regard to case, and any other binding throws
        // IllegalArgumentException with its name in the message.
        if (connection.getBinding().equalsIgnoreCase("REST"))
        {
            return new AdvancedProgramManagementRestBindingStub(connection);
        }
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }
}
