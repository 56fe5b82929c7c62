/*
 * Stand-in for StructureService of the server's client library, outside code: its operations hand their requests to the stand-in server.
 */
package com.teamcenter.services.rac.structuremanagement;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.rac.structuremanagement._2011_06.Structure;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for StructureService of the server's client library, outside code: its operations hand
 * their requests to the server through the session's connection.
 */
public class StructureService implements Structure
{
    private final Connection connection;

    private StructureService(Connection connection)
    {
        this.connection = connection;
    }

    public StructureService.Add add(com.teamcenter.services.rac.structuremanagement._2012_09.Structure.AddParam[] addParams)
    {
        return (StructureService.Add) invoke("Structuremanagement-2012-09-Structure", "add", new Object[] { addParams });
    }

    public ServiceData cutItems(com.teamcenter.services.rac.structuremanagement._2012_10.Structure.CutItemParam[] cutItemParams)
    {
        return (ServiceData) invoke("Structuremanagement-2012-10-Structure", "cutItems", new Object[] { cutItemParams });
    }

    public com.teamcenter.services.rac.structuremanagement._2008_06.Structure.DuplicateResponse duplicate4(com.teamcenter.services.rac.structuremanagement._2012_10.Structure.DuplicateInputInfo4[] duplicateInputInfo4s)
    {
        return (com.teamcenter.services.rac.structuremanagement._2008_06.Structure.DuplicateResponse) invoke("Structuremanagement-2008-06-Structure", "duplicate4", new Object[] { duplicateInputInfo4s });
    }

    public Structure.ExpandOrUpdateDuplicateItemsResponse2 expandOrUpdateDuplicateItems3(com.teamcenter.services.rac.structuremanagement._2008_06.Structure.ExpandOrUpdateDuplicateItemsInfo[] expandOrUpdateDuplicateItemsInfos, int int1)
    {
        return (Structure.ExpandOrUpdateDuplicateItemsResponse2) invoke("Structuremanagement-2011-06-Structure", "expandOrUpdateDuplicateItems3", new Object[] { expandOrUpdateDuplicateItemsInfos, int1 });
    }

    public static StructureService getService(TCSession tCSession)
    {
        return new StructureService(tCSession.getSoaConnection());
    }

    public ServiceData packOrUnpack(TCComponentBOMLine[] tCComponentBOMLines, int int1)
    {
        return (ServiceData) invoke("Structuremanagement-Structure", "packOrUnpack", new Object[] { tCComponentBOMLines, int1 });
    }

    public ServiceData setClosureRuleVariablesAndValues(TCComponentBOMWindow tCComponentBOMWindow, String string, Structure.ClosureRuleVariableInfo[] closureRuleVariableInfos)
    {
        return (ServiceData) invoke("Structuremanagement-2011-06-Structure", "setClosureRuleVariablesAndValues", new Object[] { tCComponentBOMWindow, string, closureRuleVariableInfos });
    }

    public ServiceData unloadBelow(TCComponentBOMLine[] tCComponentBOMLines, String string) throws ServiceException
    {
        return (ServiceData) call("Structuremanagement-Structure", "unloadBelow", new Object[] { tCComponentBOMLines, string });
    }

    public com.teamcenter.services.rac.structuremanagement._2012_10.Structure.ValidateStructureItemIdsResponse4 validateStructureItemIds4(com.teamcenter.services.rac.structuremanagement._2012_10.Structure.ValidateStructureItemIdsInfo4[] validateStructureItemIdsInfo4s)
    {
        return (com.teamcenter.services.rac.structuremanagement._2012_10.Structure.ValidateStructureItemIdsResponse4) invoke("Structuremanagement-2012-10-Structure", "validateStructureItemIds4", new Object[] { validateStructureItemIdsInfo4s });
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
            // The sender answers with either the response object or a ServiceException given as a
            // value; only the exception is thrown, so a null answer reaches the caller as a null
            // result.
            Object result = sender.invoke3(port, operation, params, getClass());
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            return result;
        }
        finally
        {
            // Runs even when the answer is thrown, so each pushRequestId is matched by exactly one
            // popRequestId.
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
            // Operations without a throws clause get the failure as an unchecked
            // IllegalStateException, with the ServiceException kept as its cause.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    public static class Add
    {
        public ServiceData serviceData;
    }
}
