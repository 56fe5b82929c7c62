/*
 * Abstract base tying the four versioned QueryManagement interfaces together; getService chooses
 * the implementation from the connection's binding.
 */
package com.velsatec.services.internal.strong.cbaext;

import com.velsatec.services.internal.strong.cbaext._2013_05.QueryManagement;
import com.teamcenter.soa.client.Connection;

public abstract class QueryManagementService implements QueryManagement,
        com.velsatec.services.internal.strong.cbaext._2014_12.QueryManagement,
        com.velsatec.services.internal.strong.cbaext._2015_10.QueryManagement,
        com.velsatec.services.internal.strong.cbaext._2016_03.QueryManagement
{
    public static QueryManagementService getService(Connection conn)
    {
        // The match ignores case, so "rest" also matches; each call builds a fresh stub, and any
        // other binding throws IllegalArgumentException.
        if (conn.getBinding().equalsIgnoreCase("REST"))
        {
            return new QueryManagementRestBindingStub(conn);
        }
        else
        {
            throw new IllegalArgumentException("The " + conn.getBinding()
                    + " binding is not supported.");
        }
    }
}
