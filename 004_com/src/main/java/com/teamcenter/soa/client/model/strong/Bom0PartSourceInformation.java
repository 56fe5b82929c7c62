package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * A source information stores the source object of the part together with the share ratio of the source (e.g. the
 * mass percentage of the part that is from the source)
 */
public class Bom0PartSourceInformation extends POM_object
{
    /**
     * The constructor should only be called by the core framework.
     */
    public Bom0PartSourceInformation(Type type, String uid)
    {
        super(type, uid);
    }

    /** The source object where the part is from */
    public POM_object get_bom0Source() throws NotLoadedException
    {
        // The source is typed only as POM_object. Callers must test the concrete subclass before
        // narrowing it further.
        return (POM_object) getPropertyObject("bom0Source").getModelObjectValue();
    }

    /** The share of this source object in the total part */
    public double get_bom0AllocationShare() throws NotLoadedException
    {
        // Returned as a primitive double, so this getter never yields null. The scale of the share
        // comes from the stored data.
        return getPropertyObject("bom0AllocationShare").getDoubleValue();
    }
}
