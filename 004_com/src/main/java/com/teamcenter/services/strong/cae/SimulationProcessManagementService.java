package com.teamcenter.services.strong.cae;

import com.teamcenter.services.strong.cae._2009_10.SimulationProcessManagement;
import com.teamcenter.soa.client.Connection;

/**
 * Management of computer-aided engineering (CAE) simulation processes.  
 */
public abstract class SimulationProcessManagementService implements SimulationProcessManagement,com.teamcenter.services.strong.cae._2011_06.SimulationProcessManagement,com.teamcenter.services.strong.cae._2013_12.SimulationProcessManagement
{
    /**
     * Gets the SimulationProcessManagement service for the connection.
     * @param connection The connection the service uses.
     * @return The strong service instance.
     */
    public static SimulationProcessManagementService getService(Connection connection)
    {
        // The binding is compared ignoring case, so "rest" also matches. Any other binding throws
        // IllegalArgumentException naming it, and each call builds a new stub.
        String binding = connection.getBinding();
        if(binding.equalsIgnoreCase("REST"))
            return new SimulationProcessManagementRestBindingStub(connection);
        
        throw new IllegalArgumentException("The "+binding+" binding is not supported.");
    }
}
