/*
 * Extends the parameter definition revision with maximum, minimum and initial value tables and a
 * TableDefinition. Each is fetched by name and cast from its referenced model object.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class ParmDefStrRevision extends ParmDefRevision
{
    public ParmDefStrRevision(Type type, String uid)
    {
        super(type, uid);
    }
    
    /**
     * Bounds are Table objects rather than strings, so callers read their entries to use them.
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
