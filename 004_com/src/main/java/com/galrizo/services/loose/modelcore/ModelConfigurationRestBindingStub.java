/*
 * Sends the two ModelConfiguration operations over the connection's REST sender,
 * findRevisionRulesForModel on the 2011-06 port and changeMinorConfiguration on the 2014-10 port.
 * Each call pushes a request id, times the call with Monitor, invokes with the port and the
 * interface class for that version, clears the client data model unless OPT_CACHE_MODEL_OBJECTS is
 * exactly "true", and pops the id in finally.
 */
package com.galrizo.services.loose.modelcore;

import com.galrizo.services.loose.modelcore._2011_06.ModelConfiguration;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class ModelConfigurationRestBindingStub extends ModelConfigurationService
{
    private Sender restSender;
    private Connection localConnection;
    /**
     * Each port name is paired with the interface class of the same version in the invoke3 call
     * that uses it.
     */
    static final String MODELCONFIGURATION_201106_PORT_NAME =
        "ModelCore-2011-06-ModelConfiguration";

    static final String MODELCONFIGURATION_201410_PORT_NAME =
        "ModelCore-2014-10-ModelConfiguration";

    public ModelConfigurationRestBindingStub(Connection connection)
    {
        this.localConnection = connection;
        restSender = connection.getSender();
    }

    @Override
    public FindRevisionRulesForModelResponse findRevisionRulesForModel()
    {
        try
        {
            restSender.pushRequestId();
            FindRevisionRulesForModelResponse ret = null;

            Monitor.markStart("com.galrizo.services.loose.modelcore.ModelConfigurationRestBindingStub.findRevisionRulesForModel");            
            // The operation takes no arguments, so an empty Object array is sent.
            ret = (FindRevisionRulesForModelResponse) restSender.invoke3(MODELCONFIGURATION_201106_PORT_NAME, "findRevisionRulesForModel", new Object[] {}, ModelConfiguration.class);

            // Cached objects are kept only when the option string equals "true"; any other value
            // clears them all.
            if (!(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.galrizo.services.loose.modelcore.ModelConfigurationRestBindingStub.findRevisionRulesForModel");

            return ret;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public ChangeMinorConfigurationResponse changeMinorConfiguration(com.teamcenter.soa.client.model.ModelObject revisionRule, com.teamcenter.soa.client.model.ModelObject [] list)
    {
        try
        {
            restSender.pushRequestId();
            ChangeMinorConfigurationResponse ret = null;

            Monitor.markStart("com.galrizo.services.loose.modelcore.ModelConfigurationRestBindingStub.changeMinorConfiguration");            
            // Arguments go in signature order, revisionRule then list, and the 2014_10
            // ModelConfiguration class is passed to match the port.
            ret = (ChangeMinorConfigurationResponse) restSender.invoke3(MODELCONFIGURATION_201410_PORT_NAME, "changeMinorConfiguration", new Object[] { revisionRule, list }, com.galrizo.services.loose.modelcore._2014_10.ModelConfiguration.class);

            if (!(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")))
                localConnection.getClientDataModel().removeAllObjects();

            Monitor.markEnd("com.galrizo.services.loose.modelcore.ModelConfigurationRestBindingStub.changeMinorConfiguration");

            return ret;
        }
        finally
        {
            // Pops in finally so the id pushed above is removed even if the call or cast throws.
            restSender.popRequestId();
        }
    }
}
