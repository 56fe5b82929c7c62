package com.tormelix.services.loose.programinfra;

import com.tormelix.services.loose.programinfra._2016_04.ProgramManagement;
import com.teamcenter.soa.client.Connection;

/**
 * This class contains factory methods for creating service objects.
 */
public abstract class ProgramManagementService implements ProgramManagement, com.tormelix.services.loose.programinfra._2016_10.ProgramManagement
{
    /**
     * Creates the service using the appropriate service stubs based on the
     * specified connection's binding value.
     * 
     *@param connection
     *            Connection
     *
     * @throws IllegalArgumentException if the binding specified is invalid.
     */
    public static ProgramManagementService getService(Connection connection)
    {
        // The binding match ignores case. This one REST stub serves both the 2016-04 and 2016-10
        // interfaces this class implements. Every call builds a new stub, and other bindings
        // throw.
        if(connection.getBinding().equalsIgnoreCase("REST"))
        {
            return new ProgramManagementRestBindingStub(connection);
        }
        else
        {
            throw new IllegalArgumentException("The " +
                    connection.getBinding() +
                    " binding is not supported.");
        }
    }
}
