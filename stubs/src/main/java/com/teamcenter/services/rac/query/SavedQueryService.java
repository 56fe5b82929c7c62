package com.teamcenter.services.rac.query;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.query._2010_09.SavedQuery;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for SavedQueryService of the server's client library, outside code: its operations hand
 * their requests to the server through the session's connection.
 */
public class SavedQueryService
{
    private final Connection connection;

    private SavedQueryService(Connection connection)
    {
        this.connection = connection;
    }

    public ServiceData deleteQueryCriterias(String[] strings)
    {
        return (ServiceData) invoke("Query-SavedQuery", "deleteQueryCriterias", new Object[] { strings });
    }

    public com.teamcenter.services.rac.query._2007_09.SavedQuery.SavedQueriesResponse executeBusinessObjectQueries(SavedQuery.BusinessObjectQueryInput[] businessObjectQueryInputs)
    {
        return (com.teamcenter.services.rac.query._2007_09.SavedQuery.SavedQueriesResponse) invoke("Query-2007-09-SavedQuery", "executeBusinessObjectQueries", new Object[] { businessObjectQueryInputs });
    }

    public com.teamcenter.services.rac.query._2007_09.SavedQuery.SavedQueriesResponse executeSavedQueries(com.teamcenter.services.rac.query._2008_06.SavedQuery.QueryInput[] queryInputs)
    {
        return (com.teamcenter.services.rac.query._2007_09.SavedQuery.SavedQueriesResponse) invoke("Query-2007-09-SavedQuery", "executeSavedQueries", new Object[] { queryInputs });
    }

    public com.teamcenter.services.rac.query._2007_06.SavedQuery.ExecuteSavedQueriesResponse executeSavedQueries(com.teamcenter.services.rac.query._2007_06.SavedQuery.SavedQueryInput[] savedQueryInputs)
    {
        return (com.teamcenter.services.rac.query._2007_06.SavedQuery.ExecuteSavedQueriesResponse) invoke("Query-2007-06-SavedQuery", "executeSavedQueries", new Object[] { savedQueryInputs });
    }

    public com.teamcenter.services.rac.query._2006_03.SavedQuery.GetSavedQueriesResponse getSavedQueries() throws ServiceException
    {
        return (com.teamcenter.services.rac.query._2006_03.SavedQuery.GetSavedQueriesResponse) call("Query-2006-03-SavedQuery", "getSavedQueries", new Object[] {});
    }

    public static SavedQueryService getService(TCSession tCSession)
    {
        return new SavedQueryService(tCSession.getSoaConnection());
    }

    public ServiceData reorderSavedQueryCriterias(String[] strings)
    {
        return (ServiceData) invoke("Query-SavedQuery", "reorderSavedQueryCriterias", new Object[] { strings });
    }

    public com.teamcenter.services.rac.query._2007_06.SavedQuery.RetrieveSearchCriteriaResponse retrieveSearchCriteria(String[] strings)
    {
        return (com.teamcenter.services.rac.query._2007_06.SavedQuery.RetrieveSearchCriteriaResponse) invoke("Query-2007-06-SavedQuery", "retrieveSearchCriteria", new Object[] { strings });
    }

    public ServiceData saveSearchCriteria(com.teamcenter.services.rac.query._2007_06.SavedQuery.SaveSearchCriteriaInfo[] saveSearchCriteriaInfos)
    {
        return (ServiceData) invoke("Query-2007-06-SavedQuery", "saveSearchCriteria", new Object[] { saveSearchCriteriaInfos });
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
