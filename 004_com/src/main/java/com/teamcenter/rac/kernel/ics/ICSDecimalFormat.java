package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.util.log.TcLogger;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 *  
 * Contains code to format a decimal into a pattern needed for ICS 
 *
 */

public class ICSDecimalFormat extends DecimalFormat
{

	/**
	 *This object represents the loggers base functionality
	 */
    private static final TcLogger m_tcLogger = TcLogger.getLogger(ICSDecimalFormat.class);
   
    /** 
    *number of decimal places used for formatting
    */
    private int m_numDecimalPlaces = 0;

    /**  
     *number of decimal places defined at the unit definition, -1 if there is none
     */
    private int m_UnitDefDecimalPlaces = 0;
    
    /**  
     *number of decimal places defined by the attribute format
     */
    private int m_attrDecimalPlaces = 0;
    
    /**  
     *  Is this an integer
     */
    private boolean m_isInteger = false;
    
    /**  
     *  is the format showing a plus sign
     */
    private boolean m_isPlusSignShowing;
    
    /** Turn on debugging if the property is set so.
     * 
     */
    static
    {
        // Debug logging for this class follows the ICS debug switch; it is only raised here, never
        // lowered.
        if(Debug.isOn("ICS"))
        {
            if(!m_tcLogger.isDebugEnabled())
            {
                m_tcLogger.setDebugLevel();    
            }
        }
    }
    
    /**
     * Constructor of ICSDecimalFormat, a preformatted decimal format used in precalculating its own format and to then be used to appropriately format decimals to ICS
     * @param p_unitDef
     * @param p_format
     */
    public ICSDecimalFormat(ICSUnitDefinition p_unitDef, ICSFormat p_format)
    {
        super();
        
        // US symbols make the output use '.' as the decimal separator and '-' as minus, whatever
        // the default locale is.
        setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        initFormat(p_unitDef, p_format);
    }

    /**
     * Constructor of ICSDecimalFormat, a preformatted decimal format used in precalculating its own format and to then be used to appropriately format decimals.
     * No unit definition is used with this constructor
     * @param p_format
     */
    public ICSDecimalFormat(ICSFormat p_format)
    {
        super();
        
        setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        initFormat(p_format);
        // -1 means there is no unit definition. With the override preference on,
        // getFormattedString then works out the number of decimals from the value itself.
        m_UnitDefDecimalPlaces = -1;
    }

    /**
     * Constructor of ICSDecimalFormat, a preformatted decimal format used in precalculating its own format and to then be used to appropriately format decimals.
     * It is just passed the decimal place which is turned into a decimal format
     * @param p_decimalPlaces
     */
    public ICSDecimalFormat(int p_decimalPlaces)
    {
        super();
        
        setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        m_numDecimalPlaces = p_decimalPlaces;
        // Without a format, m_isInteger and m_isPlusSignShowing stay false.
        m_UnitDefDecimalPlaces = -1;
    }
    
    /**
     * Returns a formattted string of the decimal format based off a count of decimal places
     * @param p_decimalPlaces
     * @return
     */
    private String getFormatSpecifierStringFromDecimalPlaces(int p_decimalPlaces)
    {
        StringBuilder sb = new StringBuilder();
        if(!m_isInteger)
        {
            sb.append("#0."); // At least one integer digit followed by a decimal point
  
            for(int i = 0; i< p_decimalPlaces; i++)
            {
                sb.append('0'); // 0 is a required digit
            }
            // A non-integer format always shows at least one fraction digit, so 0 places gives
            // "#0.0" and 5 prints as "5.0".
            if(p_decimalPlaces == 0)
            {
                sb.append('0'); // 0 is still a required digit
            }
        }
        else
        {
            sb.append("#0");            
        }
        
        // The positive part gets a literal '+', so "+#0.00;-#" prints 1.5 as "+1.50". The negative
        // subpattern only supplies the '-' prefix and the digits follow the positive part, so -1.5
        // prints as "-1.50".
        if(m_isPlusSignShowing)
        {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("+");
            sb2.append(sb);
            sb2.append(";-#");
            
            return sb2.toString();
        }
        else
        {
            return sb.toString();
        }
    }
    
    /**
     * Initialize this format attributes.
     */
    public void initFormat(ICSUnitDefinition p_unitDef, ICSFormat p_format)
    {
        m_numDecimalPlaces = p_format.getFlagB();
        m_attrDecimalPlaces = m_numDecimalPlaces;
        m_isInteger = p_format.isInteger();
        m_isPlusSignShowing = p_format.isPlusSignShowing();
        
        // Integer decimal places on the unit definition replace the format's places, while
        // m_attrDecimalPlaces keeps the format's value for the override path. Integer.parseInt
        // also throws NumberFormatException on null, so a missing value is treated like an
        // unparsable one.
        try
        {
            m_numDecimalPlaces = Integer.parseInt(p_unitDef.getDecimalPlaces());
            m_UnitDefDecimalPlaces = Integer.parseInt(p_unitDef.getDecimalPlaces());
        }
        catch(NumberFormatException e1)
        {
            //keep the decimal places of the format
            m_UnitDefDecimalPlaces = -1;
        }
    }
    
