/*
 * Converts integer attribute text in both directions through BigInteger, so values beyond the long
 * range keep every digit. One shared instance serves all callers.
 */
package com.teamcenter.rac.classification.common.form;

import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;

import java.math.BigInteger;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Shows integer attribute values with the user's locale grouping and stores them as plain digits.
 * Text that is no whole number passes unchanged, so the attribute check can report it.
 */
public class DefaultInternalIntegerFormatter implements InterfaceAttributeDisplayFormatter
{
    private static final DefaultInternalIntegerFormatter instance = new DefaultInternalIntegerFormatter();

    public static DefaultInternalIntegerFormatter getInstance()
    {
        return instance;
    }

    private DefaultInternalIntegerFormatter()
    {
    }

    public String format2Display(ICSPropertyDescription description, String stored)
    {
        if (stored == null || stored.trim().length() == 0)
            return stored;
        try
        {
            // In an English locale, stored "1234567" is shown as "1,234,567".
            return NumberFormat.getIntegerInstance().format(new BigInteger(stored.trim()));
        }
        catch (NumberFormatException e)
        {
            // Stored text that is not an integer, such as "12a", is returned untouched.
            return stored;
        }
    }

    public String format2Store(ICSPropertyDescription description, String displayed)
    {
        if (displayed == null || displayed.trim().length() == 0)
            return displayed;
        String text = displayed.trim();
        NumberFormat format = NumberFormat.getIntegerInstance();
        format.setParseIntegerOnly(true);
        ParsePosition pos = new ParsePosition(0);
        Number value = format.parse(text, pos);
        // The parse must consume the whole trimmed text. For "12x" it stops at index 2, not 3, so
        // the input is returned unchanged.
        if (value == null || pos.getIndex() != text.length())
            return displayed;
        // The stored value is rebuilt from the text by dropping every character except digits and
        // '-', so "1,234" becomes "1234".
        return new BigInteger(text.replaceAll("[^0-9-]", "")).toString();
    }
}
