/*
 * Picks the DataManagement implementation for a connection: a binding equal to "REST" ignoring
 * case, such as "rest", yields the REST stub, and any other, such as "SOAP", throws
 * IllegalArgumentException naming it.
 */
package com.cyvidex.services.internal.loose.fourdplanning;

import com.cyvidex.services.internal.loose.fourdplanning._2013_05.DataManagement;
import com.teamcenter.soa.client.Connection;

public abstract class DataManagementService implements DataManagement, com.cyvidex.services.internal.loose.fourdplanning._2013_12.DataManagement {
	public static DataManagementService getService(Connection connection) {
		if (connection.getBinding().equalsIgnoreCase("REST"))
			return new DataManagementRestBindingStub(connection);
		else
			throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
	}
}
