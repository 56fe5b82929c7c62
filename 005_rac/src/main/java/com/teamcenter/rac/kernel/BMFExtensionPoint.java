/*
 * Holds the description of one business-rule extension point: its identity, kind, override rules
 * and the descriptors attached to it. A bare instance can be built from a uid and name and later
 * completed by fillDetails, which asks the session's BMF service once and copies the returned
 * details into this object. The kind code is turned into a localized label through the shared
 * registry, and that label is also what toString returns and what compareTo sorts on. Extension
 * names and conditions are not stored; each request goes back to the service.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.util.Registry;

import java.util.Vector;

public class BMFExtensionPoint implements Comparable
{
    /**
     * Kind codes stored in extType; getTypeAsString maps each of the four non-zero codes to its
     * own registry key and anything else to the UNKNOWN key.
     */
    public static final int EXTENSIONPOINTTYPE_UNKNOWN = 0, EXTENSIONPOINTTYPE_PRECONDITION = 1,
            EXTENSIONPOINTTYPE_PREACTION = 2, EXTENSIONPOINTTYPE_POST = 3, EXTENSIONPOINTTYPE_BASE = 4;

    public static Registry bruleReg = Registry.getRegistry("com.teamcenter.rac.kernel.kernel");

    protected String uid;
    protected String name;
    /**
     * Starts at -1, which matches none of the kind constants, so an unfilled point reports the
     * UNKNOWN label.
     */
    protected int extType = -1;
    protected boolean isOverridable;
    protected boolean singleExtensionOnly;
    protected BMFExtensionDescriptor extnDescriptor[];
    protected String typeName;
    /**
     * Guards fillDetails so the service is queried only until one successful fill has happened.
     */
    protected boolean isFilled = false;
    protected String derievedFromTypeName; // Name of the type this extension point comes from

    public BMFExtensionPoint()
    {
    }

    public BMFExtensionPoint(String uid, String name)
    {
        this.uid = uid;
        this.name = name;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setType(int type)
    {
        this.extType = type;
    }

    public String getUid()
    {
        return uid;
    }

    public String getName()
    {
        return name;
    }

    public int getType()
    {
        return extType;
    }

    /**
     * Returns a localized label looked up in bruleReg, for example extType 3 gives the text under
     * EXT.extpointType.POSTACTION.
     */
    public String getTypeAsString()
    {
        if (extType == BMFExtensionPoint.EXTENSIONPOINTTYPE_PRECONDITION)
            return bruleReg.getString("EXT.extpointType.PRECONDITION");
        else if (extType == BMFExtensionPoint.EXTENSIONPOINTTYPE_PREACTION)
            return bruleReg.getString("EXT.extpointType.PREACTION");
        else if (extType == BMFExtensionPoint.EXTENSIONPOINTTYPE_POST)
            return bruleReg.getString("EXT.extpointType.POSTACTION");
        else if (extType == BMFExtensionPoint.EXTENSIONPOINTTYPE_BASE)
            return bruleReg.getString("EXT.extpointType.BASEACTION");
        return bruleReg.getString("EXT.extpointType.UNKNOWN");
    }

    /**
     * Showing the kind label rather than the name means lists of points display and sort by kind.
     */
    @Override
    public String toString()
    {
        return getTypeAsString();
    }

    public boolean isOverridable()
    {
        return isOverridable;
    }

    public void setOverridable(boolean overridable)
    {
        this.isOverridable = overridable;
    }

    public boolean isSingleExtensionOnly()
    {
        return singleExtensionOnly;
    }

    public void setSingleExtensionOnly(boolean extensionOnly)
    {
        this.singleExtensionOnly = extensionOnly;
    }

    public BMFExtensionDescriptor[] getExtnDescriptorList()
    {
        return extnDescriptor;
    }

    /**
     * Keeps only the descriptors whose inHeritedType equals derievedFromTypeName, in their
     * original order; if none match, a zero-length array is returned rather than null.
     */
    public BMFExtensionDescriptor[] getExtnDescriptorListofOwnType()
    {
        Vector v = null;
        BMFExtensionDescriptor[] extnDescriptorOfOwnType = null;
        v = new Vector();

        for (BMFExtensionDescriptor desc : extnDescriptor)
        {
            if (derievedFromTypeName.equals(desc.inHeritedType))
                v.add(desc);

        }

        extnDescriptorOfOwnType = new BMFExtensionDescriptor[v.size()];
        for (int i = 0; i < v.size(); i++)
            extnDescriptorOfOwnType[i] = (BMFExtensionDescriptor) v.get(i);
        return extnDescriptorOfOwnType;
    }

    public void setExtnDescriptorList(BMFExtensionDescriptor extnDescriptor[])
    {
        this.extnDescriptor = extnDescriptor;
    }

    /**
     * Appends the scalar fields and then each descriptor's own dump, prefixed by its index, to the
     * caller's buffer.
     */
    public void printObject(StringBuffer sb)
    {
        sb.append("BMFExtensionPoint Uid=").append(getUid()).append('\n');
        sb.append("BMFExtensionPoint Name=").append(getName()).append('\n');
        sb.append("BMFExtensionPoint Type=").append(getType()).append('\n');
        sb.append("BMFExtensionPoint Overridable=").append(isOverridable()).append('\n');
        sb.append("BMFExtensionPoint SingleExtensionOnly=").append(isSingleExtensionOnly()).append('\n');

        for (int i = 0; i < getExtnDescriptorList().length; i++)
        {
            sb.append("BMFExtensionPoint ExtensionDescriptor=").append(i).append('\n');
            getExtnDescriptorList()[i].printObject(sb);
        }
    }

    public boolean isFilled()
    {
        return isFilled;
    }

    public void setFilled(boolean filled)
    {
        this.isFilled = filled;
    }

    /**
     * Copies name, kind, flags, descriptors and type name from the service result, but leaves uid
     * and derievedFromTypeName untouched.
     */
    public void fillDetails(TCSession session) throws TCException
    {
        BMFExtensionPoint extPointDetails = null;
        // When already filled, extPointDetails stays null and the method returns below without
        // changing anything.
        if (isFilled == false)
        {
            extPointDetails = session.getBMFService().getExtensionPointDetails(this.getUid());
        }
        // A null reply from the service also leaves the object unfilled, so a later call will
        // query again.
        if (extPointDetails == null)
            return;
        name = extPointDetails.name;
        extType = extPointDetails.getType();
        isOverridable = extPointDetails.isOverridable();
        singleExtensionOnly = extPointDetails.isSingleExtensionOnly();
        this.extnDescriptor = extPointDetails.getExtnDescriptorList();
        this.typeName = extPointDetails.getTypeName();
        this.isFilled = true;
    }

    public String getTypeName()
    {
        return typeName;
    }

    public void setTypeName(String typeName)
    {
        this.typeName = typeName;
    }

    public String getDerievedFromTypeName()
    {
        return derievedFromTypeName;
    }

    public void setDerievedFromTypeName(String derievedFromTypeName)
    {
        this.derievedFromTypeName = derievedFromTypeName;
    }

    /**
     * Compares upper-cased kind labels, so two points of the same kind compare as equal whatever
     * their names are.
     */
    public int compareTo(Object obj)
    {
        return toString().toUpperCase().compareTo(obj.toString().toUpperCase());
    }

    /**
     * Goes to the service on every call; the names are not cached on this object.
     */
    public String[] getBMFExtensionNames(TCSession session) throws TCException
    {
        String[] exnNames = null;
        exnNames = session.getBMFService().getExtensionNameDetails(this.getUid());
        return exnNames;
    }

    public String[] getBMFExtensionConditions(TCSession session) throws TCException
    {
        String[] exnCondnts = null;
        exnCondnts = session.getBMFService().getExtensionConditionDetails(this.getUid());
        return exnCondnts;
    }
}
