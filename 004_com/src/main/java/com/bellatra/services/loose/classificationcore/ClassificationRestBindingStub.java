/*
 * Client-side binding for seven classification operations sent through the Connection's Sender.
 * Each method wraps its one argument, or none, in an Object array and passes it to invoke3 with
 * the shared port name and the operation name. It then casts the result to that operation's
 * response type. Every method runs the same steps: push a request id, mark the monitor start,
 * invoke, clear the client data model unless caching is on, mark the monitor end, and pop the
 * request id in a finally block. The Sender and Connection stored by the constructor are shared by
 * all the methods.
 */
package com.bellatra.services.loose.classificationcore;

import com.bellatra.services.loose.classificationcore._2013_05.Classification;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class ClassificationRestBindingStub extends ClassificationService
{
    /**
     * Obtained once in the constructor and used by every operation; each pushRequestId on it is
     * matched by a popRequestId in the same method.
     */
    private Sender restSender;
    /**
     * Kept so that each operation can read the OPT_CACHE_MODEL_OBJECTS option and reach the client
     * data model after invoking.
     */
    private Connection localConnection;
    
    /**
     * First argument to every invoke3 call in this class, paired with the operation name to pick
     * the remote operation.
     */
    static final String CLASSIFICATION_201305_PORT_NAME     = "ClassificationCore-2013-05-Classification";
    

	
    /**
     * The connection's getSender result is stored once and reused for the life of this stub, so
     * the connection must already supply a sender when the stub is built.
     */
    public ClassificationRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }
    
    @Override
    public Classification.CreateOrUpdateClassificationObjectsResponse createOrUpdateClassificationObjects( Classification.ClassificationObjectInfo[] createOrUpdateInfo )
    {
        Classification.CreateOrUpdateClassificationObjectsResponse response = null;
        try
        {
            // The push comes before any other step so that the pop in the finally block always has
            // a matching entry, even if markStart or invoke3 throws.
            restSender.pushRequestId();
            Monitor.markStart( "com.bellatra.services.loose.classificationcore.ClassificationRestBindingStub.createOrUpdateClassificationObjects" );
            
            // invoke3 takes arguments positionally as an Object array; the input array becomes its
            // only element, so a null input gives a one-element array holding null.
            Object objects[] =  { createOrUpdateInfo } ;
            // A result of another runtime type fails here with ClassCastException, before the
            // cache step and markEnd run.
            response = (Classification.CreateOrUpdateClassificationObjectsResponse)restSender.invoke3( CLASSIFICATION_201305_PORT_NAME, "createOrUpdateClassificationObjects", objects, Classification.class );

            // Only the exact, case-sensitive string "true" keeps the cached model objects; "TRUE"
            // or "false" both cause every object in the client data model to be removed once the
            // response has been received.
            if( ! ( localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            // Reached only when invoke3 and the cache step finish normally; on an exception the
            // start marker gets no end, but the request id is still popped.
            Monitor.markEnd( "com.bellatra.services.loose.classificationcore.ClassificationRestBindingStub.createOrUpdateClassificationObjects" );

        }
        finally
        {
            // Runs on both normal and exceptional exit, so a failed call does not leave its
            // request id pushed on the sender.
            restSender.popRequestId();
        }
        
        // Null only if invoke3 itself returned null, because an exception leaves the method before
        // this return.
        return response;
    }
    
    /**
     * Same steps as the method above, with the HierarchyNodeDetails array as the sole argument.
     */
    @Override
    public Classification.CreateOrUpdateHierarchyNodesResponse createOrUpdateHierarchyNodes( Classification.HierarchyNodeDetails[] hierarchyNodeDetails )
    {
        Classification.CreateOrUpdateHierarchyNodesResponse response = null;
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.bellatra.services.loose.classificationcore.ClassificationRestBindingStub.createOrUpdateHierarchyNodes" );
          
            Object objects[] =  { hierarchyNodeDetails } ;
            response = (Classification.CreateOrUpdateHierarchyNodesResponse)restSender.invoke3( CLASSIFICATION_201305_PORT_NAME, "createOrUpdateHierarchyNodes", objects, Classification.class );
            
            if( ! ( localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( "com.bellatra.services.loose.classificationcore.ClassificationRestBindingStub.createOrUpdateHierarchyNodes" );
        }
        finally
        {
            restSender.popRequestId();
        }
        
        return response;
    }

    
    /**
     * The ServiceData returned by invoke3 is the result itself, with no wrapping response class;
     * the search result ID string is the only argument.
     */
    @Override
    public ServiceData discardClassificationSearchResults ( String searchResultID )
    {
        ServiceData response = null;
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.bellatra.services.loose.classificationcore.ClassificationRestBindingStub.discardClassificationSearchResults" );

            Object objects[] =  { searchResultID } ;
            response = (ServiceData)restSender.invoke3( CLASSIFICATION_201305_PORT_NAME, "discardClassificationSearchResults", objects, Classification.class ); 

            if( ! ( localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( "com.bellatra.services.loose.classificationcore.ClassificationRestBindingStub.discardClassificationSearchResults" );
        }
        finally
        {
            restSender.popRequestId();
        }

        return response;
    }
    
    
    /**
     * Takes one input info object rather than an array, so that object itself is the single
     * element of the argument array.
     */
    @Override
    public Classification.GetClassificationSearchResultsResponse getClassificationSearchResults( Classification.GetClassificationSearchResultsInputInfo searchResultsInputInfo )
    {
        Classification.GetClassificationSearchResultsResponse response = null;
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.bellatra.services.loose.classificationcore.ClassificationRestBindingStub.getClassificationSearchResults" );

            Object objects[] =  { searchResultsInputInfo } ;
            response = (Classification.GetClassificationSearchResultsResponse)restSender.invoke3( CLASSIFICATION_201305_PORT_NAME, "getClassificationSearchResults", objects, Classification.class ); 

            if( ! ( localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( "com.bellatra.services.loose.classificationcore.ClassificationRestBindingStub.getClassificationSearchResults" );
        }
        finally
        {
            restSender.popRequestId();
        }

        return response;
    }
    
    
    /**
     * Same steps, passing the array of GetHierarchyNodeChildrenInputInfo as the single argument.
     */
    @Override 
    public Classification.GetHierarchyNodeChildrenResponse getHierarchyNodeChildren ( Classification.GetHierarchyNodeChildrenInputInfo[] getHierarchyNodeChildrenInfo )
    {
        Classification.GetHierarchyNodeChildrenResponse response = null;
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.bellatra.services.loose.classificationcore.ClassificationRestBindingStub.getHierarchyNodeChildren" );

            Object objects[] =  { getHierarchyNodeChildrenInfo } ;
            response = (Classification.GetHierarchyNodeChildrenResponse)restSender.invoke3( CLASSIFICATION_201305_PORT_NAME, "getHierarchyNodeChildren", objects, Classification.class ); 

            if( ! ( localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( "com.bellatra.services.loose.classificationcore.ClassificationRestBindingStub.getHierarchyNodeChildren" );
        }
        finally
        {
            restSender.popRequestId();
        }
        return response;
    }
    
    
    /**
     * The C-style brackets on the parameter still declare a ModelObject array, which is wrapped as
     * one element like the other inputs.
     */
    @Override
    public Classification.GetHierarchyNodeDetailsResponse getHierarchyNodeDetails( ModelObject hierarchyNodes[] )
    {
        Classification.GetHierarchyNodeDetailsResponse response = null;
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.bellatra.services.loose.classificationcore.ClassificationRestBindingStub.getHierarchyNodeDetails" );

            Object objects[] =  { hierarchyNodes } ;
            response = (Classification.GetHierarchyNodeDetailsResponse)restSender.invoke3( CLASSIFICATION_201305_PORT_NAME, "getHierarchyNodeDetails", objects, Classification.class ); 

            if( ! ( localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( "com.bellatra.services.loose.classificationcore.ClassificationRestBindingStub.getHierarchyNodeDetails" );
        }
        finally
        {
            restSender.popRequestId();
        }
        return response;
    }
    
    @Override
    public Classification.GetTopLevelNodesResponse getTopLevelNodes()
    {
        Classification.GetTopLevelNodesResponse response = null;
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.bellatra.services.loose.classificationcore.ClassificationRestBindingStub.getTopLevelNodes" );

            // With no inputs, an empty Object array is passed, so the port and operation name
            // alone select the call.
            Object objects[] =  { } ;
            response = (Classification.GetTopLevelNodesResponse)restSender.invoke3( CLASSIFICATION_201305_PORT_NAME, "getTopLevelNodes", objects, Classification.class ); 

            if( ! ( localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( "com.bellatra.services.loose.classificationcore.ClassificationRestBindingStub.getTopLevelNodes" );
        }
        finally
        {
            restSender.popRequestId();
        }
        return response;
    }
    
    /**
     * Same steps, passing one SearchClassificationObjectsInputInfo object rather than an array.
     */
    @Override 
    public Classification.SearchClassificationObjectsResponse searchClassificationObjects ( Classification.SearchClassificationObjectsInputInfo searchClassificationObjectsInputInfo )
    {
        Classification.SearchClassificationObjectsResponse response = null;
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.bellatra.services.loose.classificationcore.ClassificationRestBindingStub.searchClassificationObjects" );

            Object objects[] =  { searchClassificationObjectsInputInfo } ;
            response = (Classification.SearchClassificationObjectsResponse)restSender.invoke3( CLASSIFICATION_201305_PORT_NAME, "searchClassificationObjects", objects, Classification.class ); 

            if( ! ( localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            Monitor.markEnd( "com.bellatra.services.loose.classificationcore.ClassificationRestBindingStub.searchClassificationObjects" );
        }
        finally
        {
            restSender.popRequestId();
        }
        
        return response;
    }
    
}
