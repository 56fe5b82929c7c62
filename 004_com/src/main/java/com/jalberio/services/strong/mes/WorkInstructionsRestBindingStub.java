/*
 * Sends the structured-text work-instruction load and save calls over a REST sender taken from the
 * client connection. It overrides six methods, a load and a save for each of 2010-09, 2012-09 and
 * 2013-05, and Java picks among them by parameter type. Each method follows the same sequence:
 * push a request id, start a Monitor mark, call invoke3 with that version's port name, the
 * operation name and the versioned interface class, and clear the client data model unless caching
 * is on. It then ends the mark and returns the cast response, popping the request id in a finally
 * block.
 */
package com.jalberio.services.strong.mes;

import com.jalberio.services.strong.mes._2010_09.WorkInstructions;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Binds the WorkInstructionsService service to a Web Service transport using REST.
 */
public class WorkInstructionsRestBindingStub extends WorkInstructionsService
{
    /**
     * restSender is read from the connection once, in the constructor, and reused for every call
     * this stub makes.
     */
    private Sender restSender;
    private Connection localConnection;
    /**
     * The operation name strings are identical across versions, so the port name and interface
     * class passed to invoke3 are what select the version; for example, the 2012-09 save passes
     * MES-2012-09-WorkInstructions.
     */
    static final String WORKINSTRUCTIONS_201009_PORT_NAME = "MES-2010-09-WorkInstructions";
    static final String WORKINSTRUCTIONS_201209_PORT_NAME = "MES-2012-09-WorkInstructions";
    static final String WORKINSTRUCTIONS_201305_PORT_NAME = "MES-2013-05-WorkInstructions";
    
    /**
     * Creates and returns a new WorkInstructionsRestBindingStub object.
     * @param localConn Connection the stub uses to look up type description and to dispatch service
     *        requests.
     */
    public WorkInstructionsRestBindingStub( Connection localConn )
    {
        // The connection is kept for the caching option lookup and for clearing its client data
        // model after each call.
        localConnection = localConn;
        restSender = localConn.getSender();
        // StrongObjectFactory.init() runs each time a stub is constructed, and
        // WorkInstructionsService.getService builds a new stub on every call made with a REST
        // binding.
        StrongObjectFactory.init();
    }

    /**
     * Operation to load the work instructions associated with a TC object.
     */
    @Override
    @Deprecated
    public WorkInstructions.LoadedObjectsResponse loadWorkInstructionDoc( WorkInstructions.ObjectsReferenced[] objectsReferenced )
    {
        try
        {
            // The id is pushed before any other work, and the finally block pops it whether
            // invoke3 returns or throws, so pushes and pops stay paired.
            restSender.pushRequestId();

            Monitor.markStart( "com.jalberio.services.strong.mes.WorkInstructionsRestBindingStub.loadWorkInstructionDoc" ); //$NON-NLS-1$

            // The whole input array is placed as one element of the argument list, matching the
            // single input parameter of the operation.
            Object[] os = new Object[] { objectsReferenced };
            // The result is cast to the 2010-09 response type; if invoke3 returned any other type,
            // the cast would throw ClassCastException before the cache check runs.
            WorkInstructions.LoadedObjectsResponse response = (WorkInstructions.LoadedObjectsResponse)restSender.invoke3( WORKINSTRUCTIONS_201009_PORT_NAME, "loadWorkInstructionDoc", os, WorkInstructions.class ); //$NON-NLS-1$
            // Caching is kept only when the option string is exactly "true"; because equals is
            // case-sensitive, a value such as "TRUE" or "false" leads to removeAllObjects.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) ) //$NON-NLS-1$ //$NON-NLS-2$
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            // markEnd is reached only when no exception is thrown; on failure, only popRequestId
            // runs.
            Monitor.markEnd( "com.jalberio.services.strong.mes.WorkInstructionsRestBindingStub.loadWorkInstructionDoc" ); //$NON-NLS-1$
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Operation to save the work instructions associated with a TC object.
     */
    @Override
    @Deprecated
    public WorkInstructions.SavedObjectsResponse saveWorkInstructionDoc( WorkInstructions.SavedObjectInfo[] savedObjects )
    {
        try
        {
            restSender.pushRequestId();

            Monitor.markStart( "com.jalberio.services.strong.mes.WorkInstructionsRestBindingStub.saveWorkInstructionDoc" ); //$NON-NLS-1$

            Object[] os = new Object[] { savedObjects };
            // The 2010-09 save uses the same port constant as the 2010-09 load and differs only in
            // the operation name string.
            WorkInstructions.SavedObjectsResponse response = (WorkInstructions.SavedObjectsResponse)restSender.invoke3( WORKINSTRUCTIONS_201009_PORT_NAME, "saveWorkInstructionDoc", os, WorkInstructions.class ); //$NON-NLS-1$
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) ) //$NON-NLS-1$ //$NON-NLS-2$
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd( "com.jalberio.services.strong.mes.WorkInstructionsRestBindingStub.saveWorkInstructionDoc" ); //$NON-NLS-1$
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    /**
     * Handles the 2012-09 load; apart from the port constant, interface class and response cast,
     * it follows the same steps as the 2010-09 load, including the same Monitor label.
     */
    @Override
	public com.jalberio.services.strong.mes._2012_09.WorkInstructions.LoadedObjectsResponse loadWorkInstructionDoc(
			com.jalberio.services.strong.mes._2012_09.WorkInstructions.ObjectsReferenced[] objectsReferenced )
	{
        try
        {
            restSender.pushRequestId();

            Monitor.markStart( "com.jalberio.services.strong.mes.WorkInstructionsRestBindingStub.loadWorkInstructionDoc" ); //$NON-NLS-1$

            Object[] os = new Object[] { objectsReferenced };
            // Passing the _2012_09 interface class together with the 2012-09 port is what lets the
            // response come back as the 2012-09 LoadedObjectsResponse for the cast.
            com.jalberio.services.strong.mes._2012_09.WorkInstructions.LoadedObjectsResponse response = (com.jalberio.services.strong.mes._2012_09.WorkInstructions.LoadedObjectsResponse)restSender.invoke3( WORKINSTRUCTIONS_201209_PORT_NAME, "loadWorkInstructionDoc", os, com.jalberio.services.strong.mes._2012_09.WorkInstructions.class ); //$NON-NLS-1$
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) ) //$NON-NLS-1$ //$NON-NLS-2$
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd( "com.jalberio.services.strong.mes.WorkInstructionsRestBindingStub.loadWorkInstructionDoc" ); //$NON-NLS-1$
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
	}

    /**
     * Handles the 2012-09 save; its Monitor label matches the 2010-09 save, so timings for the two
     * versions are recorded under one name.
     */
    @Override
	public com.jalberio.services.strong.mes._2012_09.WorkInstructions.SavedObjectsResponse saveWorkInstructionDoc(
			com.jalberio.services.strong.mes._2012_09.WorkInstructions.SavedObjectInfo[] savedObjects )
	{
        try
        {
            restSender.pushRequestId();

            Monitor.markStart( "com.jalberio.services.strong.mes.WorkInstructionsRestBindingStub.saveWorkInstructionDoc" ); //$NON-NLS-1$

            Object[] os = new Object[] { savedObjects };
            com.jalberio.services.strong.mes._2012_09.WorkInstructions.SavedObjectsResponse response = (com.jalberio.services.strong.mes._2012_09.WorkInstructions.SavedObjectsResponse)restSender.invoke3( WORKINSTRUCTIONS_201209_PORT_NAME, "saveWorkInstructionDoc", os, com.jalberio.services.strong.mes._2012_09.WorkInstructions.class ); //$NON-NLS-1$
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) ) //$NON-NLS-1$ //$NON-NLS-2$
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd( "com.jalberio.services.strong.mes.WorkInstructionsRestBindingStub.saveWorkInstructionDoc" ); //$NON-NLS-1$
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
	}

