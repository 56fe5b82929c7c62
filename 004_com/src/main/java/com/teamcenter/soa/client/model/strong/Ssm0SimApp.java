package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
* This class represents the Ssm0SimApp business object.
*/
public class Ssm0SimApp extends Ssm0AbstractSynthesis
{
    public Ssm0SimApp(Type SSM0SimAppType, String uid)
    {
        super(SSM0SimAppType,uid);
    }

    /**
     * Gets the ssm0Project property.
     * @return property value.
     */
    public Ssm0SimProject get_ssm0Project() throws NotLoadedException
    {
        // A reference that is not a Ssm0SimProject fails the cast with ClassCastException.
        return (Ssm0SimProject)getPropertyObject("ssm0Project").getModelObjectValue();
    }

    /**
     * Gets the ssm0Url property.
     * @return property value.
     */
    public String get_ssm0Url() throws NotLoadedException
    {
        // The URL is read as a plain String, and nothing here parses or checks it.
        return getPropertyObject("ssm0Url").getStringValue();
    }

}
