/*
 * Exposes the order thread that owns a line-item thread, read from a loaded property and cast to
 * Ord0AbsOrderThread.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class Ord0AbsOrderLineItemThread extends Ord0AbsOrderMgtWSOThread
{
    public Ord0AbsOrderLineItemThread(Type type, String uid)
    {
        super(type, uid);
    }
    
    public Ord0AbsOrderThread get_ord0OwningOrderThread() throws NotLoadedException
    {
        // If the referenced object is of another class, this cast throws ClassCastException.
        return (Ord0AbsOrderThread)getPropertyObject("ord0OwningOrderThread").getModelObjectValue();
    }
}
