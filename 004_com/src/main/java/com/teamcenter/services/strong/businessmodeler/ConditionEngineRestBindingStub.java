/*
 * Client stub for the evaluateConditions operation, routed to the 2008-06 ConditionEngine port
 * through the sender taken from the connection. The single method pushes a request id, brackets
 * the send with Monitor marks under one label, and drops every object in the client data model
 * unless the OPT_CACHE_MODEL_OBJECTS option is "true". It then returns the cast response, and the
 * finally block pops the request id on both the normal and the exception path.
 */
package com.teamcenter.services.strong.businessmodeler;

import com.teamcenter.services.strong.businessmodeler._2008_06.ConditionEngine;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
   The ConditionEngineRestBindingStub is the binding stub used to invoke operations for
   the ConditionEngine service .
 */


public class ConditionEngineRestBindingStub extends ConditionEngineService
{
	private Sender restSender;
	private Connection localConnection;
	/**
	 * Must name the port that serves evaluateConditions; it is sent with ConditionEngine.class
	 * from the 2008-06 package.
	 */
	static final String CONDITIONENGINE_200806_PORT_NAME =  "BusinessModeler-2008-06-ConditionEngine";

	/** 
	 * Creates and initializes a new instance of the ConditionEngineRestBindingStub class. 
	 */
	public ConditionEngineRestBindingStub(Connection localConnection) {
		this.localConnection = localConnection;
		restSender = localConnection.getSender();
		// This runs in the constructor, so it has been called before any operation is invoked
		// through this instance.
		StrongObjectFactory.init();
	}

	@Override
	public ConditionEngine.EvaluateConditionsResponse evaluateConditions(
			ConditionEngine.ConditionInput[] conditionElements)
	{
		try
		{
			ConditionEngine.EvaluateConditionsResponse returnValue = null;

			restSender.pushRequestId();
			Monitor.markStart("com.teamcenter.services.strong.businessmodeler.ConditionEngineRestBindingStub.evaluateConditions");
			// The condition array is passed as the one positional argument of the operation.
			Object args[] = new Object[] { conditionElements };

			returnValue = (ConditionEngine.EvaluateConditionsResponse)restSender.invoke3(
					CONDITIONENGINE_200806_PORT_NAME, "evaluateConditions",
					args,
					ConditionEngine.class);

			// Remove all cached Object references received in the SOA response.
			if ( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
			{
				localConnection.getClientDataModel().removeAllObjects();
			}

			// Uses the same label string as markStart; keep the two identical when renaming.
			Monitor.markEnd("com.teamcenter.services.strong.businessmodeler.ConditionEngineRestBindingStub.evaluateConditions");
			return returnValue;
		}
		finally
		{
			restSender.popRequestId();
		}
	}






}
