package com.teamcenter.services.internal.strong.multisite;

import com.teamcenter.services.internal.strong.multisite._2017_11.ArchiveRestore;
import com.teamcenter.soa.client.Connection;

/**
 * Business objects will be archived into an XML file and later on can be restored to a business object. This "Archive/Restore- Import/Export as TcMSP single-site" feature, will help to perform archive operation on a business object within an object set. 
 */
public abstract class ArchiveRestoreService implements ArchiveRestore
{
	
	/**
	 * Only the REST binding is accepted, matched without regard to case. Any other binding throws
	 * IllegalArgumentException. Each call returns a new stub.
	 */
	public static ArchiveRestoreService getService( Connection connection )
	{
        String binding = connection.getBinding() ;
       
        if( binding.equalsIgnoreCase( "REST" ))
        {
            return( new ArchiveRestoreRestBindingStub( connection ) ) ;
        }
        else
        {
            throw new IllegalArgumentException( "The "+ binding +" binding is not supported." ) ;
        }
   }
}
