/*
 * Sends the two 2012-02 parameter-management import/export operations to the server through the
 * connection's sender. Each method wraps its call the same way: push a request id, start a timer,
 * pass the arguments as an Object array, cast the result, clear the client model cache unless
 * caching is enabled, stop the timer, and pop the request id in a finally block. The two methods
 * share the connection, the sender and one port name.
 */
package com.teamcenter.services.loose.parametermanagement;

import com.teamcenter.services.loose.parametermanagement._2012_02.ImportExport;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class ImportExportRestBindingStub extends ImportExportService
{
    /**
     * Taken from the connection once, at construction, so every call in this stub goes through the
     * same sender.
     */
    private Sender restSender;
    private Connection localConnection;

    /**
     * Port name passed to invoke3 together with the operation name, so both operations are routed
     * to the 2012-02 ImportExport port.
     */
    static final String IMPORTEXPORT_201202_PORT_NAME = "ParameterManagement-2012-02-ImportExport";

    public ImportExportRestBindingStub(Connection connection)
    {
        this.localConnection = connection;
        this.restSender = connection.getSender();
    }
    
    /** 
     * @see com.teamcenter.services.loose.parametermanagement._2012_02.ImportExport#exportParmData
     */
    @Override
    public ImportExport.ExportParmDataResponse exportParmData(
            ImportExport.ParmDataInputForExport[] parmDataObjs) 
    {
        try {
            // Pushed before anything else so that the popRequestId in the finally block always has
            // a matching push, even if invoke3 throws.
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.parametermanagement.ImportExportRestBindingStub.exportParmData");
            Object[] _params = {parmDataObjs};
            
            ImportExport.ExportParmDataResponse _results = (ImportExport.ExportParmDataResponse) restSender.invoke3(IMPORTEXPORT_201202_PORT_NAME, "exportParmData", _params, ImportExport.class);
            // Empties the client data model after every call unless the connection option is
            // exactly "true"; any other value, such as "TRUE", still clears the cache.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            // Reached only when invoke3 returns, so a failed call starts a timer that is never
            // ended here.
            Monitor.markEnd("com.teamcenter.services.loose.parametermanagement.ImportExportRestBindingStub.exportParmData");
            return _results;
        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * @see com.teamcenter.services.loose.parametermanagement._2012_02.ImportExport#importParmData
     */
    @Override
    public ImportExport.ImportParmDataResponse importParmData(
            ImportExport.ParmDataInputForImport[] parmDataInputForImport) 
    {
        try {
            restSender.pushRequestId();
            Monitor.markStart("com.teamcenter.services.loose.parametermanagement.ImportExportRestBindingStub.importParmData");
            Object[] _params = {parmDataInputForImport};
        
            ImportExport.ImportParmDataResponse _results = (ImportExport.ImportParmDataResponse) restSender.invoke3(IMPORTEXPORT_201202_PORT_NAME, "importParmData", _params, ImportExport.class);
            // Clears the cache only after the response has been cast, the same order as in
            // exportParmData.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true"))
                localConnection.getClientDataModel().removeAllObjects();
            Monitor.markEnd("com.teamcenter.services.loose.parametermanagement.ImportExportRestBindingStub.importParmData");
            return _results;
        } finally {
            // Runs on both success and exception, keeping the sender's request-id pushes and pops
            // balanced across calls.
            restSender.popRequestId();
        }
    }
}
