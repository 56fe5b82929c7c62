package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

/**
 * Client-side model object for the <Code>Plp0ProductLinePlanUsage</Code> type.
 * <br>
 * The following properties have been defined for this type:
 * <LI>plp0Description
 * <LI>plp0Period
 * <LI>plp0Product
 * <LI>plp0ProductLinePlan
 */
public class Plp0ProductLinePlanUsage extends POM_object
{
    
    public Plp0ProductLinePlanUsage(Type type, String uid)
    {
        // Type and uid go straight to POM_object; this class keeps no fields of its own.
        super(type, uid);
    }
    /**
     * @return the value of the <Code>plp0Description</Code> property
     * @exception NotLoadedException
     */
    public String get_plp0Description() throws NotLoadedException
    {
        return getPropertyObject("plp0Description").getStringValue();
    }
    /**
     * @return the value of the <Code>plp0Period</Code> property
     * @exception NotLoadedException
     */
    public POM_object get_plp0Period() throws NotLoadedException
    {
        // The cast is only to POM_object, so any persistent subtype is accepted; callers must
        // narrow it themselves.
        return (POM_object)getPropertyObject("plp0Period").getModelObjectValue();
    }
    /**
     * @return the value of the <Code>plp0Product</Code> property
     * @exception NotLoadedException
     */
    public POM_object get_plp0Product() throws NotLoadedException
    {
        // The cast is only to POM_object, so any persistent subtype is accepted; callers must
        // narrow it themselves.
        return (POM_object)getPropertyObject("plp0Product").getModelObjectValue();
    }
    /**
     * @return the value of the <Code>plp0ProductLinePlan</Code> property
     * @exception NotLoadedException
     */
    public Plp0ProductLinePlan get_plp0ProductLinePlan() throws NotLoadedException
    {
        // Unlike period and product, this reference is cast to the specific Plp0ProductLinePlan
        // type and raises ClassCastException for any other type.
        return (Plp0ProductLinePlan)getPropertyObject("plp0ProductLinePlan").getModelObjectValue();
    }
}
