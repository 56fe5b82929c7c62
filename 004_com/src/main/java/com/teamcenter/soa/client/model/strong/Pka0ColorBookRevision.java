package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Client-side model object for the <Code>Pka0ColorBookRevision</Code> type.
 * <br>
 * The following properties have been defined for this type:
 * <LI>pka0BrandEquity
 * <LI>pka0BrandEquityName
 */
public class Pka0ColorBookRevision extends Pka0DigitalAssetRevision
{

    public Pka0ColorBookRevision(Type type, String uid)
    {
        super(type, uid);
    }
    /**
     * @return the value of the <Code>pka0BrandEquity</Code> property
     * @exception NotLoadedException
     */
    public ItemRevision get_pka0BrandEquity() throws NotLoadedException
    {
        // The cast is to the ItemRevision base, so any ItemRevision subtype is accepted; other
        // types raise ClassCastException.
        return (ItemRevision)getPropertyObject("pka0BrandEquity").getModelObjectValue();
    }
    /**
     * @return the value of the <Code>pka0BrandEquityName</Code> property
     * @exception NotLoadedException
     */
    public String get_pka0BrandEquityName() throws NotLoadedException
    {
        // This name is read independently of pka0BrandEquity, and nothing here checks that the two
        // agree.
        return getPropertyObject("pka0BrandEquityName").getStringValue();
    }
}