    /**
     * Initialize this format attributes.
     */
    public void initFormat(ICSFormat p_format)
    {
        // Leaves m_attrDecimalPlaces and m_UnitDefDecimalPlaces unchanged.
        m_numDecimalPlaces = p_format.getFlagB();
        m_isInteger = p_format.isInteger();
        m_isPlusSignShowing = p_format.isPlusSignShowing();
    }
    
    /**
     * Returns a string of the decimal formatted according to the decimal format.  If the preference of ICS_override_unit_definition_precision is applied, 
     * the decimal places of the attribute format are used, or, without a unit definition, as many as the value needs (at most 10).
     * @param p_session
     * @param the_value
     * @return
     */
    public String getFormattedString(TCSession p_session, double the_value)
    {
        String formattedValue = "";
        boolean p_overRideFlag = false;
        // Without a session the override preference counts as off.
        if(p_session != null)
        {
            p_overRideFlag = ICSOptimizeUnitDisplay.getICSOverrideDefnPrecisionFlag(p_session);
            m_tcLogger.debug("ICS_override_unit_definition_precisionis set as: " + p_overRideFlag);
        }
        if(p_overRideFlag == false)
        {
            // Every call reapplies the pattern on this instance, so one instance must not be used
            // by several threads formatting at the same time.
            applyPattern(getFormatSpecifierStringFromDecimalPlaces(m_numDecimalPlaces));
            formattedValue = format(the_value);
            m_tcLogger.debug("Value is NOT overriden and formatted as: " + formattedValue);
        }
        else
        {
            if(m_UnitDefDecimalPlaces == -1 )  //No unit definition decimal places
            {
                // Formatting at 10 places shows how many fraction digits the value needs. For
                // example, 2.125 gives "2.1250000000", which has 7 trailing zeros, so 3 digits are
                // used. 0 gives 10 zeros, so 0 digits are needed. The result is never fewer than
                // m_numDecimalPlaces.
                String precString = getFormatSpecifierStringFromDecimalPlaces(10);
                applyPattern(precString);
                String tempStr = format(the_value);
                int numTraillingZeros = 10 - getNumTrailingZeroes(tempStr);
                
                precString = getFormatSpecifierStringFromDecimalPlaces(Math.max(m_numDecimalPlaces, numTraillingZeros));

                applyPattern(precString);
                formattedValue = format(the_value);
            }
            else
            {
                // When a unit definition is present, the override uses the attribute format's
                // places instead of the unit's.
                applyPattern(getFormatSpecifierStringFromDecimalPlaces(m_attrDecimalPlaces));
                formattedValue = format(the_value);
            }
            m_tcLogger.debug("value overriden and was formatted as: " +formattedValue);
        }
        
        return formattedValue ;
    }
    
    /**
     * Returns a formatted string of the decimal formatted attached to the object.
     * @param the_value
     * @return
     */
    public String getFormattedString(double the_value)
    {
        String formattedValue = "";

            applyPattern(getFormatSpecifierStringFromDecimalPlaces(m_numDecimalPlaces));
            formattedValue = format(the_value);

        
        return formattedValue ;
    }    
    
    /**
     * Returns the number of 0's at the end of the string
     * @param formattedString
     * @return
     */
    public static int getNumTrailingZeroes(String formattedString)
    {
        // Counting stops at the first character that is not '0'. When there is no decimal point,
        // integer zeros count too: "100" gives 2, "1.50" gives 1 and "" gives 0.
        int ret = 0;
        char []charArr = formattedString.toCharArray();
        for(int i = charArr.length-1; i >= 0; i--)
        {
            if(charArr[i] == '0')
            {
                ret++;
            }
            else
            {
                break;
            }
        }
        
        return ret;
    }
    /**
     * Returns the hash code
     *
     */
    @Override
    public int hashCode()
    {
        // This is a bitwise AND of the three counts. Equal objects have equal counts, so it agrees
        // with equals. A value of -1 leaves the other operands unchanged.
        return m_numDecimalPlaces&m_UnitDefDecimalPlaces&m_attrDecimalPlaces;
    }
    
    /**
     * Equals check returns true for equals and false for not equals
     *
     */
    @Override
    public boolean equals(Object object)
    {
        // DecimalFormat.equals compares the last applied pattern and symbols, and returns false
        // for null or another class, so the cast below cannot fail.
        if(!super.equals(object))
        {
            return false;
        }
        
        ICSDecimalFormat other = (ICSDecimalFormat) object;
        if(m_numDecimalPlaces != other.m_numDecimalPlaces)
        {
            return false;
        }
        if(m_UnitDefDecimalPlaces != other.m_UnitDefDecimalPlaces)
        {
            return false;
        }
        if(m_attrDecimalPlaces != other.m_attrDecimalPlaces)
        {
            return false;
        }
        
        return true;
    }
}
