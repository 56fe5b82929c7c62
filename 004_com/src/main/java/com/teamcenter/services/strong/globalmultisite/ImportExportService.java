/*
 * Gathers the dated import/export service interfaces into one abstract type, and getService hands
 * out its implementation by choosing a stub from the connection's binding name.
 */
package com.teamcenter.services.strong.globalmultisite;

import com.teamcenter.services.strong.globalmultisite._2007_06.ImportExport;
import com.teamcenter.soa.client.Connection;

/**
 * This service provides operations to export and import items in a remote multisite
 * context.
 */
public abstract class ImportExportService implements ImportExport,
        com.teamcenter.services.strong.globalmultisite
                ._2007_12.ImportExport,
        com.teamcenter.services.strong.globalmultisite
                ._2008_06.ImportExport,
        com.teamcenter.services.strong.globalmultisite
                ._2010_04.ImportExport,
        com.teamcenter.services.strong.globalmultisite
                ._2011_06.ImportExport,
        com.teamcenter.services.strong.globalmultisite._2020_04.ImportExport
{
    /**
     * Builds a new stub on each call; nothing is cached between calls.
     */
    public static ImportExportService getService(Connection connection)
    {
        // The match ignores case, so "rest" also selects the REST stub.
        if(connection.getBinding().equalsIgnoreCase("REST"))
        {
            return new ImportExportRestBindingStub(connection);
        }
        // Any other binding fails here rather than returning null.
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }
}
