package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
* This class represents the Ssm0AbstractTemplate business object.
*/
public class Ssm0AbstractTemplate extends Ssm0AbstractSynthesis
{
    /**
     * Passes the Type and uid to Ssm0AbstractSynthesis.
     */
    public Ssm0AbstractTemplate(Type SSM0AbstractTemplateType, String uid)
    {
        super(SSM0AbstractTemplateType,uid);
    }

    /**
     * Gets the ssm0TemplateContainer property.
     * @return property value.
     */
    public Ssm0SimTemplateContainer get_ssm0TemplateContainer() throws NotLoadedException
    {
        // A container of any other type throws ClassCastException at this cast. A null value
        // passes through.
        return (Ssm0SimTemplateContainer)getPropertyObject("ssm0TemplateContainer").getModelObjectValue();
    }

}
