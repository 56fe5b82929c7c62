/*
 * REST stub for the UiConfig service that sends three operations through the connection's Sender:
 * getUIConfigs and saveUiConfigs go to the 2014-11 port, and the deprecated getUIConfigs2 goes to
 * the 2015-10 port. Each call pushes a request id, marks the Monitor start, invokes the operation,
 * empties the client data model unless OPT_CACHE_MODEL_OBJECTS is exactly "true", marks the end,
 * and pops the id in a finally block. The Sender and Connection are captured once in the
 * constructor and shared by every call.
 */
package com.ralmeno.services.loose.uiconfig;

import com.ralmeno.services.loose.uiconfig._2014_11.UiConfig;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class UiConfigRestBindingStub extends UiConfigService
{
    private final Sender restSender;
    private Connection localConnection;
    /**
     * The 2014-11 port serves getUIConfigs and saveUiConfigs.
     */
    static final String UICONFIG_201411_PORT_NAME = "UiConfig-2014-11-UiConfig";
    /**
     * Only getUIConfigs2 is sent to the 2015-10 port.
     */
    static final String UICONFIG_201510_PORT_NAME = "UiConfig-2015-10-UiConfig";

    /**
     * Needs a non-null connection, since getSender is called on it immediately.
     */
    public UiConfigRestBindingStub(final Connection connection)
    {
        this.localConnection = connection;
        this.restSender = connection.getSender();
    }

    /**
     * The result is cast to the 2014-11 GetUIConfigResponse, so a response of another type throws
     * ClassCastException.
     */
    public UiConfig.GetUIConfigResponse getUIConfigs(final UiConfig.GetUIConfigInput[] input)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.ralmeno.services.loose.uiconfig.UiConfigRestBindingStub.getUIConfigs");
            Object[] args = {input};

            UiConfig.GetUIConfigResponse result = (UiConfig.GetUIConfigResponse) this.restSender.invoke3("UiConfig-2014-11-UiConfig", "getUIConfigs", args, UiConfig.class);

            boolean caching = this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true");
            if (!caching)
            {
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.ralmeno.services.loose.uiconfig.UiConfigRestBindingStub.getUIConfigs");
            UiConfig.GetUIConfigResponse response = result;
            return response;
        }
        finally
        {
            this.restSender.popRequestId();
        }
    }

    /**
     * Takes one SaveUiConfigurations object rather than an array, but still wraps it as the single
     * element of args.
     */
    public ServiceData saveUiConfigs(final UiConfig.SaveUiConfigurations input)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.ralmeno.services.loose.uiconfig.UiConfigRestBindingStub.saveUiConfigs");
            Object[] args = {input};

            ServiceData result = (ServiceData) this.restSender.invoke3("UiConfig-2014-11-UiConfig", "saveUiConfigs", args, UiConfig.class);

            // Only the exact string "true" keeps the cache; any other value clears the client data
            // model after the save.
            boolean caching = this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true");
            if (!caching)
            {
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.ralmeno.services.loose.uiconfig.UiConfigRestBindingStub.saveUiConfigs");
            ServiceData serviceData = result;
            return serviceData;
        }
        finally
        {
            this.restSender.popRequestId();
        }
    }

    /**
     * Accepts the 2014-11 GetUIConfigInput but sends it to the 2015-10 port and parses the reply
     * with the 2015-10 UiConfig class, so it returns a different response type from getUIConfigs.
     */
    @Deprecated
    public com.ralmeno.services.loose.uiconfig._2015_10.UiConfig.GetUIConfigResponse getUIConfigs2(final UiConfig.GetUIConfigInput[] input)
    {
        try
        {
            this.restSender.pushRequestId();
            Monitor.markStart("com.ralmeno.services.loose.uiconfig.UiConfigRestBindingStub.getUIConfigs2");
            Object[] args = {input};

            com.ralmeno.services.loose.uiconfig._2015_10.UiConfig.GetUIConfigResponse result =
                (com.ralmeno.services.loose.uiconfig._2015_10.UiConfig.GetUIConfigResponse) this.restSender.invoke3("UiConfig-2015-10-UiConfig", "getUIConfigs2", args, com.ralmeno.services.loose.uiconfig._2015_10.UiConfig.class);

            boolean caching = this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true");
            if (!caching)
            {
                this.localConnection.getClientDataModel().removeAllObjects();
            }

            // Skipped if invoke3 or the cache step throws, while the finally block still pops the
            // request id.
            Monitor.markEnd("com.ralmeno.services.loose.uiconfig.UiConfigRestBindingStub.getUIConfigs2");
            com.ralmeno.services.loose.uiconfig._2015_10.UiConfig.GetUIConfigResponse response = result;
            return response;
        }
        finally
        {
            this.restSender.popRequestId();
        }
    }
}