	/**
	 * Handles the 2013-05 load, whose response adds referencedObjectInfo to each loaded object.
	 */
	@Override
	public com.jalberio.services.strong.mes._2013_05.WorkInstructions.LoadedObjectsResponse loadWorkInstructionDoc(
			com.jalberio.services.strong.mes._2013_05.WorkInstructions.ObjectsReferenced[] objectsReferenced )
	{
        try
        {
            restSender.pushRequestId();

            Monitor.markStart( "com.jalberio.services.strong.mes.WorkInstructionsRestBindingStub.loadWorkInstructionDoc" ); //$NON-NLS-1$

            Object[] os = new Object[] { objectsReferenced };
            // Uses the 2013-05 port and interface class; the operation name is the same string as
            // in the two earlier loads.
            com.jalberio.services.strong.mes._2013_05.WorkInstructions.LoadedObjectsResponse response = (com.jalberio.services.strong.mes._2013_05.WorkInstructions.LoadedObjectsResponse)restSender.invoke3( WORKINSTRUCTIONS_201305_PORT_NAME, "loadWorkInstructionDoc", os, com.jalberio.services.strong.mes._2013_05.WorkInstructions.class ); //$NON-NLS-1$
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) ) //$NON-NLS-1$ //$NON-NLS-2$
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd( "com.jalberio.services.strong.mes.WorkInstructionsRestBindingStub.loadWorkInstructionDoc" ); //$NON-NLS-1$
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
	}
	
    /**
     * Handles the 2013-05 save; its input entries can carry referencedObjectInfo alongside the
     * modified lists.
     */
    @Override
	public com.jalberio.services.strong.mes._2013_05.WorkInstructions.SavedObjectsResponse saveWorkInstructionDoc(
			com.jalberio.services.strong.mes._2013_05.WorkInstructions.SavedObjectInfo[] savedObjects )
	{
        try
        {
            restSender.pushRequestId();

            Monitor.markStart( "com.jalberio.services.strong.mes.WorkInstructionsRestBindingStub.saveWorkInstructionDoc" ); //$NON-NLS-1$

            Object[] os = new Object[] { savedObjects };
            com.jalberio.services.strong.mes._2013_05.WorkInstructions.SavedObjectsResponse response = (com.jalberio.services.strong.mes._2013_05.WorkInstructions.SavedObjectsResponse)restSender.invoke3( WORKINSTRUCTIONS_201305_PORT_NAME, "saveWorkInstructionDoc", os, com.jalberio.services.strong.mes._2013_05.WorkInstructions.class ); //$NON-NLS-1$
            // Same caching rule as the other five methods: any option value other than exactly
            // "true" clears the client data model after the response arrives.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ) ) //$NON-NLS-1$ //$NON-NLS-2$
            {
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd( "com.jalberio.services.strong.mes.WorkInstructionsRestBindingStub.saveWorkInstructionDoc" ); //$NON-NLS-1$
            return response;
        }
        finally
        {
            // The request id is popped last, after the response has been returned or the exception
            // has started to propagate.
            restSender.popRequestId();
        }
	}	
}
