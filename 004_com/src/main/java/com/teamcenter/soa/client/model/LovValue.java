package com.teamcenter.soa.client.model;

/**
 * One value of a list of values, with its display value and description.
 */
public interface LovValue
{
    public Object getValue();

    public String getStringValue();

    public String getDisplayValue();

    public String getDescription();

    public String getDisplayDescription();

    /**
     * @return the list of values that filters the choices below this value, or null
     */
    public LovInfo getChildLov();

    public String getLovUid();
}
