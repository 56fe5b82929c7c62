package com.galrizo.services.strong.modelcore;

import com.galrizo.services.strong.modelcore._2011_06.ModelConfiguration;
import com.teamcenter.soa.client.Connection;

/**
 * Implements both ModelConfiguration versions, so one stub covers the 2011-06 and 2014-10
 * operations.
 */
public abstract class ModelConfigurationService implements ModelConfiguration, com.galrizo.services.strong.modelcore._2014_10.ModelConfiguration
{
    /**
     * Return an instance of a service stub
     * @param connection - the connection whose binding is used - supported types are 'REST'
     * @return - an instance of a service stub
     * @exception IllegalArgumentException if the binding type is not supported.
     */
    public static ModelConfigurationService getService(Connection connection)
    {
        // The binding name is compared ignoring case. Anything but REST throws
        // IllegalArgumentException.
        if (connection.getBinding().equalsIgnoreCase("REST"))
        {
            return new ModelConfigurationRestBindingStub(connection);
        }
        else
        {
            throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
        }
    }
}
