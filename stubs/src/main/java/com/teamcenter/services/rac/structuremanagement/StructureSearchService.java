package com.teamcenter.services.rac.structuremanagement;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.structuremanagement._2008_05.StructureSearch;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for StructureSearchService of the server's client library, outside code: its operations
 * hand their requests to the server through the session's connection.
 */
public class StructureSearchService
{
    private final Connection connection;

    private StructureSearchService(Connection connection)
    {
        this.connection = connection;
    }

    public static StructureSearchService getService(TCSession tCSession)
    {
        return new StructureSearchService(tCSession.getSoaConnection());
    }

    public StructureSearch.StructureSearchResultResponse nextSearch(TCComponent object) throws ServiceException
    {
        return (StructureSearch.StructureSearchResultResponse) call("Structuremanagement-2008-05-StructureSearch", "nextSearch", new Object[] { object });
    }

    public StructureSearch.StructureSearchResultResponse startSearch(StructureSearch.SearchScope searchScope, com.teamcenter.services.rac.structuremanagement._2010_09.StructureSearch.SearchExpressionSet searchExpressionSet) throws ServiceException
    {
        return (StructureSearch.StructureSearchResultResponse) call("Structuremanagement-2008-05-StructureSearch", "startSearch", new Object[] { searchScope, searchExpressionSet });
    }

    public void stopSearch(TCComponent object) throws ServiceException
    {
        call("Structuremanagement-2008-05-StructureSearch", "stopSearch", new Object[] { object });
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
