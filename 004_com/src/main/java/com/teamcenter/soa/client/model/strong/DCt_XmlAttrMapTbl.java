/*
 * Typed getters over a TableProperties subtype holding xam mapping settings, each reading one
 * named property through getPropertyObject. Most values are strings, including
 * xamFixedFieldLength, which callers must parse themselves if they need a number;
 * xamOmitEmptyAttribute is a boolean and ctm0ProcedureTagref is a typed reference.
 */
package com.teamcenter.soa.client.model.strong;

import com.teamcenter.soa.client.model.Type;
import com.teamcenter.soa.exceptions.NotLoadedException;

public class DCt_XmlAttrMapTbl extends TableProperties
{

    public DCt_XmlAttrMapTbl(Type type, String uid)
    {
        super(type, uid);
    }

    public String get_xamFunction() throws NotLoadedException
    {
        return getPropertyObject("xamFunction").getStringValue();
    }


    public String get_xamAttributeName() throws NotLoadedException
    {
        return getPropertyObject("xamAttributeName").getStringValue();
    }


    public String get_xamConstantValue() throws NotLoadedException
    {
        return getPropertyObject("xamConstantValue").getStringValue();
    }


    public String get_xamFieldSeparator() throws NotLoadedException
    {
        return getPropertyObject("xamFieldSeparator").getStringValue();
    }


    /**
     * Returned as a String, not an int, so an empty or non-numeric value reaches the caller
     * unparsed.
     */
    public String get_xamFixedFieldLength() throws NotLoadedException
    {
        return getPropertyObject("xamFixedFieldLength").getStringValue();
    }


    public String get_xamPath() throws NotLoadedException
    {
        return getPropertyObject("xamPath").getStringValue();
    }


    public boolean get_xamOmitEmptyAttribute() throws NotLoadedException
    {
        return getPropertyObject("xamOmitEmptyAttribute").getBoolValue();
    }


    public String get_xamProcedure() throws NotLoadedException
    {
        return getPropertyObject("xamProcedure").getStringValue();
    }


    /**
     * The cast to DC_ProcedureRevision fails with ClassCastException if the reference holds
     * another class; null passes through.
     */
    public DC_ProcedureRevision get_ctm0ProcedureTagref() throws NotLoadedException
    {
        return (DC_ProcedureRevision)getPropertyObject("ctm0ProcedureTagref").getModelObjectValue();
    }


    public String get_ctm0xamCallbackName() throws NotLoadedException
    {
        return getPropertyObject("ctm0xamCallbackName").getStringValue();
    }


}
