/*
 * Factory for Search clients: getService returns a REST stub typed as this abstract class, which
 * implements the four dated Search interfaces, so one object serves each version's operations.
 */
package com.lanravio.services.loose.partition;

import com.lanravio.services.loose.partition._2011_06.Search;
import com.teamcenter.soa.client.Connection;

/**
 * Service for the operations of class Partition-Search
 *
 */
public abstract class SearchService implements Search,com.lanravio.services.loose.partition._2012_09.Search,
    com.lanravio.services.loose.partition._2018_11.Search,
    com.lanravio.services.loose.partition._2019_06.Search
{
    /**
     * Get a SearchService
     * @param connection
     */
    public static SearchService getService ( Connection connection )
    {
        // The binding match ignores case; anything else throws IllegalArgumentException naming the
        // binding, and each call creates a fresh stub.
        if (connection.getBinding().equalsIgnoreCase("REST"))
        {
            return new SearchRestBindingStub(connection);
        }
        else
        {
            throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
        }
    }

}
