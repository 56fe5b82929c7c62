/*
 * Describes one BMF operation identified by uid and message name, bound to a type and optionally
 * to a property, together with its extension points. Callers set the extension points, then
 * calculateNoOveridenExPts counts how many of them come from this operation's own type. Operations
 * display and sort by message name, ignoring case.
 */
package com.teamcenter.rac.kernel;

/**
 * The Class BMFOperation defines how to get the BMF Operations through Service Api. Operations are based on Types
 * Property and Message Name associated to that operation is populated, Extension Points associated to that operation.
 */
public class BMFOperation implements Comparable
{
    /**
     * Values for operationType; only the two non-zero codes make isTypeOperation or
     * isPropertyOperation true.
     */
    public static final int BMFOPERATIONTYPE_UNKNOWN = 0, BMFOPERATIONTYPE_TYPEOPERATION = 1,
            BMFOPERATIONTYPE_PROPERTYOPERATION = 2;

    protected String uid;
    protected String msgName;
    /**
     * No setter writes this protected field, so instances built by these constructors report
     * neither a type nor a property operation.
     */
    protected int operationType = BMFOperation.BMFOPERATIONTYPE_UNKNOWN;
    protected String typeName;
    protected String propertyName;
    protected BMFExtensionPoint extpnts[];

    protected int noInheritedExPts = 0; // To hold no of overriden extension
                                        // points

    public BMFOperation()
    {
    }

    public BMFOperation(String uid, String msgName, String typeName)
    {
        this.uid = uid;
        this.msgName = msgName;
        this.typeName = typeName;
    }

    public BMFOperation(String uid, String msgName, String typeName, String propertyName)
    {
        this.uid = uid;
        this.msgName = msgName;
        this.typeName = typeName;
        this.propertyName = propertyName;
    }

    public BMFOperation(String msgName)
    {
        this.msgName = msgName;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public void setMsgName(String msgName)
    {
        this.msgName = msgName;
    }

    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }

    public String getUid()
    {
        return uid;
    }

    public String getMsgName()
    {
        return msgName;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public BMFExtensionPoint[] getExtensionPoints()
    {
        return extpnts;
    }

    public void setExtensionPoints(BMFExtensionPoint extpnts[])
    {
        this.extpnts = extpnts;
    }

    public String getPropertyName()
    {
        return propertyName;
    }

    public void setPropertyName(String propName)
    {
        this.propertyName = propName;
    }

    public boolean isTypeOperation()
    {
        if (operationType == BMFOPERATIONTYPE_TYPEOPERATION)
            return true;
        return false;
    }

    public boolean isPropertyOperation()
    {
        if (operationType == BMFOPERATIONTYPE_PROPERTYOPERATION)
            return true;
        return false;
    }

    @Override
    public String toString()
    {
        return msgName;
    }

    /**
     * Appends the identifying fields and then each extension point's dump, numbered by index, to
     * the caller's buffer.
     */
    public void printObject(StringBuffer sb)
    {
        sb.append("BMFOperation Uid=").append(getUid()).append('\n');
        sb.append("BMFOperation Uid=").append(getUid()).append('\n');
        sb.append("BMFOperation OpType=").append(getTypeName()).append('\n');
        sb.append("BMFOperation OpProp=").append(getPropertyName()).append('\n');
        sb.append("BMFOperation MessageName=").append(getMsgName()).append('\n');

        for (int i = 0; i < getExtensionPoints().length; i++)
        {
            sb.append("BMFExtension Point Details").append(i).append('\n');
            getExtensionPoints()[i].printObject(sb);
        }
    }

    public int getNoOveridenExPts()
    {
        return noInheritedExPts;
    }

    public void setNoOveridenExPts(int noInheritedExPts)
    {
        this.noInheritedExPts = noInheritedExPts;
    }

    /**
     * Needs setExtensionPoints to have been called first, since it walks that array and stores the
     * result through setNoOveridenExPts.
     */
    public void calculateNoOveridenExPts()
    {
        BMFExtensionPoint extExPts[] = null;
        int exPtCount = 0;
        extExPts = getExtensionPoints();

        for (BMFExtensionPoint extPt : extExPts)
        {
            // Matching ignores case: with typeName "Item" and points derived from "item",
            // "ItemRevision" and "ITEM", the count is 2.
            if (extPt.derievedFromTypeName.compareToIgnoreCase(getTypeName()) == 0)
                exPtCount++;

        }
        setNoOveridenExPts(exPtCount);
    }

    /**
     * Orders by upper-cased message name, so "save" and "SAVE" compare as equal.
     */
    public int compareTo(Object obj)
    {
        return toString().toUpperCase().compareTo(obj.toString().toUpperCase());
    }
}
