package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * ModelObject for SOA type Cfg0AbsAdmissibilityThread.
 *
 */
public class Cfg0AbsAdmissibilityThread extends Cfg0AbsAssociationThread
{
    /**
     * The constructor to create the ModelObject.
     * @param otype the object type of this ModelObject
     * @param uid the UID for this ModelObject.
     */
    public Cfg0AbsAdmissibilityThread( Type otype, String uid )
    {
        super( otype, uid );
    }

    /**
     * Get the POM_object value of the property cfg0Context for Cfg0AbsAdmissibilityThread.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the POM_object value of the property cfg0Context for Cfg0AbsAdmissibilityThread.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public POM_object get_cfg0Context() throws NotLoadedException
    {
        // This class extends Cfg0AbsAssociationThread, which does not declare cfg0Context, so the
        // getter is declared here. If the property is renamed, rename it here too.
        Property prop = getPropertyObject( "cfg0Context" );
        return (POM_object)prop.getModelObjectValue();
    }


}
