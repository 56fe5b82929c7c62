/*
 * Passes a String through unchanged and typed as String for data binding, so null stays null.
 */
package com.teamcenter.rac.viewer.databinding;

import org.eclipse.core.databinding.conversion.IConverter;

public class ConvertTCStringToString
    implements IConverter
{

    public ConvertTCStringToString()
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
        // The same String reference is returned; any non-String input fails the cast with a
        // ClassCastException.
        String text = (String)fromObject;
        return text;
    }
}
