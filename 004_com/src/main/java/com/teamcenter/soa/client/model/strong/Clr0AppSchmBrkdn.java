package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The Clr0AppSchmBrkdn Class represents an Appearance Scheme Breakdown.
 */

public class Clr0AppSchmBrkdn extends Item
{
    public Clr0AppSchmBrkdn(Type typeObject, String uid)
    {
        super(typeObject, uid);        
    }

    /**
     * This property contains the appearance area for which this
     * breakdown was specified.
     */
    public Clr0AppearanceArea get_clr0AppearanceArea() throws NotLoadedException
    {
        return (Clr0AppearanceArea) getPropertyObject("clr0AppearanceArea").getModelObjectValue();
    }

    /**
     * This property references the default active area appearance scheme.
     */
    public Clr0AreaAppSchm get_clr0DefaultActiveScheme() throws NotLoadedException
    {
        return (Clr0AreaAppSchm) getPropertyObject("clr0DefaultActiveScheme").getModelObjectValue();
    }

}
