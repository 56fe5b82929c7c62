/*
 * Abstract client for two debug-monitor operations; getService chooses the implementation from the
 * connection's binding name.
 */
package com.ralmeno.services.internal.loose.debugmonitor;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

public abstract class PerformanceMonitorService
{
    public static PerformanceMonitorService getService(Connection connection)
    {
        // The match ignores case, so "rest" or "Rest" also gives the REST stub. Any other binding
        // throws IllegalArgumentException, and the message names that binding.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new PerformanceMonitorRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract void clearPerformanceInformation();

    public abstract void monitorPerformance(String string);
}
