/*
 * Operations hand their arguments to the server through call or invoke.
 * createClassificationObjects and deleteClassificationObjects use call, so a ServiceException
 * returned by the sender reaches their caller as is. The other three operations use invoke, which
 * turns that exception into an IllegalStateException. autoComputeAttributes autoboxes its two int
 * arguments into the parameter array. deleteClassificationObjects discards the result.
 */
package com.teamcenter.services.rac.classification;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.classification._2009_10.Classification;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;
import java.util.Map;

/**
 * Stand-in for ClassificationService of the server's client library, outside code: its operations
 * hand their requests to the server through the session's connection.
 */
public class ClassificationService
{
    private final Connection connection;

    private ClassificationService(Connection connection)
    {
        this.connection = connection;
    }

    public Classification.AutoComputeAttributesResponse autoComputeAttributes(String string, TCComponent tCComponent, String string2, String string3, Map map, int int5, int int6)
    {
        return (Classification.AutoComputeAttributesResponse) invoke("Classification-2009-10-Classification", "autoComputeAttributes", new Object[] { string, tCComponent, string2, string3, map, int5, int6 });
    }

    public com.teamcenter.services.rac.classification._2007_01.Classification.CreateClassificationObjectsResponse createClassificationObjects(com.teamcenter.services.rac.classification._2007_01.Classification.ClassificationObject[] classificationObjects) throws ServiceException
    {
        return (com.teamcenter.services.rac.classification._2007_01.Classification.CreateClassificationObjectsResponse) call("Classification-2007-01-Classification", "createClassificationObjects", new Object[] { classificationObjects });
    }

    public void deleteClassificationObjects(TCComponent[] tCComponents) throws ServiceException
    {
        call("Classification-Classification", "deleteClassificationObjects", new Object[] { tCComponents });
    }

    public com.teamcenter.services.rac.classification._2011_06.Classification.GetLibraryHierarchyResponse getLibraryHierarchy(String[] strings)
    {
        return (com.teamcenter.services.rac.classification._2011_06.Classification.GetLibraryHierarchyResponse) invoke("Classification-2011-06-Classification", "getLibraryHierarchy", new Object[] { strings });
    }

    public static ClassificationService getService(TCSession tCSession)
    {
        return new ClassificationService(tCSession.getSoaConnection());
    }

    public com.teamcenter.services.rac.classification._2007_01.Classification.SearchByInstanceIdResponse searchByInstanceId(String[] strings)
    {
        return (com.teamcenter.services.rac.classification._2007_01.Classification.SearchByInstanceIdResponse) invoke("Classification-2007-01-Classification", "searchByInstanceId", new Object[] { strings });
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
