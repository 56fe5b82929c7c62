package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The Clr0AppearanceUsage represents the usage of an appearance.
 */
public class Clr0AppearanceUsage extends POM_object
{
    public Clr0AppearanceUsage(Type typeObject, String uid)
    {
        super(typeObject, uid);        
    }

    /**
     * This property contains a reference to the appearance associated with
     * this appearance usage.
     */
    public Clr0Appearance get_clr0Appearance() throws NotLoadedException
    {
        return (Clr0Appearance) getPropertyObject("clr0Appearance").getModelObjectValue();
    }

    /**
     * This property contains a reference to the appearance block
     * of this appearance usage.
     */
    public Clr0AppearanceBlock get_clr0AppearanceBlock() throws NotLoadedException
    {
        return (Clr0AppearanceBlock) getPropertyObject("clr0AppearanceBlock").getModelObjectValue();
    }

    /**
     * This property contains the surface designator of
     * this appearance usage.
     */
    public String get_clr0SurfaceDesignator() throws NotLoadedException
    {
        return getPropertyObject("clr0SurfaceDesignator").getStringValue();
    }
}
