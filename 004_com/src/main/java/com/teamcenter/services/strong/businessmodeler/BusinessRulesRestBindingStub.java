/*
 * Client stub for the getVerificationRules operation: it sends the caller's array through the
 * connection's sender to the 2010-04 BusinessRules port and casts the reply to
 * GetVerificationRulesResponse. Each call pushes a request id, records start and end marks under
 * one label, may empty the client data model, and pops the request id in a finally block, so the
 * push and pop stay paired even when the send throws.
 */
package com.teamcenter.services.strong.businessmodeler;

import com.teamcenter.services.strong.businessmodeler._2010_04.BusinessRules;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class BusinessRulesRestBindingStub extends BusinessRulesService
{
    private Sender restSender;
    private Connection localConnection;
    /**
     * Port name given to invoke3 together with the operation name; it pairs with
     * BusinessRules.class from the 2010-04 package.
     */
    static final String BUSINESSRULES_201004_PORT_NAME =  "BusinessModeler-2010-04-BusinessRules";

    /** 
     * Creates and initializes a new instance of the BusinessRulesRestBindingStub class. 
     */
    public BusinessRulesRestBindingStub(Connection localConnection) {
		this.localConnection = localConnection;
		// The sender is read once here and reused for every call made through this stub.
		restSender = localConnection.getSender();
		StrongObjectFactory.init();
    }


    @Override
    public BusinessRules.GetVerificationRulesResponse getVerificationRules( BusinessRules.VerificationRuleInput[] verficationRuleElements )
    {
		try
		{
	    	BusinessRules.GetVerificationRulesResponse returnValue = null;
	
	    	restSender.pushRequestId();
	    	Monitor.markStart("com.teamcenter.services.strong.businessmodeler.BusinessRulesRestBindingStub.getVerificationRules");
	    	Object args[] = new Object[] { verficationRuleElements };
	
	    	returnValue = (BusinessRules.GetVerificationRulesResponse)restSender.invoke3(
	    		BUSINESSRULES_201004_PORT_NAME, "getVerificationRules",
	    		args,
	    		BusinessRules.class);
	
	    	// Remove all cached Object references received in the SOA response.
	    	if ( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
	    	{
	    		localConnection.getClientDataModel().removeAllObjects();
	    	}
	
	    	// Reached only when invoke3 returns normally; if it throws, this end mark is skipped,
	    	// but the finally block still pops the request id.
	    	Monitor.markEnd("com.teamcenter.services.strong.businessmodeler.BusinessRulesRestBindingStub.getVerificationRules");
	    	return returnValue;
		}
		finally
		{
	    	restSender.popRequestId();
		}
    }




}
