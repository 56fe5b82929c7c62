package com.teamcenter.soa.client.model;

import java.util.Map;

/**
 * An action of a tool (open, print ...) with the references it works on.
 */
public interface ToolAction
{
    public String getActionType();

    public Map<String, ActionReference> getActionReferences();
}
