/*
 * Combines the 2007_06 and 2011_06 import/export interfaces into one abstract type, and getService
 * builds a new REST stub for a connection whose binding is REST.
 */
package com.teamcenter.services.strong.multisite;

import com.teamcenter.services.strong.multisite._2007_06.ImportExport;
import com.teamcenter.soa.client.Connection;

public abstract class ImportExportService implements ImportExport, com.teamcenter.services.strong.multisite._2011_06.ImportExport
{
    public static ImportExportService getService( Connection connection )
    {
        // Case-insensitive, so "rest" matches; any other binding throws IllegalArgumentException.
        if( connection.getBinding().equalsIgnoreCase( "REST" ) )
            return new ImportExportRestBindingStub( connection );
        else
            throw new IllegalArgumentException( "The " + connection.getBinding() + " binding is not supported." );
    }
}
