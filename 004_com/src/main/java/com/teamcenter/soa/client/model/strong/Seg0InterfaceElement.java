package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
* This class represents the Seg0InterfaceElement BO.
*/
public class Seg0InterfaceElement extends POM_object
{
    /**
     * Passes the Type and uid to POM_object. Shares seg0ExchangeElement with
     * Seg0InteractionElement and seg0Subject with Seg0IntfSpecRevision.
     */
    public Seg0InterfaceElement(Type Seg0InterfaceElementType, String uid)
    {
        super(Seg0InterfaceElementType,uid);
    }

    /**
     * Gets the seg0IntfSpecification property.
     * @return property value.
     */
    public WorkspaceObject get_seg0IntfSpecification() throws NotLoadedException
    {
        // A target that is not a WorkspaceObject fails this cast with ClassCastException. A null
        // value passes through.
        return (WorkspaceObject)getPropertyObject("seg0IntfSpecification").getModelObjectValue();
    }

    /**
     * Gets the seg0ExchangeElement property.
     * @return property value.
     */
    public WorkspaceObject get_seg0ExchangeElement() throws NotLoadedException
    {
        return (WorkspaceObject)getPropertyObject("seg0ExchangeElement").getModelObjectValue();
    }

    /**
     * Gets the seg0Direction property.
     * @return property value.
     */
    public String get_seg0Direction() throws NotLoadedException
    {
        // Read as a free String, whereas Seg0InteractionElement reads seg0DirectionQualifier
        // instead.
        return getPropertyObject("seg0Direction").getStringValue();
    }

    /**
     * Gets the seg0LogicalId property.
     * @return property value.
     */
    public String get_seg0LogicalId() throws NotLoadedException
    {
        return getPropertyObject("seg0LogicalId").getStringValue();
    }

    /**
     * Gets the seg0Subject property.
     * @return property value.
     */
    public String get_seg0Subject() throws NotLoadedException
    {
        return getPropertyObject("seg0Subject").getStringValue();
    }

    /**
     * Gets the seg0Effect property.
     * @return property value.
     */
    public int get_seg0Effect() throws NotLoadedException
    {
        // Read as a primitive int, so the return type cannot carry null.
        return getPropertyObject("seg0Effect").getIntValue();
    }

    /**
     * Gets the is_modifiable property.
     * @return property value.
     */
    public boolean get_is_modifiable() throws NotLoadedException
    {
        return getPropertyObject("is_modifiable").getBoolValue();
    }

}
