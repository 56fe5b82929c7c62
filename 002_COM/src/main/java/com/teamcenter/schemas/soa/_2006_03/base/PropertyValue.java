/*
 * Holds one string value and a three-state null flag. isIsNull reads an unset flag as false, and
 * isSetIsNull reports whether the flag was ever set.
 */
package com.teamcenter.schemas.soa._2006_03.base;

public class PropertyValue
{
    protected Boolean isNull;
    protected String value;

    public String getValue()
    {
        return value;
    }

    public boolean isIsNull()
    {
        return isNull != null && isNull.booleanValue();
    }

    public boolean isSetIsNull()
    {
        return isNull != null;
    }

    public void setIsNull(boolean boolean0)
    {
        this.isNull = Boolean.valueOf(boolean0);
    }

    public void setValue(String string)
    {
        this.value = string;
    }
}
