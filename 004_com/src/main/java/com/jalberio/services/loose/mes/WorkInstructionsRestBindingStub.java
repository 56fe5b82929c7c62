/*
 * Sends work-instruction load and save requests over REST for three versioned WorkInstructions
 * interfaces, one load and one save overload per version. Every method follows the same order:
 * push a request id on the shared sender, start a Monitor mark, wrap the input array as the single
 * SOA parameter, call invoke3 with that version's port name and interface class, clear the client
 * data model unless caching is on, end the mark, and pop the request id in a finally block. The
 * sender and connection are read once in the constructor and used by all six calls.
 */
package com.jalberio.services.loose.mes;

import com.jalberio.services.loose.mes._2010_09.WorkInstructions;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class WorkInstructionsRestBindingStub extends WorkInstructionsService
{
	/**
	 * Each port name is paired in invoke3 with the interface class of the same version, so a port
	 * name and its class must be changed together.
	 */
	static final String WORKINSTRUCTIONS_201009_PORT_NAME = "MES-2010-09-WorkInstructions";
	static final String WORKINSTRUCTIONS_201209_PORT_NAME = "MES-2012-09-WorkInstructions";
	static final String WORKINSTRUCTIONS_201305_PORT_NAME = "MES-2013-05-WorkInstructions";
	
	/**
	 * Taken from the connection once; every call uses it for the request-id push and pop and for
	 * invoke3.
	 */
	private Sender restSender;
	/**
	 * Kept so each call can read OPT_CACHE_MODEL_OBJECTS and reach the client data model after the
	 * response arrives.
	 */
	private Connection localConnection;
	
	/**
	 * Reads the sender only here; later calls reuse the stored sender rather than asking the
	 * connection again.
	 */
	public WorkInstructionsRestBindingStub(Connection connection)
	{
		localConnection =  connection;
		restSender = localConnection.getSender();
	}

    /**
     * The overloads share a name and differ only in the package of the input array type, so Java
     * picks the interface version from the argument the caller passes.
     */
    @Override
    @Deprecated
    public WorkInstructions.LoadedObjectsResponse loadWorkInstructionDoc(WorkInstructions.ObjectsReferenced [] inputs)
    {
        try 
        {   
            // Pushed before any other step and popped in finally, so the id is removed even when
            // invoke3 or the cleanup throws.
            restSender.pushRequestId();
            
            Monitor.markStart("com.jalberio.services.loose.mes.WorkInstructionsRestBindingStub.loadWorkInstructionDoc");
            
            // The whole input array, empty or not, goes as one parameter.
            Object[] soaParams = 
            {
                inputs
            };
            
            // The cast names the response type of the same interface class passed to invoke3; both
            // must refer to one version. The cache option is compared with equals, so only the
            // exact string "true" keeps objects, while "TRUE" still clears the model.
            WorkInstructions.LoadedObjectsResponse response = 
                (WorkInstructions.LoadedObjectsResponse) restSender.invoke3(WORKINSTRUCTIONS_201009_PORT_NAME,"loadWorkInstructionDoc", soaParams, WorkInstructions.class);
                    
            // Unless model objects are cached, remove all objects from the ClientDataModel 
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
		
            // Reached only when invoke3 and the cleanup return normally; on an exception this mark
            // end is skipped while popRequestId in finally still runs.
            Monitor.markEnd("com.jalberio.services.loose.mes.WorkInstructionsRestBindingStub.loadWorkInstructionDoc");
            return response;
        }	
        finally 
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * Same sequence as the load overload, sent to the same port under the operation name
     * saveWorkInstructionDoc.
     */
    @Override
    @Deprecated
    public WorkInstructions.SavedObjectsResponse saveWorkInstructionDoc(WorkInstructions.SavedObjectInfo [] inputs)
    {
        try 
        {   
            restSender.pushRequestId();
            
            Monitor.markStart("com.jalberio.services.loose.mes.WorkInstructionsRestBindingStub.saveWorkInstructionDoc");
            
            Object[] soaParams = 
            {
                inputs
            };
            
            WorkInstructions.SavedObjectsResponse response =
                (WorkInstructions.SavedObjectsResponse) restSender.invoke3(WORKINSTRUCTIONS_201009_PORT_NAME,"saveWorkInstructionDoc", soaParams, WorkInstructions.class);
                                
            // Unless model objects are cached, remove all objects from the ClientDataModel 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
		
            Monitor.markEnd("com.jalberio.services.loose.mes.WorkInstructionsRestBindingStub.saveWorkInstructionDoc");
            return response;
        }	
        finally 
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * Overload for the second interface version; the Monitor label is the same text as the first
     * version's, so the label alone does not tell the versions apart.
     */
    @Override
    public com.jalberio.services.loose.mes._2012_09.WorkInstructions.LoadedObjectsResponse loadWorkInstructionDoc(com.jalberio.services.loose.mes._2012_09.WorkInstructions.ObjectsReferenced [] inputs)
    {
        try 
        {   
            restSender.pushRequestId();
            
            Monitor.markStart("com.jalberio.services.loose.mes.WorkInstructionsRestBindingStub.loadWorkInstructionDoc");
            
            Object[] soaParams = 
            {
                inputs
            };
            
            // Uses the second port name with the second version's interface class, matching the
            // response type in the cast.
            com.jalberio.services.loose.mes._2012_09.WorkInstructions.LoadedObjectsResponse response = 
                (com.jalberio.services.loose.mes._2012_09.WorkInstructions.LoadedObjectsResponse) restSender.invoke3(WORKINSTRUCTIONS_201209_PORT_NAME ,"loadWorkInstructionDoc", soaParams, com.jalberio.services.loose.mes._2012_09.WorkInstructions.class);
                                
            // Unless model objects are cached, remove all objects from the ClientDataModel 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
		
            Monitor.markEnd("com.jalberio.services.loose.mes.WorkInstructionsRestBindingStub.loadWorkInstructionDoc");
            return response;
            
        }	
        finally 
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * Save for the second version; differs from the first save only in port name, interface class
     * and types.
     */
    @Override
    public com.jalberio.services.loose.mes._2012_09.WorkInstructions.SavedObjectsResponse saveWorkInstructionDoc(com.jalberio.services.loose.mes._2012_09.WorkInstructions.SavedObjectInfo [] inputs)
    {
        try 
        {   
            restSender.pushRequestId();
            
            Monitor.markStart("com.jalberio.services.loose.mes.WorkInstructionsRestBindingStub.saveWorkInstructionDoc");
            
            Object[] soaParams = 
            {
                inputs
            };
            
            com.jalberio.services.loose.mes._2012_09.WorkInstructions.SavedObjectsResponse response =
                (com.jalberio.services.loose.mes._2012_09.WorkInstructions.SavedObjectsResponse) restSender.invoke3(WORKINSTRUCTIONS_201209_PORT_NAME,"saveWorkInstructionDoc", soaParams, com.jalberio.services.loose.mes._2012_09.WorkInstructions.class);
                                
            // Unless model objects are cached, remove all objects from the ClientDataModel 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
		
            Monitor.markEnd("com.jalberio.services.loose.mes.WorkInstructionsRestBindingStub.saveWorkInstructionDoc");
            return response;
        }	
        finally 
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * Overload for the third interface version, following the same push, invoke, clean, mark, pop
     * order.
     */
    @Override
    public com.jalberio.services.loose.mes._2013_05.WorkInstructions.LoadedObjectsResponse loadWorkInstructionDoc(com.jalberio.services.loose.mes._2013_05.WorkInstructions.ObjectsReferenced [] inputs)
    {
        try 
        {   
            restSender.pushRequestId();
            
            Monitor.markStart("com.jalberio.services.loose.mes.WorkInstructionsRestBindingStub.loadWorkInstructionDoc");
            
            Object[] soaParams = 
            {
                inputs
            };
            
            // The third port name must stay paired with the third version's interface class here.
            com.jalberio.services.loose.mes._2013_05.WorkInstructions.LoadedObjectsResponse response = 
                (com.jalberio.services.loose.mes._2013_05.WorkInstructions.LoadedObjectsResponse) restSender.invoke3(WORKINSTRUCTIONS_201305_PORT_NAME,"loadWorkInstructionDoc", soaParams, com.jalberio.services.loose.mes._2013_05.WorkInstructions.class);
                    
            // Unless model objects are cached, remove all objects from the ClientDataModel 
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
		
            Monitor.markEnd("com.jalberio.services.loose.mes.WorkInstructionsRestBindingStub.loadWorkInstructionDoc");
            return response;
        }	
        finally 
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * Save for the third version; the same cache option check decides whether the client data
     * model is emptied after the call.
     */
    @Override
    public com.jalberio.services.loose.mes._2013_05.WorkInstructions.SavedObjectsResponse saveWorkInstructionDoc(com.jalberio.services.loose.mes._2013_05.WorkInstructions.SavedObjectInfo [] inputs)
    {
        try 
        {   
            restSender.pushRequestId();
            
            Monitor.markStart("com.jalberio.services.loose.mes.WorkInstructionsRestBindingStub.saveWorkInstructionDoc");
            
            Object[] soaParams = 
            {
                inputs
            };
            
            com.jalberio.services.loose.mes._2013_05.WorkInstructions.SavedObjectsResponse response =
                (com.jalberio.services.loose.mes._2013_05.WorkInstructions.SavedObjectsResponse) restSender.invoke3(WORKINSTRUCTIONS_201305_PORT_NAME,"saveWorkInstructionDoc", soaParams, com.jalberio.services.loose.mes._2013_05.WorkInstructions.class);
                                    
            // Unless model objects are cached, remove all objects from the ClientDataModel 
            if(!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
		
            Monitor.markEnd("com.jalberio.services.loose.mes.WorkInstructionsRestBindingStub.saveWorkInstructionDoc");
            return response;
        }	
        finally 
        {
            // Runs on both normal return and exception, keeping each push matched by one pop.
            restSender.popRequestId();
        }
    }


}
