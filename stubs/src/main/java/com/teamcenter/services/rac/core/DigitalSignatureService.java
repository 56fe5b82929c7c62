package com.teamcenter.services.rac.core;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.core._2014_06.DigitalSignature;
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

    public ServiceData applySignatures(DigitalSignature.ApplySignaturesInputData[] applySignaturesInputDatas)
    {
        return (ServiceData) invoke("Core-2014-06-DigitalSignature", "applySignatures", new Object[] { applySignaturesInputDatas });
    }

    public static DigitalSignatureService getService(TCSession tCSession)
    {
        return new DigitalSignatureService(tCSession.getSoaConnection());
    }

    public DigitalSignature.GetSignatureMessagesResponse getSignatureMessages(TCComponent[] tCComponents)
    {
        return (DigitalSignature.GetSignatureMessagesResponse) invoke("Core-2014-06-DigitalSignature", "getSignatureMessages", new Object[] { tCComponents });
    }

    public ServiceData voidSignatures(DigitalSignature.VoidSignaturesInputData[] voidSignaturesInputDatas, String string)
    {
        return (ServiceData) invoke("Core-2014-06-DigitalSignature", "voidSignatures", new Object[] { voidSignaturesInputDatas, string });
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
