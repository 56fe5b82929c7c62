/*
 * A table-row node for one subscription action handler: its id and description are fixed at
 * construction, the two column headers come from the registry, and toString gives the id for any
 * text display of the node.
 */
package com.teamcenter.rac.commands.subscribe;

import com.teamcenter.rac.util.Registry;

/**
 * An action handler a subscription may run: its id and description.
 */
public class SubscriptionHandler extends SubscriptionNode
{
    private final String handlerID;

    private final String handlerDescription;

    public SubscriptionHandler(String handlerID, String handlerDescription)
    {
        this.handlerID = handlerID;
        this.handlerDescription = handlerDescription;
    }

    public String getHandlerID()
    {
        return handlerID;
    }

    public String getHandlerDescription()
    {
        return handlerDescription;
    }

    @Override
    public String[] getColumnProperties()
    {
        // The header labels are looked up in this class's registry on every call.
        Registry registry = Registry.getRegistry(this);
        return new String[] { registry.getString("handlerId.LABEL"), registry.getString("description.LABEL") };
    }

    @Override
    public String toString()
    {
        return handlerID;
    }
}
