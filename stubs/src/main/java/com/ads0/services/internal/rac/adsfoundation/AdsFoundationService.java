package com.ads0.services.internal.rac.adsfoundation;

import com.ads0.services.internal.rac.adsfoundation._2012_09.AdsFoundation;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

import java.util.Map;

/**
 * Stand-in for AdsFoundationService of the ADS foundation template's client library, outside code:
 * its operations hand their requests to the server through the session's connection.
 */
public class AdsFoundationService
{
    private final Connection connection;

    private AdsFoundationService(Connection connection)
    {
        this.connection = connection;
    }

    public static AdsFoundationService getService(TCSession session)
    {
        return new AdsFoundationService(session.getSoaConnection());
    }

    /**
     * The source documents (items) of the part type and ID that match the document attributes and
     * the source revision and owning organisation.
     */
    public AdsFoundation.ResolveSourceDocumentResponse resolveSourceDocument(String partType, String partId,
            Map<String, String> attrValueMap, String srcRevision, String srcOwningOrganization)
    {
        return (AdsFoundation.ResolveSourceDocumentResponse) invoke("AdsFoundation-2012-09-AdsFoundation", "resolveSourceDocument",
                new Object[] { partType, partId, attrValueMap, srcRevision, srcOwningOrganization });
    }

    /**
     * Hands one operation to the server through the connection's sender; the server answers with
     * the response, or with the ServiceException to throw.
     */
    private Object invoke(String port, String operation, Object[] params)
    {
        Sender sender = connection.getSender();
        sender.pushRequestId();
        try
        {
            Object result = sender.invoke3(port, operation, params, getClass());
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            return result;
        }
        finally
        {
            sender.popRequestId();
        }
    }
}
