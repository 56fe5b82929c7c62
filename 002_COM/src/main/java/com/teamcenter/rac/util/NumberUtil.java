package com.teamcenter.rac.util;

import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Utility class for common operations performed on float/double numbers.
 * 
 * 
 */
public class NumberUtil
{

    /**
     * Relative tolerance: it is scaled by the larger magnitude in equals.
     */
    public static final double EPSILON = 1.0e-15;

    /**
     * Format the specified double using <code>NumberFormat</code>.
     */
    public static String formatDouble(double number, int minFractionDigits,
            int maxFractionDigits)
    {
        // Uses the default locale, so the separators in the result follow that locale.
        NumberFormat numFmt = NumberFormat.getInstance();
        numFmt.setMinimumFractionDigits(minFractionDigits);
        numFmt.setMaximumFractionDigits(maxFractionDigits);
        return numFmt.format(number);
    }

    /**
     * Format the specified double using <code>NumberFormat</code>.
     */
    public static String formatDouble(double number, int maxFractionDigits)
    {
        return formatDouble(number, 0, maxFractionDigits);
    }

    /**
     * Format the specified double using <code>NumberFormat</code>, with the
     * number of fraction digits reduced by the magnitude of the number.
     */
    public static String formatDouble(double number)
    {
        int digits = 14;
        // Fraction digits shrink as the integer part grows. Example: 12345.0 has log10 of about
        // 4.09, truncated to 4, so 10 digits are allowed; 0.001 gives 14 + 3 = 17.
        digits = digits - (int) Math.log10(number);
        return formatDouble(number, digits);
    }

    /**
     * Parse a double from the specified java.lang.String with capability of
     * failed parsing. Do not throw exception if failure occurs, but instead
     * return the double <code>defaultValue</code>.
     */
    public static double safeParseDouble(String stringValue)
    {
        return safeParseDouble(stringValue, 0);
    }

    public static double safeParseDouble(String stringValue,
            double defaultValue)
    {
        double value = defaultValue;

        // Null or blank input returns defaultValue without trying to parse.
        if ((stringValue != null) && (stringValue.trim().length() > 0))
        {
            try
            {
                value = parseDouble(stringValue);
            }
            catch (ParseException e)
            {
                // A parse failure is printed and defaultValue is returned.
                e.printStackTrace();
            }
        }

        return value;
    }

    /**
     * Parse a double from the specified java.lang.String.
     * 
     * @throws ParseException
     */
    public static double parseDouble(String stringValue) throws ParseException
    {
        // NumberFormat parses in the default locale and stops at the first character it cannot
        // use. For example, "12abc" gives 12, and in a locale with ',' as decimal separator "1,5"
        // gives 1.5.
        return NumberFormat.getInstance().parse(stringValue).doubleValue();
    }

    /**
     * Compare two doubles to see if they are equal within a broader tolerance
     * level.
     * 
     * @return true or false indicating if the two numbers are equal.
     */
    public static boolean equals(double o1, double o2)
    {
        return equals(o1, o2, EPSILON);
    }

    /**
     * Compare two doubles to see if they are equal within a specified tolerance
     * level.
     * 
     * @param tol
     *            a double specifying the allowed tolerance threshold.
     * @return true or false indicating if the two numbers are equal.
     */
    public static boolean equals(double o1, double o2, double tol)
    {

        // Exact equality is checked first, which covers two zeros, where the relative test below
        // can never succeed.
        if (o1 == o2)
            return true;

        // Example: 1000.0 and 1000.0000000000005 differ by about 5e-13, which is under 1e-15 *
        // 1000 = 1e-12, so they count as equal. NaN never compares equal.
        if (Math.abs(o1 - o2) < tol * Math.max(Math.abs(o1), Math.abs(o2)))
        {
            return true;
        }

        return false;

    }

}
