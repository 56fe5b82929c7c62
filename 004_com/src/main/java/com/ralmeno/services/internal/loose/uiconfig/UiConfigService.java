/*
 * Abstract client for the 2014_11 UiConfig interface that adds an abstract resetUIConfigs over an
 * array of reset inputs; getService builds a new REST stub for the connection.
 */
package com.ralmeno.services.internal.loose.uiconfig;

import com.ralmeno.services.internal.loose.uiconfig._2014_11.UiConfig;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class UiConfigService implements com.ralmeno.services.internal.loose.uiconfig._2014_11.UiConfig
{
    /**
     * Only the REST binding is served.
     */
    public static UiConfigService getService(Connection connection)
    {
        // The binding name is compared ignoring case, so a binding such as "SOAP" reaches the
        // throw, and the exception message contains that binding name.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new UiConfigRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract UiConfig.ResetUIConfigResponse resetUIConfigs( UiConfig.ResetUIConfigInput[] resetUiConfigsIn);
}
