/*
 * Sends the getAdmissibility request over the REST sender of a Connection and returns the typed
 * response. The constructor takes the sender from the connection and initializes the strong object
 * factory. Each call then sits between pushRequestId and popRequestId and is timed with Monitor
 * marks. A ServiceException returned as the result is rethrown, and the connection's client data
 * model is emptied unless model caching is turned on.
 */
package com.galbedex.services.strong.configurator;

import com.galbedex.services.strong.configurator._2014_12.ConfiguratorManagement;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.Cfg0ConfiguratorPerspective;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * REST implementation for ConfiguratorManagementService.
 */
public class ConfiguratorManagementRestBindingStub extends ConfiguratorManagementService {

    private Sender restSender;
    private Connection localConnection; // Used for cleaning up the ClientDataModel

    /**
     * Port name passed to invoke3 to address the 2014-12 ConfiguratorManagement operations.
     */
    static final String CONFIGURATORMANAGEMENT_201412_PORT_NAME
            = "Configurator-2014-12-ConfiguratorManagement";

    public ConfiguratorManagementRestBindingStub(Connection connection) {
        this.localConnection = connection;
        this.restSender = localConnection.getSender();
        
        // Initialize the StrongObjectFactory
        StrongObjectFactory.init();
    }
	
	@Override
	public GetAdmissibilityResponse getAdmissibility(Cfg0ConfiguratorPerspective operationConfigPerspective, GetAdmissibilityInputStruct[] admissibilityInputs) throws ServiceException {
        try {
            // The request ID pushed here is popped in the finally block, so it is removed on every
            // exit, including when invoke3 or the rethrow below throws.
            restSender.pushRequestId();
            
            Monitor.markStart("com.galbedex.services.strong.configurator.ConfiguratorManagementRestBindingStub.getAdmissibility");
            
            // Arguments are packed in the same order as the InputParam names declared on the
            // interface method.
            Object[] args = new Object[]{ operationConfigPerspective, admissibilityInputs };
            
            Object object = restSender.invoke3(CONFIGURATORMANAGEMENT_201412_PORT_NAME, "getAdmissibility", args, ConfiguratorManagement.class);
            
            // A ServiceException returned as the result is rethrown as the declared checked
            // exception instead of being cast to the response type.
            if (object instanceof ServiceException)
            {
                throw (ServiceException) object;
            }
            
            GetAdmissibilityResponse response = (GetAdmissibilityResponse) object;
            
            // Clean the ClientDataModel if the "OPT_CACHE_MODEL_OBJECTS" is not "true"
            if ((localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")).equals("true") == false) {
                // Only the exact, case-sensitive value "true" keeps cached objects; any other
                // value, such as "TRUE", clears them after each call.
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            // Reached only when the call succeeds; any exception above skips this end mark.
            Monitor.markEnd("com.galbedex.services.strong.configurator.ConfiguratorManagementRestBindingStub.getAdmissibility");

            return response;
        } finally {
            restSender.popRequestId();
        }
	}

}
