package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Client-side model object for the <Code>Pka0DigitalAsset</Code> type.
 * <br>
 * The following properties have been defined for this type:
 * <LI>pka0IsFixed
 * <LI>pka0ClonedFrom
 */
public class Pka0DigitalAsset extends Document
{
    public Pka0DigitalAsset(Type type, String uid)
    {
        super(type, uid);
    }
    /**
     * @return the value of the <Code>pka0IsFixed</Code> property
     * @exception NotLoadedException
     */
    public boolean get_pka0IsFixed() throws NotLoadedException
    {
        // The return type is a primitive boolean, so a caller gets no null from this getter.
        return getPropertyObject("pka0IsFixed").getBoolValue();
    }
    /**
     * @return the value of the <Code>pka0ClonedFrom</Code> property
     * @exception NotLoadedException
     */
    public Pka0DigitalAssetRevision get_pka0ClonedFrom() throws NotLoadedException
    {
        // The cast fails with ClassCastException for anything other than a
        // Pka0DigitalAssetRevision; a null reference passes through unchanged.
        return (Pka0DigitalAssetRevision)getPropertyObject("pka0ClonedFrom").getModelObjectValue();
    }
}
