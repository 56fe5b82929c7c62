package com.galbedex.services.strong.configurator;

import com.galbedex.services.strong.configurator._2014_12.ConfiguratorManagement;
import com.teamcenter.soa.client.Connection;

/**
 * ConfiguratorManagementService is the top level entry point of the service.
 * It gives access to the implementation for the binding of a Connection.
 */
public abstract class ConfiguratorManagementService implements ConfiguratorManagement {
    /**
     * Get the service instance for the binding associated with the Connection in use
     * @param conn The current Connection object
     * @return the service
     */
    public static ConfiguratorManagementService getService(Connection conn) {
        // The binding name is matched case-insensitively. Any binding other than REST throws
        // IllegalArgumentException, and each call returns a new stub.
        if (conn.getBinding().equalsIgnoreCase("REST")) {
            return new ConfiguratorManagementRestBindingStub(conn);
        }
        else throw new IllegalArgumentException("The " + conn.getBinding() + " binding is not supported.");
    }

}
