package com.teamcenter.rac.common.organization;

/**
 * What a node of the organization tree stands for before its component is loaded: a name and the
 * kind of object (0 group, 1 discipline, 2 role, 3 user, 4 person).
 */
public class OrgNodeInfo
{
    private String value;

    private final int type;

    public OrgNodeInfo(String value, int type)
    {
        this.value = value;
        this.type = type;
    }

    public Object getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public int getType()
    {
        return type;
    }

    @Override
    public String toString()
    {
        return value != null ? value : "";
    }
}
