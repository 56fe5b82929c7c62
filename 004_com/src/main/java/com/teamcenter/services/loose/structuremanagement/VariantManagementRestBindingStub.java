/*
 * Implements five variant-management operations over REST, drawing on three versioned interfaces.
 * applyBOMVariantRules2, getBOMVariantRules2 and setBOMVariantRules2 go to the 2019-06 service,
 * while createVariantItem and createAndSubstituteVariantItem go to the 2012-09 service. Every
 * method first pushes a request id and invokes through the shared Sender. It then rethrows a
 * ServiceException result as IllegalStateException, empties the client data model unless
 * OPT_CACHE_MODEL_OBJECTS is "true", and casts the result. A finally block pops the id.
 */
package com.teamcenter.services.loose.structuremanagement;

import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.structuremanagement._2019_06.VariantManagement;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of VariantManagementService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class VariantManagementRestBindingStub extends VariantManagementService
{
    /**
     * Sender taken from the connection at construction; all five methods share it.
     */
    private Sender restSender;
    /**
     * Kept for reading the cache option and reaching the client data model after each call.
     */
    private Connection localConnection;

    public VariantManagementRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    @Override
    public VariantManagement.ApplyBOMVariantRulesResponse2 applyBOMVariantRules2(ModelObject modelObject, VariantManagement.BOMVariantRuleContents2[] bOMVariantRuleContents2s)
    {
        // Pushed before invoking; the finally block pops it whether the call returns, throws
        // IllegalStateException or fails the cast.
        restSender.pushRequestId();
        try
        {
            // Arguments are packed in declared parameter order, modelObject first and then the
            // rule contents array, with the 2019-06 interface class passed alongside.
            Object result = restSender.invoke3("Structuremanagement-2019-06-VariantManagement", "applyBOMVariantRules2", new Object[] { modelObject, bOMVariantRuleContents2s }, VariantManagement.class);
            // The ServiceException becomes the cause of an unchecked IllegalStateException with
            // the same message, so callers face no checked exception from this method.
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            // Comparing with "true".equals tolerates a null option: unset, "TRUE" or "false" all
            // clear the model, and only exactly "true" keeps it.
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            // A non-exception result of another type raises ClassCastException here, after the
            // model has already been cleared.
            return (VariantManagement.ApplyBOMVariantRulesResponse2) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.loose.structuremanagement._2012_09.VariantManagement.CreateAndSubsVIResponse createAndSubstituteVariantItem(com.teamcenter.services.loose.structuremanagement._2012_09.VariantManagement.CreateAndSubsVIInput[] createAndSubsVIInputs)
    {
        restSender.pushRequestId();
        try
        {
            // The two item-creating calls name the 2012-09 service and pass that version's
            // interface class, matching their 2012_09 input and response types.
            Object result = restSender.invoke3("Structuremanagement-2012-09-VariantManagement", "createAndSubstituteVariantItem", new Object[] { createAndSubsVIInputs }, com.teamcenter.services.loose.structuremanagement._2012_09.VariantManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.structuremanagement._2012_09.VariantManagement.CreateAndSubsVIResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.loose.structuremanagement._2012_09.VariantManagement.CreateVIResponse createVariantItem(com.teamcenter.services.loose.structuremanagement._2012_09.VariantManagement.CreateVIInput[] createVIInputs)
    {
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Structuremanagement-2012-09-VariantManagement", "createVariantItem", new Object[] { createVIInputs }, com.teamcenter.services.loose.structuremanagement._2012_09.VariantManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.structuremanagement._2012_09.VariantManagement.CreateVIResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public VariantManagement.BOMVariantRulesResponse2 getBOMVariantRules2(com.teamcenter.services.loose.structuremanagement._2013_05.VariantManagement.GetBOMVariantRuleInput[] getBOMVariantRuleInputs)
    {
        restSender.pushRequestId();
        try
        {
            // The input type comes from the 2013_05 interface, but the call targets the 2019-06
            // service and casts to its BOMVariantRulesResponse2.
            Object result = restSender.invoke3("Structuremanagement-2019-06-VariantManagement", "getBOMVariantRules2", new Object[] { getBOMVariantRuleInputs }, VariantManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (VariantManagement.BOMVariantRulesResponse2) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public VariantManagement.SetBOMVariantRulesResponse2 setBOMVariantRules2(VariantManagement.SetBOMVariantRuleData2[] setBOMVariantRuleData2s)
    {
        restSender.pushRequestId();
        try
        {
            // Each array element pairs a BOM window with rule contents; the response carries
            // BOMVariantRuleOutput2 entries, each holding a window and its rules.
            Object result = restSender.invoke3("Structuremanagement-2019-06-VariantManagement", "setBOMVariantRules2", new Object[] { setBOMVariantRuleData2s }, VariantManagement.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (VariantManagement.SetBOMVariantRulesResponse2) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
