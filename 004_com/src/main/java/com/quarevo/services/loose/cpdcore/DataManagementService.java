/*
 * Combines seven dated DataManagement interfaces into one abstract service type and offers a
 * factory that hands back the REST stub for a connection.
 */
package com.quarevo.services.loose.cpdcore;

import com.quarevo.services.loose.cpdcore._2011_06.DataManagement;
import com.teamcenter.soa.client.Connection;

public abstract class DataManagementService implements DataManagement,
        com.quarevo.services.loose.cpdcore._2012_06.DataManagement,
        com.quarevo.services.loose.cpdcore._2014_10.DataManagement,
        com.quarevo.services.loose.cpdcore._2015_07.DataManagement,
        com.quarevo.services.loose.cpdcore._2016_10.DataManagement,
        com.quarevo.services.loose.cpdcore._2017_05.DataManagement,
        com.quarevo.services.loose.cpdcore._2020_01.DataManagement {
    public static DataManagementService getService(Connection connection) {
        // The check ignores case, so "rest" or "Rest" also match; any other binding raises
        // IllegalArgumentException naming it, and each call builds a new stub.
        if (connection.getBinding().equalsIgnoreCase("REST")) {
            DataManagementRestBindingStub restBindingStub = new DataManagementRestBindingStub(connection);
            return restBindingStub;
        }
        throw  new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }
}
