package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Client-side model object for the <Code>Pka0LogoRevision</Code> type.
 * <br>
 * The following properties have been defined for this type:
 * <LI>pka0NumberOfColors
 * <LI>pka0BrandEquity
 * <LI>pka0BrandEquityName
 */
public class Pka0LogoRevision extends Pka0GraphicAssetRevision
{
     
    public Pka0LogoRevision(Type type, String uid)
    {
        super(type, uid);
    }
    /**
     * @return the value of the <Code>pka0NumberOfColors</Code> property
     * @exception NotLoadedException
     */
    public int get_pka0NumberOfColors() throws NotLoadedException
    {
        // The return type is a primitive int, so a caller cannot get null here.
        return getPropertyObject("pka0NumberOfColors").getIntValue();
    }
    /**
     * @return the value of the <Code>pka0BrandEquity</Code> property
     * @exception NotLoadedException
     */
    public ItemRevision get_pka0BrandEquity() throws NotLoadedException
    {
        // The cast is to the ItemRevision base, so any revision subtype is accepted; other types
        // raise ClassCastException.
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
