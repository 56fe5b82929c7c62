/*
 * Describes one type within a policy: its name, its modifiers and its property entries. Both lists
 * are created empty on first access, so their getters never return null and callers add items to
 * the returned list.
 */
package com.teamcenter.schemas.soa._2006_03.base;

import java.util.ArrayList;
import java.util.List;

public class PolicyType
{
    protected List<Modifiers> modifiers;
    protected String name;
    protected List<PolicyProperty> properties;

    public List<Modifiers> getModifiers()
    {
        if (modifiers == null)
            modifiers = new ArrayList<>();
        return modifiers;
    }

    public String getName()
    {
        return name;
    }

    public List<PolicyProperty> getProperties()
    {
        if (properties == null)
            properties = new ArrayList<>();
        return properties;
    }

    public void setName(String string)
    {
        this.name = string;
    }
}
