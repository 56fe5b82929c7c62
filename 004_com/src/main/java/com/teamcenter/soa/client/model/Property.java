package com.teamcenter.soa.client.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * A property of a model object: its description and its value, read in the form that fits the
 * property's value type. The static helpers convert values to and from the strings that carry
 * them on the wire.
 */
public abstract class Property
{
    /** The wire form of a date, e.g. 2024-03-01T12:00:00+0100. */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    /** The wire form of an unset date. */
    public static final String NULL_DATE = "0001-01-01T00:00:00";

    public abstract PropertyDescription getPropertyDescription();

    public abstract boolean isModifiable();

    public abstract boolean isNull();

    public abstract String getDisplayableValue();

    public abstract List<String> getDisplayableValues();

    public abstract String getDisplayValue();

    public abstract String getStringValue();

    public abstract String[] getStringArrayValue();

    public abstract char getCharValue();

    public abstract char[] getCharArrayValue();

    public abstract boolean getBoolValue();

    public abstract boolean[] getBoolArrayValue();

    public abstract short getShortValue();

    public abstract short[] getShortArrayValue();

    public abstract int getIntValue();

    public abstract int[] getIntArrayValue();

    public abstract float getFloatValue();

    public abstract float[] getFloatArrayValue();

    public abstract double getFloatValueAsDouble();

    public abstract double[] getFloatArrayValueAsDoubles();

    public abstract double getDoubleValue();

    public abstract double[] getDoubleArrayValue();

    public abstract Calendar getCalendarValue();

    public abstract Calendar[] getCalendarArrayValue();

    public abstract ModelObject getModelObjectValue();

    public abstract ModelObject[] getModelObjectArrayValue();

    /**
     * @return the referenced objects; a raw list, so callers take it as the list of the strong
     *         class they expect
     */
    @SuppressWarnings("rawtypes")
    public abstract List getModelObjectListValue();

    public static String toBooleanString(boolean value)
    {
        return value ? "1" : "0";
    }

    /**
     * Reads "1" and "true" (any case) as true, everything else, null included, as false.
     */
    public static boolean parseBoolean(String value)
    {
        if (value == null)
        {
            return false;
        }
        String v = value.trim();
        return v.equals("1") || v.equalsIgnoreCase("true");
    }

    public static String toCharString(char value)
    {
        return value == 0 ? "" : String.valueOf(value);
    }

    public static char parseChar(String value)
    {
        return (value == null || value.isEmpty()) ? 0 : value.charAt(0);
    }

    public static String toShortString(short value)
    {
        return Short.toString(value);
    }

    public static String toIntString(int value)
    {
        return Integer.toString(value);
    }

    public static int parseInt(String value)
    {
        return (value == null || value.trim().isEmpty()) ? 0 : Integer.parseInt(value.trim());
    }

    public static String toFloatString(float value)
    {
        return Float.toString(value);
    }

    public static float parseFloat(String value)
    {
        return (value == null || value.trim().isEmpty()) ? 0f : Float.parseFloat(value.trim());
    }

    public static String toDoubleString(double value)
    {
        return Double.toString(value);
    }

    public static double parseDouble(String value)
    {
        return (value == null || value.trim().isEmpty()) ? 0d : Double.parseDouble(value.trim());
    }

    public static String toDateString(Calendar value)
    {
        return value == null ? NULL_DATE : toDateString(value.getTime());
    }

    public static String toDateString(Date value)
    {
        if (value == null)
        {
            return NULL_DATE;
        }
        return new SimpleDateFormat(DATE_FORMAT).format(value);
    }

    /**
     * @return the date, or null for an empty string or the unset date
     * @throws IllegalArgumentException when the string is no date of the wire form
     */
    public static Calendar parseDate(String value)
    {
        if (value == null || value.trim().isEmpty() || value.startsWith(NULL_DATE))
        {
            return null;
        }
        String v = value.trim();
        // Also take an offset written with a colon (+01:00) or as Z.
        if (v.endsWith("Z"))
        {
            v = v.substring(0, v.length() - 1) + "+0000";
        }
        else if (v.length() > 6 && v.charAt(v.length() - 3) == ':' && (v.charAt(v.length() - 6) == '+' || v.charAt(v.length() - 6) == '-'))
        {
            v = v.substring(0, v.length() - 3) + v.substring(v.length() - 2);
        }
        try
        {
            Calendar cal = Calendar.getInstance();
            cal.setTime(new SimpleDateFormat(v.length() > 19 ? DATE_FORMAT : "yyyy-MM-dd'T'HH:mm:ss").parse(v));
            return cal;
        }
        catch (ParseException e)
        {
            throw new IllegalArgumentException("Not a date: " + value);
        }
    }

    /**
     * @return the UID of the object, or an empty string for none
     */
    public static String toModelObjectString(ModelObject value)
    {
        return value == null ? "" : value.getUid();
    }
}
