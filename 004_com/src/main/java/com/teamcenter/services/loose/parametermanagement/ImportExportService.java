/*
 * Abstract entry point for the 2012-02 parameter import and export operations. Callers get an
 * instance from getService, which checks the connection's binding and returns a REST stub tied to
 * that connection, and then call exportParmData or importParmData on it.
 */
package com.teamcenter.services.loose.parametermanagement;

import com.teamcenter.services.loose.parametermanagement._2012_02.ImportExport;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class ImportExportService implements com.teamcenter.services.loose.parametermanagement._2012_02.ImportExport
{
    /**
     * Only the REST binding is served.
     */
    public static ImportExportService getService(Connection connection)
    {
        // The binding is compared ignoring case, so "rest" also matches, and each call builds a
        // new stub rather than reusing one.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new ImportExportRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract ImportExport.ExportParmDataResponse exportParmData( ImportExport.ParmDataInputForExport[] parmDataObjs);

    public abstract ImportExport.ImportParmDataResponse importParmData( ImportExport.ParmDataInputForImport[] parmDataInputForImport);
}
