/*
 * Each public operation passes its port name, operation name and arguments, in order, to invoke
 * and casts the sender's answer to its response type, so a stored answer of another type ends in
 * ClassCastException; getService builds a new instance on every call, bound to the session's
 * connection.
 */
package com.teamcenter.services.internal.rac.visualization;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.visualization._2008_06.DataManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for DataManagementService of the server's client library, outside code: its operations
 * hand their requests to the server through the session's connection.
 */
public class DataManagementService
{
    private final Connection connection;

    private DataManagementService(Connection connection)
    {
        this.connection = connection;
    }

    public DataManagement.VVITicketsResponse createLaunchFile(DataManagement.IdInfo[] idInfos, DataManagement.ServerInfo serverInfo, DataManagement.UserAgentDataInfo userAgentDataInfo, DataManagement.SessionInfo sessionInfo)
    {
        return (DataManagement.VVITicketsResponse) invoke("Visualization-2008-06-DataManagement", "createLaunchFile", new Object[] { idInfos, serverInfo, userAgentDataInfo, sessionInfo });
    }

    public DataManagement.MarkupResponse createMarkup(DataManagement.MarkupInput[] markupInputs)
    {
        return (DataManagement.MarkupResponse) invoke("Visualization-2008-06-DataManagement", "createMarkup", new Object[] { markupInputs });
    }

    public static DataManagementService getService(TCSession tCSession)
    {
        return new DataManagementService(tCSession.getSoaConnection());
    }

    public com.teamcenter.services.internal.rac.visualization._2010_09.DataManagement.Snapshot3DInfoResponse getSnapshot3DInfo(com.teamcenter.services.internal.rac.visualization._2010_09.DataManagement.Snapshot3DInfoInput[] snapshot3DInfoInputs)
    {
        return (com.teamcenter.services.internal.rac.visualization._2010_09.DataManagement.Snapshot3DInfoResponse) invoke("Visualization-2010-09-DataManagement", "getSnapshot3DInfo", new Object[] { snapshot3DInfoInputs });
    }

    public DataManagement.MarkupUpdateResponse updateMarkup(DataManagement.MarkupUpdateInput[] markupUpdateInputs)
    {
        return (DataManagement.MarkupUpdateResponse) invoke("Visualization-2008-06-DataManagement", "updateMarkup", new Object[] { markupUpdateInputs });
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
