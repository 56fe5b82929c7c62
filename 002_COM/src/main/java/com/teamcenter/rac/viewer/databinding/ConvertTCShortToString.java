/*
 * Turns a Short into decimal text for data binding, such as -7 to "-7", and maps null to null.
 */
package com.teamcenter.rac.viewer.databinding;

import org.eclipse.core.databinding.conversion.IConverter;

public class ConvertTCShortToString
    implements IConverter
{

    public ConvertTCShortToString()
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
        // The declared from-type is Object, but any non-Short input fails this cast with a
        // ClassCastException.
        Short value = (Short)fromObject;
        if(value != null)
            return value.toString();
        else
            return null;
    }
}
