/*
 * Declares one client-side service type that merges the DataManagement operation interfaces from
 * the 2006-03 through 2020-04 releases, so a single object exposes all of them. Callers obtain an
 * instance through getService, which checks the connection's binding and returns the REST stub,
 * the only binding accepted here.
 */
package com.teamcenter.services.strong.core;

import com.teamcenter.services.strong.core._2006_03.DataManagement;
import com.teamcenter.soa.client.Connection;

@SuppressWarnings( "unused" )
public abstract class DataManagementService implements
        DataManagement, 
        com.teamcenter.services.strong.core._2007_01.DataManagement, 
        com.teamcenter.services.strong.core._2007_06.DataManagement, 
        com.teamcenter.services.strong.core._2007_09.DataManagement, 
        com.teamcenter.services.strong.core._2007_12.DataManagement, 
        com.teamcenter.services.strong.core._2008_05.DataManagement, 
        com.teamcenter.services.strong.core._2008_06.DataManagement, 
        com.teamcenter.services.strong.core._2009_10.DataManagement, 
        com.teamcenter.services.strong.core._2010_04.DataManagement, 
        com.teamcenter.services.strong.core._2010_09.DataManagement, 
        com.teamcenter.services.strong.core._2011_06.DataManagement, 
        com.teamcenter.services.strong.core._2012_02.DataManagement, 
        com.teamcenter.services.strong.core._2012_09.DataManagement, 
        com.teamcenter.services.strong.core._2012_10.DataManagement, 
        com.teamcenter.services.strong.core._2013_05.DataManagement, 
        com.teamcenter.services.strong.core._2014_06.DataManagement, 
        com.teamcenter.services.strong.core._2014_10.DataManagement, 
        com.teamcenter.services.strong.core._2015_07.DataManagement, 
        com.teamcenter.services.strong.core._2015_10.DataManagement, 
        com.teamcenter.services.strong.core._2016_05.DataManagement, 
        com.teamcenter.services.strong.core._2016_09.DataManagement, 
        com.teamcenter.services.strong.core._2018_06.DataManagement, 
        com.teamcenter.services.strong.core._2019_06.DataManagement, 
        com.teamcenter.services.strong.core._2020_01.DataManagement, 
        com.teamcenter.services.strong.core._2020_04.DataManagement
{
    // Factory for the service. A new stub is built on every call, so callers that want to reuse
    // one instance must keep it themselves.
    public static DataManagementService getService( Connection connection )
    {
        String binding = connection.getBinding();
        // The match ignores case, so a binding of "rest" or "Rest" also selects the REST stub.
        if( binding.equalsIgnoreCase( "REST" ) )
        {
            return new DataManagementRestBindingStub( connection );
        }
        else
        {
            // Any other binding fails at once. For a binding of "SOAP" the message reads "The SOAP
            // binding is not supported."
            throw new IllegalArgumentException( "The " + connection.getBinding() + " binding is not supported." );
       }
   }
}
