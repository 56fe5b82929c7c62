package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * ModelObject for SOA type Cfg0AbsAllocationThread.
 *
 */
public class Cfg0AbsAllocationThread extends Cfg0AbsAssociationThread
{
    /**
     * The constructor to create the ModelObject.
     * @param otype the object type of this ModelObject
     * @param uid the UID for this ModelObject.
     */
    public Cfg0AbsAllocationThread( Type otype, String uid )
    {
        super( otype, uid );
    }

    /**
     * Get the Item value of the property cfg0ProductItem for Cfg0AbsAllocationThread.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Item value of the property cfg0ProductItem for Cfg0AbsAllocationThread.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Item get_cfg0ProductItem() throws NotLoadedException
    {
        // This mirrors the getter in Cfg0AbsAllocation. The two classes share no base that
        // declares it, so a change to the property name must be made in both.
        Property prop = getPropertyObject( "cfg0ProductItem" );
        return (Item)prop.getModelObjectValue();
    }


}
