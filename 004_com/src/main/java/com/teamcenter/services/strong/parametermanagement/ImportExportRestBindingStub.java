/*
 * Client stub that forwards the 2012-02 parameter data export and import calls through the
 * connection's Sender. The constructor keeps the connection and its sender and initializes the
 * strong object factory. Both methods then push a request id, start a monitor mark, and pass the
 * port name, operation name, argument array and ImportExport class to invoke3. They cast the
 * result, empty the client data model unless model object caching is on, end the mark, and pop the
 * request id in a finally block.
 */
package com.teamcenter.services.strong.parametermanagement;

import com.teamcenter.services.strong.parametermanagement._2012_02.ImportExport;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public class ImportExportRestBindingStub extends ImportExportService {

    /**
     * Sender used to send requests to the Teamcenter server.
     */
    private Sender restSender;

    /**
     * The local connection to the Teamcenter server.
     */
    private Connection localConnection;

    /**
     * Port name of the 2012-02 ImportExport service.
     */
    final static String IMPORTEXPORT_201202_PORT_NAME = "ParameterManagement-2012-02-ImportExport";

    /**
     * Creates the stub for the given connection.
     *
     * @param localConnection
     *            The local connection to Teamcenter.
     */
    public ImportExportRestBindingStub(Connection localConnection) {
        this.localConnection = localConnection;
        this.restSender = localConnection.getSender();
        StrongObjectFactory.init();
    }

    /**
     * Exports parameter data from the Teamcenter server.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ImportExport.ExportParmDataResponse exportParmData(ImportExport.ParmDataInputForExport[] in0) {
        try {
            // The id is popped in the finally block, so the push and the pop stay paired whether
            // invoke3 returns or throws.
            this.restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.strong.parametermanagement.ImportExportRestBindingStub.exportParmData");

            Object[] values = new Object[] { in0 };
            ImportExport.ExportParmDataResponse returnValue = (ImportExport.ExportParmDataResponse) restSender.invoke3(IMPORTEXPORT_201202_PORT_NAME,
            		"exportParmData", values, ImportExport.class);

            // Only the exact string "true" keeps the cache; any other value, such as "TRUE" or
            // "false", purges it after every call.
            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {

            	// Purge all ModelObjects from the cache
                localConnection.getClientDataModel().removeAllObjects();
            }

            // This line is reached only when the call and the purge finish without throwing; on an
            // exception the start mark gets no matching end.
            Monitor.markEnd("com.teamcenter.services.strong.parametermanagement.ImportExportRestBindingStub.exportParmData");

            return returnValue;

        } finally {
            restSender.popRequestId();
        }
    }

    /**
     * Imports parameter data into the Teamcenter server.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ImportExport.ImportParmDataResponse importParmData(ImportExport.ParmDataInputForImport[] in0) {
        try {
            this.restSender.pushRequestId();

            Monitor.markStart("com.teamcenter.services.strong.parametermanagement.ImportExportRestBindingStub.importParmData");

            Object[] values = new Object[] { in0 };
            // Follows the same sequence as exportParmData; only the operation name and the
            // response type in the cast differ.
            ImportExport.ImportParmDataResponse returnValue = (ImportExport.ImportParmDataResponse) restSender.invoke3(IMPORTEXPORT_201202_PORT_NAME,
            		"importParmData", values, ImportExport.class);

            if (!localConnection.getOption("OPT_CACHE_MODEL_OBJECTS").equals("true")) {

            	// Purge all ModelObjects from the cache
                localConnection.getClientDataModel().removeAllObjects();
            }

            Monitor.markEnd("com.teamcenter.services.strong.parametermanagement.ImportExportRestBindingStub.importParmData");

            return returnValue;

        } finally {
            restSender.popRequestId();
        }
    }
}
