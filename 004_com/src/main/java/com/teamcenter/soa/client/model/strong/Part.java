/*
 * Extends Item with two boolean properties read from the loaded object: whether multiple designs
 * exist and whether a design is required.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Part extends Item
{
    public Part(Type type, String uid)
    {
        super(type, uid);
    }
    
    /**
     * Both flags come from getBoolValue with no further logic, so each is returned exactly as
     * stored.
     */
    public boolean get_fnd0HasMultipleDesigns() throws NotLoadedException
    {
        return getPropertyObject("fnd0HasMultipleDesigns").getBoolValue();
    }
    public boolean get_is_designrequired() throws NotLoadedException
    {
        return getPropertyObject("is_designrequired").getBoolValue();
    }
}
