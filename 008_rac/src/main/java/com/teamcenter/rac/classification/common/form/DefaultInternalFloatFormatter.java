package com.teamcenter.rac.classification.common.form;

import com.teamcenter.rac.kernel.ics.ICSPropertyDescription;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Shows real attribute values in the user's locale (its decimal separator and grouping) and stores
 * them in the server's plain form (a '.' decimal point, no grouping), keeping every digit. Text
 * that is no number passes unchanged, so the attribute check can report it.
 */
public class DefaultInternalFloatFormatter implements InterfaceAttributeDisplayFormatter
{
    private static final DefaultInternalFloatFormatter instance = new DefaultInternalFloatFormatter();

    public static DefaultInternalFloatFormatter getInstance()
    {
        return instance;
    }

    private DefaultInternalFloatFormatter()
    {
    }

    public String format2Display(ICSPropertyDescription description, String stored)
    {
        if (stored == null || stored.trim().length() == 0)
            return stored;
        try
        {
            BigDecimal value = new BigDecimal(stored.trim());
            DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance();
            format.setMinimumFractionDigits(Math.max(value.scale(), 0));
            format.setMaximumFractionDigits(Math.max(value.scale(), 0));
            return format.format(value);
        }
        catch (NumberFormatException e)
        {
            return stored;
        }
    }

    public String format2Store(ICSPropertyDescription description, String displayed)
    {
        if (displayed == null || displayed.trim().length() == 0)
            return displayed;
        String text = displayed.trim();
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance();
        format.setParseBigDecimal(true);
        ParsePosition pos = new ParsePosition(0);
        Number value = format.parse(text, pos);
        if (value == null || pos.getIndex() != text.length())
            return displayed;
        return ((BigDecimal) value).toPlainString();
    }
}
