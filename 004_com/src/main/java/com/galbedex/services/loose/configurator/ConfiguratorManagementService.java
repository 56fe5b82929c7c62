/*
 * Returns the REST stub when the connection's binding is "REST" in any letter case; for any other
 * binding it throws IllegalArgumentException naming that binding.
 */
package com.galbedex.services.loose.configurator;

import com.galbedex.services.loose.configurator._2014_12.ConfiguratorManagement;
import com.teamcenter.soa.client.Connection;

public abstract class ConfiguratorManagementService implements ConfiguratorManagement {
	public static ConfiguratorManagementService getService(Connection connection) {
		if ( connection.getBinding().equalsIgnoreCase("REST") )
			return new ConfiguratorManagementRestBindingStub(connection);
		else throw new IllegalArgumentException(
				"The " + connection.getBinding() + " binding is not supported.");
	}

}
