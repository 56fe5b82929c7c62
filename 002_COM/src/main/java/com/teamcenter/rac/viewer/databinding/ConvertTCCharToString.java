/*
 * Turns a Character into a one-character String for data binding, and maps null to null.
 */
package com.teamcenter.rac.viewer.databinding;

import org.eclipse.core.databinding.conversion.IConverter;

public class ConvertTCCharToString
    implements IConverter
{

    public ConvertTCCharToString()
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
        // The declared from-type is Object, but any non-Character input fails this cast with a
        // ClassCastException.
        Character character = (Character)fromObject;
        if(character != null)
            return character.toString();
        else
            return null;
    }
}
