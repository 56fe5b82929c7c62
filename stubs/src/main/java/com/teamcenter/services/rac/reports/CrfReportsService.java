package com.teamcenter.services.rac.reports;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.reports._2007_01.CrfReports;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for CrfReportsService of the server's client library, outside code: its operations hand
 * their requests to the server through the session's connection.
 */
public class CrfReportsService
{
    private final Connection connection;

    private CrfReportsService(Connection connection)
    {
        this.connection = connection;
    }

    public CrfReports.CreateReportDefinitionResponse createReportDefinition(CrfReports.ReportProperties reportProperties)
    {
        return (CrfReports.CreateReportDefinitionResponse) invoke("Reports-2007-01-CrfReports", "createReportDefinition", new Object[] { reportProperties });
    }

    public CrfReports.GenerateReportDefintionIdsResponse generateReportDefintionIds(CrfReports.ReportsCriteria[] reportsCriterias)
    {
        return (CrfReports.GenerateReportDefintionIdsResponse) invoke("Reports-2007-01-CrfReports", "generateReportDefintionIds", new Object[] { reportsCriterias });
    }

    public com.teamcenter.services.rac.reports._2008_12.CrfReports.GenerateReportsResponse generateReports(com.teamcenter.services.rac.reports._2010_04.CrfReports.GenerateReportsCriteria2[] generateReportsCriteria2s)
    {
        return (com.teamcenter.services.rac.reports._2008_12.CrfReports.GenerateReportsResponse) invoke("Reports-2008-12-CrfReports", "generateReports", new Object[] { generateReportsCriteria2s });
    }

    public CrfReports.GetReportDefinitionsResponse getReportDefinitions(com.teamcenter.services.rac.reports._2008_06.CrfReports.ReportsCriteria2[] reportsCriteria2s)
    {
        return (CrfReports.GetReportDefinitionsResponse) invoke("Reports-2007-01-CrfReports", "getReportDefinitions", new Object[] { reportsCriteria2s });
    }

    public static CrfReportsService getService(TCSession tCSession)
    {
        return new CrfReportsService(tCSession.getSoaConnection());
    }

    /**
     * Hands one operation to the server through the connection's sender; the server answers from
     * its store with the response, or with the ServiceException to throw.
     */
    private Object call(String port, String operation, Object[] params) throws ServiceException
    {
        Sender sender = connection.getSender();
        sender.pushRequestId();
        try
        {
            Object result = sender.invoke3(port, operation, params, getClass());
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            return result;
        }
        finally
        {
            sender.popRequestId();
        }
    }

    /**
     * As call, for the operations that declare no ServiceException: a failure is unchecked.
     */
    private Object invoke(String port, String operation, Object[] params)
    {
        try
        {
            return call(port, operation, params);
        }
        catch (ServiceException e)
        {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}
