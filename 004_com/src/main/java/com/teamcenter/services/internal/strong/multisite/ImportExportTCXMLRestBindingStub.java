package com.teamcenter.services.internal.strong.multisite;

import com.teamcenter.services.internal.strong.multisite._2020_12.ImportExportTCXML;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * REST stub for ImportExportTCXML. It uses the same sequence as the other multisite stubs: push
 * id, mark start, invoke3, optional cache clear, mark end, pop id in finally.
 */
public class ImportExportTCXMLRestBindingStub extends ImportExportTCXMLService
{
    private  Sender restSender;
    private  Connection localConnection ;

    /**
     * Port name for the 2020-12 ImportExportTCXML version. It must match the server's port.
     */
    static final String IMPORTEXPORTTCXML_202012_PORT_NAME = "Internal-Multisite-2020-12-ImportExportTCXML";

    /** 
     * This method is used to get the file ticket containing dashboard data for site health check and transfer summary based to selected remote site or to all valid remote site configured from the last run or range of runs
     * @param  inputParameters      A map od attributes used to filter the data
     * @param  recipes      An array of ReportRecipe structs
     * @return MultisiteDashboardResponse ServiceData will have any partial error or exceptions occurrted during the operation.
     */
    public ImportExportTCXML.MultisiteDashboardResponse getMultisiteDashBoardData( java.util.Map<String,String[]> inputParameters, 
                                                                                   com.teamcenter.services.internal.strong.multisite._2020_12.ImportExportTCXML.ReportRecipe[] recipes)
    {
        try
        {
            restSender.pushRequestId();
            Monitor.markStart( "com.teamcenter.services.internal.strong.multisite.ImportExportTCXMLRestBindingStub.getMultisiteDashBoardData" );
            
            // The map and the recipe array are passed by position, so their order matters.
            Object args[] = new Object[] { inputParameters, recipes };
            
            ImportExportTCXML.MultisiteDashboardResponse response = (  (ImportExportTCXML.MultisiteDashboardResponse) restSender.invoke3( IMPORTEXPORTTCXML_202012_PORT_NAME,
                                                                                                                                          "getMultisiteDashBoardData",
                                                                                                                                          args,
                                                                                                                                          ImportExportTCXML.class ) 
                                                                   );
            // If OPT_CACHE_MODEL_OBJECTS is not set to true, remove all objects from cache.
            if( !localConnection.getOption( "OPT_CACHE_MODEL_OBJECTS" ).equals( "true" ))
            {
                // Unless the option is exactly "true", the whole client data model is cleared
                // after the call, not just the objects in this response.
                localConnection.getClientDataModel().removeAllObjects();
            }
    
            // Runs only on a normal return, while the finally block still pops the request id.
            Monitor.markEnd( "com.teamcenter.services.internal.strong.multisite.ImportExportTCXMLRestBindingStub.getMultisiteDashBoardData" );
            
            return( response );
            
        }
        finally
        {
            restSender.popRequestId();    
        }
    }

    /**
     * Keeps the connection's current sender for every later call and runs StrongObjectFactory.init
     * each time a stub is built.
     */
    public ImportExportTCXMLRestBindingStub( Connection connection )
    {
        localConnection = connection;
        restSender = localConnection.getSender() ;
        StrongObjectFactory.init();
    }

}
