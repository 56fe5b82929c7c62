package com.teamcenter.services.internal.rac.rdv;

import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentNamedVariantExpression;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.rdv._2007_06.VariantManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for VariantManagementService of the server's client library, outside code: its
 * operations hand their requests to the server through the session's connection.
 */
public class VariantManagementService
{
    private final Connection connection;

    private VariantManagementService(Connection connection)
    {
        this.connection = connection;
    }

    public static VariantManagementService getService(TCSession tCSession)
    {
        return new VariantManagementService(tCSession.getSoaConnection());
    }

    public VariantManagement.GetVariabilityInfoResponse getVariabilityInfo(TCComponentItemRevision[] tCComponentItemRevisions)
    {
        return (VariantManagement.GetVariabilityInfoResponse) invoke("Rdv-2007-06-VariantManagement", "getVariabilityInfo", new Object[] { tCComponentItemRevisions });
    }

    public com.teamcenter.services.internal.rac.rdv._2007_09.VariantManagement.GetVariantExprAllDataResponse getVariantExprXOChartData(TCComponentNamedVariantExpression[] tCComponentNamedVariantExpressions)
    {
        return (com.teamcenter.services.internal.rac.rdv._2007_09.VariantManagement.GetVariantExprAllDataResponse) invoke("Rdv-2007-09-VariantManagement", "getVariantExprXOChartData", new Object[] { tCComponentNamedVariantExpressions });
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
