/*
 * Client stub for the getDeepCopyInfo operation on the 2008-06 DeepCopyRules port. A call pushes a
 * request id, marks the start, and sends the key array through the connection's sender, then casts
 * the reply to DeepCopyInfoResponse. Unless OPT_CACHE_MODEL_OBJECTS is "true", it empties the
 * client data model, then marks the end and returns. The request id is popped in finally, so the
 * pop also runs when the send throws.
 */
package com.teamcenter.services.strong.businessmodeler;

import com.teamcenter.services.strong.businessmodeler._2008_06.DeepCopyRules;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
   The DeepCopyRulesRestBindingStub is the binding stub used to invoke operations for
   the DeepCopyRules service .
 */


public class DeepCopyRulesRestBindingStub extends DeepCopyRulesService
{
    private Sender restSender;
    private Connection localConnection;
    /**
     * Port name sent along with DeepCopyRules.class from the 2008-06 package; both must refer to
     * the same service release.
     */
    static final String DEEPCOPYRULES_200806_PORT_NAME =  "BusinessModeler-2008-06-DeepCopyRules";

    /** 
     * Creates and initializes a new instance of the DeepCopyRulesRestBindingStub class. 
     */
    public DeepCopyRulesRestBindingStub(Connection localConnection) {
		this.localConnection = localConnection;
		restSender = localConnection.getSender();
		// Called on every construction of this stub, before any of its operations can run.
		StrongObjectFactory.init();
    }


    @Override
    public DeepCopyRules.DeepCopyInfoResponse getDeepCopyInfo( DeepCopyRules.DeepCopyInfoKey[] infoKeys )
    {
		try
		{
	    	DeepCopyRules.DeepCopyInfoResponse returnValue = null;
	
	    	restSender.pushRequestId();
	    	Monitor.markStart("com.teamcenter.services.strong.businessmodeler.DeepCopyRulesRestBindingStub.getDeepCopyInfo");
	    	// The key array is the one positional argument of the operation.
	    	Object args[] = new Object[] { infoKeys };
	
	    	returnValue = (DeepCopyRules.DeepCopyInfoResponse)restSender.invoke3(
	    		DEEPCOPYRULES_200806_PORT_NAME, "getDeepCopyInfo",
	    		args,
	    		DeepCopyRules.class);
	
	    	// Remove all cached Object references received in the SOA response.
	    	if ( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
	    	{
	    		localConnection.getClientDataModel().removeAllObjects();
	    	}
	
	    	// Label must match the one given to markStart; this line is not reached if invoke3
	    	// throws.
	    	Monitor.markEnd("com.teamcenter.services.strong.businessmodeler.DeepCopyRulesRestBindingStub.getDeepCopyInfo");
	    	return returnValue;
		}
		finally
		{
	    	restSender.popRequestId();
		}
    }






}
