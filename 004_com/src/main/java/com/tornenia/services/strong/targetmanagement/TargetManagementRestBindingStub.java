/*
 * Strongly typed client stub that forwards createTargetElements through the connection's sender
 * and returns the ServiceData. It brackets the call with a request id and clears the client data
 * model unless model caching is enabled.
 */
package com.tornenia.services.strong.targetmanagement;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;
import com.tornenia.services.strong.targetmanagement._2016_05.TargetManagement;

public class TargetManagementRestBindingStub extends TargetManagementService {
	private Sender restSender;
	private Connection localConnection;
	static final String TARGETMANAGEMENT_201605_PORT_NAME = "TargetManagement-2016-05-TargetManagement";

	public TargetManagementRestBindingStub(Connection connection) {
		localConnection = connection;
		restSender = connection.getSender();

		// Runs once per stub construction, so it has always happened before any request goes
		// through this stub.
		StrongObjectFactory.init();
	}

	@Override
	public ServiceData createTargetElements(TargetManagement.TargetElementCreateInput[] createInputs) {
		try {
			restSender.pushRequestId();

			Monitor.markStart("com.tornenia.services.strong.targetmanagement.TargetManagementRestBindingStub.createTargetElements");

			Object[] args = { createInputs };
			ServiceData serviceData = (ServiceData) restSender.invoke3(
            		"TargetManagement-2016-05-TargetManagement",
					"createTargetElements",
					args,
                    TargetManagement.class);

			// Only the exact string "true" keeps cached objects. Any other value, such as "false",
			// removes all objects before the reply is returned.
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.tornenia.services.strong.targetmanagement.TargetManagementRestBindingStub.createTargetElements");
			return serviceData;
		} finally {
			restSender.popRequestId();
		}
	}
}
