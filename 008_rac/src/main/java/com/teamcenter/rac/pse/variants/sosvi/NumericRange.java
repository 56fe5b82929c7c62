package com.teamcenter.rac.pse.variants.sosvi;

/**
 * An allowed range of values of a numeric modular option, as the variant service describes it: a
 * kind (its type code) and bounds. Type 1 is the single value min; 2 the closed range min..max;
 * 3 values from min up (&gt;= min); 4 values up to max (&lt;= max); 5 values above min; 6 values
 * below max. Ranges are shown by {@link #toString()} in the form the option dialogs use.
 */
public class NumericRange
{
    public static final int VALUE = 1;
    public static final int RANGE = 2;
    public static final int AT_LEAST = 3;
    public static final int AT_MOST = 4;
    public static final int ABOVE = 5;
    public static final int BELOW = 6;

    private final int type;

    private final double min;

    private final double max;

    private final boolean integer;

    private NumericRange(int type, double min, double max, boolean integer)
    {
        this.type = type;
        this.min = min;
        this.max = max;
        this.integer = integer;
    }

    /** The range of a real option. */
    public static NumericRange getRange(int type, double min, double max)
    {
        return new NumericRange(type, min, max, false);
    }

    /** The range of an integer option. */
    public static NumericRange getRange(int type, int min, int max)
    {
        return new NumericRange(type, min, max, true);
    }

    public int getType()
    {
        return type;
    }

    public double getMin()
    {
        return min;
    }

    public double getMax()
    {
        return max;
    }

    /**
     * True when the value lies in the range.
     */
    public boolean contains(double value)
    {
        switch (type)
        {
        case VALUE:
            return value == min;
        case RANGE:
            return value >= min && value <= max;
        case AT_LEAST:
            return value >= min;
        case AT_MOST:
            return value <= max;
        case ABOVE:
            return value > min;
        case BELOW:
            return value < max;
        default:
            return false;
        }
    }

    private String format(double value)
    {
        return integer ? Long.toString((long) value) : Double.toString(value);
    }

    @Override
    public String toString()
    {
        switch (type)
        {
        case VALUE:
            return format(min);
        case RANGE:
            return format(min) + ".." + format(max);
        case AT_LEAST:
            return ">=" + format(min);
        case AT_MOST:
            return "<=" + format(max);
        case ABOVE:
            return ">" + format(min);
        case BELOW:
            return "<" + format(max);
        default:
            return format(min) + ".." + format(max);
        }
    }
}
