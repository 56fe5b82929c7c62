/*
 * Abstract client implementing both the 2014_11 and the 2015_10 UiConfig interfaces. getUIConfigs
 * and saveUiConfigs use 2014_11 types. getUIConfigs2 takes the same 2014_11 input array but
 * returns the 2015_10 response. getService returns a new REST stub for the connection.
 */
package com.ralmeno.services.loose.uiconfig;

import com.ralmeno.services.loose.uiconfig._2014_11.UiConfig;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class UiConfigService implements com.ralmeno.services.loose.uiconfig._2014_11.UiConfig, com.ralmeno.services.loose.uiconfig._2015_10.UiConfig
{
    /**
     * Only the REST binding is served.
     */
    public static UiConfigService getService(Connection connection)
    {
        // The match ignores case; any other binding throws IllegalArgumentException, and the
        // message names that binding.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new UiConfigRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract UiConfig.GetUIConfigResponse getUIConfigs(final UiConfig.GetUIConfigInput[] input);

    public abstract ServiceData saveUiConfigs(final UiConfig.SaveUiConfigurations input);

    public abstract com.ralmeno.services.loose.uiconfig._2015_10.UiConfig.GetUIConfigResponse getUIConfigs2(final UiConfig.GetUIConfigInput[] input);
}
