/*
 * Client stub for four Constants operations, split over two service ports.
 * getGlobalConstantValues, getPropertyConstantValues and getTypeConstantValues go to the 2007-06
 * port with the 2007-06 Constants interface. getGlobalConstantValues2 goes to the 2011-06 port
 * with the 2011-06 interface. Every method follows the same order: push a request id, mark the
 * start, invoke and cast, empty the client data model unless OPT_CACHE_MODEL_OBJECTS is "true",
 * mark the end, return. A finally block pops the request id, so each push is matched by one pop
 * even when invoke3 throws.
 */
package com.teamcenter.services.strong.businessmodeler;

import com.teamcenter.services.strong.businessmodeler._2007_06.Constants;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
   The ConstantsRestBindingStub is the binding stub used to invoke operations for
   the Constants service .
 */


public class ConstantsRestBindingStub extends ConstantsService
{
	private Sender restSender;
	private Connection localConnection;
	/**
	 * Shared by the three 2007-06 operations; pairing it with the wrong interface class would
	 * mismatch the reply type that is cast.
	 */
	static final String CONSTANTS_200706_PORT_NAME =  "BusinessModeler-2007-06-Constants";
	/**
	 * Used only by getGlobalConstantValues2, together with the 2011-06 Constants interface.
	 */
	static final String CONSTANTS_201106_PORT_NAME =  "BusinessModeler-2011-06-Constants";

	/** 
	 * Creates and initializes a new instance of the ConstantsRestBindingStub class. 
	 */
	public ConstantsRestBindingStub(Connection localConnection) {
		this.localConnection = localConnection;
		// The sender and connection are kept for the life of the stub; every method below reuses
		// them.
		restSender = localConnection.getSender();
		StrongObjectFactory.init();
	}

	/**
	 * Still fully wired: it is deprecated but sends its request exactly like the other methods.
	 */
	@Override
	@Deprecated
	public Constants.GlobalConstantValueResponse getGlobalConstantValues(String[] constantNames)
	{
		try
		{
			Constants.GlobalConstantValueResponse returnValue = null;

			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.strong.businessmodeler.ConstantsRestBindingStub.getGlobalConstantValues");
			// Constant names travel as the single positional argument; the reply is cast to
			// GlobalConstantValueResponse.
			Object args[] = new Object[] { constantNames };

			returnValue = (Constants.GlobalConstantValueResponse)restSender.invoke3(
					CONSTANTS_200706_PORT_NAME, "getGlobalConstantValues",
					args,
					Constants.class);

			// Remove all cached Object references received in the SOA response.
			if ( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
			{
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.strong.businessmodeler.ConstantsRestBindingStub.getGlobalConstantValues");
			return returnValue;
		}
		finally
		{
			restSender.popRequestId();
		}
	}




	/**
	 * Same flow as getGlobalConstantValues but with PropertyConstantKey input and a
	 * PropertyConstantValueResponse result, on the 2007-06 port.
	 */
	@Override
	public Constants.PropertyConstantValueResponse getPropertyConstantValues(
			Constants.PropertyConstantKey[] constantKeys)
	{
		try
		{
			Constants.PropertyConstantValueResponse returnValue = null;

			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.strong.businessmodeler.ConstantsRestBindingStub.getPropertyConstantValues");
			Object args[] = new Object[] { constantKeys };

			returnValue = (Constants.PropertyConstantValueResponse)restSender.invoke3(
					CONSTANTS_200706_PORT_NAME, "getPropertyConstantValues",
					args,
					Constants.class);

			// Remove all cached Object references received in the SOA response.
			if ( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
			{
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.strong.businessmodeler.ConstantsRestBindingStub.getPropertyConstantValues");
			return returnValue;
		}
		finally
		{
			restSender.popRequestId();
		}
	}




	/**
	 * Same 2007-06 port and flow, with TypeConstantKey input and a TypeConstantValueResponse
	 * result.
	 */
	@Override
	public Constants.TypeConstantValueResponse getTypeConstantValues(
			Constants.TypeConstantKey[] constantKeys)
	{
		try
		{
			Constants.TypeConstantValueResponse returnValue = null;

			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.strong.businessmodeler.ConstantsRestBindingStub.getTypeConstantValues");
			Object args[] = new Object[] { constantKeys };

			returnValue = (Constants.TypeConstantValueResponse)restSender.invoke3(
					CONSTANTS_200706_PORT_NAME, "getTypeConstantValues",
					args,
					Constants.class);

			// Remove all cached Object references received in the SOA response.
			if ( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
			{
				localConnection.getClientDataModel().removeAllObjects();
			}

			Monitor.markEnd("com.teamcenter.services.strong.businessmodeler.ConstantsRestBindingStub.getTypeConstantValues");
			return returnValue;
		}
		finally
		{
			restSender.popRequestId();
		}
	}




	/**
	 * Takes the same String array as getGlobalConstantValues but returns the 2011-06
	 * GlobalConstantValueResponse2, so it must use the 2011-06 port and interface class below.
	 */
	@Override
	public com.teamcenter.services.strong.businessmodeler._2011_06.Constants.GlobalConstantValueResponse2 getGlobalConstantValues2(
			String[] constantNames)
	{
		try
		{
			com.teamcenter.services.strong.businessmodeler._2011_06.Constants.GlobalConstantValueResponse2 returnValue = null;

			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.strong.businessmodeler.ConstantsRestBindingStub.getGlobalConstantValues2");
			Object args[] = new Object[] { constantNames };

			// Both the port constant and the interface class differ from the other three methods;
			// change them together.
			returnValue = (com.teamcenter.services.strong.businessmodeler._2011_06.Constants.GlobalConstantValueResponse2) restSender
					.invoke3(
							CONSTANTS_201106_PORT_NAME, "getGlobalConstantValues2",
							args,
							com.teamcenter.services.strong.businessmodeler._2011_06.Constants.class);

			// Remove all cached Object references received in the SOA response.
			if ( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
			{
				localConnection.getClientDataModel().removeAllObjects();
			}

			// Skipped when invoke3 throws; only the request-id pop in finally still runs.
			Monitor.markEnd("com.teamcenter.services.strong.businessmodeler.ConstantsRestBindingStub.getGlobalConstantValues2");
			return returnValue;
		}
		finally
		{
			restSender.popRequestId();
		}
	}




}
