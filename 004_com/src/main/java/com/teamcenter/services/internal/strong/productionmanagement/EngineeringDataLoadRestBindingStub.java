/*
 * Sends updateEngineeringExcel requests to the server through the connection's Sender. The
 * constructor keeps the Connection and its Sender and initializes StrongObjectFactory before any
 * call is made. Each call pushes a request id, hands the three arguments to invoke3 under the port
 * name, and may clear the client data model afterwards. The request id is popped in the finally
 * block.
 */
package com.teamcenter.services.internal.strong.productionmanagement;

import com.teamcenter.services.internal.strong.productionmanagement._2020_01.EngineeringDataLoad;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class EngineeringDataLoadRestBindingStub extends EngineeringDataLoadService
{
	private Connection localConnection;
	private Sender restSender;

	/**
	 * Port name passed to invoke3; it selects the 2020-01 EngineeringDataLoad interface on the
	 * server.
	 */
	static final String ENGINEERINGDATALOAD_202001_PORT_NAME = "Internal-ProductionManagement-2020-01-EngineeringDataLoad";


	public EngineeringDataLoadRestBindingStub(Connection connection)
	{
		localConnection = connection;
		restSender = localConnection.getSender();
		StrongObjectFactory.init();
	}


	@Override
	public ServiceData updateEngineeringExcel(String routineID, String routineRev, EngineeringDataLoad.Features[] featureRows)
	{
		try
		{
			// This push is paired with popRequestId in the finally block, so the Sender's request
			// id stays balanced even when invoke3 throws.
			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.internal.strong.productionmanagement.EngineeringDataLoadRestBindingStub.updateEngineeringExcel");

			// The argument order must match the InputParam names on
			// EngineeringDataLoad.updateEngineeringExcel: routineID, routineRev, featureRows.
			Object[] inputArgs = new Object[]
			{
				routineID, 				routineRev, 				featureRows
			};

			ServiceData retVal = (ServiceData) restSender.invoke3(
			ENGINEERINGDATALOAD_202001_PORT_NAME,
				"updateEngineeringExcel",
				inputArgs,
			EngineeringDataLoad.class);

			// Unless OPT_CACHE_MODEL_OBJECTS is exactly "true", every object in the client data
			// model is removed after each call.
			if ( !localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true") )
			{
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.internal.strong.productionmanagement.EngineeringDataLoadRestBindingStub.updateEngineeringExcel");
			return retVal;
		}
		finally
		{
			restSender.popRequestId();
		}
	}

}
