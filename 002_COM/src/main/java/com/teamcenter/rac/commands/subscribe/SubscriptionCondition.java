/*
 * A table-row node for one subscription condition: its name and description are fixed at
 * construction, the two column headers come from the registry, and toString gives the name, so the
 * name appears wherever the node is shown as text.
 */
package com.teamcenter.rac.commands.subscribe;

import com.teamcenter.rac.util.Registry;

/**
 * A condition a subscription may be limited by: its name and description.
 */
public class SubscriptionCondition extends SubscriptionNode
{
    private final String conditionName;

    private final String conditionDescription;

    public SubscriptionCondition(String conditionName, String conditionDescription)
    {
        this.conditionName = conditionName;
        this.conditionDescription = conditionDescription;
    }

    public String getConditionName()
    {
        return conditionName;
    }

    public String getConditionDescription()
    {
        return conditionDescription;
    }

    @Override
    public String[] getColumnProperties()
    {
        // The headers are looked up in this class's registry on each call.
        Registry registry = Registry.getRegistry(this);
        return new String[] { registry.getString("conditionName.LABEL"), registry.getString("description.LABEL") };
    }

    @Override
    public String toString()
    {
        return conditionName;
    }
}
