package com.teamcenter.rac.common.comparator;

import java.math.BigDecimal;

import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Orders property sources by a find (sequence) number: values that are numbers compare by their
 * numeric value, so "9" sorts before "10"; a number sorts before a text, and texts compare
 * character by character.
 */
public class SequenceNumberComparator extends LexicographicalComparator
{
    private static BigDecimal toNumber(String value)
    {
        if (value == null)
        {
            return null;
        }
        try
        {
            return new BigDecimal(value.trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    @Override
    public int compare(IPropertySource source1, IPropertySource source2)
    {
        String value1 = getValue(source1);
        String value2 = getValue(source2);
        BigDecimal number1 = toNumber(value1);
        BigDecimal number2 = toNumber(value2);
        if (number1 != null && number2 != null)
        {
            return number1.compareTo(number2);
        }
        if (number1 != null || number2 != null)
        {
            return number1 != null ? -1 : 1;
        }
        return super.compare(source1, source2);
    }
}
