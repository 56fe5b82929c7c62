package com.teamcenter.services.internal.strong.asmaintained;

import com.teamcenter.services.internal.strong.asmaintained._2009_06.AsMaintained;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * This REST binding stub implements the interface for the Internal-AsMaintained 2009-06 As Maintained services.
 *
 */
public class AsMaintainedRestBindingStub extends AsMaintainedService
{
    private Sender restSender;
    private Connection localConnection;
    
    /**
     * Port name for every operation in this stub. It goes to invoke3 together with the
     * AsMaintained interface, and both belong to the 2009-06 release.
     */
    static final String ASMAINTAINED_200906_PORT_NAME = "Internal-AsMaintained-2009-06-AsMaintained";
    
    /**
     * Constructs a local stub object using the given connection. 
     *
     * @param connection The connection to the Teamcenter server.
     */
    public AsMaintainedRestBindingStub(Connection connection)
    {
        // Initialize this stub using the given connection.
        this.localConnection = connection;
        // The sender is read once here. If the connection later hands out a different sender, this
        // stub keeps using this one.
        this.restSender = connection.getSender();
     
        //Register the strong model object classes with the StrongObjectFactory.
        StrongObjectFactory.init();
    }

    /**
     * Compares the given source BOM lines with the given target BOM lines.
     *
     * @param info
     *        List of ASMBomCompareInfo objects, each containing the source/target BOMLines and mode string.
     *
     * @return ASMBomCompareResponse containing a list of ASMBomCompareOutput objects and a ServiceData object.
     * @see ASMBomCompareOutput
     */
    public ASMBomCompareResponse asmBomCompare( ASMBomCompareInfo[] info)
    {
        try
        {
            // Paired with popRequestId in finally, so the request id is popped whether invoke3
            // returns or throws.
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.asmaintained.AsMaintainedRestBindingStub.asmBomCompare");

            // Invoke the remote method.
            Object[] inputs = {info };
            // The reply is cast directly because this operation declares no ServiceException. A
            // reply of any other type surfaces as ClassCastException.
            ASMBomCompareResponse retVal = 
                    (ASMBomCompareResponse) restSender.invoke3( ASMAINTAINED_200906_PORT_NAME, "asmBomCompare",
                                                                inputs, AsMaintained.class );

            // Only the exact string "true" keeps cached objects. Any other option value, including
            // "TRUE", clears them. The response is already held in retVal when the clear runs.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {     
                // All objects are cleared from the ClientDataModel after invoking a SOA method unless it is caching objects.
                localConnection.getClientDataModel().removeAllObjects();
            }     
        
            // Not in finally, so an exception skips markEnd, while popRequestId still runs.
            Monitor.markEnd("com.teamcenter.services.internal.strong.asmaintained.AsMaintainedRestBindingStub.asmBomCompare");

            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }

    }  

    /**
     * Creates MRO BOM windows for the given inputs.
     *
     * @param info The window creation inputs.
     *
     * @return CreateMROBOMWindowsResponse
     * 
     * @see CreateMROBOMWindowsOutput
     */
    public CreateMROBOMWindowsResponse createMROBOMWindows( CreateMROBOMWindowsInfo[] info)
    {
        try
        {
            // Same push, invoke, clear and mark order as asmBomCompare. The pop in finally runs
            // even when the call fails.
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.asmaintained.AsMaintainedRestBindingStub.createMROBOMWindows");

            // Invoke the remote method.
            Object[] inputs = {info };
            CreateMROBOMWindowsResponse retVal = 
                    (CreateMROBOMWindowsResponse) restSender.invoke3( ASMAINTAINED_200906_PORT_NAME, "createMROBOMWindows",
                                                                inputs, AsMaintained.class );

            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {     
                // All objects are cleared from the ClientDataModel after invoking a SOA method unless it is caching objects.
                localConnection.getClientDataModel().removeAllObjects();
            }     
        
            Monitor.markEnd("com.teamcenter.services.internal.strong.asmaintained.AsMaintainedRestBindingStub.createMROBOMWindows");

            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }

    }  

    /**
     * Gets the open usages for the given parent As Maintained BOM lines and child physical parts.
     *
     * @param usageInput The parent lines and child physical parts.
     *
     * @return GetAllAsmOpenUsageResponse
     * @see GetAllAsmOpenUsageOutput
     */
    public GetAllAsmOpenUsageResponse getAllAsmOpenUsage( GetAllAsmOpenUsageInputInfo[] usageInput)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.internal.strong.asmaintained.AsMaintainedRestBindingStub.getAllAsmOpenUsage");

            // Invoke the remote method.
            Object[] inputs = {usageInput };
            // One response object comes back for the whole usageInput array.
            GetAllAsmOpenUsageResponse retVal = 
                    (GetAllAsmOpenUsageResponse) restSender.invoke3( ASMAINTAINED_200906_PORT_NAME, "getAllAsmOpenUsage",
                                                                inputs, AsMaintained.class );

            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals("true") )
            {     
                // All objects are cleared from the ClientDataModel after invoking a SOA method unless it is caching objects.
                localConnection.getClientDataModel().removeAllObjects();
            }     
        
            Monitor.markEnd("com.teamcenter.services.internal.strong.asmaintained.AsMaintainedRestBindingStub.getAllAsmOpenUsage");

            return retVal;
        }
        finally
        {
            restSender.popRequestId();
        }

    }  

}
