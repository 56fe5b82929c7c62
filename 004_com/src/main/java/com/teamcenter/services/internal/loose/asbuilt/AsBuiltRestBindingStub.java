package com.teamcenter.services.internal.loose.asbuilt;

import com.teamcenter.services.internal.loose.asbuilt._2008_06.AsBuilt;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * This class provides a REST client stub.
 * 
 */
public class AsBuiltRestBindingStub extends AsBuiltService
{
    /**
     * Sender taken from the connection once, at construction. Every call pushes a request id on it
     * before sending and pops it afterwards.
     */
    private Sender restSender;
    private Connection localConnection;
    
    // Internal-AsBuilt-2008-06-AsBuilt namespace
    static final String ASBUILT_200806_PORT_NAME = "Internal-AsBuilt-2008-06-AsBuilt";	
    
    //Constructor
    public AsBuiltRestBindingStub(Connection connection)
    {
        // The stub keeps these two references for its whole life, so it always uses the sender the
        // connection had when the stub was built.
        this.localConnection = connection;
        this.restSender = connection.getSender();
    }
    
    /**
     * Every operation follows the same order: push a request id, mark the monitor start, send,
     * clear the client data model unless caching is on, mark the end, return. The request id is
     * popped in finally.
     */
    @Override
    public CreateMROBOMWindowsResponse createMROBOMWindows(CreateMROBOMWindowsInfo[] info)
    {
        try
        {
            // The push sits inside the try so the finally pop runs on every exit, including when
            // invoke3 or the cast throws. On such an exit markEnd is never reached.
            restSender.pushRequestId();
            
        	// Record the method start time.
            final String METHOD_ID =
            		"com.teamcenter.services.internal.loose.asbuilt.AsBuiltRestBindingStub.createMROBOMWindows";
            Monitor.markStart(METHOD_ID);
            
            Object[] params = new Object[] { info };
            
            // The operation name string must match the AsBuilt method name, and the port name
            // selects the 2008-06 namespace.
            CreateMROBOMWindowsResponse response =
            	(CreateMROBOMWindowsResponse) restSender.invoke3(
            		ASBUILT_200806_PORT_NAME, "createMROBOMWindows", params, AsBuilt.class);

            // Check if REST stub caches object unless user set the option to keep cache.
            boolean keepCache = (localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ));
            // String.equals is case-sensitive. Only the exact value "true" keeps the cache;
            // "TRUE", "yes" or any other value empties the whole client data model after every
            // call.
            if ( keepCache == false )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            // Record the end of the method.
            Monitor.markEnd(METHOD_ID);
            
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * Same sequence as createMROBOMWindows; the whole input array travels as a single parameter.
     */
    @Override
    public GetAllOpenUsageResponse getAllOpenUsages(GetAllOpenUsageInput getAllOpenUsageInput[])
    {
        try
        {
            restSender.pushRequestId();
            
        	// Record the method start time.
            final String METHOD_ID =
            		"com.teamcenter.services.internal.loose.asbuilt.AsBuiltRestBindingStub.getAllOpenUsages";
            Monitor.markStart(METHOD_ID);

            Object[] params = new Object[] { getAllOpenUsageInput };

            GetAllOpenUsageResponse response =
            	(GetAllOpenUsageResponse) restSender.invoke3(
            		ASBUILT_200806_PORT_NAME, "getAllOpenUsages", params, AsBuilt.class);

            // Check if REST stub caches object unless user set the option to keep cache.
            boolean keepCache = (localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ));
            if ( keepCache == false )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            // Record the end of the method.
            Monitor.markEnd(METHOD_ID);
            
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
    
    /**
     * Same sequence as createMROBOMWindows, on the same 2008-06 port.
     */
    @Override
    public MROBomCompareResponse mroBomCompare(MROBomCompareInfo[] info)
    {
        try
        {
            restSender.pushRequestId();
            
        	// Record the method start time.
            final String METHOD_ID =
            		"com.teamcenter.services.internal.loose.asbuilt.AsBuiltRestBindingStub.mroBomCompare";
            Monitor.markStart(METHOD_ID);
            
            Object[] params = new Object[] { info };
            
            MROBomCompareResponse response =
            	(MROBomCompareResponse) restSender.invoke3(
            		ASBUILT_200806_PORT_NAME, "mroBomCompare", params, AsBuilt.class);

            // Check if REST stub caches object unless user set the option to keep cache.
            boolean keepCache = (localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ));
            if ( keepCache == false )
            {
                localConnection.getClientDataModel().removeAllObjects();
            }
            
            // Record the end of the method.
            Monitor.markEnd(METHOD_ID);
            
            return response;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
