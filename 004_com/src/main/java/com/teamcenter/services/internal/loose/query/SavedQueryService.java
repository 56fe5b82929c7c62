/*
 * Abstract entry point for the saved-query service. getService chooses the implementation from the
 * connection's binding, and callers then ask that object to describe saved query definitions.
 */
package com.teamcenter.services.internal.loose.query;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.loose.query._2012_02.SavedQuery;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

public abstract class SavedQueryService
{
    public static SavedQueryService getService(Connection connection)
    {
        // The binding name is compared ignoring case, so "rest" or "Rest" also selects the REST
        // stub. Any other binding ends in the exception below, so this method never returns null.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new SavedQueryRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * Takes the 2012_02 input type but returns the 2014_10 response type, so callers need both
     * version packages.
     */
    public abstract com.teamcenter.services.internal.loose.query._2014_10.SavedQuery.DescribeSavedQueryDefnResponse3 describeSavedQueryDefinitions3(SavedQuery.DescribeSavedQueryDefinitionInput[] describeSavedQueryDefinitionInputs);
}
