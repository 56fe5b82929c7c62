package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCProperty;

import java.util.Date;

/**
 * What the date property components share: reading the date of a property and writing the date
 * shown into it when it changed.
 */
final class PropertyDateSupport
{
    private PropertyDateSupport()
    {
    }

    /**
     * The date of the property; null for an empty or null value.
     */
    static Date readDate(TCProperty property)
    {
        if (property == null || property.getNullVerdict())
        {
            return null;
        }
        return property.getDateValue();
    }

    /**
     * True when the date shown differs from the date loaded (to the second).
     */
    static boolean differs(Date shown, Date loaded)
    {
        if (shown == null || loaded == null)
        {
            return shown != loaded;
        }
        return shown.getTime() / 1000 != loaded.getTime() / 1000;
    }

    /**
     * Puts the date shown into the property when it differs from its value.
     *
     * @return true when the property was changed and must be saved
     */
    static boolean fill(TCProperty property, Date shown) throws Exception
    {
        Date current = readDate(property);
        if (!differs(shown, current))
        {
            return false;
        }
        if (shown == null)
        {
            property.setNullVerdict(true);
        }
        else
        {
            property.setDateValueData(shown);
        }
        return true;
    }

    static void save(TCComponent component, TCProperty property) throws Exception
    {
        component.setTCProperty(property);
    }
}
