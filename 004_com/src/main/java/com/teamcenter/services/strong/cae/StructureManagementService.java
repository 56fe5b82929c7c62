package com.teamcenter.services.strong.cae;

import com.teamcenter.services.strong.cae._2012_02.StructureManagement;
import com.teamcenter.soa.client.Connection;

/**
 * The StructureManagement service manages CAE structures.
 */

public abstract class StructureManagementService implements StructureManagement,com.teamcenter.services.strong.cae._2014_06.StructureManagement
{
    /**
     * Gets the StructureManagement service for the connection.
     * @param connection The connection the service uses.
     * @return The strong service instance.
     */
    public static StructureManagementService getService(Connection connection)
    {
        // Case-insensitive match on "REST" gives a new stub on every call; any other binding
        // throws IllegalArgumentException naming it.
        String binding = connection.getBinding();
        if(binding.equalsIgnoreCase("REST"))
            return new StructureManagementRestBindingStub(connection);
        
        throw new IllegalArgumentException("The "+binding+" binding is not supported.");
    }
}
