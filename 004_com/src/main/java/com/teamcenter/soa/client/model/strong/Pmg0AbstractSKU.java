package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Client-side model object for the <Code>Pmg0AbstractSKU</Code> type.
 * <br>
 * The following properties have been defined for this type:
 * <LI>pmg0GTIN
 * <LI>pmg0GTINMgmtRule
 * <LI>pmg0BaseSKU
 */
public class Pmg0AbstractSKU extends Item
{
    
    public Pmg0AbstractSKU(Type type, String uid)
    {
        // Type and uid go straight to Item; this class keeps no fields.
        super(type, uid);
    }
    /**
     * @return the value of the <Code>pmg0GTIN</Code> property
     * @exception NotLoadedException
     */
    public String get_pmg0GTIN() throws NotLoadedException
    {
        // The GTIN is held as a String, so no numeric parsing happens here.
        return getPropertyObject("pmg0GTIN").getStringValue();
    }
    /**
     * @return the value of the <Code>pmg0GTINMgmtRule</Code> property
     * @exception NotLoadedException
     */
    public String get_pmg0GTINMgmtRule() throws NotLoadedException
    {
        return getPropertyObject("pmg0GTINMgmtRule").getStringValue();
    }
    /**
     * @return the value of the <Code>pmg0BaseSKU</Code> property
     * @exception NotLoadedException
     */
    public Pmg0AbstractSKURevision get_pmg0BaseSKU() throws NotLoadedException
    {
        // The cast fails with ClassCastException unless the reference is a
        // Pmg0AbstractSKURevision; a null reference passes through unchanged.
        return (Pmg0AbstractSKURevision)getPropertyObject("pmg0BaseSKU").getModelObjectValue();
    }
}
