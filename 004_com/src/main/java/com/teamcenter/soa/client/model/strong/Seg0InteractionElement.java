package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
* This class represents the Seg0InteractionElement BO.
*/
public class Seg0InteractionElement extends POM_object
{
    /**
     * Passes the Type and uid to POM_object. The direction and both interface-element ends are
     * plain Strings, not references.
     */
    public Seg0InteractionElement(Type Seg0InteractionElementType, String uid)
    {
        super(Seg0InteractionElementType,uid);
    }

    /**
     * Gets the seg0Interaction property.
     * @return property value.
     */
    public Seg0Interaction get_seg0Interaction() throws NotLoadedException
    {
        // Throws ClassCastException when the reference is not a Seg0Interaction. A null value is
        // returned as null.
        return (Seg0Interaction)getPropertyObject("seg0Interaction").getModelObjectValue();
    }

    /**
     * Gets the seg0ExchangeElement property.
     * @return property value.
     */
    public WorkspaceObject get_seg0ExchangeElement() throws NotLoadedException
    {
        // Seg0InterfaceElement reads a property of the same name with the same cast.
        return (WorkspaceObject)getPropertyObject("seg0ExchangeElement").getModelObjectValue();
    }

    /**
     * Gets the seg0DirectionQualifier property.
     * @return property value.
     */
    public String get_seg0DirectionQualifier() throws NotLoadedException
    {
        return getPropertyObject("seg0DirectionQualifier").getStringValue();
    }

    /**
     * Gets the seg0IntfElementSource property.
     * @return property value.
     */
    public String get_seg0IntfElementSource() throws NotLoadedException
    {
        return getPropertyObject("seg0IntfElementSource").getStringValue();
    }

    /**
     * Gets the seg0IntfElementTarget property.
     * @return property value.
     */
    public String get_seg0IntfElementTarget() throws NotLoadedException
    {
        return getPropertyObject("seg0IntfElementTarget").getStringValue();
    }

}
