/*
 * Read-only accessors for an assembly data component. Each getter fetches one multi-valued
 * property from the component the first time it is called and keeps the result in a field. Later
 * calls return that same array without reading the property again. Nothing in this class clears
 * these fields, so the values stay as first read for the life of the object.
 */
package com.teamcenter.rac.kernel;

public class TCComponentIdeasAssemblyData extends TCComponent
{
    /**
     * Each array field stays null until its getter runs. If the property yields null, the field
     * stays null and that getter reads the property again on its next call.
     */
    private int tmtId[];
    private int tmtIdInChild[];
    private int tmtIdOfChild[];
    private int tmtIdOfParent[];
    private int childId[];
    private String name[];
    private int seqOrder[];
    private boolean bomExclusion[];
    private TCComponent targetObject[];

    public TCComponentIdeasAssemblyData()
    {
    }

    /**
     * Every caller gets the same cached array, so writing into it changes what all later calls
     * return.
     */
    public TCComponent[] getTargetObject() throws TCException
    {
        if(targetObject == null)
            targetObject = getTCProperty("target_object").getReferenceValueArray();
        return targetObject;
    }

    public int[] getTmtIds() throws TCException
    {
        if(tmtId == null)
            tmtId = getTCProperty("tmt_id").getIntValueArray();
        return tmtId;
    }

    public int[] getTmtInChildIds() throws TCException
    {
        if(tmtIdInChild == null)
            tmtIdInChild = getTCProperty("tmt_id_in_child").getIntValueArray();
        return tmtIdInChild;
    }

    public int[] getTmtOfChildIds() throws TCException
    {
        if(tmtIdOfChild == null)
            tmtIdOfChild = getTCProperty("tmt_id_of_child").getIntValueArray();
        return tmtIdOfChild;
    }

    public int[] getTmtOfParentIds() throws TCException
    {
        if(tmtIdOfParent == null)
            tmtIdOfParent = getTCProperty("tmt_id_of_parent").getIntValueArray();
        return tmtIdOfParent;
    }

    public int[] getChildIds() throws TCException
    {
        if(childId == null)
            childId = getTCProperty("child_id").getIntValueArray();
        return childId;
    }

    public int[] getSequenceOrders() throws TCException
    {
        if(seqOrder == null)
            seqOrder = getTCProperty("sequence_order").getIntValueArray();
        return seqOrder;
    }

    /**
     * Unlike the int arrays here, this property is read as logical values, one boolean per entry.
     */
    public boolean[] getBomExclusions() throws TCException
    {
        if(bomExclusion == null)
            bomExclusion = getTCProperty("bom_exclusion_status").getLogicalValueArray();
        return bomExclusion;
    }

    public String[] getNames() throws TCException
    {
        if(name == null)
            name = getTCProperty("name").getStringValueArray();
        return name;
    }
}
