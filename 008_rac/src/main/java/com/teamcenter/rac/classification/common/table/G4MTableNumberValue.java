package com.teamcenter.rac.classification.common.table;

/**
 * Cell value of a numeric classification attribute: the formatted text shown in the table and the
 * raw stored value used for sorting. The raw value is null when the number is shown unformatted or
 * could not be parsed; then sorting falls back to the text.
 */
public class G4MTableNumberValue implements Comparable<G4MTableNumberValue>
{
    private final String m_displayValue;
    private final String m_value;

    public G4MTableNumberValue( String displayValue, String value )
    {
        m_displayValue = displayValue;
        m_value = value;
    }

    public G4MTableNumberValue( String displayValue, Object value )
    {
        this( displayValue, value == null ? null : value.toString() );
    }

    public String getDisplayValue()
    {
        return m_displayValue;
    }

    public String getValue()
    {
        return m_value;
    }

    /**
     * The numeric value of the raw value, else of the display text, else NaN. For a multi-value
     * attribute only the first value counts.
     */
    public double getDoubleValue()
    {
        double d = parse( m_value );
        if( Double.isNaN( d ) ) {
            d = parse( m_displayValue );
        }
        return d;
    }

    private static double parse( String s )
    {
        if( s == null ) {
            return Double.NaN;
        }
        String t = s.trim();
        int cut = 0;
        // Take the leading number only, e.g. "12.5 mm" or "3,4" (multi-value) give 12.5 and 3.
        while( cut < t.length() ) {
            char c = t.charAt( cut );
            if( Character.isDigit( c ) || c == '.' || c == '-' || c == '+' || c == 'e' || c == 'E' ) {
                cut++;
            }
            else {
                break;
            }
        }
        if( cut == 0 ) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble( t.substring( 0, cut ) );
        }
        catch( NumberFormatException e ) {
            return Double.NaN;
        }
    }

    public int compareTo( G4MTableNumberValue other )
    {
        double a = getDoubleValue();
        double b = other.getDoubleValue();
        if( Double.isNaN( a ) || Double.isNaN( b ) ) {
            // Values without a number sort after numbers; two of them compare by text.
            if( Double.isNaN( a ) && Double.isNaN( b ) ) {
                return String.valueOf( m_displayValue ).compareToIgnoreCase( String.valueOf( other.m_displayValue ) );
            }
            return Double.isNaN( a ) ? 1 : -1;
        }
        return Double.compare( a, b );
    }

    @Override
    public String toString()
    {
        return m_displayValue == null ? "" : m_displayValue; //$NON-NLS-1$
    }
}
