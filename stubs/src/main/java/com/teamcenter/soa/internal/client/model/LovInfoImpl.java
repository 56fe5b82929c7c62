// Stand-in for com.teamcenter.soa.internal.client.model.LovInfoImpl, outside code: the client library's
// definition of a list of values.
package com.teamcenter.soa.internal.client.model;

import com.teamcenter.soa.client.model.ConditionChoices;
import com.teamcenter.soa.client.model.LovInfo;
import com.teamcenter.soa.client.model.LovValue;
import com.teamcenter.soa.client.model.Type;

import java.util.ArrayList;
import java.util.List;

public class LovInfoImpl implements LovInfo
{
    protected String uid;
    protected String type;
    protected String name;
    protected String description;
    protected String displayDescription;
    protected Type rootClass;
    protected int lovValueType;
    protected LovInfo.Usage usage;
    protected ConditionChoices<LovValue> valueChoices;

    public LovInfoImpl(String uid, String type, String name, String description, String displayDescription, Type rootClass, int lovValueType,
            LovInfo.Usage usage, ConditionChoices<LovValue> valueChoices)
    {
        this.uid = uid;
        this.type = type;
        this.name = name;
        this.description = description;
        this.displayDescription = displayDescription;
        this.rootClass = rootClass;
        this.lovValueType = lovValueType;
        this.usage = usage;
        this.valueChoices = valueChoices;
    }

    public String getUid()
    {
        return uid;
    }

    public String getName()
    {
        return name;
    }

    public String getDisplayName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public String getDisplayDescription()
    {
        return displayDescription;
    }

    public Type getTypeObject()
    {
        return rootClass;
    }

    public Usage getUsage()
    {
        return usage;
    }

    public int getValueType()
    {
        return lovValueType;
    }

    /**
     * @return the values that apply now (the first choice whose condition holds)
     */
    public List<LovValue> getValues()
    {
        if (valueChoices == null)
        {
            return new ArrayList<LovValue>();
        }
        return valueChoices.getAll();
    }
}
