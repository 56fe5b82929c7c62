package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * A relation type that carries two extra properties, pointing to the schedules for the corrective
 * and the preventive actions.
 */
public class C2RelatedRootCause extends ImanRelation
{
    /**
     * The constructor should only be called by the core framework.
     */
    public C2RelatedRootCause(Type type, String uid)
    {
        super(type, uid);
    }

    /** 
     * Property c2_corrective_action for relation type
     */
    public Schedule get_c2_corrective_action() throws NotLoadedException
    {
        // Both action properties are narrowed to Schedule. A value of another type raises
        // ClassCastException at this cast.
        return (Schedule) getPropertyObject("c2_corrective_action").getModelObjectValue();
    }

    /** 
     * Property c2_preventive_action for relation type
     */
    public Schedule get_c2_preventive_action() throws NotLoadedException
    {
        return (Schedule) getPropertyObject("c2_preventive_action").getModelObjectValue();
    }
}
