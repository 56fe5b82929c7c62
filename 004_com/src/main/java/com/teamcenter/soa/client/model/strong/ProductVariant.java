package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Client-side model object for the <Code>ProductVariant</Code> type.
 * <br>
 * The following properties have been defined for this type:
 * <LI>productCtxt
 */
public class ProductVariant extends CCObject
{
 
    public ProductVariant(Type type, String uid)
    {
        // Type and uid go straight to CCObject; no fields are kept here.
        super(type, uid);
    }
    /**
     * @return the value of the <Code>productCtxt</Code> property
     * @exception NotLoadedException
     */
    public ItemRevision get_productCtxt() throws NotLoadedException
    {
        // The cast is to the ItemRevision base, so any revision subtype is accepted; other types
        // raise ClassCastException.
        return (ItemRevision)getPropertyObject("productCtxt").getModelObjectValue();
    }
}
