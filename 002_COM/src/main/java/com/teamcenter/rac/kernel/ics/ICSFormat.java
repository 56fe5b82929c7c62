/*
 * Wraps one integer format code and decodes it by decimal position. Negative codes are pop-up
 * lists backed by an ICSKeyLov. Non-negative codes fall into bands of 10000 (string, integer,
 * real, date, time range), whose thousands digit, hundreds digit and last two digits hold flag A,
 * flag B and the size. The getters decode straight from m_format, while buildIntFormat works the
 * other way and assembles a code from the type, flags and size given through the setters. apply
 * passes a value and the code to a classification service that all instances share and that
 * setService must have installed first. Static helpers turn a date code from 30000 to 30013 into
 * Locale.US SimpleDateFormat patterns for the full value, its date part or its time part.
 */
package com.teamcenter.rac.kernel.ics;

import com.teamcenter.rac.kernel.TCClassificationService;
import com.teamcenter.rac.kernel.TCException;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ICSFormat
{
    /**
     * The encoded format code; every is and get decoder reads it, and buildIntFormat or setFormat
     * overwrites it.
     */
    private int m_format;
    /**
     * Type category, set by setType, getType or getDisplayString; setSize and getFlagC read it to
     * decide whether a sign or decimal-point position is counted.
     */
    private int m_formatType;
    
    /**
     * Pending components used only by setSize and buildIntFormat; the flag getters decode from
     * m_format instead, and these fields are not refreshed when m_format changes.
     */
    private int m_flagA;
    private int m_flagB;
    private int m_size;

    /**
     * List of values for list codes; it stays null for non-negative codes.
     */
    private ICSKeyLov m_lov;

    /**
     * Shared by every instance; apply calls it directly.
     */
    static private TCClassificationService m_icService = null;
    
    /**
     * Type codes stored in m_formatType; LIST is negative to match isList's test on the code.
     */
    public static final int UNDEFINED   = -99;
    public static final int LIST        = -1;
    public static final int STRING      = 0;
    public static final int INTEGER     = 1;
    public static final int REAL        = 2;
    public static final int DATE        = 3;
    public static final int TIMERANGE   = 4;

    public static final int SEARCH      = 1;
    public static final int STORE       = 2;
    public static final int READ        = 3;
    public static final int SEARCH_READ = 4;
    
    /**
     * The range checks accept codes from MIN_DATE_FORMAT up to but excluding MAX_DATE_FORMAT,
     * which are indexes 0 to 13 in the three pattern tables.
     */
    public static final int MIN_DATE_FORMAT = 30000;
    public static final int MAX_DATE_FORMAT = 30014;

    /**
     * Full date-and-time patterns indexed by date code minus 30000; entry 10 is null, so code
     * 30010 yields no pattern or formatter.
     */
    private static String [] m_dateFormatStrings = 
    {
    	// 00    1   2         3        4               5            6            7        8        9         
    	"yyyyMMddHHmmss",    "yyMMddHHmmss",    "ddMMyyyyHHmmss",    "ddMMyyHHmmss",       "dd.MM.yyyy HH:mm:ss",   "dd.MM.yy HH:mm:ss",   "dd.MM.yyyy",   "dd.MM.yy",   "yyMMdd",   "yyyyMMdd",
    	//    10    11                    12            13    
    	null,    "MM/dd/yy HH:mm:ss",   "MM/dd/yy",   "dd-MMM-yyyy HH:mm"
     };
    
    /**
     * Date part of the full pattern at the same index.
     */
    private static String [] m_dateOnlyFormatStrings = 
    {
    	// 00    1   2         3        4               5            6            7        8        9         
    	"yyyyMMdd",    "yyMMdd",    "ddMMyyyy",    "ddMMyy",    "dd.MM.yyyy",    "dd.MM.yy",   "dd.MM.yyyy",   "dd.MM.yy",   "yyMMdd",   "yyyyMMdd",
    	//10       11        12        13
    	null,   "MM/dd/yy",   "MM/dd/yy",   "dd-MMM-yyyy"
     };

    /**
     * Time part of the full pattern at the same index; an empty string marks a date-only code, for
     * which getTimeOnlyFormatter returns null.
     */
    private static String [] m_timeOnlyFormatStrings = 
    {
    	// 00        1         2         3        4            5            6       7    8     9     
    	"HHmmss",    "HHmmss",    "HHmmss",    "HHmmss",    "HH:mm:ss",   "HH:mm:ss",   "", "", "", "",
    	//10   11           12    13 
    	null,   "HH:mm:ss",   "", "HH:mm"
     };

    /**
     * Only a negative code gets a list. It is looked up by code, and an empty ICSKeyLov is used
     * when the lookup returns null, so getKeyLov is non-null for every list code.
     */
    public ICSFormat( int format )
    {
        m_format        = format;
        m_formatType    = UNDEFINED;

        if ( m_format < 0 )
        {
            m_lov = ICSKeyLov.getICSKeyLov( m_format );
            if ( m_lov == null )
            {
                m_lov = new ICSKeyLov();
            }
        }
    }
    
    /**
     * Behaves like the int constructor after parsing; a non-numeric string throws
     * NumberFormatException.
     */
    public ICSFormat( String format )
    {
        m_format        = Integer.parseInt( format );
        m_formatType    = UNDEFINED;

        if ( m_format < 0 )
        {
            m_lov = ICSKeyLov.getICSKeyLov( m_format );
            if ( m_lov == null )
            {
                m_lov = new ICSKeyLov();
            }
        }
    }

    public static void setService( TCClassificationService ics )
    {
        m_icService = ics;
    }

    public String toString()
    {
        return "" + m_format;
    }

    /**
     * Builds a label from the code's band and also records the matching type in m_formatType (code
     * 0 excepted), which getFlagC later relies on.
     */
    public String getDisplayString()
    {
        if ( m_format < 0 )
        {
            m_formatType = LIST;
        	return "POPUP(" + m_format + ")";
        }
        else if ( m_format == 0 )
        {
           return "";
        }
        // STRING.......
        else if ( m_format >0 && m_format < 10000 )
        {
        	int size = getSize();
            m_formatType = STRING;
            // A stored size of 99 is shown as 256.
            if (size == 99)
            {
            	size = 256;
            }
            return "STRING(" + size + ")";
        }
        // INTEGER......
        else if ( m_format >= 10000 && m_format < 20000 )
        {
            m_formatType = INTEGER;
            int size = getSize();

            // When flag A is set, one position of the size holds the sign, so code 11008 displays
            // as INTEGER(7).
            if ( getFlagA() > 0 )
            {
                size --;
            }
            return "INTEGER(" + size + ")";
        }
        // REAL.............
        else if ( m_format >= 20000 && m_format < 30000 )
        {
            m_formatType = REAL;
            int flagB = getFlagB();
            int flagC = getFlagC();

            // Example: 21312 gives size 12, flag A 1 and flag B 3; with the type now REAL,
            // getFlagC returns 12 - 3 - 1 - 1 = 7, and the label is REAL(7.3).
            return "REAL(" + flagC + "." + flagB + ")";
        }
        // DATE.............
        else if ( m_format >= 30000 && m_format < 40000 )
        {
            m_formatType = DATE;
            int size = getSize();
            return "DATE(" + size + ")";
        }
        // TIME RANGE........
        else if ( m_format >= 40000  )
        {
            m_formatType = TIMERANGE;
            int size = getSize();
            return "TIME RANGE(" + size + ")";
        }
        else
        {
            return "Invalid Format";
        }

    }

    /**
     * Rebuilds the code from m_formatType, m_flagA, m_flagB and m_size. Call setType and setFlagA
     * before setSize, because setSize reads both. LIST and UNDEFINED have no case, so the code
     * becomes 0. Example: REAL with flag A 1 and flag B 3, then setSize(7), stores m_size 9 and
     * gives 20000 + 1000 + 300 + 9 = 21309. A size of 100 or more carries into the flag B digit.
     */
    public void buildIntFormat()
    {
        int format = 0;

        switch ( m_formatType )
        {
        // The string band ignores flag A.
        case STRING:
            format = 0;
            format += m_flagB * 100;
            format += m_size;
            break;

        case INTEGER:
            format = 10000;
            format += m_flagA * 1000;
            format += m_size;
            break;

        case REAL:
            format = 20000;
            format += m_flagA * 1000;
            format += m_flagB * 100;
            format += m_size;
            break;

        case DATE:
            format = 30000;
            format += m_size;
            break;

        case TIMERANGE:
            format = 40000;
            format += m_size;
            break;

        }
        setFormat( format );
    }

    public int getFormat()
    {
        return m_format;
    }

    public void setFormat( int format )
    {
        m_format = format;
    }

    /**
     * Recomputes the type from m_format's band on every call and caches it, replacing any value
     * from setType; code 0 and codes of 50000 or more give UNDEFINED.
     */
    public int getType()
    {
    	if ( isList() )
    		this.m_formatType = LIST;
    	else if ( isString() )
    		this.m_formatType = STRING;
    	else if ( isInteger() )
    		this.m_formatType = INTEGER;
    	else if ( isReal() )
    		this.m_formatType = REAL;
    	else if ( isDate() )
    		this.m_formatType = DATE;
    	else if ( isTimeRange() )
    		this.m_formatType = TIMERANGE;
    	else
    		this.m_formatType = UNDEFINED;
    		
        return this.m_formatType;
    }

    public void setType( int type )
    {
        m_formatType = type;
    }

    public boolean isString()
    {
        // Integer division by 10000 picks the band, so 9999 is a string and 10000 an integer; code
        // 0 fails the positive check and matches no is method.
        if ( ( m_format > 0 ) && ( m_format / 10000 == 0 ) )
            return true;
        else
            return false;
    }

    public boolean isInteger()
    {
        if ( ( m_format > 0 ) && ( m_format / 10000 == 1 ) )
            return true;
        else
            return false;
    }

    public boolean isReal()
    {
        if ( ( m_format > 0 ) && ( m_format / 10000 == 2 ) )
            return true;
        else
            return false;
    }

    public boolean isDate()
    {
        if ( ( m_format > 0 ) && ( m_format / 10000 == 3 ) )
            return true;
        else
            return false;
    }

    public boolean isTimeRange()
    {
        if ( ( m_format > 0 ) && ( m_format / 10000 == 4 ) )
            return true;
        else
            return false;
    }

    public boolean isList()
    {
        if ( m_format < 0 )
            return true;
        else
            return false;
    }

    public boolean isPlusSignShowing()
    {
        if ( getFlagA() == 1 )
            return true;
        else
            return false;
    }

    /**
     * Last two decimal digits, 0 to 99; list codes report a fixed size of 30.
     */
    public int getSize()
    {
    	if ( m_format >= 0 )
    		return ( m_format % 100 );
    	else
    		return 30;
    }

    /**
     * Stores the given size plus one position for a sign when the type is INTEGER or REAL and
     * m_flagA is positive, and one for the decimal point when the type is REAL; for example,
     * INTEGER with flag A 2 and size 5 stores 6.
     */
    public void setSize( int size )
    {
        int dot = 0, sign = 0;

        if ( m_formatType == REAL || m_formatType == INTEGER )
        {
            if ( m_flagA > 0 )
            {
                sign = 1;
            }
        }

        if ( m_formatType == REAL )
        {
            dot = 1;
        }

        m_size = dot + sign + size;
    }

    /**
     * Thousands digit within the band; 0 for list codes.
     */
    public int getFlagA()
    {
    	if ( m_format >= 0 )
    		return ( ( m_format % 10000 ) / 1000 );
    	else
    		return 0;
    }

    public void setFlagA( int flagA )
    {
        m_flagA = flagA;
    }

    /**
     * Hundreds digit; for a real, getDisplayString shows it as the number of decimals.
     */
    public int getFlagB()
    {
    	if ( m_format >= 0 )
    		return ( ( m_format % 1000 ) / 100 );
    	else
    		return 0;
    }

    public void setFlagB( int flagB )
    {
        m_flagB = flagB;
    }

    /**
     * Digits before the point: the size minus the decimals, minus one for a sign and one for a
     * point. The point is counted only when m_formatType is REAL, so the result depends on
     * getType, setType or getDisplayString having set the type first.
     */
    public int getFlagC()
    {
    	if ( m_format >= 0 )
    	{
	    	int dot = 0, sign = 0;
	
	        if ( getFlagA() > 0 )
	        	sign = 1;
	
	        if ( m_formatType == REAL )
	        	dot = 1;
	
	        return ( getSize() - getFlagB() - sign - dot );
    	}
    	else
    		return 0;
    }

    public void setFlagC( int flagC )
    {
        // flagC isn't settable
    }

    public ICSKeyLov getKeyLov()
    {
        return m_lov;
    }

    /**
     * An empty input returns "" without calling the service; any other input needs setService to
     * have run, since m_icService is called directly.
     */
    public String apply( String in ) throws TCException
    {
        if ( in.length() > 0 )
        	// format 30013 is passed to the service as 30000
        	return m_icService.formatValue( 1, (MAX_DATE_FORMAT-1 == m_format) ? MIN_DATE_FORMAT : m_format, in );
        else
            return "";
    }

    // loads a date format string for known formats
    public static String getDateFormatString(int wcFormat)
    {
    	// Returns null outside 30000–30013 and for 30010, whose entry is null.
    	String result = null;
    	
    	if (wcFormat >= MIN_DATE_FORMAT && wcFormat < MAX_DATE_FORMAT )
    	{
    		result = m_dateFormatStrings[ wcFormat - MIN_DATE_FORMAT ];
    	}

    	return result;
    }

    /**
     * Returns a new formatter on each call, or null out of range or for the null entry; Locale.US
     * keeps the MMM month names of code 30013 in English.
     */
    public static SimpleDateFormat getDateFormatter(int wcFormat)
    {
    	SimpleDateFormat result = null;
    	
    	if (wcFormat >= MIN_DATE_FORMAT && wcFormat < MAX_DATE_FORMAT )
    	{
    		String format = m_dateFormatStrings[ wcFormat - MIN_DATE_FORMAT ];
            if (format != null)
                result = new SimpleDateFormat(format, Locale.US);
    	}

    	return result;
    }

    /**
     * Same range and null handling as getDateFormatter, applied to the date-only table.
     */
    public static SimpleDateFormat getDateOnlyFormatter(int wcFormat)
    {
    	SimpleDateFormat result = null;
    	
    	if (wcFormat >= MIN_DATE_FORMAT && wcFormat < MAX_DATE_FORMAT )
    	{
    		String format = m_dateOnlyFormatStrings[ wcFormat - MIN_DATE_FORMAT ];
            if (format != null)
                result = new SimpleDateFormat(format, Locale.US);
    	}

    	return result;
    }
    
    public static SimpleDateFormat getTimeOnlyFormatter(int wcFormat)
    {
    	SimpleDateFormat result = null;
    	
    	if (wcFormat >= MIN_DATE_FORMAT && wcFormat < MAX_DATE_FORMAT )
    	{
    		String format = m_timeOnlyFormatStrings[ wcFormat - MIN_DATE_FORMAT ];
    		// Empty patterns from date-only codes yield null rather than a formatter with no
    		// fields.
    		if (format != null && !format.isEmpty())
    		{
        		result = new SimpleDateFormat( format , Locale.US );
    		}
    	}

    	return result;
    }

    /**
     * Prints the decoded values to standard output, with a line only for each is check that holds,
     * and returns 0.
     */
    public int test()
    {
        System.out.println( "----------------" );
        System.out.println( "getFormat   ==> " + getFormat() );
        System.out.println( "toString    ==> " + toString() );
        System.out.println( "getType     ==> " + getType() );
        System.out.println( "getSize     ==> " + getSize() );
        if ( isString() )
            System.out.println( "isText      ==> " + isString() );
        if ( isInteger() )
            System.out.println( "isInteger   ==> " + isInteger() );
        if ( isReal() )
            System.out.println( "isFloat     ==> " + isReal() );
        if ( isDate() )
            System.out.println( "isDate      ==> " + isDate() );
        if ( isTimeRange() )
            System.out.println( "isTimeRange ==> " + isTimeRange() );
        if ( isList() )
            System.out.println( "isList      ==> " + isList() );
        System.out.println( "----------------" );
        return 0;
    }
}
