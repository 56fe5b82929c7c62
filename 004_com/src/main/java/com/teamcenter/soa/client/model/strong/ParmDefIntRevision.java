/*
 * Extends the parameter definition revision with maximum, minimum and initial value tables, a
 * TableDefinition, integer resolution numerator and denominator, and a signed flag. All of these
 * are read by property name from the loaded object.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class ParmDefIntRevision extends ParmDefRevision
{
    public ParmDefIntRevision(Type type, String uid)
    {
        super(type, uid);
    }
    
    public Table get_maxValues() throws NotLoadedException
    {
        return (Table)getPropertyObject("maxValues").getModelObjectValue();
    }
    public Table get_minValues() throws NotLoadedException
    {
        return (Table)getPropertyObject("minValues").getModelObjectValue();
    }
    /**
     * Unlike the double version, the resolution parts here are ints. A caller dividing them gets
     * integer division, where 1 over 4 gives 0, and a zero denominator throws ArithmeticException.
     */
    public int get_resolution_numerator() throws NotLoadedException
    {
        return getPropertyObject("resolution_numerator").getIntValue();
    }
    public int get_resolution_denominator() throws NotLoadedException
    {
        return getPropertyObject("resolution_denominator").getIntValue();
    }
    /**
     * The signed flag is returned as read; no value here is checked against it.
     */
    public boolean get_isSigned() throws NotLoadedException
    {
        return getPropertyObject("isSigned").getBoolValue();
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
