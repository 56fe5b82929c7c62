/*
 * Each operation sends its BOM lines or attachment lines, with the boolean flag boxed into the
 * Object array, to the sender under one fixed port. In this stub the reply is whatever invoke3
 * returns, cast to the response type, so a reply of another type fails with a ClassCastException.
 */
package com.teamcenter.services.internal.rac.structuremanagement;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.structuremanagement._2011_06.IncrementalChange;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for IncrementalChangeService of the server's client library, outside code: its
 * operations hand their requests to the server through the session's connection.
 */
public class IncrementalChangeService
{
    private final Connection connection;

    private IncrementalChangeService(Connection connection)
    {
        this.connection = connection;
    }

    public IncrementalChange.AttachmentChangeResponse getAttachmentChanges(TCComponentCfgAttachmentLine[] tCComponentCfgAttachmentLines, boolean boolean1)
    {
        return (IncrementalChange.AttachmentChangeResponse) invoke("Structuremanagement-2011-06-IncrementalChange", "getAttachmentChanges", new Object[] { tCComponentCfgAttachmentLines, boolean1 });
    }

    public IncrementalChange.AttributeChangeResponse getAttributeChanges(TCComponentBOMLine[] tCComponentBOMLines, boolean boolean1)
    {
        return (IncrementalChange.AttributeChangeResponse) invoke("Structuremanagement-2011-06-IncrementalChange", "getAttributeChanges", new Object[] { tCComponentBOMLines, boolean1 });
    }

    public IncrementalChange.PredecessorChangeResponse getPredecessorChanges(TCComponentBOMLine[] tCComponentBOMLines, boolean boolean1)
    {
        return (IncrementalChange.PredecessorChangeResponse) invoke("Structuremanagement-2011-06-IncrementalChange", "getPredecessorChanges", new Object[] { tCComponentBOMLines, boolean1 });
    }

    public static IncrementalChangeService getService(TCSession tCSession)
    {
        return new IncrementalChangeService(tCSession.getSoaConnection());
    }

    public IncrementalChange.StructureChangeResponse getStructureChanges(TCComponentBOMLine[] tCComponentBOMLines, boolean boolean1)
    {
        return (IncrementalChange.StructureChangeResponse) invoke("Structuremanagement-2011-06-IncrementalChange", "getStructureChanges", new Object[] { tCComponentBOMLines, boolean1 });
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
