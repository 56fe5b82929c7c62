/*
 * Holds a policy's modifiers and its per-type entries. Each list is created empty on first access
 * and then returned live, so callers fill the returned list.
 */
package com.teamcenter.schemas.soa._2006_03.base;

import java.util.ArrayList;
import java.util.List;

public class ObjectPropertyPolicy
{
    protected List<Modifiers> modifiers;
    protected List<PolicyType> types;

    public List<Modifiers> getModifiers()
    {
        if (modifiers == null)
            modifiers = new ArrayList<>();
        return modifiers;
    }

    public List<PolicyType> getTypes()
    {
        if (types == null)
            types = new ArrayList<>();
        return types;
    }
}
