package com.torratia.services.loose.esmbase;

import com.torratia.services.loose.esmbase._2011_06.ESMBase;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
* This class defines an implementation of the ESMBase interface using an underlying
* <code>Sender</code> configured for REST binding.
*/
public class ESMBaseRestBindingStub extends ESMBaseService {

	/**
	 * Both fields are set from the connection given to the constructor and are never reassigned.
	 */
	private Sender restSender;
	private Connection localConnection;

	/**
	 * This port name is passed to invoke3 by both operations of this stub.
	 */
	static final String ESMBASE_201106_PORT_NAME = "ESMBase-2011-06-ESMBase";

	public ESMBaseRestBindingStub(Connection connection) {

		localConnection = connection;
		restSender = connection.getSender();
	}

	/**
	* Generates the hardware/software report for the given inputs.
	*
	* @param inputs The report inputs.
	*
	* @return The report response.
	*/
	@Override
	public GenerateReportResponse generateHardwareSoftwareReport(GenerateReportInput[] inputs) {
		// The finally pops the request ID pushed below even when invoke3 throws. In that case
		// markEnd is skipped.
		try {
			// Load up the request ID if configured
			restSender.pushRequestId();

			Monitor.markStart("com.torratia.services.loose.esmbase.ESMBaseRestBindingStub.generateHardwareSoftwareReport");

			// Invoke the operation ...
			Object[] args = new Object[]{inputs};
			// The args array holds the inputs as the operation's only argument.
			GenerateReportResponse response = (GenerateReportResponse)restSender.invoke3(ESMBASE_201106_PORT_NAME, "generateHardwareSoftwareReport", args, ESMBase.class);

			// If model object caching is disabled, then garbage collect unneeded objects.
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				// This clears every object in the client data model, not only those from this
				// response, whenever the option is anything other than "true".
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.torratia.services.loose.esmbase.ESMBaseRestBindingStub.generateHardwareSoftwareReport");
			return response;
		} finally {
			restSender.popRequestId();
		}
	}

	/**
	* Generates the software/hardware report for the given inputs.
	*
	* @param inputs The report inputs.
	*
	* @return The report response.
	*/
	@Override
	public GenerateReportResponse generateSoftwareHardwareReport(GenerateReportInput[] inputs) {
		// Same push and pop pairing as generateHardwareSoftwareReport: the request ID is popped
		// even if the call fails.
		try {
			// Load up the request ID if configured
			restSender.pushRequestId();

			Monitor.markStart("com.torratia.services.loose.esmbase.ESMBaseRestBindingStub.generateSoftwareHardwareReport");

			// Invoke the operation ...
			Object[] args = new Object[]{inputs};
			GenerateReportResponse response = (GenerateReportResponse)restSender.invoke3(ESMBASE_201106_PORT_NAME, "generateSoftwareHardwareReport", args, ESMBase.class);

			// If model object caching is disabled, then garbage collect unneeded objects.
			if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.torratia.services.loose.esmbase.ESMBaseRestBindingStub.generateSoftwareHardwareReport");
			return response;
		} finally {
			restSender.popRequestId();
		}
	}

}
