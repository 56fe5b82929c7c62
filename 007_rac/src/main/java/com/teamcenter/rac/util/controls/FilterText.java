package com.teamcenter.rac.util.controls;

import com.teamcenter.rac.util.log.Debug;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Holds the rules for what may be inserted into a text field. A null accepted set allows any
 * characters, and the byte limit still applies.
 */
public class FilterText
{
    private static final Logger logger = Logger.getLogger(FilterText.class);
    /**
     * NUMERIC, SHORT_NUMBER and INTEGER_NUMBER hold the same digits in different orders, so
     * equals() can tell them apart.
     */
    public static final String NUMERIC = "0123456789";
    public static final String FLOAT = "0123456789.eE";
    public static final String SHORT_NUMBER = "1023456789";
    public static final String INTEGER_NUMBER = "9876543210";
    
    protected Double m_maxNumber;
    protected Double m_minNumber;
    protected String m_acceptedChars;
    protected String m_unAcceptedChars;
    protected boolean m_negativeAccepted;
    protected String m_encodeName;
    private int m_limit = -1;
    
    public FilterText()
    {
        this(null, -1);
    }
    
    public FilterText(String acceptedChars)
    {
        this(acceptedChars, -1);
    }
    
    public FilterText(int limit)
    {
        this(null, limit);
    }
    
    public FilterText(String acceptedChars, int limit)
    {
        // Accepted chars are set first, because they may switch on negatives and number limits. A
        // negative limit means no byte limit.
        setAcceptedChars(acceptedChars);
        this.m_limit = limit; // -1 indicates no limit
    }
    
    public void setNegativeAccepted(boolean negativeAccepted)
    {
        this.m_negativeAccepted = negativeAccepted;
    }
    
    public void setLength(int limit)
    {
        // set the limit of the user can key in.
        m_limit = limit;
    }
    
    /**
     * Number types turn negatives on, so call setNegativeAccepted(false) after this, not before.
     */
    public void setAcceptedChars(String acceptedChars)
    {
        m_acceptedChars = acceptedChars;
        
        // negative number is accepted in the number type.
        if (isNumberType())
        {
            setNegativeAccepted(true);
        }
        // This compares references, so limits are set only when the constant itself is passed.
        // Limits already set are never cleared here.
        if (m_acceptedChars == SHORT_NUMBER)
        {
            setNumberLimits(Short.MIN_VALUE, Short.MAX_VALUE);
        }
        else if (m_acceptedChars == INTEGER_NUMBER)
        {
            setNumberLimits(Integer.MIN_VALUE, Integer.MAX_VALUE);
        }
    }
    
    /**
     * A pair with max below min is ignored, and the earlier limits stay.
     */
    public void setNumberLimits(double min, double max)
    {
        if (max >= min)
        {
            m_maxNumber = max;
            m_minNumber = min;
        }
    }
    
    public void setEncodeName(String encodeName)
    {
        m_encodeName = encodeName;
    }
    
    public void setUnacceptedChars(String unAcceptedChars)
    {
        m_unAcceptedChars = unAcceptedChars;
    }
    
