package com.teamcenter.services.internal.rac.reports;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.reports._2007_06.BOMRollup;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for BOMRollupService of the server's client library, outside code: its operations hand
 * their requests to the server through the session's connection.
 */
public class BOMRollupService
{
    private final Connection connection;

    private BOMRollupService(Connection connection)
    {
        this.connection = connection;
    }

    public BOMRollup.RollupTemplateResponse cloneRollupTemplates(BOMRollup.RollupTemplateInput[] rollupTemplateInputs)
    {
        return (BOMRollup.RollupTemplateResponse) invoke("Reports-2007-06-BOMRollup", "cloneRollupTemplates", new Object[] { rollupTemplateInputs });
    }

    public BOMRollup.CreateRollupCalculationTemplateResponse createRollupCalculationTemplates(BOMRollup.CreateRollupCalculationTemplateInput[] createRollupCalculationTemplateInputs)
    {
        return (BOMRollup.CreateRollupCalculationTemplateResponse) invoke("Reports-2007-06-BOMRollup", "createRollupCalculationTemplates", new Object[] { createRollupCalculationTemplateInputs });
    }

    public BOMRollup.RollupTemplateResponse createRollupTemplates(BOMRollup.CreateRollupTemplateInput[] createRollupTemplateInputs)
    {
        return (BOMRollup.RollupTemplateResponse) invoke("Reports-2007-06-BOMRollup", "createRollupTemplates", new Object[] { createRollupTemplateInputs });
    }

    public BOMRollup.RollupReportResponse generateRollupReports(BOMRollup.CreateRollupReportInput[] createRollupReportInputs)
    {
        return (BOMRollup.RollupReportResponse) invoke("Reports-2007-06-BOMRollup", "generateRollupReports", new Object[] { createRollupReportInputs });
    }

    public BOMRollup.RollupTemplateResponse getRollupTemplateCalculations(BOMRollup.RollupTemplateInput[] rollupTemplateInputs)
    {
        return (BOMRollup.RollupTemplateResponse) invoke("Reports-2007-06-BOMRollup", "getRollupTemplateCalculations", new Object[] { rollupTemplateInputs });
    }

    public BOMRollup.RollupTemplateResponse getRollupTemplates(BOMRollup.GetRollupTemplateInput[] getRollupTemplateInputs)
    {
        return (BOMRollup.RollupTemplateResponse) invoke("Reports-2007-06-BOMRollup", "getRollupTemplates", new Object[] { getRollupTemplateInputs });
    }

    public static BOMRollupService getService(TCSession tCSession)
    {
        return new BOMRollupService(tCSession.getSoaConnection());
    }

    public BOMRollup.RollupReportResponse reviseRollupReports(BOMRollup.ReviseRollupReportInput[] reviseRollupReportInputs)
    {
        return (BOMRollup.RollupReportResponse) invoke("Reports-2007-06-BOMRollup", "reviseRollupReports", new Object[] { reviseRollupReportInputs });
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
