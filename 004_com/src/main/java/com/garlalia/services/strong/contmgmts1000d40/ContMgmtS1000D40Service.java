package com.garlalia.services.strong.contmgmts1000d40;

import com.garlalia.services.strong.contmgmts1000d40._2014_06.ContMgmtS1000D40;
import com.teamcenter.soa.client.Connection;

/**
 * ContMgmtS1000D40Service is the top level entry point of the service.
 * It gives access to the implementation for the binding of a Connection.
 */
public abstract class ContMgmtS1000D40Service implements ContMgmtS1000D40 {
    /**
     * Get the service instance for the binding associated with the Connection in use
     * @param conn The current Connection object
     * @return the service
     */
    public static ContMgmtS1000D40Service getService(Connection conn) {
        // Only the REST binding is accepted, matched case-insensitively. Any other binding throws
        // IllegalArgumentException, and each call creates a new stub.
        if (conn.getBinding().equalsIgnoreCase("REST")) {
            return new ContMgmtS1000D40RestBindingStub(conn);
        }
        else throw new IllegalArgumentException("The " + conn.getBinding() + " binding is not supported.");
    }

}