    /**
     * Returns the input, upper-cased in number types, or null if rejected. Legacy is the current
     * text, and the number is read as legacy followed by input. checkChars false skips only the
     * character sets.
     */
    protected String isValidString(String input, String legacy, boolean checkChars)
    {
        boolean valid = true;
        int index = 0;
        
        // no character set, so just let them type...
        if (m_acceptedChars == null)
        {
            return input;
        }
        
        // Check character at a time..
        if (checkChars)
        {
            String accepted = m_acceptedChars;
            if (m_negativeAccepted)
            {
                accepted += "-";
            }
            
            // check for exponent and minus sign, if it is a number type, just allow it
            if (((input.indexOf('E') > -1) || (input.indexOf('e') > -1) || (legacy.indexOf('E') > -1) || (legacy
                    .indexOf('e') > -1))
                    && isNumberType())
            {
                // Once either text holds an exponent, signs become legal characters for the
                // exponent part.
                if (m_negativeAccepted)
                {
                    accepted += "+";
                }
                else
                {
                    accepted += "-+";
                }
            }
            
            // check to see if the character has been accepted.
            while (valid && index < input.length())
            {
                if (accepted.indexOf(String.valueOf(input.charAt(index))) == -1)
                {
                    valid = false;
                }
                index++;
            }
            
            // if it was valid, also check unaccepted
            if (valid && (m_unAcceptedChars != null))
            {
                index = 0;
                while (valid && index < input.length())
                {
                    if (m_unAcceptedChars.indexOf(String.valueOf(input.charAt(index))) >= 0)
                    {
                        valid = false;
                    }
                    index++;
                }
            }
        }
        
        // if valid and is a number type, tries to check if minus and plus are used correctly.
        if (valid && isNumberType())
        {
            // check for only one period...
            if (m_acceptedChars.equals(FLOAT))
            {
                // toUppcase to deal with both "E" or "e"
                input = input.toUpperCase();
                // Only one period is allowed: legacy "1.5" with input "." is rejected.
                if ((input.indexOf(".") != -1) && (legacy.indexOf(".") != -1))
                {
                    valid = false;
                }
                if (valid && (input.indexOf("E") != -1))
                {
                    // An exponent cannot start the number: "E5" or ".E5" is rejected.
                    if ((input.indexOf("E") == 0) && ((legacy.length() == 0) || legacy.equals(".")))
                    {
                        // input exponent in the very beginning, illegal.
                        valid = false;
                    }
                    if (valid)
                    {
                        // check to see if there's exponent character before
                        if ((input.indexOf("E") != -1) && (legacy.toUpperCase().indexOf("E") != -1))
                        {
                            valid = false;
                        }
                    }
                }
                
            }
            
            if (valid && isNumberType() && (input.indexOf("-") != -1))
            {
                input = input.toUpperCase();
                // minus sign needs be either in exponent part or very beginning of the number.
                int lastIndex = input.lastIndexOf('-');
                // A sign after the first position must come straight after the last E: "1E-5"
                // passes, "1-5" fails.
                if ((lastIndex > 0) && (((input.lastIndexOf('E') + 1) != lastIndex)))
                {
                    valid = false;
                }
                else if (!m_negativeAccepted && (lastIndex >= 0) && !legacy.toUpperCase().endsWith("E"))
                {
                    valid = false;
                }
            }
            else if (valid && isNumberType() && (input.indexOf("+") != -1))
            {
                input = input.toUpperCase();
                // plus sign needs be either in exponent part or very beginning of the number.
                int lastIndex = input.lastIndexOf('+');
                if ((lastIndex > 0) && (((input.lastIndexOf('E') + 1) != lastIndex)))
                {
                    valid = false;
                }
            }
        }
        
        if (isNumberType() && ((m_maxNumber != null) || (m_minNumber != null)))
        {
            if ((input != null) && (input.length() > 0))
            {
                double number = 0;
                try
                {
                    // A lone "-", or text starting with E or +, counts as 0 so typing can go on.
                    // It still fails if 0 is out of range.
                    if (((input.length() == 1) && (input.lastIndexOf('-') == 0))
                            || (input.lastIndexOf('E') == 0)
                            || (input.lastIndexOf('+') == 0))
                    {
                        number = 0;
                    }
                    else
                    {
                        // With the short limits, legacy "3276" plus input "8" gives 32768, which
                        // is above 32767 and rejected.
                        number = Double.parseDouble(legacy + input);
                    }
                }
                catch (Exception ex)
                {
                    valid = false;
                }
                
                if (((m_minNumber != null) && (number < m_minNumber))
                        || ((m_maxNumber != null) && (number > m_maxNumber)))
                {
                    valid = false;
                }
            }
        }
        
        if (!valid)
        {
            return null;
        }
        else
        {
            return input;
        }
    }
    
    private boolean isNumberType()
    {
        boolean isNumber = (m_acceptedChars != null);
        
        if (isNumber)
        {
            isNumber = (m_acceptedChars.equals(FLOAT) || m_acceptedChars.equals(NUMERIC)
                    || m_acceptedChars.equals(SHORT_NUMBER) || m_acceptedChars.equals(INTEGER_NUMBER));
        }
        
        return isNumber;
    }
    
    /**
     * Returns the text to insert, or "" to reject it; empty input also gives "". Both the
     * character rules and the byte size must pass.
     */
    public String filterThis(final String input, final String legacy)
    {
        String validString;
        boolean isValid = false;
        logger.debug("input=" + input + "= " + "legacy=" + legacy + "=");
        
        // Only add a character at a time...
        validString = isValidString(input, legacy, true);
        if ((validString != null) && (validString.length() > 0))
        {
            isValid = true;
        }
        
        // Make sure this is valid
        if (isValid)
        {
            isValid = isCorrectSize(input, legacy);
        }
        
        // If its valid after all that...
        if (isValid)
        {
            return validString;
        }
        
        // nothing... nada.
        return "";
    }
    
    /**
     * The limit counts bytes of legacy plus input, not characters. With limit 4, legacy "ab" and
     * input "cde" give 5 bytes and fail. An unknown encode name rejects all input.
     */
    private boolean isCorrectSize(final String input, final String legacy)
    {
        boolean ok = true;
        byte newBytes[] = null;
        byte oldBytes[] = null;
        
        // If user supplied an encode name, use it, else use the default.
        if ((m_encodeName == null) || (m_encodeName.length() == 0))
        {
            // Without an encode name, the platform default charset decides the byte count.
            newBytes = input.getBytes();
            oldBytes = legacy.getBytes();
        }
        else
        {
            try
            {
                newBytes = input.getBytes(m_encodeName);
                oldBytes = legacy.getBytes(m_encodeName);
            }
            catch (Exception ex)
            {
                ok = false;
            }
        }
        
        // If we got new up some bytes, and our limit is acceptable
        if (ok && (newBytes != null) && (m_limit >= 0))
        {
            int oldSize = (oldBytes == null) ? 0 : oldBytes.length;
            
            // If more characters than the limit
            if ((newBytes.length + oldSize) > m_limit)
            {
                ok = false;
            }
        }
        // No new bytes, so we can't con tinue
        else if (ok && (newBytes == null))
        {
            ok = false;
        }
        
        return ok;
    }
    
    static
    {
        // If log4j isn't configured, and we are debugging this class, set the level so you can see
        // itselft
        if (!logger.isDebugEnabled() && Debug.isOn("filtertext"))
        {
            logger.setLevel(Level.DEBUG);
        }
    }
}
