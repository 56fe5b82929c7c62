package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
* This class represents the Ssm0SimModel business object.
*/
public class Ssm0SimModel extends Ssm0AbstractSynthesis
{
    public Ssm0SimModel(Type SSM0SimModelType, String uid)
    {
        super(SSM0SimModelType,uid);
    }

    /**
     * Gets the ssm0Template property.
     * @return property value.
     */
    public Ssm0SimRealizationTemplate get_ssm0Template() throws NotLoadedException
    {
        // Throws ClassCastException when the referenced template is not a
        // Ssm0SimRealizationTemplate. A null value passes through.
        return (Ssm0SimRealizationTemplate)getPropertyObject("ssm0Template").getModelObjectValue();
    }

    /**
     * Gets the ssm0SimModelContainer property.
     * @return property value.
     */
    public Ssm0SimModelContainer get_ssm0SimModelContainer() throws NotLoadedException
    {
        // The same cast rule applies, for Ssm0SimModelContainer.
        return (Ssm0SimModelContainer)getPropertyObject("ssm0SimModelContainer").getModelObjectValue();
    }

    /**
     * Gets the Ssm0ModelCompRelation property.
     * @return property list.
     */
    public ModelObject[] get_Ssm0ModelCompRelation() throws NotLoadedException
    {
        // This is the only getter here that returns untyped entries, so each is a plain
        // ModelObject needing a check before casting.
        return getPropertyObject("Ssm0ModelCompRelation").getModelObjectArrayValue();
    }

}
