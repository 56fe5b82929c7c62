/*
 * Combines the 2014_10 and 2019_06 TCXML import/export interfaces into one abstract type, and
 * getService builds a new REST stub for a connection whose binding is REST.
 */
package com.teamcenter.services.strong.multisite;

import com.teamcenter.services.strong.multisite._2014_10.ImportExportTCXML;
import com.teamcenter.soa.client.Connection;

public abstract class ImportExportTCXMLService implements ImportExportTCXML, com.teamcenter.services.strong.multisite._2019_06.ImportExportTCXML
{
    public static ImportExportTCXMLService getService( Connection connection )
    {
        // Case-insensitive, so "Rest" matches; any other binding throws IllegalArgumentException,
        // whose message names that binding.
        if( connection.getBinding().equalsIgnoreCase( "REST" ) )
            return new ImportExportTCXMLRestBindingStub( connection );
        else
            throw new IllegalArgumentException( "The " + connection.getBinding() + " binding is not supported." );
    }
}
