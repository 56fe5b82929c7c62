package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Client-side model object for the <Code>Prg1AbsPtnBaseTargetElement</Code> type.
 * <br>
 * The following properties have been defined for this type:
 * <LI>prg1Partition
 * <LI>prg1IsOptionBased
 * <LI>prg1OptionValue
 * <LI>prg1Model
 * <LI>prg1Feature
 */
public class Prg1AbsPtnBaseTargetElement extends Tgm0AbsTargetElement
{
   
    public Prg1AbsPtnBaseTargetElement(Type type, String uid)
    {
        // Type and uid go straight to Tgm0AbsTargetElement; no fields are kept here.
        super(type, uid);
    }
    /**
     * @return the value of the <Code>prg1Partition</Code> property
     * @exception NotLoadedException
     */
    public Ptn0Partition get_prg1Partition() throws NotLoadedException
    {
        // The cast fails with ClassCastException unless the reference is a Ptn0Partition; a null
        // reference passes through unchanged.
        return (Ptn0Partition)getPropertyObject("prg1Partition").getModelObjectValue();
    }
    /**
     * @return the value of the <Code>prg1IsOptionBased</Code> property
     * @exception NotLoadedException
     */
    public boolean get_prg1IsOptionBased() throws NotLoadedException
    {
        // This flag is read independently of prg1OptionValue, and nothing here checks that the two
        // agree.
        return getPropertyObject("prg1IsOptionBased").getBoolValue();
    }
    /**
     * @return the value of the <Code>prg1OptionValue</Code> property
     * @exception NotLoadedException
     */
    public Cfg0AbsConfiguratorWSOThrd get_prg1OptionValue() throws NotLoadedException
    {
        // The cast fails with ClassCastException unless the reference is a
        // Cfg0AbsConfiguratorWSOThrd or a subtype.
        return (Cfg0AbsConfiguratorWSOThrd)getPropertyObject("prg1OptionValue").getModelObjectValue();
    }
    /**
     * @return the value of the <Code>prg1Model</Code> property
     * @exception NotLoadedException
     */
    public ModelObject get_prg1Model() throws NotLoadedException
    {
        // There is no cast, so any ModelObject type is returned as is.
        return getPropertyObject("prg1Model").getModelObjectValue();
    }
    /**
     * @return the value of the <Code>prg1Feature</Code> property
     * @exception NotLoadedException
     */
    public ModelObject get_prg1Feature() throws NotLoadedException
    {
        // There is no cast, so any ModelObject type is returned as is; callers must narrow it
        // themselves.
        return getPropertyObject("prg1Feature").getModelObjectValue();
    }
}
