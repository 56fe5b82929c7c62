/*
 * Sends getAdmissibility as a REST call through the connection's Sender and wraps it in request-ID
 * and timing marks. Afterwards it clears the client object cache unless caching is switched on.
 */
package com.galbedex.services.loose.configurator;

import com.galbedex.services.loose.configurator._2014_12.ConfiguratorManagement;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class ConfiguratorManagementRestBindingStub extends ConfiguratorManagementService {
	/**
	 * The port name passed to invoke3 to address the 2014-12 interface.
	 */
	static final String CONFIGURATORMANAGEMENT_201412_PORT_NAME = "Configurator-2014-12-ConfiguratorManagement";
	
	private Sender restSender;
	private Connection localConnection;

	public ConfiguratorManagementRestBindingStub(Connection connection) {
		localConnection = connection;
		// Keeps the connection's Sender so that each call reuses it.
		restSender = localConnection.getSender();
	}

	@Override
	public GetAdmissibilityResponse getAdmissibility(ModelObject candidates, 
			GetAdmissibilityInputStruct[] criteria) throws ServiceException {
		try {
			// The ID pushed here is popped in the finally block, so the request ID stack stays
			// balanced even when the call throws.
			restSender.pushRequestId();
			Monitor.markStart("com.galbedex.services.loose.configurator.ConfiguratorManagementRestBindingStub.getAdmissibility");
			
			Object[] args = new Object[] { candidates, criteria };
			Object results = restSender.invoke3(CONFIGURATORMANAGEMENT_201412_PORT_NAME,
					"getAdmissibility", args, ConfiguratorManagement.class);
			// A ServiceException can come back as the result object, so it is rethrown here before
			// the cast.
			if (results instanceof ServiceException) {
				throw (ServiceException) results;
			}
			GetAdmissibilityResponse result = (GetAdmissibilityResponse) results;
			// Any option value other than exactly "true" drops all cached model objects after each
			// call.
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals(
					"true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}
			
			Monitor.markEnd("com.galbedex.services.loose.configurator.ConfiguratorManagementRestBindingStub.getAdmissibility");
			return result;
		} finally {
			restSender.popRequestId();
		}
	}

}
