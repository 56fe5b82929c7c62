/*
 * Declares the multilevel engineering breakdown: one criteria record in, one response record out.
 * The 2014_12 interface reuses the criteria type.
 */
package com.teamcenter.services.internal.strong.cadbomalignment._2013_05;

public interface QueryManagement
{
    public QueryManagement.MultilevelEngineeringBreakdownResponse performMultilevelEngineeringBreakdown(QueryManagement.BreakDownCriteria breakDownCriteria);

    public class BreakDownCriteria
    {
    }

    public class MultilevelEngineeringBreakdownResponse
    {
    }
}
