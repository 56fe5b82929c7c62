/*
 * Each of the three operations goes through invoke, so a ServiceException reply is rethrown as
 * IllegalStateException, and the reply is cast to its declared response type, where null passes
 * and any other type fails with ClassCastException.
 */
package com.teamcenter.services.internal.rac.manufacturing;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.manufacturing._2015_10.StructureSearch;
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

    public StructureSearch.FindCPCResponse findCollabPlanningContext(TCComponent[] tCComponents)
    {
        return (StructureSearch.FindCPCResponse) invoke("Manufacturing-2015-10-StructureSearch", "findCollabPlanningContext", new Object[] { tCComponents });
    }

    public static StructureSearchService getService(TCSession tCSession)
    {
        return new StructureSearchService(tCSession.getSoaConnection());
    }

    public com.teamcenter.services.internal.rac.manufacturing._2012_09.StructureSearch.MapSrchCriteriaToLinesResponse mapSrchCriteriaToLines(com.teamcenter.services.internal.rac.manufacturing._2012_09.StructureSearch.MapSrchCriteriaToLinesInputInfo[] mapSrchCriteriaToLinesInputInfos)
    {
        return (com.teamcenter.services.internal.rac.manufacturing._2012_09.StructureSearch.MapSrchCriteriaToLinesResponse) invoke("Manufacturing-2012-09-StructureSearch", "mapSrchCriteriaToLines", new Object[] { mapSrchCriteriaToLinesInputInfos });
    }

    public com.teamcenter.services.internal.rac.manufacturing._2012_09.StructureSearch.SaveOGLinesInSrchCriteriaResponse saveOGLinesInSrchCriteria(com.teamcenter.services.internal.rac.manufacturing._2012_09.StructureSearch.SaveOGLinesInSrchCriteriaInputInfo[] saveOGLinesInSrchCriteriaInputInfos)
    {
        return (com.teamcenter.services.internal.rac.manufacturing._2012_09.StructureSearch.SaveOGLinesInSrchCriteriaResponse) invoke("Manufacturing-2012-09-StructureSearch", "saveOGLinesInSrchCriteria", new Object[] { saveOGLinesInSrchCriteriaInputInfos });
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
