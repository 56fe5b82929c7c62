// Stand-in for com.teamcenter.soa.internal.client.model.LovValueImpl, outside code: the client library's
// value of a list of values.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.ConditionChoices;
import com.teamcenter.soa.client.model.LovInfo;
import com.teamcenter.soa.client.model.LovValue;

public class LovValueImpl implements LovValue
{
    private final Object value;
    private final String displayValue;
    private final String description;
    private final String lovUid;
    private final ConditionChoices<LovInfo> lovInfoChoices;

    public LovValueImpl(Object value, String displayValue, String description, String lovUid, ConditionChoices<LovInfo> lovInfoChoices)
    {
        this.value = value;
        this.displayValue = displayValue;
        this.description = description;
        this.lovUid = lovUid;
        this.lovInfoChoices = lovInfoChoices;
    }

    public Object getValue()
    {
        return value;
    }

    public String getStringValue()
    {
        return value == null ? "" : value.toString();
    }

    public String getDisplayValue()
    {
        return displayValue != null ? displayValue : getStringValue();
    }

    public String getDescription()
    {
        return description;
    }

    public String getDisplayDescription()
    {
        return description;
    }

    public LovInfo getChildLov()
    {
        return lovInfoChoices == null ? null : lovInfoChoices.getFirst();
    }

    public String getLovUid()
    {
        return lovUid;
    }

    /**
     * @return the choices of the list of values that filters this value, or null
     */
    public ConditionChoices<LovInfo> getFilterChoices()
    {
        return lovInfoChoices;
    }
}
