package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Property;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * ModelObject for SOA type Cfg0AbsModelFamily.
 *
 */
public class Cfg0AbsModelFamily extends Cfg0AbsFamily
{
    /**
     * The constructor to create the ModelObject.
     * @param otype the object type of this ModelObject
     * @param uid the UID for this ModelObject.
     */
    public Cfg0AbsModelFamily( Type otype, String uid )
    {
        // This constructor adds no state of its own. It inherits every Cfg0AbsFamily getter.
        super( otype, uid );
    }

    /**
     * Get the Item value of the property cfg0OwningProductItem for Cfg0AbsModelFamily.
     * Note: If the property was not loaded a NotLoadedException is thrown.
     *
     * @return the Item value of the property cfg0OwningProductItem for Cfg0AbsModelFamily.
     *
     * @exception NotLoadedException  The data for this property was not loaded.
     */
    public Item get_cfg0OwningProductItem() throws NotLoadedException
    {
        // Cfg0AbsFamily does not declare this getter, so only this subclass exposes it.
        Property prop = getPropertyObject( "cfg0OwningProductItem" );
        return (Item)prop.getModelObjectValue();
    }


}
