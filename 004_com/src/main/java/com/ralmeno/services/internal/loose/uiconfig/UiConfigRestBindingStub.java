package com.ralmeno.services.internal.loose.uiconfig;

import com.ralmeno.services.internal.loose.uiconfig._2014_11.UiConfig;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * REST binding stub for the UiConfig service.
 *
 * @generated
 */
public class UiConfigRestBindingStub extends UiConfigService
{
    private Sender restSender;
    private Connection localConnection;
    static final String UICONFIG_201411_PORT_NAME = "Internal-UiConfig-2014-11-UiConfig";
    /** @generated */
    public UiConfigRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = connection.getSender();
    }

    /** @generated */
    public UiConfig.ResetUIConfigResponse resetUIConfigs( UiConfig.ResetUIConfigInput[] resetUiConfigsIn)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.ralmeno.services.internal.loose.uiconfig.UiConfigRestBindingStub.resetUIConfigs");
            Object[] params = { resetUiConfigsIn };
            UiConfig.ResetUIConfigResponse resetUIConfigResponse =  (UiConfig.ResetUIConfigResponse)restSender.invoke3(
                    UICONFIG_201411_PORT_NAME, "resetUIConfigs", params, UiConfig.class );
            
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            Monitor.markEnd( "com.ralmeno.services.internal.loose.uiconfig.UiConfigRestBindingStub.resetUIConfigs");
            return resetUIConfigResponse;
        }
        finally
        {
            restSender.popRequestId();
        }
     }

}
