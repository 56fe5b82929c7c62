/*
 * Client stub with loosely typed model objects: it sends createTargetElements through the
 * connection's sender and returns the ServiceData reply.
 */
package com.tornenia.services.loose.targetmanagement;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;
import com.tornenia.services.loose.targetmanagement._2016_05.TargetManagement;

public class TargetManagementRestBindingStub extends TargetManagementService {
	private Sender restSender;
	private Connection localConnection;
	static final String TARGETMANAGEMENT_201605_PORT_NAME = "TargetManagement-2016-05-TargetManagement";

	public TargetManagementRestBindingStub(Connection connection) {
		localConnection = connection;
		restSender = connection.getSender();
	}

	@Override
	public ServiceData createTargetElements(TargetManagement.TargetElementCreateInput[] createInputs) {
		// The request id pushed here is popped in the finally block, so the pair stays balanced
		// even when invoke3 throws. markEnd, by contrast, is reached only on success.
		try {
			restSender.pushRequestId();

			Monitor.markStart("com.tornenia.services.loose.targetmanagement.TargetManagementRestBindingStub.createTargetElements");

			Object[] args = { createInputs };
			ServiceData serviceData = (ServiceData) restSender.invoke3(
            		"TargetManagement-2016-05-TargetManagement",
					"createTargetElements",
					args,
					TargetManagement.class);

			// The comparison is case-sensitive. "true" keeps returned model objects cached, while
			// "false" or "TRUE" empties the client data model after each call.
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.tornenia.services.loose.targetmanagement.TargetManagementRestBindingStub.createTargetElements");
			return serviceData;
		} finally {
			restSender.popRequestId();
		}
	}
}
