/*
 * Names one property and holds its modifiers. The list is created empty on first access and is
 * edited through the returned reference.
 */
package com.teamcenter.schemas.soa._2006_03.base;

import java.util.ArrayList;
import java.util.List;

public class PolicyProperty
{
    protected List<Modifiers> modifiers;
    protected String name;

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

    public void setName(String string)
    {
        this.name = string;
    }
}
