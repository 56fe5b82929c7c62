/*
 * Carries one preference's fields through getters and setters; getValues creates an empty list on
 * its first call and returns that same list for callers to fill.
 */
package com.teamcenter.schemas.core._2010_04.session;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ReturnedPreferences2 of the server's client library, outside code.
 */
public class ReturnedPreferences2
{
    protected String category;
    protected String description;
    protected boolean isArray;
    protected boolean isDisabled;
    protected String name;
    protected BigInteger prefType;
    protected String scope;
    protected List<String> values;

    public String getCategory()
    {
        return category;
    }

    public String getDescription()
    {
        return description;
    }

    public String getName()
    {
        return name;
    }

    public BigInteger getPrefType()
    {
        return prefType;
    }

    public String getScope()
    {
        return scope;
    }

    public List<String> getValues()
    {
        if (values == null)
            values = new ArrayList<>();
        return values;
    }

    public boolean isIsArray()
    {
        return isArray;
    }

    public boolean isIsDisabled()
    {
        return isDisabled;
    }

    public void setCategory(String string)
    {
        this.category = string;
    }

    public void setDescription(String string)
    {
        this.description = string;
    }

    public void setIsArray(boolean boolean0)
    {
        this.isArray = boolean0;
    }

    public void setIsDisabled(boolean boolean0)
    {
        this.isDisabled = boolean0;
    }

    public void setName(String string)
    {
        this.name = string;
    }

    public void setPrefType(BigInteger bigInteger)
    {
        this.prefType = bigInteger;
    }

    public void setScope(String string)
    {
        this.scope = string;
    }
}
