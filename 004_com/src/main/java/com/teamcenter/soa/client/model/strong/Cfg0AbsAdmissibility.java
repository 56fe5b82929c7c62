package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * ModelObject for SOA type Cfg0AbsAdmissibility.
 *
 */
public class Cfg0AbsAdmissibility extends Cfg0AbsAssociation
{
    /**
     * The constructor to create the ModelObject.
     * @param otype the object type of this ModelObject
     * @param uid the UID for this ModelObject.
     */
    public Cfg0AbsAdmissibility( Type otype, String uid )
    {
        // This constructor adds no state of its own. The getters read their values by name from
        // the superclass property set.
        super( otype, uid );
    }

    /**
     * Get the String value of the property cfg0State for Cfg0AbsAdmissibility.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the String value of the property cfg0State for Cfg0AbsAdmissibility.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public String get_cfg0State() throws NotLoadedException
    {
        // The state is returned as a raw String. Interpreting it is up to the caller.
        Property prop = getPropertyObject( "cfg0State" );
        return prop.getStringValue();
    }


    /**
     * Get the POM_object value of the property cfg0Context for Cfg0AbsAdmissibility.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the POM_object value of the property cfg0Context for Cfg0AbsAdmissibility.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public POM_object get_cfg0Context() throws NotLoadedException
    {
        // The result is typed only as POM_object. Check it with instanceof before any narrower
        // cast. A null value passes through the cast unchanged.
        Property prop = getPropertyObject( "cfg0Context" );
        return (POM_object)prop.getModelObjectValue();
    }


}
