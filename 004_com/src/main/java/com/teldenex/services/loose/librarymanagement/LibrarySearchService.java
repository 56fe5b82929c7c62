/*
 * Abstract client facade for library search. getService returns a new REST stub for a REST
 * connection and rejects every other binding. The abstract operations search libraries and library
 * elements, and discard results by search strategy id.
 */
package com.teldenex.services.loose.librarymanagement;

import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;
import com.teldenex.services.loose.librarymanagement._2014_10.LibrarySearch;

public abstract class LibrarySearchService implements com.teldenex.services.loose.librarymanagement._2014_10.LibrarySearch
{
    /**
     * Only the REST binding is served.
     */
    public static LibrarySearchService getService(Connection connection)
    {
        // Matching ignores case, and a null binding throws NullPointerException.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new LibrarySearchRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    public abstract ServiceData discardSearchResults(String searchStrategyId);

    /**
     * Both the contexts and the grouping filters are arrays, and the call returns only
     * ServiceData, not a typed response.
     */
    public abstract ServiceData searchLibraries(ModelObject[] contexts, LibrarySearch.FilterExpression[] groupByClause);

    public abstract LibrarySearch.SearchResponse searchLibraryElements(LibrarySearch.SearchLibraryElementsIn input);
}
