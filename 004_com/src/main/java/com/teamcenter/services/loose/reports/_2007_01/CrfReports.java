/*
 * Declares an interface whose only member is an empty nested response class.
 */
package com.teamcenter.services.loose.reports._2007_01;

public interface CrfReports
{
    /**
     * A class nested in an interface is implicitly static, so it can be instantiated without any
     * CrfReports object.
     */
    public class GetReportDefinitionsResponse
    {
    }
}
