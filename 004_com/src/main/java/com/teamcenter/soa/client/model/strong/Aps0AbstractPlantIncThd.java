package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * This class encapsulates the strong object of type <b>Aps0AbstractPlantIncThd</b>.
 */
public class Aps0AbstractPlantIncThd extends Fnd0WSOThread
{
    /**
     * The constructor.
     * 
     * @param type The type of object
     * @param uid The unique identifier of the object 
     */
    public Aps0AbstractPlantIncThd(final Type type, final String uid)
    {
        // The type and uid go unchanged to Fnd0WSOThread. This class only adds the aps0UsingPlant
        // getter.
        super(type, uid);
    }

    /**
     * Getter for the property <b>aps0UsingPlant</b>.
     * 
     * @return instance of <b>Aps0PlantLocation</b>
     * 
     * @exception NotLoadedException if the property is not loaded.
     */
    public Aps0PlantLocation get_aps0UsingPlant() throws NotLoadedException
    {
        Property prop = getPropertyObject("aps0UsingPlant"); //$NON-NLS-1$
        Object value = prop.getModelObjectValue();
        // A null value passes through as null. Any value that is not an Aps0PlantLocation throws
        // ClassCastException here.
        return (Aps0PlantLocation)value;
    }
}
