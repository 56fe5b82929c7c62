/*
 * Turns a Double into text for data binding, writing positive zero as "0" rather than "0.0" and
 * mapping null to null.
 */
package com.teamcenter.rac.viewer.databinding;

import org.eclipse.core.databinding.conversion.IConverter;

public class ConvertTCDoubleToString
    implements IConverter
{

    public ConvertTCDoubleToString()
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
        Double value = (Double)fromObject;
        if(value != null)
        {
            // Double.equals compares bit patterns, so only 0.0 becomes "0"; -0.0 is not equal and
            // comes out as "-0.0", and 2.5 comes out as "2.5".
            if(value.equals(new Double(0.0D)))
                return "0";
            else
                return value.toString();
        } else
        {
            return null;
        }
    }
}
