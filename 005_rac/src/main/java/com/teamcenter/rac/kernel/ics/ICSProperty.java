package com.teamcenter.rac.kernel.ics;

/**
 * The ICSProperty class which manages ICS information related to a specific property 
 * (attribute) of a classified object. A property is identified by its ID, which is 
 * different from its name. It may have a single value, or, if multivalued, it may have multiple 
 * values which are maintained in an array.
 */
public class ICSProperty
{
    /**
     * A null m_values means no value. length() then gives 0 and getValue gives "".
     */
    private int m_id;
    private String[] m_values;

    /**
     * Default constructor. Used e.g. for unsing the new keyword on an array of properties
     * and then filling it later.
     */
    public ICSProperty()
    {
    }

    /**
     * Creates a classification property for the associated object with a given Id.
     * @param id the property Id.
     */
    public ICSProperty( int id )
    {
        m_id = id;
        m_values = null;
    }

    /**
     * Creates a single-valued classification property for the
     * associated object with a given Id and a single string value.
     * @param id the property Id.
     * @param value the property value.
     */
    public ICSProperty( int id, String value )
    {
        m_id = id;
        m_values = new String[1];
        m_values[0] = value;
    }

    /**
     * Creates a multi-valued classification property for the associated
     * object with a given Id and an array of string values.
     * @param id the property Id.
     * @param values the array of property values.
     */
    public ICSProperty( int id, String[] values )
    {
        m_id = id;
        // An empty array is turned into null, so length() reports 0 either way.
        if( values == null || values.length == 0 )
        {
            // No values
            m_values = null;
        }
        else
        {
            // null entries are stored as empty strings
            m_values = new String[values.length];
            for( int i = 0; i < m_values.length; i++ )
                m_values[i] = values[i] != null ? values[i] : "";
        }
    }

    /**
     * Copy constructor.
     */
    public ICSProperty( ICSProperty rhs )
    {
        m_id = rhs.m_id;
        // The array is copied, so values set on the copy do not change the original. The strings
        // themselves are shared.
        if( rhs.m_values != null )
        {
            m_values = new String[rhs.m_values.length];
            for( int i = 0; i < m_values.length; i++ )
                m_values[i] = rhs.m_values[i];
        }
    }

    /**
     * Returns the value count for this property.
     */
    public int length()
    {
        if( m_values == null )
            return 0;

        return m_values.length;
    }

    /**
     * Gets the Id for this property.
     *
     * @return the property Id.
     */
    public int getId()
    {
        return m_id;
    }

    /**
     * If this property has a single value, it returns the current property
     * value.
     * <p><b><i>Do not use this method for multi-valued properties !</i></b>
     * It will return the first value only.
     *
     * @return the property value
     */
    public String getValue()
    {
        if( m_values == null || m_values.length <= 0 )
            return "";

        return m_values[0];
    }

    /**
     * If this property has multiple values, it returns the value of this property
     * at the ith (1-based) index.
     *
     * @param i the index
     * @return the property value (ith).
     */
    public String getValue( int i )
    {
        // Indexes are 1-based: getValue(1) is the first value. Zero, negative and past-the-end
        // indexes give "".
        if( i <= 0 || m_values == null || i > m_values.length )
            return "";

        return m_values[i - 1];
    }

    /**
     * Sets the current property value.
     * <p><b><i>Do not use this method for multi-valued properties !</i></b>
     * It will set the first value only.
     *
     * @param value the property value.
     */
    public void setValue( String value )
    {
        // null clears all values, including any beyond the first.
        if( value == null )
            m_values = null;
        else
        {
            if( m_values == null )
                m_values = new String[1];
            m_values[0] = value;
        }
    }

    /**
     * If this property has multiple values, this method sets its ith (1-based) value to
     * the specified string of characters, growing the value array if needed.
     *
     * @param i the index
     * @param value the value itself to set property to
     */
    public void setValue( int i, String value )
    {
        // i must be 1 or more. The array grows to exactly i entries, so with 2 values setValue(4,
        // "x") gives [v1, v2, null, "x"]. The gap stays null, unlike the array constructor, which
        // stores "".
        if( m_values == null )
        {
            m_values = new String[i];
        }
        else if( i >= m_values.length )
        {
            // Copy the array
            String[] a = new String[i];
            for( int k = 0; k < m_values.length; k++ )
                a[k] = m_values[k];
            m_values = a;
        }

        m_values[i - 1] = value;
    }

    /**
     * Returns the given property values in a string array.
     *
     * @return The string array.
     */
    public String[] getValues()
    {
        // Returns the internal array, which may be null. Changing it changes this property.
        return m_values;
    }

    /**
     * Sets the current property values.
     *
     * @param values the string array of values to assign to this classification
     * property.
     */
    public void setValues( String[] values )
    {
        // Stored as given, without copying or replacing null entries, unlike the array
        // constructor.
        m_values = values;
    }

    /**
     * <br><b>Used only for debug purpose</b>.
     * <p>Gives a string representation of this object.</p>
     *
     * @return A string describing the ICSProperty object.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append( m_id );
        if( m_values == null )
        {
            sb.append( " null" );
        }
        else
        {
            // Example: id 7 with values a and b gives "7 (2) [a][b]".
            sb.append( " (" ).append( m_values.length ).append( ") " );
            for( String val : m_values )
                sb.append( "[" ).append( val ).append( "]" );
        }
        return sb.toString();
    }

    /**
     * Gets the VLA representation for a given set of values: the values joined
     * by the separator, enclosed in brackets when there is more than one.
     * @param values the set of values.
     * @param vlaSep the VLA separator string.
     * @return the VLA representation of the values, or null if there are none.
     */
    public String getVLAValues( String[] values, String vlaSep )
    {
        StringBuilder sb = new StringBuilder();
        String   vla = null;

        // null or empty input gives null rather than "".
        if( values != null && values.length > 0 )
        {
            sb.append( values[0] );
            for( int i = 1; i < values.length; i++ )
            {
                sb.append( vlaSep );
                sb.append( values[i] );
            }

            // Example: {"a","b"} with "," gives "[a,b]", while {"a"} gives "a" without brackets.
            if( values.length > 1 )
                vla = "[" + sb.toString() + "]";
            else
                vla = sb.toString();
        }

        return vla;
    }

}
