/*
 * Client stub for the executeRbfRules operation on the 2007-06 RulesBasedFramework port. It takes
 * a BOM line identifier string plus name-value pairs, sends both through the connection's sender,
 * and returns the cast ExecuteRbfRulesResponse. The call is wrapped in a request-id push and a
 * finally-block pop, with Monitor marks around the send. After a normal reply, the client data
 * model is emptied unless the connection's OPT_CACHE_MODEL_OBJECTS option is "true".
 */
package com.teamcenter.services.strong.businessmodeler;

import com.teamcenter.services.strong.businessmodeler._2007_06.RulesBasedFramework;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
   The RulesBasedFrameworkRestBindingStub is the binding stub used to invoke operations for
   the RulesBasedFramework service .
 */


public class RulesBasedFrameworkRestBindingStub extends RulesBasedFrameworkService
{
    private Sender restSender;
    private Connection localConnection;
    /**
     * Sent with RulesBasedFramework.class from the 2007-06 package to pick the target service.
     */
    static final String RULESBASEDFRAMEWORK_200706_PORT_NAME =  "BusinessModeler-2007-06-RulesBasedFramework";

    /** 
     * Creates and initializes a new instance of the RulesBasedFrameworkRestBindingStub class. 
     */
    public RulesBasedFrameworkRestBindingStub(Connection localConnection) {
		this.localConnection = localConnection;
		// Taken once from the connection; all calls from this stub share this sender.
		restSender = localConnection.getSender();
		StrongObjectFactory.init();
    }


    @Override
    public RulesBasedFramework.ExecuteRbfRulesResponse executeRbfRules( String bomlineUID, RulesBasedFramework.RbfNameValue[] nameValues )
    {
		try
		{
	    	RulesBasedFramework.ExecuteRbfRulesResponse returnValue = null;
	
	    	restSender.pushRequestId();
	    	Monitor.markStart("com.teamcenter.services.strong.businessmodeler.RulesBasedFrameworkRestBindingStub.executeRbfRules");
	    	// The two arguments are packed in the same order as the method's parameters,
	    	// identifier first, then the name-value array.
	    	Object args[] = new Object[] { bomlineUID, nameValues };
	
	    	returnValue = (RulesBasedFramework.ExecuteRbfRulesResponse)restSender.invoke3(
	    		RULESBASEDFRAMEWORK_200706_PORT_NAME, "executeRbfRules",
	    		args,
	    		RulesBasedFramework.class);
	
	    	// Remove all cached Object references received in the SOA response.
	    	if ( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
	    	{
	    		// Runs only after a reply has been received and cast.
	    		localConnection.getClientDataModel().removeAllObjects();
	    	}
	
	    	Monitor.markEnd("com.teamcenter.services.strong.businessmodeler.RulesBasedFrameworkRestBindingStub.executeRbfRules");
	    	return returnValue;
		}
		finally
		{
	    	// Sits in finally, so the id pushed before the send is removed on success and on
	    	// exception alike.
	    	restSender.popRequestId();
		}
    }






}
