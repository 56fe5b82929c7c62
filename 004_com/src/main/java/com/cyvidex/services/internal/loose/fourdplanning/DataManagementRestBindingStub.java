/*
 * Forwards the FourDPlanning DataManagement operations to the server over the REST binding, each
 * through the connection's shared Sender. Every method follows one sequence: push a request id,
 * start a Monitor mark, pack its argument into an Object array, call invoke3 with a port name, an
 * operation name and a versioned interface class, empty the client data model unless caching is
 * on, end the mark and return the cast result. The request id is popped in a finally block, so
 * each push is paired with a pop even when invoke3 throws. The end mark is reached only when the
 * call returns normally.
 */
package com.cyvidex.services.internal.loose.fourdplanning;

import com.cyvidex.services.internal.loose.fourdplanning._2013_05.DataManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class DataManagementRestBindingStub extends DataManagementService {
	private Sender restSender;
	private Connection localConnection;
	
	/**
	 * Port used only by automaticProcessCreation; the 2013-12 port below serves the other two
	 * operations.
	 */
	static final String DATAMANAGEMENT_201305_PORT_NAME = "Internal-FourDPlanning-2013-05-DataManagement";
	static final String DATAMANAGEMENT_201312_PORT_NAME = "Internal-FourDPlanning-2013-12-DataManagement";

	/**
	 * The Sender is fetched from the connection once here; every later call reuses these two
	 * fields, so the stub stays bound to this one connection.
	 */
	public DataManagementRestBindingStub(Connection connection) {
		super();
		localConnection = connection;
		restSender = localConnection.getSender();
	}

	@Override
	public AutomaticProcessCreationResponse automaticProcessCreation(AutomaticProcessCreationInfo input) {
		try {
			restSender.pushRequestId();
			Monitor.markStart( "com.cyvidex.services.internal.loose.fourdplanning.DataManagementRestBindingStub.automaticProcessCreation" );
			Object[] params = new Object[1];
			params[0] = input;

			AutomaticProcessCreationResponse retVal = (AutomaticProcessCreationResponse) restSender.invoke3( DATAMANAGEMENT_201305_PORT_NAME, "automaticProcessCreation", params,
					DataManagement.class );
					
			// The option must equal "true" exactly, case included; any other value, such as
			// "TRUE", removes every object from the client data model once retVal has been
			// obtained.
			if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
			{
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd( "com.cyvidex.services.internal.loose.fourdplanning.DataManagementRestBindingStub.automaticProcessCreation" );
			return retVal;
							
		} finally {
			restSender.popRequestId();
		}
	}

	@Override
	public CompareProcessWithScheduleTaskResponse compareProcessWithScheduleTask(
			CompareProcessWithScheduleTaskInfo input) {
		try {
			restSender.pushRequestId();
			Monitor.markStart( "com.cyvidex.services.internal.loose.fourdplanning.DataManagementRestBindingStub.compareProcessWithScheduleTask" );
			Object[] params = new Object[1];
			params[0] = input;

			// Unlike automaticProcessCreation, this goes to the 2013-12 port and passes the
			// 2013-12 interface, written fully qualified because the simple name DataManagement is
			// imported as the 2013-05 one.
			CompareProcessWithScheduleTaskResponse retVal = (CompareProcessWithScheduleTaskResponse) restSender.invoke3( DATAMANAGEMENT_201312_PORT_NAME, "compareProcessWithScheduleTask", params,
					com.cyvidex.services.internal.loose.fourdplanning._2013_12.DataManagement.class );
					
			if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
			{
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd( "com.cyvidex.services.internal.loose.fourdplanning.DataManagementRestBindingStub.compareProcessWithScheduleTask" );
			return retVal;
							
		} finally {
			restSender.popRequestId();
		}
	}

	@Override
	public ServiceData propagateScheduleChanges(
			PropagateScheduleChangesInfo input) {
		try {
			restSender.pushRequestId();
			Monitor.markStart( "com.cyvidex.services.internal.loose.fourdplanning.DataManagementRestBindingStub.propagateScheduleChanges" );
			Object[] params = new Object[1];
			params[0] = input;

			// This operation replies with a bare ServiceData rather than a response wrapper, so
			// the cast is to ServiceData.
			ServiceData retVal = (ServiceData) restSender.invoke3( DATAMANAGEMENT_201312_PORT_NAME, "propagateScheduleChanges", params,
					com.cyvidex.services.internal.loose.fourdplanning._2013_12.DataManagement.class );
					
			if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
			{
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd( "com.cyvidex.services.internal.loose.fourdplanning.DataManagementRestBindingStub.propagateScheduleChanges" );
			return retVal;
							
		} finally {
			restSender.popRequestId();
		}
	}

}
