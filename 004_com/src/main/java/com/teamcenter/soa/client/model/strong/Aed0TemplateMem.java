package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class encapsulates the strong object of type <b>Aed0TemplateMem</b>.
 */
public class Aed0TemplateMem extends Item
{
    /**
     * The constructor.
     * 
     * @param type The type of object
     * @param uid The unique identifier of the object 
     */
    public Aed0TemplateMem(final Type type, final String uid)
    {
        // The type and uid go unchanged to Item. This class only adds the aed0AssignedProduct
        // getter.
        super(type, uid);
    }

    /**
     * Getter for the property <b>aed0AssignedProduct</b>.
     * 
     * @return instance of <b>Aed0ProductRevision</b>
     * 
     * @exception NotLoadedException if the property is not loaded
     */
    public Aed0ProductRevision get_aed0AssignedProduct() throws NotLoadedException
    {
        Property prop = getPropertyObject("aed0AssignedProduct"); //$NON-NLS-1$
        Object value = prop.getModelObjectValue();
        // This uses the same key and cast as Aed0EngObjectElement.get_aed0AssignedProduct. A null
        // value stays null, and any other class throws ClassCastException.
        return (Aed0ProductRevision)value;
    }
}
