/*
 * Factory that picks the Search implementation for a connection, returning a new REST stub bound
 * to it and rejecting every other binding.
 */
package com.teamcenter.services.internal.strong.multisite;

import com.teamcenter.services.internal.strong.multisite._2018_06.Search;
import com.teamcenter.soa.client.Connection;

/**
 * Service for invoking  ods queries and it will return the results as records.
 */
public abstract class SearchService implements Search
{
	
	public static SearchService getService( Connection connection )
	{
        String binding = connection.getBinding() ;
       
        // The match ignores case, so "rest" or "Rest" also select the stub.
        if( binding.equalsIgnoreCase( "REST" ))
        {
            return( new SearchRestBindingStub( connection ) ) ;
        }
        else
        {
            // Any other binding fails fast here instead of returning null.
            throw new IllegalArgumentException( "The "+ binding +" binding is not supported." ) ;
        }
   }
}
