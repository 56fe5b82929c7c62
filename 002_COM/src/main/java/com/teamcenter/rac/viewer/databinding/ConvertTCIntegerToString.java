/*
 * Turns an Integer into decimal text, such as 42 to "42", and maps null to null.
 */
package com.teamcenter.rac.viewer.databinding;

import org.eclipse.core.databinding.conversion.IConverter;

public class ConvertTCIntegerToString
    implements IConverter
{

    public ConvertTCIntegerToString()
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
        String text = null;
        // Only non-null input is cast, so null never reaches the cast; any other non-Integer type
        // fails with a ClassCastException.
        if(fromObject != null)
            text = ((Integer)fromObject).toString();
        return text;
    }
}
