package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * The Clr0ColorDef Class is POM_object which is used to combine color with
 * color specification
 */

public class Clr0ColorDef extends POM_object
{
    public Clr0ColorDef(Type typeObject, String uid)
    {
        super(typeObject, uid);        
    }

    /**
     * Color, contains the reference to a color.
     */
    public Clr0Color get_clr0ColorInfo() throws NotLoadedException
    {
        return (Clr0Color) getPropertyObject("clr0ColorInfo").getModelObjectValue();
    }

    /**
     * Color specification, contains the reference to a color
     * specification for this color
     */
    public Clr0ColorSpecification get_clr0ColorSpecInfo() throws NotLoadedException
    {
        return (Clr0ColorSpecification) getPropertyObject("clr0ColorSpecInfo").getModelObjectValue();
    }

}
