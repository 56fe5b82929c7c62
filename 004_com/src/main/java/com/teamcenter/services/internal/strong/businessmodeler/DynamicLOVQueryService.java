/*
 * Abstract front for running a dynamic list-of-values query. getService picks the REST stub from
 * the connection's binding. executeDynamicLOVQuery turns one QueryData record into
 * LOVSearchResults or throws ServiceException.
 */
package com.teamcenter.services.internal.strong.businessmodeler;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.strong.businessmodeler._2013_05.DynamicLOVQuery;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

public abstract class DynamicLOVQueryService implements com.teamcenter.services.internal.strong.businessmodeler._2013_05.DynamicLOVQuery
{
    /**
     * Only the REST binding is served.
     */
    public static DynamicLOVQueryService getService(Connection connection)
    {
        // Compared ignoring case. Any other binding throws IllegalArgumentException naming it
        // instead of returning null.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new DynamicLOVQueryRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * Takes a single query record, not an array, so each call runs one query.
     */
    public abstract DynamicLOVQuery.LOVSearchResults executeDynamicLOVQuery( DynamicLOVQuery.QueryData queryData) throws ServiceException;
}
