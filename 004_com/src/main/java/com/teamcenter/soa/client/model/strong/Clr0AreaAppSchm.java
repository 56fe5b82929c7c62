package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The Clr0AreaAppSchm Class extends Item and represents an Area Appearance Scheme object.
 */

public class Clr0AreaAppSchm extends Item
{
    public Clr0AreaAppSchm(Type typeObject, String uid)
    {
        super(typeObject, uid);        
    }

    /**
     * This property contains the appearance area for which this
     * scheme was specified.
     */
    public Clr0AppearanceArea get_clr0AppearanceArea() throws NotLoadedException
    {
        return (Clr0AppearanceArea) getPropertyObject("clr0AppearanceArea").getModelObjectValue();
    }
}
