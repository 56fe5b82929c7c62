/*
 * Implements four workflow operations over REST through one Sender. Each call is bracketed by
 * pushRequestId and popRequestId and clears the client data model unless OPT_CACHE_MODEL_OBJECTS
 * is exactly "true". Error handling differs: addSignoffs rethrows a returned ServiceException
 * unchanged, keeping it checked for its caller, while the other three wrap it in an unchecked
 * IllegalStateException. Three of the four return the ServiceData type imported from
 * com.teamcenter.rac.kernel.
 */
package com.teamcenter.services.loose.workflow;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.workflow._2015_07.Workflow;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;

/**
 * REST binding of WorkflowService: each operation hands its arguments in order to the connection's sender,
 * which answers with the response or a ServiceException.
 */
public class WorkflowRestBindingStub extends WorkflowService
{
    /**
     * Obtained once in the constructor and shared by all four methods.
     */
    private Sender restSender;
    private Connection localConnection;

    public WorkflowRestBindingStub(Connection connection)
    {
        localConnection = connection;
        restSender = localConnection.getSender();
    }

    @Override
    public ServiceData addSignoffs(Workflow.CreateSignoffs[] createSignoffss) throws ServiceException
    {
        // The matching pop sits in the finally block, so it runs after a return, a thrown
        // ServiceException or a failed cast.
        restSender.pushRequestId();
        try
        {
            Object result = restSender.invoke3("Workflow-2015-07-Workflow", "addSignoffs", new Object[] { createSignoffss }, Workflow.class);
            if (result instanceof ServiceException)
                throw (ServiceException) result;
            // A null option fails the "true".equals test, so an unset option clears the model the
            // same as "false".
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            // The cast runs only after the model has been cleared; a result of another type raises
            // ClassCastException.
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public com.teamcenter.services.loose.workflow._2013_05.Workflow.GetWorkflowTemplatesResponse getWorkflowTemplates(com.teamcenter.services.loose.workflow._2013_05.Workflow.GetWorkflowTemplatesInputInfo[] getWorkflowTemplatesInputInfos)
    {
        restSender.pushRequestId();
        try
        {
            // Targets the 2013-05 service and casts to that version's
            // GetWorkflowTemplatesResponse.
            Object result = restSender.invoke3("Workflow-2013-05-Workflow", "getWorkflowTemplates", new Object[] { getWorkflowTemplatesInputInfos }, com.teamcenter.services.loose.workflow._2013_05.Workflow.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (com.teamcenter.services.loose.workflow._2013_05.Workflow.GetWorkflowTemplatesResponse) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public ServiceData performAction3(com.teamcenter.services.loose.workflow._2014_06.Workflow.PerformActionInputInfo[] performActionInputInfos)
    {
        restSender.pushRequestId();
        try
        {
            // performAction3 and performActionWithSignature both use the 2014-06 service name and
            // interface class.
            Object result = restSender.invoke3("Workflow-2014-06-Workflow", "performAction3", new Object[] { performActionInputInfos }, com.teamcenter.services.loose.workflow._2014_06.Workflow.class);
            // Wrapped, unlike in addSignoffs: the ServiceException becomes the cause of an
            // IllegalStateException carrying its message.
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }

    @Override
    public ServiceData performActionWithSignature(ModelObject modelObject, String string, String string2, String string3, String string4, ModelObject modelObject5, com.teamcenter.services.loose.workflow._2014_06.Workflow.ApplySignatureInput[] applySignatureInputs)
    {
        restSender.pushRequestId();
        try
        {
            // Seven arguments go into the array in declared order, so reordering the parameters
            // changes what the sender receives.
            Object result = restSender.invoke3("Workflow-2014-06-Workflow", "performActionWithSignature", new Object[] { modelObject, string, string2, string3, string4, modelObject5, applySignatureInputs }, com.teamcenter.services.loose.workflow._2014_06.Workflow.class);
            if (result instanceof ServiceException)
                throw new IllegalStateException(((ServiceException) result).getMessage(), (ServiceException) result);
            if (!"true".equals(localConnection.getOption("OPT_CACHE_MODEL_OBJECTS")))
                localConnection.getClientDataModel().removeAllObjects();
            return (ServiceData) result;
        }
        finally
        {
            restSender.popRequestId();
        }
    }
}
