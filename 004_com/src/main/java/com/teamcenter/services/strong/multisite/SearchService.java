/*
 * Abstract type for the search interface; getService builds a new REST stub for a connection whose
 * binding is REST.
 */
package com.teamcenter.services.strong.multisite;

import com.teamcenter.services.strong.multisite._2019_06.Search;
import com.teamcenter.soa.client.Connection;

public abstract class SearchService implements Search
{
    public static SearchService getService( Connection connection )
    {
        // Case-insensitive match; any other binding throws IllegalArgumentException.
        if( connection.getBinding().equalsIgnoreCase( "REST" ) )
            return new SearchRestBindingStub( connection );
        else
            throw new IllegalArgumentException( "The " + connection.getBinding() + " binding is not supported." );
    }
}
