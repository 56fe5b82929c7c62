/*
 * Extends the parameter definition revision with only an initial values Table and a
 * TableDefinition; no maximum or minimum tables are read.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class ParmDefBoolRevision extends ParmDefRevision
{
    public ParmDefBoolRevision(Type type, String uid)
    {
        super(type, uid);
    }
    
    /**
     * Both getters cast the referenced object, so an object of another class raises
     * ClassCastException.
     */
    public Table get_initialValues() throws NotLoadedException
    {
        return (Table)getPropertyObject("initialValues").getModelObjectValue();
    }
    public TableDefinition get_tableDefinition() throws NotLoadedException
    {
        return (TableDefinition)getPropertyObject("tableDefinition").getModelObjectValue();
    }
}
