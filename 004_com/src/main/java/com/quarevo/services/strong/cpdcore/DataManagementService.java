package com.quarevo.services.strong.cpdcore;

import com.quarevo.services.strong.cpdcore._2011_06.DataManagement;
import com.teamcenter.soa.client.Connection;

/**
 * The DataManagementService is the abstract base class for all Service frontends to the Data
 * Management Business Object. It is responsible for finding the service that
 * provides the correct binding stub class.
 * 
 */
public abstract class DataManagementService implements DataManagement,
	com.quarevo.services.strong.cpdcore._2012_06.DataManagement,
	com.quarevo.services.strong.cpdcore._2014_10.DataManagement,
	com.quarevo.services.strong.cpdcore._2015_07.DataManagement,
	com.quarevo.services.strong.cpdcore._2016_10.DataManagement,
	com.quarevo.services.strong.cpdcore._2017_05.DataManagement,
	com.quarevo.services.strong.cpdcore._2020_01.DataManagement
{
	/**
	 * Returns the DataManagementService based on the binding set in the
	 * Connection.
	 */
	public static DataManagementService getService(Connection connection) {
		// The match ignores case, so "rest" or "Rest" also selects REST. A new stub is built on
		// every call.
		if (connection.getBinding().equalsIgnoreCase("REST")) {
			return new DataManagementRestBindingStub(connection);
        }

		// Every other binding fails here. A null binding would instead throw NullPointerException
		// at the comparison above.
		throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
	}
}
