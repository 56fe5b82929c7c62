package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class represents the Crt0AttributeElement Business Object.
 * 
 *
 */
public class Crt0AttributeElement extends POM_object
{
    /**
    * Crt0AttributeElement constructor. This constructor is used internally to instantiate an
    * object of type Crt0AttributeElement that represents the model object on the server.
    *
    * @param type  The type
    * @param uid  The UID
    */
    public Crt0AttributeElement(Type type, String uid)
    {
        // Holds no fields. Every value comes from a named property, so each string literal must
        // match the server property name exactly.
        super(type, uid);
    }

    /**
    * Property crt0SourceAttrId is initialized for this object. 
    * @return Property crt0SourceAttrId as a String
    */
    public String get_crt0SourceAttrId() throws NotLoadedException
    {
        return getPropertyObject("crt0SourceAttrId").getStringValue();
    }
    /**
    * Property crt0TargetAttr is initialized for this object. 
    * @return Property crt0TargetAttr as a Att0MeasurableAttribute
    */
    public Att0MeasurableAttribute get_crt0TargetAttr() throws NotLoadedException
    {
        // The cast throws ClassCastException when the referenced object is not an
        // Att0MeasurableAttribute. A null reference passes the cast.
        return (Att0MeasurableAttribute)getPropertyObject("crt0TargetAttr").getModelObjectValue();
    }
    /**
    * Property crt0Direction is initialized for this object. 
    * @return Property crt0Direction as a String
    */
    public String get_crt0Direction() throws NotLoadedException
    {
        return getPropertyObject("crt0Direction").getStringValue();
    }
    /**
    * Property crt0SourceAttributeElement is initialized for this object. 
    * @return Property crt0SourceAttributeElement as a Crt0AttributeElement
    */
    public Crt0AttributeElement get_crt0SourceAttributeElement() throws NotLoadedException
    {
        // Returns the same type as this class, so callers can follow a chain of source elements.
        // Nothing here stops that chain from looping back on itself.
        return (Crt0AttributeElement)getPropertyObject("crt0SourceAttributeElement").getModelObjectValue();
    }
    /**
    * Property crt0Result is initialized for this object. 
    * @return Property crt0Result as a String
    */
    public String get_crt0Result() throws NotLoadedException
    {
        return getPropertyObject("crt0Result").getStringValue();
    }
    /**
    * Property crt0OwningObject is initialized for this object. 
    * @return Property crt0OwningObject as a ModelObject
    */
    public ModelObject get_crt0OwningObject() throws NotLoadedException
    {
        // Left as ModelObject with no cast, so an owning object of any type is accepted.
        return getPropertyObject("crt0OwningObject").getModelObjectValue();
    }
}
