package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Strong model object representation of the business object
 * Bom0AbstractStructAlignment.
 */
@SuppressWarnings("unused")
public class Bom0AbstractStructAlignment extends Bom0ConfigurableBomElement
{

    /**
     * The default constructor for Bom0AbstractStructAlignment.
     * @param type The Type of this object.
     * @param uid The UID to be assigned to this object.
     */
    public Bom0AbstractStructAlignment(final Type type, final String uid)
    {
        // Type and UID go unchanged to Bom0ConfigurableBomElement.
        super(type, uid);
    }


    /**
     * Get the value of the Bom0AbstractStructAlignment.bom0AbsDesignOcc property.
     *
     * @return AbsOccurrence the value of the Bom0AbstractStructAlignment.bom0AbsDesignOcc property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public AbsOccurrence get_bom0AbsDesignOcc() throws NotLoadedException
    {
        // The cast throws ClassCastException if the referenced object is not an AbsOccurrence.
        return  (AbsOccurrence)this.getPropertyObject("bom0AbsDesignOcc").getModelObjectValue();
    }

    /**
     * Get the value of the Bom0AbstractStructAlignment.bom0DesignContext property.
     *
     * @return PSBOMViewRevision the value of the Bom0AbstractStructAlignment.bom0DesignContext property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public PSBOMViewRevision get_bom0DesignContext() throws NotLoadedException
    {
        // The cast throws if the object is not a PSBOMViewRevision. The property name must match
        // the server name exactly.
        return  (PSBOMViewRevision)this.getPropertyObject("bom0DesignContext").getModelObjectValue();
    }

}
