package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The Clr0ProdAppSchm Class extends Item and represents a Product Appearance Scheme Item object.
 */

public class Clr0ProdAppSchm extends Item
{
    public Clr0ProdAppSchm(Type typeObject, String uid)
    {
        super(typeObject, uid);        
    }

    /**
     * This property contains the appearance breakdown for which this scheme was
     * specified
     */
    public Clr0ProductAppBreakdown get_clr0ProdAppBreakdown() throws NotLoadedException
    {
        return (Clr0ProductAppBreakdown) getPropertyObject("clr0ProdAppBreakdown").getModelObjectValue();
    }


    /**
     * Product Line, contains the product line for which this scheme is specified.
     */
    public String get_clr0ProductLine() throws NotLoadedException
    {
        return getPropertyObject("clr0ProductLine").getStringValue();
    }

}
