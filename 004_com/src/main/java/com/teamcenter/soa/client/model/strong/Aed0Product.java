package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class encapsulates the strong object of type <b>Aed0Product</b>.
 */
public class Aed0Product extends Item
{
    /**
     * The constructor.
     * 
     * @param type The type of object
     * @param uid The unique identifier of the object 
     */
    public Aed0Product(final Type type, final String uid)
    {
        // The type and uid go unchanged to Item. This class only adds the aed0TypeRef getter.
        super(type, uid);
    }

    /**
     * Getter for the property <b>aed0TypeRef</b>.
     * 
     * @return an instance of {@link Aed0EngObjDef}
     * 
     * @exception NotLoadedException if the property is not loaded
     */
    public Aed0EngObjDef get_aed0TypeRef() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0TypeRef"); //$NON-NLS-1$
        Object value = prop.getModelObjectValue();
        // A null value passes through as null. Any value that is not an Aed0EngObjDef throws
        // ClassCastException here.
        return (Aed0EngObjDef)value;
    }
}
