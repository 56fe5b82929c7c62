/*
 * Abstract front for CAD-BOM alignment queries that combines four version interfaces, 2010_09
 * through 2014_12. getService returns the REST stub. The methods refresh proxy objects, fetch
 * proxy objects for components, and run multilevel engineering or ACT breakdowns.
 */
package com.teamcenter.services.internal.strong.cadbomalignment;

import com.teamcenter.services.internal.strong.cadbomalignment._2010_09.QueryManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.StrongObjectFactory;
import com.teamcenter.soa.client.model.strong.Cba0PersistentProxy;
import com.teamcenter.soa.client.model.strong.TcUsageProxy;
import com.teamcenter.soa.internal.client.Sender;
import com.teamcenter.soa.internal.common.Monitor;

/**
 * Implementing all four version interfaces lets one object serve callers of any version. The
 * concrete subclass must supply every method they declare.
 */
public abstract class QueryManagementService implements com.teamcenter.services.internal.strong.cadbomalignment._2010_09.QueryManagement, com.teamcenter.services.internal.strong.cadbomalignment._2012_02.QueryManagement, com.teamcenter.services.internal.strong.cadbomalignment._2013_05.QueryManagement, com.teamcenter.services.internal.strong.cadbomalignment._2014_12.QueryManagement
{
    /**
     * Only the REST binding is served.
     */
    public static QueryManagementService getService(Connection connection)
    {
        // The binding is compared ignoring case. Any other binding throws
        // IllegalArgumentException, so the result is never null.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new QueryManagementRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * Reports only a boolean for TcUsageProxy inputs. refreshProxies2 takes Cba0PersistentProxy
     * inputs and returns ServiceData instead.
     */
    public abstract boolean refreshProxies(final TcUsageProxy[] proxyObjects);

    public abstract ServiceData refreshProxies2(final Cba0PersistentProxy[] aligmtProxyObjs);

    /**
     * Takes a single criteria record and returns one response for the whole breakdown.
     */
    public abstract com.teamcenter.services.internal.strong.cadbomalignment._2013_05.QueryManagement.MultilevelEngineeringBreakdownResponse performMultilevelEngineeringBreakdown(final com.teamcenter.services.internal.strong.cadbomalignment._2013_05.QueryManagement.BreakDownCriteria bdCriteria);

    public abstract com.teamcenter.services.internal.strong.cadbomalignment._2014_12.QueryManagement.PMMProxyObjectResponse getPMMProxyObjectFromPMMComponent(final com.teamcenter.services.internal.strong.cadbomalignment._2014_12.QueryManagement.PMMComponentInfo[] pmmCompInfo);

    /**
     * Declared in the 2014_12 interface yet takes the 2013_05 BreakDownCriteria, so both
     * breakdowns accept the same criteria type.
     */
    public abstract com.teamcenter.services.internal.strong.cadbomalignment._2014_12.QueryManagement.MultilevelACTBreakdownResponse performMultilevelACTBreakdown(final com.teamcenter.services.internal.strong.cadbomalignment._2013_05.QueryManagement.BreakDownCriteria bdCriteria);
}
