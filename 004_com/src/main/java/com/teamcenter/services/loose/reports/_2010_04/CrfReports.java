/*
 * Versioned reports interface holding one field-less nested criteria class.
 */
package com.teamcenter.services.loose.reports._2010_04;

public interface CrfReports
{
    public class GenerateReportsCriteria2
    {
    }
}
