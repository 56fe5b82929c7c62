package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 *  The point of the class is to place the formatting of the widgets in a central location.
 *
 */
public class ICSDecimalFormat extends DecimalFormat
{
    private static final Logger logger = Logger.getLogger( ICSDecimalFormat.class);
    static {
        // Evaluated once at class load, so turning the ICS debug switch on later does not raise
        // the level.
        if ( Debug.isOn("ICS") ){
            if ( ! logger.isDebugEnabled() ){
                logger.setLevel( Level. DEBUG );
            }
        }
    }
    private int m_numDecimalPlaces;
    private int m_UnitDefDecimalPlaces;
    private int m_attrDecimalPlaces;

    private boolean m_isInteger;

    /**
     *
     * @param ud the governing Unit Definition
     * @param format the attribute format
     */
    public ICSDecimalFormat( ICSUnitDefinition ud, ICSFormat format)
    {
        super();
        // US symbols keep '.' as the decimal separator whatever the default locale is.
        this.setDecimalFormatSymbols( new DecimalFormatSymbols( Locale.US));
        this.initFormat( ud, format);
    }


    /**
     *  Create Unit Definition less decimal formatter.
     *
     *  Used when no Unit Definition exists for an Attribute
     *
     * @param format
     */
    public ICSDecimalFormat( ICSFormat format){
        super();
        this.setDecimalFormatSymbols( new DecimalFormatSymbols( Locale.US));
        this.initFormat( format);
        // -1 marks "no unit definition" and selects the trailing-zero trimming branch in
        // getFormattedString.
        m_UnitDefDecimalPlaces = -1;
    }


    /**
     *
     * @param numDecimalPlaces
     */
    public ICSDecimalFormat( int numDecimalPlaces){
        super();
        this.setDecimalFormatSymbols( new DecimalFormatSymbols( Locale.US));
        m_numDecimalPlaces = numDecimalPlaces;
        // m_isInteger stays false and m_attrDecimalPlaces stays 0 for this constructor.
        m_UnitDefDecimalPlaces = -1;
    }


    /**
     *
     * @param decimals
     * @return
     */
    public String getFormatSpecifierStringFromDecimalPlaces( int decimals)
    {
        StringBuilder formatString = new StringBuilder();

        // Integer formats ignore decimals. Otherwise at least one decimal is kept: 0 gives "#0.0",
        // 3 gives "#0.000".
        if (m_isInteger)
        {
            formatString.append( "#0");
        }
        else
        {
            formatString.append( "#0.");
            for( int i = 0; i < decimals; i++)
            {
                formatString.append( '0');
            }
            if ( decimals == 0)
            {
                formatString.append('0');
            }
        }
        return formatString.toString();
    }


    /**
     *  Initialize the base format from the unit definition.
     *
     * @param ud is the governing Unit Definition
     * @param format is the data type intended to be formatted from the Attribute value.
     */
    public void initFormat( ICSUnitDefinition ud, ICSFormat format)
    {
        // The attribute's decimals come from flag B. A parsable unit definition overrides
        // m_numDecimalPlaces, while m_attrDecimalPlaces keeps the attribute value.
        m_numDecimalPlaces = format.getFlagB();
        m_attrDecimalPlaces = m_numDecimalPlaces;
        m_isInteger = format.isInteger();
        try
        {
            // On a parse failure m_UnitDefDecimalPlaces is set to -1, so the override branch
            // trims to full accuracy as for an attribute without a unit definition.
            m_numDecimalPlaces = Integer.parseInt( ud.getDecimalPlaces());
            m_UnitDefDecimalPlaces = Integer.parseInt( ud.getDecimalPlaces());
        }
        catch ( NumberFormatException nfe )
        {
            // unit definition has no decimal places; keep the attribute's
            m_UnitDefDecimalPlaces = -1;
        }
    }

    /**
     *  Initialize the base format leaving UnitDefinition pieces out.
     *
     * @param format is the data type intended to be formatted from the Attribute value.
     */
    public void initFormat( ICSFormat format){
        m_numDecimalPlaces = format.getFlagB();
        m_isInteger = format.isInteger();
    }


    /**
     *  Format the number true to form.
     *
     * @param number
     * @return
     */
    public String getFormattedString( TCSession session, double number)
    {
		boolean overrideDefnPrec = false;
		if(session != null)
		{
			// Without a session the override is never applied.
			overrideDefnPrec = ICSOptimizeUnitDisplay.getICSOverrideDefnPrecisionFlag(session);
			logger.debug("ICS_override_unit_definition_precisionis set as: "+overrideDefnPrec);
		}

    	String formattedValue = "";
		if (!overrideDefnPrec)
		{
	        applyPattern( getFormatSpecifierStringFromDecimalPlaces( m_numDecimalPlaces));
			formattedValue = format( number);

			logger.debug("Value is NOT overriden and formatted as: "+formattedValue);
		}
		else
		{
	    	if(m_UnitDefDecimalPlaces == -1)
	    	{
	    		// format with 10 decimals, then drop the trailing zeros but keep at least m_numDecimalPlaces
	    		int maxAccuracyDecimals = 10;
	    		applyPattern(getFormatSpecifierStringFromDecimalPlaces( maxAccuracyDecimals));
	    		String formattedValuetemp = format(number);
	    		int numTrailingZeros = getNumTrailingZeroes(formattedValuetemp);
	    		int numDecimalsToApply = Math.max(m_numDecimalPlaces, (maxAccuracyDecimals - numTrailingZeros));

	    		applyPattern( getFormatSpecifierStringFromDecimalPlaces( numDecimalsToApply));
	    		formattedValue = format(number);
	    	}
	    	else
	    	{
	    		//Unit has number of decimal places as non-blank. display value rounded to m_attrDecimalPlaces
	            applyPattern( getFormatSpecifierStringFromDecimalPlaces( m_attrDecimalPlaces));
	            formattedValue = format( number);
	    	}
			logger.debug("value overriden and was formatted as: "+formattedValue);
		}
		return formattedValue;
    }
    /**
     *  Format the number true to form.
     *
     * @param number
     * @return
     */
    public String getFormattedString( double number)
    {
        applyPattern( getFormatSpecifierStringFromDecimalPlaces( m_numDecimalPlaces));
        return format( number);
    }


    /**
     * determines the count of trailing zeroes in a double value in string format
     * @param s
     * @return int the count of the trailing zeros
     */
    public static int getNumTrailingZeroes(String s)
    {
    	// Counts '0' from the end until another character. "1200" gives 2, "" gives 0.
    	char[] chr = s.toCharArray();
    	int count = 0;

    	for(int i=(chr.length-1); i >= 0 ; i--)
    	{
    		if(chr[i] == '0')
    			count++;
    		else
    			break;
    	}
    	return count;
    }
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // Built from the same three fields that equals compares, so equal objects hash equally.
        // Note that -1 & x is x.
        return ( m_numDecimalPlaces & m_UnitDefDecimalPlaces & m_attrDecimalPlaces);
    }


    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj){
        // NumberFormat.equals rejects objects of a different class, so the cast only ever sees an
        // ICSDecimalFormat.
        if ( ! super.equals(obj) ) { return false; }

        ICSDecimalFormat other = (ICSDecimalFormat) obj;
        if (m_numDecimalPlaces != other.m_numDecimalPlaces)
            return false;
        if (m_UnitDefDecimalPlaces != other.m_UnitDefDecimalPlaces)
            return false;
        if (m_attrDecimalPlaces != other.m_attrDecimalPlaces)
            return false;
        return true;
    }
}
