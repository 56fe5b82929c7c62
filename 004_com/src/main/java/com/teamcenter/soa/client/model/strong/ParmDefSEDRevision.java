/*
 * Adds a validValues Table, a TableDefinition and a single initial value string to the parameter
 * definition revision.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class ParmDefSEDRevision extends ParmDefRevision
{
    public ParmDefSEDRevision(Type type, String uid)
    {
        super(type, uid);
    }
    
    /**
     * The allowed values are held in a Table, and nothing here checks the initial value against
     * them.
     */
    public Table get_validValues() throws NotLoadedException
    {
        return (Table)getPropertyObject("validValues").getModelObjectValue();
    }
    /**
     * This is one string, unlike the initialValues Table exposed by the sibling revisions.
     */
    public String get_initialValue() throws NotLoadedException
    {
        return getPropertyObject("initialValue").getStringValue();
    }
    public TableDefinition get_tableDefinition() throws NotLoadedException
    {
        return (TableDefinition)getPropertyObject("tableDefinition").getModelObjectValue();
    }
}
