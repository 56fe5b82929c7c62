/*
 * Factory base for the logistics-planning service. getService compares the connection's binding to
 * "REST" ignoring case and returns a new REST stub on each call; any other binding raises
 * IllegalArgumentException naming it.
 */
package com.dorvimex.services.loose.logistics;

import com.dorvimex.services.loose.logistics._2014_06.LogisticsPlanning;
import com.teamcenter.soa.client.Connection;

public abstract class LogisticsPlanningService implements LogisticsPlanning
{
    /**
     * Returns the service stub for the connection's binding; only REST is supported.
     */
    public static LogisticsPlanningService getService( Connection connection )
    {
        if( connection.getBinding().equalsIgnoreCase("REST"))
            return new LogisticsPlanningRestBindingStub(connection);
        else
            throw new IllegalArgumentException("The "+connection.getBinding()+" binding is not supported.");

    }
}
