/*
 * Reads two loaded properties of an order delivery package: its line items as a typed array and
 * its owning order as a cast reference.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.ModelObject;
import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

import java.util.List;

public class Ord0AbsOrderDeliveryPackage extends Ord0AbsOrderManagementWSO
{
    public Ord0AbsOrderDeliveryPackage(Type type, String uid)
    {
        super(type, uid);
    }
    
    public Ord0AbsOrderLineItem[] get_ord0OrderLineItems() throws NotLoadedException
    {
        // The list is copied into an Ord0AbsOrderLineItem array sized to match, so an empty list
        // gives length 0. An element of another class makes toArray throw ArrayStoreException.
        List<ModelObject> value = getPropertyObject("ord0OrderLineItems").getModelObjectListValue();
        return value.toArray(new Ord0AbsOrderLineItem[value.size()]);
    }
    public Ord0AbsOrder get_ord0OwningOrder() throws NotLoadedException
    {
        // If the owning order is of another class, this cast throws ClassCastException.
        return (Ord0AbsOrder)getPropertyObject("ord0OwningOrder").getModelObjectValue();
    }
}
