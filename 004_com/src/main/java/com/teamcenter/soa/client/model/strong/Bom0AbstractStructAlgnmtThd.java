package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Strong model object representation of the business object
 * Bom0AbstractStructAlgnmtThd.
 */
@SuppressWarnings("unused")
public class Bom0AbstractStructAlgnmtThd extends Fnd0WSOThread
{

    /**
     * The default constructor for Bom0AbstractStructAlgnmtThd.
     * @param type The Type of this object.
     * @param uid The UID to be assigned to this object.
     */
    public Bom0AbstractStructAlgnmtThd(final Type type, final String uid)
    {
        // Type and UID go unchanged to Fnd0WSOThread.
        super(type, uid);
    }


    /**
     * Get the value of the Bom0AbstractStructAlgnmtThd.bom0PartOccPath property.
     *
     * @return Bom0PartOccurrencePath the value of the Bom0AbstractStructAlgnmtThd.bom0PartOccPath property.
     *
     * @throws NotLoadedException if the property is not loaded.
     */
    public Bom0PartOccurrencePath get_bom0PartOccPath() throws NotLoadedException
    {
        // The cast throws ClassCastException if the referenced object is not a
        // Bom0PartOccurrencePath. A null value is returned as null.
        return  (Bom0PartOccurrencePath)this.getPropertyObject("bom0PartOccPath").getModelObjectValue();
    }

}
