package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * ModelObject for SOA type Cfg0AbsAvailabilityThread.
 *
 */
public class Cfg0AbsAvailabilityThread extends Cfg0AbsAssociationThread
{
    /**
     * The constructor to create the ModelObject.
     * @param otype the object type of this ModelObject
     * @param uid the UID for this ModelObject.
     */
    public Cfg0AbsAvailabilityThread( Type otype, String uid )
    {
        super( otype, uid );
    }

    /**
     * Get the POM_object value of the property cfg0Context for Cfg0AbsAvailabilityThread.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the POM_object value of the property cfg0Context for Cfg0AbsAvailabilityThread.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public POM_object get_cfg0Context() throws NotLoadedException
    {
        // This is the same cfg0Context property as in Cfg0AbsAdmissibilityThread. Both extend
        // Cfg0AbsAssociationThread, which lacks it, so each class declares its own copy.
        Property prop = getPropertyObject( "cfg0Context" );
        return (POM_object)prop.getModelObjectValue();
    }


}
