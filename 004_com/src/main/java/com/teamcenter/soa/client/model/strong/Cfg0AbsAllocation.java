package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * ModelObject for SOA type Cfg0AbsAllocation.
 *
 */
public class Cfg0AbsAllocation extends Cfg0AbsAssociation
{
    /**
     * The constructor to create the ModelObject.
     * @param otype the object type of this ModelObject
     * @param uid the UID for this ModelObject.
     */
    public Cfg0AbsAllocation( Type otype, String uid )
    {
        // This constructor adds no state of its own. The getters read their values by name from
        // the superclass property set.
        super( otype, uid );
    }

    /**
     * Get the int value of the property cfg0Protection for Cfg0AbsAllocation.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the int value of the property cfg0Protection for Cfg0AbsAllocation.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public int get_cfg0Protection() throws NotLoadedException
    {
        // The result is a primitive int, so an absent value cannot show up as null.
        Property prop = getPropertyObject( "cfg0Protection" );
        return prop.getIntValue();
    }


    /**
     * Get the Item value of the property cfg0ProductItem for Cfg0AbsAllocation.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Item value of the property cfg0ProductItem for Cfg0AbsAllocation.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Item get_cfg0ProductItem() throws NotLoadedException
    {
        Property prop = getPropertyObject( "cfg0ProductItem" );
        // A null reference passes through the cast to Item. Any other class throws
        // ClassCastException.
        return (Item)prop.getModelObjectValue();
    }


}
