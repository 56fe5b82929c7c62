package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
* This class represents the SSP0Skill business object.
*/
public class SSP0Skill extends Item
{
    public SSP0Skill(Type SSP0SkillType, String uid)
    {
        super(SSP0SkillType,uid);
    }

    /**
     * Gets the ssp0Disciplines property.
     * @return property value.
     */
    public Discipline get_ssp0Disciplines() throws NotLoadedException
    {
        // Despite the plural name, this reads a single reference, and a non-Discipline target
        // fails the cast with ClassCastException.
        return (Discipline)getPropertyObject("ssp0Disciplines").getModelObjectValue();
    }

}
