// Stand-in for com.teamcenter.soa.internal.client.model.ToolImpl, outside code: the client library's tool
// that views or creates datasets.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.Tool;
import com.teamcenter.soa.client.model.ToolAction;

import java.util.List;

public class ToolImpl implements Tool
{
    private final String uid;
    private final String toolId;
    private final List<String> referenceNames;
    private final List<String> datasetNames;
    private final String name;
    private final String description;
    private final String deployedName;
    private final String objectType;
    private final String itemTypeName;
    private final String revisionTypeName;
    private final String toolBinding;
    private final boolean itemToolBinding;
    private final boolean processTool;
    private final boolean containerTool;
    private final boolean envelopeTool;
    private final boolean workflowTool;
    private final boolean binderTool;
    private final boolean categoryTool;
    private final List<ToolAction> toolActions;

    public ToolImpl(String uid, String toolId, List<String> referenceNames, List<String> datasetNames, String name, String description,
            String deployedName, String objectType, String itemTypeName, String revisionTypeName, String toolBinding, boolean itemToolBinding,
            boolean processTool, boolean containerTool, boolean envelopeTool, boolean workflowTool, boolean binderTool, boolean categoryTool,
            List<ToolAction> toolActions)
    {
        this.uid = uid;
        this.toolId = toolId;
        this.referenceNames = referenceNames;
        this.datasetNames = datasetNames;
        this.name = name;
        this.description = description;
        this.deployedName = deployedName;
        this.objectType = objectType;
        this.itemTypeName = itemTypeName;
        this.revisionTypeName = revisionTypeName;
        this.toolBinding = toolBinding;
        this.itemToolBinding = itemToolBinding;
        this.processTool = processTool;
        this.containerTool = containerTool;
        this.envelopeTool = envelopeTool;
        this.workflowTool = workflowTool;
        this.binderTool = binderTool;
        this.categoryTool = categoryTool;
        this.toolActions = toolActions;
    }

    public String getUid()
    {
        return uid;
    }

    public String getToolId()
    {
        return toolId;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public String getDeployedName()
    {
        return deployedName;
    }

    public String getObjectType()
    {
        return objectType;
    }

    public String getItemTypeName()
    {
        return itemTypeName;
    }

    public String getRevisionTypeName()
    {
        return revisionTypeName;
    }

    public String getToolBinding()
    {
        return toolBinding;
    }

    public boolean isItemToolBinding()
    {
        return itemToolBinding;
    }

    public boolean isProcessTool()
    {
        return processTool;
    }

    public boolean isContainerTool()
    {
        return containerTool;
    }

    public boolean isEnvelopeTool()
    {
        return envelopeTool;
    }

    public boolean isWorkflowTool()
    {
        return workflowTool;
    }

    public boolean isBinderTool()
    {
        return binderTool;
    }

    public boolean isCategoryTool()
    {
        return categoryTool;
    }

    public List<String> getReferenceNames()
    {
        return referenceNames;
    }

    public List<String> getDatasetNames()
    {
        return datasetNames;
    }

    public List<ToolAction> getToolActions()
    {
        return toolActions;
    }
}
