/*
 * Sends the strong-typed ESMBase report operations over the REST binding, both to the 2011-06
 * ESMBase port. Each method pushes a request id, starts a Monitor mark, places the whole
 * GenerateReportInput array in the params array, calls invoke3 with the strong ESMBase interface,
 * empties the client data model unless caching is on, ends the mark and returns the cast response.
 * The request id is popped in finally.
 */
package com.torratia.services.strong.esmbase;

import com.torratia.services.strong.esmbase._2011_06.ESMBase;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class ESMBaseRestBindingStub extends ESMBaseService {
	private Sender restSender;
	private Connection localConnection;
	
	static final String ESMBASE_201106_PORT_NAME = "ESMBase-2011-06-ESMBase";
	
	public ESMBaseRestBindingStub(Connection connection) {
		super();
		localConnection = connection;
		restSender = localConnection.getSender();
		// StrongObjectFactory.init runs on every construction, before this stub invokes any
		// operation.
		StrongObjectFactory.init();
	}

	@Override
	public GenerateReportResponse generateHardwareSoftwareReport(
			GenerateReportInput[] inputObjs) {
		try {
			restSender.pushRequestId();
			Monitor.markStart( "com.torratia.services.strong.esmbase.ESMBaseRestBindingStub.generateHardwareSoftwareReport" );
			Object[] params = new Object[1];
			// The array goes in as one parameter rather than spread across slots, so with two
			// inputs params still has length 1.
			params[0] = inputObjs;

			GenerateReportResponse retVal = (GenerateReportResponse) restSender.invoke3( ESMBASE_201106_PORT_NAME, "generateHardwareSoftwareReport",
					params, ESMBase.class );
					
			// Any option value other than exactly "true" clears the client data model after each
			// call.
			if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
			{
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd( "com.torratia.services.strong.esmbase.ESMBaseRestBindingStub.generateHardwareSoftwareReport" );
			return retVal;
							
		} finally {
			restSender.popRequestId();
		}
	}

	@Override
	public GenerateReportResponse generateSoftwareHardwareReport(
			GenerateReportInput[] inputObjs) {
		try {
			restSender.pushRequestId();
			Monitor.markStart( "com.torratia.services.strong.esmbase.ESMBaseRestBindingStub.generateSoftwareHardwareReport" );
			Object[] params = new Object[1];
			params[0] = inputObjs;

			GenerateReportResponse retVal = (GenerateReportResponse) restSender.invoke3( ESMBASE_201106_PORT_NAME, "generateSoftwareHardwareReport",
					params, ESMBase.class );
					
			if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
			{
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd( "com.torratia.services.strong.esmbase.ESMBaseRestBindingStub.generateSoftwareHardwareReport" );
			return retVal;
							
		} finally {
			restSender.popRequestId();
		}
	}
}
