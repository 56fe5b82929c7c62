/*
 * Abstract front for reading dispatcher configurations. getService returns the REST stub for a
 * REST connection. getConfigurations maps an array of config inputs to one ConfigOutput or throws
 * ServiceException.
 */
package com.teamcenter.services.internal.strong.documentmanagement;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.strong.documentmanagement._2008_06.DispatcherManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class DispatcherManagementService implements com.teamcenter.services.internal.strong.documentmanagement._2008_06.DispatcherManagement
{
    /**
     * Only the REST binding is served.
     */
    public static DispatcherManagementService getService(Connection connection)
    {
        // The binding is compared ignoring case. Any other binding throws IllegalArgumentException
        // with its name instead of returning null.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new DispatcherManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * One ConfigOutput answers the whole input array rather than one output per input.
     */
    public abstract DispatcherManagement.ConfigOutput getConfigurations(DispatcherManagement.ConfigInput[] configIpt) throws ServiceException;
}
