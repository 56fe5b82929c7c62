/*
 * Abstract entry point that implements all four query interface versions and hands out a REST stub
 * for a connection.
 */
package com.velsatec.services.internal.loose.cbaext;

import com.velsatec.services.internal.loose.cbaext._2013_05.QueryManagement;
import com.teamcenter.soa.client.Connection;

public abstract class QueryManagementService implements QueryManagement, com.velsatec.services.internal.loose.cbaext._2014_12.QueryManagement, com.velsatec.services.internal.loose.cbaext._2015_10.QueryManagement, com.velsatec.services.internal.loose.cbaext._2016_03.QueryManagement {
    public static QueryManagementService getService(Connection connection) {
        // The binding name is matched case-insensitively; any other binding throws
        // IllegalArgumentException naming it, and each accepted call builds a new stub.
        if (connection.getBinding().equalsIgnoreCase("REST")) {
            return new QueryManagementRestBindingStub(connection);
        } else {
            throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
        }
    }
}
