/*
 * Each public operation passes its port name, operation name and inputs to invoke. invoke runs
 * call, which wraps one sender.invoke3 between pushRequestId and popRequestId. The finally block
 * pops the request id even when invoke3 throws. A ServiceException returned by the sender is
 * thrown, and invoke rethrows it as an IllegalStateException that keeps the message and cause.
 * getService builds a new instance around the session's SOA connection on every call, so instances
 * share only that connection.
 */
package com.teamcenter.services.rac.changemanagement;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.changemanagement._2008_06.ChangeManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for ChangeManagementService of the server's client library, outside code: its operations
 * hand their requests to the server through the session's connection.
 */
public class ChangeManagementService
{
    private final Connection connection;

    private ChangeManagementService(Connection connection)
    {
        this.connection = connection;
    }

    public ChangeManagement.CreateBOMEditResponse createBOMEdits(ChangeManagement.CreateBOMEditInput[] createBOMEditInputs)
    {
        return (ChangeManagement.CreateBOMEditResponse) invoke("Changemanagement-2008-06-ChangeManagement", "createBOMEdits", new Object[] { createBOMEditInputs });
    }

    public com.teamcenter.services.rac.changemanagement._2015_10.ChangeManagement.CreateChangeLineageResponse createChangeLineage(com.teamcenter.services.rac.changemanagement._2015_10.ChangeManagement.CreateChangeLineageInputData[] createChangeLineageInputDatas)
    {
        return (com.teamcenter.services.rac.changemanagement._2015_10.ChangeManagement.CreateChangeLineageResponse) invoke("Changemanagement-2015-10-ChangeManagement", "createChangeLineage", new Object[] { createChangeLineageInputDatas });
    }

    public ChangeManagement.CreateSupercedureResponse createSupercedures(ChangeManagement.CreateSupercedureInput[] createSupercedureInputs)
    {
        return (ChangeManagement.CreateSupercedureResponse) invoke("Changemanagement-2008-06-ChangeManagement", "createSupercedures", new Object[] { createSupercedureInputs });
    }

    public ServiceData deleteSupercedures(TCComponent[] tCComponents)
    {
        return (ServiceData) invoke("Changemanagement-ChangeManagement", "deleteSupercedures", new Object[] { tCComponents });
    }

    public ChangeManagement.FindContextDataResponse findContextData(ChangeManagement.FindContextDataInputs[] findContextDataInputss)
    {
        return (ChangeManagement.FindContextDataResponse) invoke("Changemanagement-2008-06-ChangeManagement", "findContextData", new Object[] { findContextDataInputss });
    }

    public ChangeManagement.GetBOMEditResponse getBOMEdits(ChangeManagement.GetBOMEditInput[] getBOMEditInputs)
    {
        return (ChangeManagement.GetBOMEditResponse) invoke("Changemanagement-2008-06-ChangeManagement", "getBOMEdits", new Object[] { getBOMEditInputs });
    }

    public com.teamcenter.services.rac.changemanagement._2009_06.ChangeManagement.GetNoteVariantResponse getNoteVariantChanges(com.teamcenter.services.rac.changemanagement._2009_06.ChangeManagement.GetNoteVariantsInput[] getNoteVariantsInputs)
    {
        return (com.teamcenter.services.rac.changemanagement._2009_06.ChangeManagement.GetNoteVariantResponse) invoke("Changemanagement-2009-06-ChangeManagement", "getNoteVariantChanges", new Object[] { getNoteVariantsInputs });
    }

    public static ChangeManagementService getService(TCSession tCSession)
    {
        return new ChangeManagementService(tCSession.getSoaConnection());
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
