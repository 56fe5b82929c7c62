package com.teamcenter.services.internal.rac.documentmanagement;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.documentmanagement._2010_04.DigitalSignature;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for DigitalSignatureService of the server's client library, outside code: its operations
 * hand their requests to the server through the session's connection.
 */
public class DigitalSignatureService
{
    private final Connection connection;

    private DigitalSignatureService(Connection connection)
    {
        this.connection = connection;
    }

    public ServiceData cancelSign(TCComponentDataset[] tCComponentDatasets)
    {
        return (ServiceData) invoke("Documentmanagement-DigitalSignature", "cancelSign", new Object[] { tCComponentDatasets });
    }

    public DigitalSignatureService.DigitalSigningSaveTool digitalSigningSaveTool(DigitalSignature.DigitalSignSaveInput digitalSignSaveInput)
    {
        return (DigitalSignatureService.DigitalSigningSaveTool) invoke("Documentmanagement-2010-04-DigitalSignature", "digitalSigningSaveTool", new Object[] { digitalSignSaveInput });
    }

    public static DigitalSignatureService getService(TCSession tCSession)
    {
        return new DigitalSignatureService(tCSession.getSoaConnection());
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

    public static class DigitalSigningSaveTool
    {
        public ServiceData serviceData;
    }
}
