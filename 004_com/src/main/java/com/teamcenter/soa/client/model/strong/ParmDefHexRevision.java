/*
 * Supplies maximum, minimum and initial value tables and a TableDefinition on top of the parameter
 * definition revision. Each is cast from the model object its property references.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class ParmDefHexRevision extends ParmDefRevision
{
    public ParmDefHexRevision(Type type, String uid)
    {
        super(type, uid);
    }
    
    /**
     * The limits are returned as Table objects, not numbers, so comparisons against them happen in
     * caller code.
     */
    public Table get_maxValues() throws NotLoadedException
    {
        return (Table)getPropertyObject("maxValues").getModelObjectValue();
    }
    public Table get_minValues() throws NotLoadedException
    {
        return (Table)getPropertyObject("minValues").getModelObjectValue();
    }
    public Table get_initialValues() throws NotLoadedException
    {
        return (Table)getPropertyObject("initialValues").getModelObjectValue();
    }
    public TableDefinition get_tableDefinition() throws NotLoadedException
    {
        return (TableDefinition)getPropertyObject("tableDefinition").getModelObjectValue();
    }
}
