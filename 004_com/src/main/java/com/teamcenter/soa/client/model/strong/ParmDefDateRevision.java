/*
 * Adds maximum, minimum and initial value tables and a TableDefinition to the parameter definition
 * revision. Each is fetched by property name and cast from the referenced model object.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class ParmDefDateRevision extends ParmDefRevision
{
    public ParmDefDateRevision(Type type, String uid)
    {
        super(type, uid);
    }
    
    /**
     * Bounds come back as whole Table objects, not dates, so callers read entries from the table.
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
