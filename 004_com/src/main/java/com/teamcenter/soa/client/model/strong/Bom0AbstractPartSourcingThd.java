package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Strong model object representation of the business object
 * Bom0AbstractPartSourcingThd.
 */
@SuppressWarnings("unused")
public class Bom0AbstractPartSourcingThd extends Fnd0WSOThread
{

    /**
     * The default constructor for Bom0AbstractPartSourcingThd.
     * @param type The Type of this object.
     * @param uid The UID to be assigned to this object.
     */
    public Bom0AbstractPartSourcingThd(final Type type, final String uid)
    {
        // Type and UID go unchanged to Fnd0WSOThread.
        super(type, uid);
    }


    /**
     * Get the value of the Bom0AbstractPartSourcingThd.bom0UsingPlant property.
     *
     * @return Aps0PlantLocation the value of the Bom0AbstractPartSourcingThd.bom0UsingPlant property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public Aps0PlantLocation get_bom0UsingPlant() throws NotLoadedException
    {
        // The cast throws ClassCastException if the referenced object is not an Aps0PlantLocation.
        // A null value is returned as null.
        return  (Aps0PlantLocation)this.getPropertyObject("bom0UsingPlant").getModelObjectValue();
    }

}
