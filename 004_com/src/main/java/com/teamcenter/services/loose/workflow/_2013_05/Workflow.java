/*
 * Input and response types for getWorkflowTemplates. Each input names object types, target
 * objects, a group, a clientId and two boolean flags. The response holds one ServiceData plus an
 * array of outputs, each listing template ModelObjects.
 */
package com.teamcenter.services.loose.workflow._2013_05;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.ServiceData;

public interface Workflow
{
    public class GetWorkflowTemplatesInputInfo
    {
        public String clientId = "";
        public boolean getFiltered;
        public String group = "";
        public boolean includeUnderConstruction;
        public String[] objectTypes = new String[0];
        public ModelObject[] targetObjects = new ModelObject[0];
    }

    public class GetWorkflowTemplatesOutput
    {
        public ModelObject[] workflowTemplates = new ModelObject[0];
    }

    public class GetWorkflowTemplatesResponse
    {
        public ServiceData serviceData;
        public Workflow.GetWorkflowTemplatesOutput[] templatesOutput = new Workflow.GetWorkflowTemplatesOutput[0];
    }
}
