/*
 * Turns a Boolean into "true" or "false" for data binding, and maps null to null.
 */
package com.teamcenter.rac.viewer.databinding;

import org.eclipse.core.databinding.conversion.IConverter;

public class ConvertTCBooleanToString
    implements IConverter
{

    public ConvertTCBooleanToString()
    {
    }

    @Override
    public Object getFromType()
    {
        return Object.class;
    }

    @Override
    public Object getToType()
    {
        return String.class;
    }

    @Override
    public Object convert(Object fromObject)
    {
        // The declared from-type is Object, but any non-Boolean input fails this cast with a
        // ClassCastException.
        Boolean value = (Boolean)fromObject;
        if(value != null)
            return value.toString();
        else
            return null;
    }
}
