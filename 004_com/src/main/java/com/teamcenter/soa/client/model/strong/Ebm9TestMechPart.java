package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The strongly typed class for the Ebm9TestMechPart object.
 *
 */
public class Ebm9TestMechPart extends Item
{
    /**
     * The constructor for the strong model object.
     *
     */
    public Ebm9TestMechPart(Type type, String uid)
    {
        // Adds a single flag getter to those of Item.
        super(type, uid);
    }

    /**
     * Gets the ebm9NeedMechDesign property.
     *
     * @return The ebm9NeedMechDesign property.
     *
     * @throws NotLoadedException If the property is not loaded.
     */
    public boolean get_ebm9NeedMechDesign() throws NotLoadedException
    {
        // With a primitive boolean return, an unset flag cannot be told apart from false.
        return getPropertyObject("ebm9NeedMechDesign").getBoolValue();
    }
    
}
