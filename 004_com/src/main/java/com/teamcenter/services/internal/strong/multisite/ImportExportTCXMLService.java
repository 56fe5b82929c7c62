package com.teamcenter.services.internal.strong.multisite;

import com.teamcenter.services.internal.strong.multisite._2020_12.ImportExportTCXML;
import com.teamcenter.soa.client.Connection;

/**
 * This operation will export/import objects to/from tcxml format. 
 * Import operation will import the business objects in the tcxml file into the database.
 */
public abstract class ImportExportTCXMLService implements ImportExportTCXML
{
	
	/**
	 * Only the REST binding is accepted, matched without regard to case. Any other binding throws
	 * IllegalArgumentException. A new stub is built on every call.
	 */
	public static ImportExportTCXMLService getService( Connection connection )
	{
        String binding = connection.getBinding() ;
       
        if( binding.equalsIgnoreCase( "REST" ))
        {
            return( new ImportExportTCXMLRestBindingStub( connection ) ) ;
        }
        else
        {
            throw new IllegalArgumentException( "The "+ binding +" binding is not supported." ) ;
        }
   }
}
