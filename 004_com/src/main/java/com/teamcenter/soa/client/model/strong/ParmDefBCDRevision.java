/*
 * Adds four table-valued properties to the parameter definition revision: maximum, minimum and
 * initial value tables plus a TableDefinition. Each is cast from the referenced model object.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class ParmDefBCDRevision extends ParmDefRevision
{
    public ParmDefBCDRevision(Type type, String uid)
    {
        super(type, uid);
    }
    
    /**
     * The three value tables are separate objects read by name, and nothing here checks that they
     * match the table definition.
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
