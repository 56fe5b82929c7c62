/*
 * Passes a Boolean through unchanged, narrowing the declared type from Object to Boolean for data
 * binding.
 */
package com.teamcenter.rac.viewer.databinding;

import org.eclipse.core.databinding.conversion.IConverter;

public class ConvertTcBooleanToBoolean
    implements IConverter
{

    public ConvertTcBooleanToBoolean()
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
        return Boolean.class;
    }

    @Override
    public Object convert(Object fromObject)
    {
        // The same reference is returned, null included; any non-Boolean input fails the cast with
        // a ClassCastException.
        Boolean value = (Boolean)fromObject;
        return value;
    }
}
