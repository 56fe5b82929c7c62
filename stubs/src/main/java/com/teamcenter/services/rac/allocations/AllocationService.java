/*
 * Stand-in for AllocationService of the server's client library, outside code: its operations hand their requests to the stand-in server.
 */
package com.teamcenter.services.rac.allocations;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentAllocationLine;
import com.teamcenter.rac.kernel.TCComponentAllocationWindow;
import com.teamcenter.rac.kernel.TCComponentBOMView;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.allocations._2007_01.Allocation;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for AllocationService of the server's client library, outside code: its operations hand
 * their requests to the server through the session's connection.
 */
public class AllocationService
{
    private final Connection connection;

    private AllocationService(Connection connection)
    {
        this.connection = connection;
    }

    public ServiceData deleteAllocationLines(TCComponentAllocationWindow tCComponentAllocationWindow, TCComponentAllocationLine[] tCComponentAllocationLines)
    {
        return (ServiceData) invoke("Allocations-Allocation", "deleteAllocationLines", new Object[] { tCComponentAllocationWindow, tCComponentAllocationLines });
    }

    public Allocation.GetAllocatedBOMViewResponse findAllocatedBOMViews(TCComponentBOMView tCComponentBOMView)
    {
        return (Allocation.GetAllocatedBOMViewResponse) invoke("Allocations-2007-01-Allocation", "findAllocatedBOMViews", new Object[] { tCComponentBOMView });
    }

    public static AllocationService getService(TCSession tCSession)
    {
        return new AllocationService(tCSession.getSoaConnection());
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
