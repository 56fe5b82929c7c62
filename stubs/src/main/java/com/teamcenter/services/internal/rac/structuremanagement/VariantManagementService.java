/*
 * Stand-in for VariantManagementService of the server's client library, outside code: its operations hand their requests to the stand-in server.
 */
package com.teamcenter.services.internal.rac.structuremanagement;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.internal.rac.structuremanagement._2015_10.VariantManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.internal.client.Sender;

/**
 * Stand-in for VariantManagementService of the server's client library, outside code: its
 * operations hand their requests to the server through the session's connection.
 */
public class VariantManagementService
{
    private final Connection connection;

    private VariantManagementService(Connection connection)
    {
        this.connection = connection;
    }

    public ServiceData applyVariantConfiguration(TCComponentBOMWindow tCComponentBOMWindow, VariantManagement.VariantConfigurationCriteria variantConfigurationCriteria)
    {
        return (ServiceData) invoke("Structuremanagement-2015-10-VariantManagement", "applyVariantConfiguration", new Object[] { tCComponentBOMWindow, variantConfigurationCriteria });
    }

    public com.teamcenter.services.internal.rac.structuremanagement._2011_06.VariantManagement.BOMVariantConfigOptionResponse getBOMVariantConfigOptions(TCComponentBOMWindow tCComponentBOMWindow, TCComponentBOMLine tCComponentBOMLine)
    {
        return (com.teamcenter.services.internal.rac.structuremanagement._2011_06.VariantManagement.BOMVariantConfigOptionResponse) invoke("Structuremanagement-2011-06-VariantManagement", "getBOMVariantConfigOptions", new Object[] { tCComponentBOMWindow, tCComponentBOMLine });
    }

    public Object getBOMVariantRules(com.teamcenter.services.rac.structuremanagement._2013_05.VariantManagement.GetBOMVariantRuleInput[] getBOMVariantRuleInputs)
    {
        return invoke("Structuremanagement-2013-05-VariantManagement", "getBOMVariantRules", new Object[] { getBOMVariantRuleInputs });
    }

    public com.teamcenter.services.internal.rac.structuremanagement._2011_06.VariantManagement.ModularOptionsForBomResponse getModularOptionsForBom(com.teamcenter.services.internal.rac.structuremanagement._2011_06.VariantManagement.ModularOptionsInput[] modularOptionsInputs)
    {
        return (com.teamcenter.services.internal.rac.structuremanagement._2011_06.VariantManagement.ModularOptionsForBomResponse) invoke("Structuremanagement-2011-06-VariantManagement", "getModularOptionsForBom", new Object[] { modularOptionsInputs });
    }

    public static VariantManagementService getService(TCSession tCSession)
    {
        return new VariantManagementService(tCSession.getSoaConnection());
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
