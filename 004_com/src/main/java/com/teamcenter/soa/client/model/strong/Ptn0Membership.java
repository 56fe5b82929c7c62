package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Client-side model object for the <Code>Ptn0Membership</Code> type.
 * <br>
 * The following properties have been defined for this type:
 * <LI>ptn0reference_designator
 * <LI>ptn0partition_member
 * <LI>ptn0is_partition_owned
 */
public class Ptn0Membership extends Ptn0PartitionLink
{
   
    public Ptn0Membership(Type type, String uid)
    {
        // Type and uid go straight to Ptn0PartitionLink; no fields are kept here.
        super(type, uid);
    }
    /**
     * @return the value of the <Code>ptn0reference_designator</Code> property
     * @exception NotLoadedException
     */
    public String get_ptn0reference_designator() throws NotLoadedException
    {
        // The designator is plain text, and no format is checked here.
        return getPropertyObject("ptn0reference_designator").getStringValue();
    }
    /**
     * @return the value of the <Code>ptn0partition_member</Code> property
     * @exception NotLoadedException
     */
    public POM_object get_ptn0partition_member() throws NotLoadedException
    {
        // The cast is only to POM_object, so any persistent subtype can be a member; callers must
        // narrow it.
        return (POM_object)getPropertyObject("ptn0partition_member").getModelObjectValue();
    }
    /**
     * @return the value of the <Code>ptn0is_partition_owned</Code> property
     * @exception NotLoadedException
     */
    public boolean get_ptn0is_partition_owned() throws NotLoadedException
    {
        // The return type is a primitive boolean, so there is no null case.
        return getPropertyObject("ptn0is_partition_owned").getBoolValue();
    }
}
