/*
 * Sends updateEngineeringExcel requests over REST through the connection's sender. Each call is
 * bracketed by a pushed request id and start/end timing marks. Afterwards it drops all cached
 * model objects from the client data model unless the connection option OPT_CACHE_MODEL_OBJECTS is
 * "true".
 */
package com.teamcenter.services.internal.loose.productionmanagement;

import com.teamcenter.services.internal.loose.productionmanagement._2020_01.EngineeringDataLoad;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * REST binding of the EngineeringDataLoad service.
 */
public class EngineeringDataLoadRestBindingStub extends EngineeringDataLoadService
{
	private Sender restSender;
	private Connection localConnection;

	static final String ENGINEERINGDATALOAD_202001_PORT_NAME = "Internal-ProductionManagement-2020-01-EngineeringDataLoad";

	public EngineeringDataLoadRestBindingStub(Connection connection)
	{
		this.localConnection =  connection;
		// The sender is fetched once here and shared by every call made through this stub.
		this.restSender = this.localConnection.getSender();		
	}

	@Override
	public ServiceData updateEngineeringExcel(String routineID, String routineRev, Features[] featureRows)
	{            		
		ServiceData returnValue=null;

		try
		{
			this.restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.internal.loose.productionmanagement.EngineeringDataLoadRestBindingStub.updateEngineeringExcel");
			// Argument order follows the routineID, routineRev, featureRows names declared on the
			// interface operation.
			Object[] params = { routineID,routineRev,featureRows };
			returnValue = (ServiceData) this.restSender.invoke3(ENGINEERINGDATALOAD_202001_PORT_NAME, "updateEngineeringExcel", params,EngineeringDataLoad.class);
			if  (!this.localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {
				this.localConnection.getClientDataModel().removeAllObjects();
			}
			Monitor.markEnd("com.teamcenter.services.internal.loose.productionmanagement.EngineeringDataLoadRestBindingStub.updateEngineeringExcel");
		}
		finally
		{	
			// Popped in finally so the request id pushed above is removed even when invoke3
			// throws.
			this.restSender.popRequestId();
		}           
		return returnValue;
	}
}
