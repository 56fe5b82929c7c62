/*
 * Implements four classification operations by sending each call through the connection's Sender
 * to a named service port and casting the returned object to the expected response type. Each
 * method runs the same steps in order. It pushes a request id and marks a Monitor start, then
 * packs its single argument into an Object array and invokes the port. Next it empties the client
 * data model unless OPT_CACHE_MODEL_OBJECTS is "true", and finally it marks the end. The request
 * id is popped in a finally block. The Sender and Connection captured in the constructor are the
 * only instance state shared across calls.
 */
package com.teamcenter.services.internal.strong.classification;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.strong.classification._2009_10.Classification;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.WorkspaceObject;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class ClassificationRestBindingStub extends ClassificationService
{
    private Sender restSender;
    private Connection localConnection;
    /**
     * Each port name selects the dated service that receives the call: 2009-10 serves the two
     * hierarchy and property methods, 2017-05 serves getClassDefinitionsNX, and 2018-11 serves
     * saveClassificationObjects.
     */
    static final String CLASSIFICATION_200910_PORT_NAME = "Internal-Classification-2009-10-Classification";
    static final String CLASSIFICATION_201705_PORT_NAME = "Internal-Classification-2017-05-Classification";
    static final String CLASSIFICATION_201811_PORT_NAME = "Internal-Classification-2018-11-Classification";

    public ClassificationRestBindingStub( Connection conn )
    {
        localConnection	= conn;
    	// The Sender is fetched once here and reused by every operation on this stub.
    	restSender 		= conn.getSender( );

        // initialize the strong object factory...
        StrongObjectFactory.init( );
    }

    @Override
    public Classification.GetClassificationHierarchiesResponse getClassificationHierarchies(
            WorkspaceObject[] inputObjects ) throws ServiceException
    {
    	try
    	{
	    	// The request id pushed here is popped in the finally block, so push and pop stay
	    	// paired even when invoke3 or the cast throws.
	    	restSender.pushRequestId();
	        String opName = "getClassificationHierarchies";
	        Monitor.markStart( ClassificationRestBindingStub.class.getName() + "." + opName );
	        Object[] args_local = new Object[1];
	        args_local[0] = inputObjects;
	        // invoke3 receives the port name, the operation name, the packed arguments and the
	        // dated interface class that matches the port.
	        Object result = restSender.invoke3(	CLASSIFICATION_200910_PORT_NAME, opName,
	        									args_local, Classification.class );
	        // invoke3 can hand back a ServiceException as a value, and it is rethrown here so the
	        // caller gets it as the declared checked exception.
	        if ( result instanceof ServiceException )
	            throw (ServiceException) result;
	        // If the result is any other type than this response, the cast throws
	        // ClassCastException.
	        Classification.GetClassificationHierarchiesResponse response = (Classification.GetClassificationHierarchiesResponse) result;

	        // Only the exact string "true" keeps the cache. Any other option value empties the
	        // whole client data model after the call.
	        if ( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
	        {
	            localConnection.getClientDataModel().removeAllObjects();
	        }
	        // markEnd is outside the finally block, so it is skipped whenever an earlier step
	        // throws.
	        Monitor.markEnd( ClassificationRestBindingStub.class.getName() + "." + opName );
	        return response;
    	}
        finally
    	{
    		restSender.popRequestId();
    	}
    }

	@Override
	public Classification.GetClassificationPropertiesResponse getClassificationProperties(
			WorkspaceObject[] inputObjects) throws ServiceException
	{
    	try
    	{
	    	restSender.pushRequestId();
	        String opName = "getClassificationProperties";
	        Monitor.markStart( ClassificationRestBindingStub.class.getName() + "." + opName );
	        Object[] args_local = new Object[1];
	        args_local[0] = inputObjects;
	        Object result = restSender.invoke3(	CLASSIFICATION_200910_PORT_NAME, opName,
	        									args_local, Classification.class );
	        if ( result instanceof ServiceException )
	            throw (ServiceException) result;
	        Classification.GetClassificationPropertiesResponse response = (Classification.GetClassificationPropertiesResponse) result;

	        if ( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
	        {
	            localConnection.getClientDataModel().removeAllObjects();
	        }
	        Monitor.markEnd( ClassificationRestBindingStub.class.getName() + "." + opName );
	        return response;
    	}
        finally
    	{
    		restSender.popRequestId();
    	}
	}

	@Override
	public com.teamcenter.services.internal.strong.classification._2017_05.Classification.GetClassDefinitionsResponseNX getClassDefinitionsNX(
			String[] inputObjects)
	{
        try
        {
            restSender.pushRequestId();
            String opName = "getClassDefinitionsNX";
            Monitor.markStart( ClassificationRestBindingStub.class.getName() + "." + opName );
            Object[] args_local = new Object[1];
            args_local[0] = inputObjects;
            // This method has no ServiceException check and casts the result directly, and it
            // declares no checked exception.
            Object result = restSender.invoke3(CLASSIFICATION_201705_PORT_NAME, opName,
                                            args_local, com.teamcenter.services.internal.strong.classification._2017_05.Classification.class);
            com.teamcenter.services.internal.strong.classification._2017_05.Classification.GetClassDefinitionsResponseNX response =
                (com.teamcenter.services.internal.strong.classification._2017_05.Classification.GetClassDefinitionsResponseNX) result;

            if ( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( ClassificationRestBindingStub.class.getName() + "." + opName );
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
	}

	/**
	 * This method follows the same steps against the 2018-11 port, and its argument is an array of
	 * 2007-01 ClassificationObject records.
	 */
	@Override
	public com.teamcenter.services.internal.strong.classification._2018_11.Classification.SaveClassificationObjectsResponse
	         saveClassificationObjects (
			com.teamcenter.services.strong.classification._2007_01.Classification.ClassificationObject[]  classificationObjects)
	{
        try
        {
            restSender.pushRequestId();
            String opName = "saveClassificationObjects";
            Monitor.markStart( ClassificationRestBindingStub.class.getName() + "." + opName );
            Object[] args_local = new Object[1];
            args_local[0] = classificationObjects;
            Object result = restSender.invoke3(CLASSIFICATION_201811_PORT_NAME, opName,
                                            args_local, com.teamcenter.services.internal.strong.classification._2018_11.Classification.class);
            com.teamcenter.services.internal.strong.classification._2018_11.Classification.SaveClassificationObjectsResponse response =
                (com.teamcenter.services.internal.strong.classification._2018_11.Classification.SaveClassificationObjectsResponse) result;

            if ( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( ClassificationRestBindingStub.class.getName() + "." + opName );
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
	}

}
