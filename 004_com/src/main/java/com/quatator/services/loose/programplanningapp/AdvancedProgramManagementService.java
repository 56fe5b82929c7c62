/*
 * Factory that picks the binding stub for the 2016-05 AdvancedProgramManagement operations from
 * the connection's binding name.
 */
package com.quatator.services.loose.programplanningapp;

import com.quatator.services.loose.programplanningapp._2016_05.AdvancedProgramManagement;
import com.teamcenter.soa.client.Connection;

/**
 * Service for the operations defined in package ProgramPlanningApp_2016_05_AdvancedProgramManagement
 */
public abstract class AdvancedProgramManagementService implements AdvancedProgramManagement
{

    public static AdvancedProgramManagementService getService(Connection connection)
    {
        // Only "REST", in any letter case, is accepted; every other binding reaches the
        // IllegalArgumentException below.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new AdvancedProgramManagementRestBindingStub(connection);

        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

}
