package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * ModelObject for SOA type Cfg0AbsModelFamilyThread.
 *
 */
public class Cfg0AbsModelFamilyThread extends Cfg0AbsFamilyThread
{
    /**
     * The constructor to create the ModelObject.
     * @param otype the object type of this ModelObject
     * @param uid the UID for this ModelObject.
     */
    public Cfg0AbsModelFamilyThread( Type otype, String uid )
    {
        // This constructor adds no state of its own. It inherits every Cfg0AbsFamilyThread getter.
        super( otype, uid );
    }

    /**
     * Get the Item value of the property cfg0OwningProductItem for Cfg0AbsModelFamilyThread.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Item value of the property cfg0OwningProductItem for Cfg0AbsModelFamilyThread.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Item get_cfg0OwningProductItem() throws NotLoadedException
    {
        // This mirrors the getter in Cfg0AbsModelFamily. Keep the name strings identical in both
        // classes.
        Property prop = getPropertyObject( "cfg0OwningProductItem" );
        return (Item)prop.getModelObjectValue();
    }


}
