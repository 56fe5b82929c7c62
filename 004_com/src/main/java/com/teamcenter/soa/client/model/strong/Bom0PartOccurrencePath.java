package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * An occurrence path represents a sequence of part occurrences from the top (context) part to a specific occurrence
 * of an arbitrary part
 */
public class Bom0PartOccurrencePath extends POM_object
{
    /**
     * The constructor should only be called by the core framework.
     */
    public Bom0PartOccurrencePath(Type type, String uid)
    {
        super(type, uid);
    }

    /** The context part of the occurrence path */
    public Bom0AbstractPartThread get_bom0ContextPart() throws NotLoadedException
    {
        // Context and target parts are both narrowed to Bom0AbstractPartThread. A value of another
        // type raises ClassCastException here, while a null reference passes through the cast
        // unchanged.
        return (Bom0AbstractPartThread) getPropertyObject("bom0ContextPart").getModelObjectValue();
    }

    /** The target part of the occurrence path */
    public Bom0AbstractPartThread get_bom0TargetPart() throws NotLoadedException
    {
        return (Bom0AbstractPartThread) getPropertyObject("bom0TargetPart").getModelObjectValue();
    }

    /** The occurrence designator of the target part within its parent part */
    public Bom0OccDesignator get_bom0TargetPartOcc() throws NotLoadedException
    {
        return (Bom0OccDesignator) getPropertyObject("bom0TargetPartOcc").getModelObjectValue();
    }

    /** The next occurrence path */
    public Bom0PartOccurrencePath get_bom0NextOccPath() throws NotLoadedException
    {
        // The result has this same class, so a caller can walk a chain of paths by calling this
        // getter on each result in turn.
        return (Bom0PartOccurrencePath) getPropertyObject("bom0NextOccPath").getModelObjectValue();
    }
}
