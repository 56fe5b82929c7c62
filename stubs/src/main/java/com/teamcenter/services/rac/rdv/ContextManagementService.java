package com.teamcenter.services.rac.rdv;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentSearchCriteriaInClass;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.rdv._2012_09.ContextManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for ContextManagementService of the server's client library, outside code: its
 * operations hand their requests to the server through the session's connection.
 */
public class ContextManagementService
{
    private final Connection connection;

    private ContextManagementService(Connection connection)
    {
        this.connection = connection;
    }

    public ContextManagement.CreateFormAttrSearchCriteriaResponse createFormAttrSearchCriteria(ContextManagement.CreateFormAttrSearchCriteriaInputInfo[] createFormAttrSearchCriteriaInputInfos) throws ServiceException
    {
        return (ContextManagement.CreateFormAttrSearchCriteriaResponse) call("Rdv-2012-09-ContextManagement", "createFormAttrSearchCriteria", new Object[] { createFormAttrSearchCriteriaInputInfos });
    }

    public ContextManagement.CreateSearchCriteriaScpResponse createSearchCriteriaScope(ContextManagement.CreateSearchCriteriaScopeInfo[] createSearchCriteriaScopeInfos)
    {
        return (ContextManagement.CreateSearchCriteriaScpResponse) invoke("Rdv-2012-09-ContextManagement", "createSearchCriteriaScope", new Object[] { createSearchCriteriaScopeInfos });
    }

    public ContextManagement.GetICSClassNamesResponse getICSClassNames(TCComponentSearchCriteriaInClass[] tCComponentSearchCriteriaInClasss) throws ServiceException
    {
        return (ContextManagement.GetICSClassNamesResponse) call("Rdv-2012-09-ContextManagement", "getICSClassNames", new Object[] { tCComponentSearchCriteriaInClasss });
    }

    public ServiceData getPastePrimeAttributes(com.teamcenter.services.rac.rdv._2009_04.ContextManagement.GetPastePrimeInfo getPastePrimeInfo)
    {
        return (ServiceData) invoke("Rdv-2009-04-ContextManagement", "getPastePrimeAttributes", new Object[] { getPastePrimeInfo });
    }

    public static ContextManagementService getService(TCSession tCSession)
    {
        return new ContextManagementService(tCSession.getSoaConnection());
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
