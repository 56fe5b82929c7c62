/*
 * Declares a lookup of proxy objects from an array of component records, and a multilevel ACT
 * breakdown.
 */
package com.teamcenter.services.internal.strong.cadbomalignment._2014_12;

public interface QueryManagement
{
    public QueryManagement.PMMProxyObjectResponse getPMMProxyObjectFromPMMComponent(QueryManagement.PMMComponentInfo[] pMMComponentInfos);

    /**
     * Borrows its criteria type from the 2013_05 package but returns this package's own response
     * type.
     */
    public QueryManagement.MultilevelACTBreakdownResponse performMultilevelACTBreakdown(com.teamcenter.services.internal.strong.cadbomalignment._2013_05.QueryManagement.BreakDownCriteria breakDownCriteria);

    public class MultilevelACTBreakdownResponse
    {
    }

    public class PMMComponentInfo
    {
    }

    public class PMMProxyObjectResponse
    {
    }
}
