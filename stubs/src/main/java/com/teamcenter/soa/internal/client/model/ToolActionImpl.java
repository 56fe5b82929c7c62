// Stand-in for com.teamcenter.soa.internal.client.model.ToolActionImpl, outside code: the client library's
// action of a dataset tool.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.ActionReference;
import com.teamcenter.soa.client.model.ToolAction;

import java.util.Map;

public class ToolActionImpl implements ToolAction
{
    private final String actionType;
    private final Map<String, ActionReference> references;

    public ToolActionImpl(String actionType, Map<String, ActionReference> references)
    {
        this.actionType = actionType;
        this.references = references;
    }

    public String getActionType()
    {
        return actionType;
    }

    public Map<String, ActionReference> getActionReferences()
    {
        return references;
    }
}
