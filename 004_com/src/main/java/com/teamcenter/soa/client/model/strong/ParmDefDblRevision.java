/*
 * Extends the parameter definition revision with value tables and numeric settings. It has
 * maximum, minimum and initial value tables, a TableDefinition, resolution numerator and
 * denominator and tolerance as doubles, precision as an int, and a signed flag. The settings are
 * read straight from loaded properties, and none of them is combined or checked here.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class ParmDefDblRevision extends ParmDefRevision
{
    public ParmDefDblRevision(Type type, String uid)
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
     * Numerator and denominator are returned separately and never divided in this class. A caller
     * computing the ratio, such as 1.0 over 4.0 giving 0.25, gets Infinity or NaN from Java double
     * division by zero rather than an exception.
     */
    public double get_resolution_numerator() throws NotLoadedException
    {
        return getPropertyObject("resolution_numerator").getDoubleValue();
    }
    public double get_resolution_denominator() throws NotLoadedException
    {
        return getPropertyObject("resolution_denominator").getDoubleValue();
    }
    /**
     * The tolerance is a double, but precision is read with getIntValue as an int, so the two
     * getters differ in return type.
     */
    public double get_tolerance() throws NotLoadedException
    {
        return getPropertyObject("tolerance").getDoubleValue();
    }
    public int get_precision() throws NotLoadedException
    {
        return getPropertyObject("precision").getIntValue();
    }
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
