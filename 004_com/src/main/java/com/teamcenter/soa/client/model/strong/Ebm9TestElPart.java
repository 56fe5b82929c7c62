package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The strongly typed class for the Ebm9TestElPart object.
 *
 */
public class Ebm9TestElPart extends Item
{
    /**
     * The constructor for the strong model object.
     *
     */
    public Ebm9TestElPart(Type type, String uid)
    {
        // Adds two getters to those of Item. The type and uid pass to the superclass unchanged.
        super(type, uid);
    }

    /**
     * Gets the ebm9NeedElDesign property.
     *
     * @return The ebm9NeedElDesign property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public boolean get_ebm9NeedElDesign() throws NotLoadedException
    {
        // With a primitive boolean return, an unset flag reads the same as false.
        return getPropertyObject("ebm9NeedElDesign").getBoolValue();
    }

    /**
     * Gets the ebm9PartProp1 property.
     *
     * @return The ebm9PartProp1 property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public String get_ebm9PartProp1() throws NotLoadedException
    {
        // The property name ends in a digit, and the literal must keep it exactly as written.
        return getPropertyObject("ebm9PartProp1").getStringValue();
    }
    
}
