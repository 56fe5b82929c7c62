/*
 * Abstract base joining the 2011_06 and 2014_10 ModelConfiguration interfaces, with a factory that
 * picks the implementation from the connection's binding.
 */
package com.galrizo.services.loose.modelcore;

import com.galrizo.services.loose.modelcore._2011_06.ModelConfiguration;
import com.teamcenter.soa.client.Connection;

public abstract class ModelConfigurationService implements ModelConfiguration, com.galrizo.services.loose.modelcore._2014_10.ModelConfiguration
{
    public static ModelConfigurationService getService(Connection localConnection)
    {
        ModelConfigurationService stub = null;

        // Any binding other than REST in any letter case throws IllegalArgumentException, so
        // callers never receive null.
        if (localConnection.getBinding().equalsIgnoreCase("REST"))
        {
            stub = (ModelConfigurationService)new ModelConfigurationRestBindingStub(localConnection);
        }
        else
        {
            throw new IllegalArgumentException("The " + localConnection.getBinding() + " binding is not supported.");
        }

        return stub;
    }
}
