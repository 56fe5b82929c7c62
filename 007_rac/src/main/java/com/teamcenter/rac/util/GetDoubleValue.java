package com.teamcenter.rac.util;

import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Reads a number as the user typed or the server formatted it: the plain form ("1.5", "2e3")
 * first, then the form of the default locale ("1,5", "1.234,5").
 */
public class GetDoubleValue
{
    private GetDoubleValue()
    {
    }

    /**
     * @throws NumberFormatException when the whole text is no number
     */
    public static Double valueOf(String text)
    {
        if (text == null)
            throw new NumberFormatException("null");
        String s = text.trim();
        try
        {
            return Double.valueOf(s);
        }
        catch (NumberFormatException e)
        {
            ParsePosition pos = new ParsePosition(0);
            Number n = NumberFormat.getNumberInstance().parse(s, pos);
            if (n == null || pos.getIndex() != s.length())
                throw e;
            return n.doubleValue();
        }
    }
}
