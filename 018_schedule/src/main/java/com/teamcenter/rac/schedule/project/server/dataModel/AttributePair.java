/*
 * Immutable pairing of a kernel slot index with the value stored there, created by
 * Kernel.createUpdateVec for each non-null slot and printed as "AttributePair: <id, value>".
 */
package com.teamcenter.rac.schedule.project.server.dataModel;

public class AttributePair
{
	private static final String CLASS = "AttributePair";
	private final int attrID;
	private final Object attrValue;

	public AttributePair(int attrID, Object value)
    {
        this.attrID = attrID;
        attrValue = value;
    }

    public int getID()
    {
        return attrID;
    }

    public Object getValue()
    {
        return attrValue;
    }

    public String toString()
    {
        return (new StringBuilder()).append("AttributePair: <").append(attrID).append(", ").append(attrValue).append(">").toString();
    }
}
