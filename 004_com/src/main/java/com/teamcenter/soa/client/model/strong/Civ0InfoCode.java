package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This Teamcenter "business" object is used to define a custom information code and name.
 */
public class Civ0InfoCode extends WorkspaceObject
{
    public Civ0InfoCode(Type typeObject, String uid)
    {
        super(typeObject, uid);
    }

    /**
     * Gets the value of the civ0Description property.<br>
     *
     * @return the value of the civ0Description property.
     *
     * @exception NotLoadedException
     *                The civ0Description property was not loaded.
     */
    public String get_civ0Description() throws NotLoadedException
    {
        return getPropertyObject("civ0Description").getStringValue();
    }

    /**
     * Gets the value of the civ0Value property.<br>
     *
     * @return the value of the civ0Value property.
     *
     * @exception NotLoadedException
     *                The civ0Value property was not loaded.
     */
    public String get_civ0Value() throws NotLoadedException
    {
        return getPropertyObject("civ0Value").getStringValue();
    }

    /**
     * Gets the value of the civ0TopicTypeTagref property.<br>
     *
     * @return the value of the civ0TopicTypeTagref property.
     *
     * @exception NotLoadedException
     *                The civ0TopicTypeTagref property was not loaded.
     */
    public DC_TopicType get_civ0TopicTypeTagref() throws NotLoadedException
    {
        return (DC_TopicType) getPropertyObject("civ0TopicTypeTagref").getModelObjectValue();
    }

    /**
     * Gets the value of the Civ0InfoCodeInfoCodeR property.<br>
     *
     * @return the value of the Civ0InfoCodeInfoCodeR property.
     *
     * @exception NotLoadedException
     *                The Civ0InfoCodeInfoCodeR property was not loaded.
     */
    public ModelObject[] get_Civ0InfoCodeInfoCodeR() throws NotLoadedException
    {
        return getPropertyObject("Civ0InfoCodeInfoCodeR").getModelObjectArrayValue();
    }

}
