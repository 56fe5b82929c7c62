/*
 * Abstract workflow client: getService returns a REST stub when the connection's binding is REST
 * in any letter case and rejects every other binding with IllegalArgumentException. Of the four
 * abstract operations, only addSignoffs declares ServiceException, so only its callers must catch
 * or propagate that checked exception.
 */
package com.teamcenter.services.loose.workflow;

import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.schemas.soa._2006_03.exceptions.ServiceException;
import com.teamcenter.services.loose.workflow._2015_07.Workflow;
import com.teamcenter.soa.client.Connection;
import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.internal.client.Sender;

public abstract class WorkflowService
{
    public static WorkflowService getService(Connection connection)
    {
        // A new stub is built per call, and each stub reads the connection's sender at
        // construction.
        if (connection.getBinding().equalsIgnoreCase("REST"))
            return new WorkflowRestBindingStub(connection);
        throw new IllegalArgumentException("The " + connection.getBinding() + " binding is not supported.");
    }

    /**
     * Three operations return the ServiceData from com.teamcenter.rac.kernel, as imported above.
     */
    public abstract ServiceData addSignoffs(Workflow.CreateSignoffs[] createSignoffss) throws ServiceException;

    public abstract com.teamcenter.services.loose.workflow._2013_05.Workflow.GetWorkflowTemplatesResponse getWorkflowTemplates(com.teamcenter.services.loose.workflow._2013_05.Workflow.GetWorkflowTemplatesInputInfo[] getWorkflowTemplatesInputInfos);

    public abstract ServiceData performAction3(com.teamcenter.services.loose.workflow._2014_06.Workflow.PerformActionInputInfo[] performActionInputInfos);

    public abstract ServiceData performActionWithSignature(ModelObject modelObject, String string, String string2, String string3, String string4, ModelObject modelObject5, com.teamcenter.services.loose.workflow._2014_06.Workflow.ApplySignatureInput[] applySignatureInputs);
}
