/*
 * Turns a Float into its Float.toString text, such as 1.5f to "1.5", and maps null to null.
 */
package com.teamcenter.rac.viewer.databinding;

import org.eclipse.core.databinding.conversion.IConverter;

public class ConvertTCFloatToString
    implements IConverter
{

    public ConvertTCFloatToString()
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
        Float value = (Float)fromObject;
        if(value != null)
        {
            // Unlike the Double converter, zero has no special case here, so 0.0f comes out as
            // "0.0".
            return value.toString();
        } else
        {
            return null;
        }
    }
}
