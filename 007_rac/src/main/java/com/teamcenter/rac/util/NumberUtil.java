package com.teamcenter.rac.util;

import java.text.NumberFormat;
import java.text.ParseException;

public class NumberUtil {
    /**
     * A relative tolerance of about 4.5 times double precision (2.2e-16). Only values differing in
     * their last few bits compare equal under equals(a, b).
     */
    public static final double EPSILON = 1e-15;

    /**
     * Returns a string containing the double's value formatted according to the parameters supplied.
     * 
     * @param value
     *            The value 2 format. <b>Note:</b> 0 is an acceptable value.
     * @param minDigits
     *            The minimum number of digits to appear to the right of the decimal point.
     * @param maxDigits
     *            The maximum number of digits to appear to the right of the decimal point.
     * @return The formatted string.
     */
    public static String formatDouble(double value, int minDigits, int maxDigits) {
        // Uses the default locale, so separators vary, e.g. "1,234.5" or "1.234,5".
        NumberFormat formatter = NumberFormat.getInstance();
        formatter.setMinimumFractionDigits(minDigits);
        formatter.setMaximumFractionDigits(maxDigits);
        return formatter.format(value);
    }

    /**
     * Returns a string containing the double's value formatted according to the parameters supplied.
     * 
     * @param value
     *            The value 2 format
     * @param maxDigits
     *            The maximum number of digits to appear to the right of the decimal point.
     * @return The formatted string.
     */
    public static String formatDouble(double value, int maxDigits) {
        return formatDouble(value, 0, maxDigits);
    }

    /**
     * Returns a string containing the double's value formatted in the most precise value, as determined by the caller's
     * locale.
     * 
     * @param value
     *            The value 2 format
     * @return The formatted string.
     */
    public static String formatDouble(double value) {
        // Keeps about 15 significant digits. For 1234.5, log10 is about 3.09, truncated to 3,
        // giving 11 fraction digits. For 0.005 it is -2.3, truncated to -2, giving 16. For
        // negative values log10 is NaN, which casts to 0, giving 14.
        return formatDouble(value, 14 - (int) Math.log10(value));
    }

    public static double safeParseDouble(String value) {
        return safeParseDouble(value, 0D);
    }

    /**
     * Null or blank input returns the default without parsing. A parse failure prints the stack
     * trace and also returns the default.
     */
    public static double safeParseDouble(String value, double defaultValue) {
        if (value != null && value.trim().length() > 0) {
            try {
                return parseDouble(value);
            } catch (ParseException pe) {
                pe.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    public static double parseDouble(String value) throws ParseException {
        // Parsing is locale-dependent and stops at the first character that cannot belong to the
        // number, so "12abc" gives 12. ParseException is thrown only when no number starts the
        // text.
        return NumberFormat.getInstance().parse(value).doubleValue();
    }

    /**
     * Determines if two doubles are equal within a given tolerance.
     * 
     * @param a
     *            The first double to be used in the equality test.
     * @param b
     *            The second double to be used in the equality test.
     * @param tolerance
     *            The tolerance for equality (e.g. a difference between a and b within .01%)
     * @return true if the parameters are equal within the supplied tolerance, fale otherwise.
     */
    public static boolean equals(double a, double b, double tolerance) {
        // The tolerance is relative to the larger magnitude. Example: 100 and 100.005 with 1e-4
        // allow a gap below 0.01, so the result is true. The a == b test is needed for two zeros
        // and for equal infinities, where the scaled test fails. A nonzero value never matches
        // zero for a tolerance up to 1, and NaN never matches.
        return a == b || (java.lang.Math.abs(a - b) < tolerance * java.lang.Math.max(java.lang.Math.abs(a), Math.abs(b)));
    }

    /**
     * Determines if two doubles are equal within a reasonable tolerance. Note: This method should only be used where
     * truly exact precision is <b>not</b> needed. The tolerance is set to 1e-15.
     * 
     * @param a
     *            The first double to be used in the equality test.
     * @param b
     *            The second double to be used in the equality test.
     * @return true if the parameters are equal within the supplied tolerance, fale otherwise.
     */
    public static boolean equals(double a, double b) {
        return equals(a, b, EPSILON);
    }
}
