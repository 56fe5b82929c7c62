package com.teamcenter.schemas.core._2010_04.session;

import java.math.BigInteger;
import java.util.List;

/**
 * Stand-in for ReturnedPreferences2 of the server's client library, outside code.
 */
public class ReturnedPreferences2
{
    public String getCategory()
    {
        return null;
    }

    public String getDescription()
    {
        return null;
    }

    public Object getName()
    {
        return null;
    }

    public Object getPrefType()
    {
        return null;
    }

    public String getScope()
    {
        return null;
    }

    public List<String> getValues()
    {
        return null;
    }

    public boolean isIsArray()
    {
        return false;
    }

    public boolean isIsDisabled()
    {
        return false;
    }

    public void setCategory(String string)
    {
    }

    public void setDescription(String string)
    {
    }

    public void setIsArray(boolean boolean0)
    {
    }

    public void setIsDisabled(boolean boolean0)
    {
    }

    public void setName(String string)
    {
    }

    public void setPrefType(BigInteger bigInteger)
    {
    }

    public void setScope(String string)
    {
    }
}
