package com.galrizo.services.loose.modelcore;

import com.galrizo.services.loose.modelcore._2011_06.Search;
import com.teamcenter.soa.client.Connection;

/**
 * Implements every versioned Search interface, so one object answers calls for all five versions.
 */
public abstract class SearchService implements  
    Search, com.galrizo.services.loose.modelcore._2013_05.Search, com.galrizo.services.loose.modelcore._2014_10.Search, com.galrizo.services.loose.modelcore._2017_05.Search, com.galrizo.services.loose.modelcore._2018_06.Search
{
    /**
     * Returns the service object for the connection's binding.
     *
     * @param connection the connection; only the REST binding is supported.
     *
     * @return the service.
     */
    public static SearchService getService( Connection connection )
    {
        // The binding is compared ignoring case, so "rest" or "Rest" also select the REST stub.
        // Each call builds a new stub.
        if ( connection.getBinding().equalsIgnoreCase( "REST" ))
        {
            return new SearchRestBindingStub(connection);  
        }
        else
        {
            throw new IllegalArgumentException( "The " + connection.getBinding() + " binding is not supported." );
        }
    }
}
