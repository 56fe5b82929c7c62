package com.teamcenter.rac.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * <p>FilterDocument can be assigned to a Swing TextField so that certain behaviors can be enforced on use of the TextField by the user.
 * <ul>
 * <li>String length can be limited by setLength.</li>
 * <li>Only certain characters can be used.  This is enforced by setAcceptedChars.  Or characters that specifically cannot be
 *     used may be set by setUnacceptedChars .
 *     If unacceptedBeginChars is set, those characters cannot be the first in the String input by the user.</li>
 * <li>If limit set by setLength are authorized by the codeset used, and not exceeded, then input to this TextField with a particular
 *     codeset will be allowed. </li>
 * <li>If the TextField looks only for numbers between a particular range, use setNumberLimits.  The minimum or the maximum value
 *     is not enforced if it is not set.
 * </li>
 * <li>Uppercase input can be enforced by setUppercaseOnly.  Uppercase or lowercase input is also enforced by the Accepted Characters
 *     UPPERCASE or LOWERCASE.
 * </li>
 * </ul>
 * <p>Discretion on what enforces which inputs is given to the callers of the constructor or later setter methods.  However, the
 *    enforcement of input constraints may occur on any combination of setter methods or constructor inputs.
 */
@SuppressWarnings("serial")
public class FilterDocument extends PlainDocument
{
	/** Lowercase is a set of String characters to show only letters between a -z */
	public static final String LOWERCASE = "abcdefghijklmnopqrstuvwxyz";
	/** Uppercase is a set of String characters to show only letters between A-Z */
	public static final String UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/** Alpha is a set of String characters to show only letters between a-z, and A-Z */
	public static final String ALPHA = LOWERCASE+UPPERCASE;
	/** Numeric is a set of String characters to show only numbers between 0-9 */
	public static final String NUMERIC = "0123456789";
	/** Float is a set of String characters to show only numbers between 0-9, or a decimal point - . - or a notation mark - (E or e) - */
	public static final String FLOAT = NUMERIC + ".eE";
	/** Alphanumeric is a set of String characters to show only numbers between 0-9, letters between a-z, and letters between A-Z */
	public static final String ALPHA_NUMERIC = ALPHA+NUMERIC;
	/** ShortNumber is a set of String characters to show only numbers between 0-9 */
	public static final String SHORT_NUMBER = "1023456789";
	/** IntegerNumber is a set of String characters to show only numbers between 0-9 */
	public static final String INTEGER_NUMBER = "9876543210";
	
	protected Double maxNumber = null;
	protected Double minNumber = null;
	protected String acceptedChars=null;
	protected String unAcceptedChars=null;
	protected boolean negativeAccepted = false;	
	protected String encodeName = null;
	
	/**
	 * -1 means no limit. 0 lets nothing but empty text in, since the check is limit >= 0.
	 */
	private int limit=-1;
	private boolean bUpperCase=false;
	protected String unacceptedBeginChars=null;
	
	/** Constructs the document, but with specific required behaviors still not determined. */
	public FilterDocument()
		{
		this(null,-1,false);
		}

	/**
	 * @param limit	If positive, allows only so many characters to be substituted in the document.
	 * @param bUpperCase If true, allows only uppercase to be used in the document.
	 * @param acceptedChars	If not null, only these characters will be accepted as input to the TextField using this document.
	 */
	public FilterDocument(String acceptedChars,int limit,boolean bUpperCase)
		{
		super();
		setAcceptedChars(acceptedChars);
		this.limit = limit;
		this.bUpperCase = bUpperCase;
		}

	/**
	 * @param limit	If positive, allows only so many characters to be substituted in the document. If a code set is being used for limit check,
	 * then oversized thresholds can be based only on upper limit.  Otherwise, it represents the maximum number of characters.
	 * @param acceptedChars	If not null, only these characters will be accepted as input to the TextField using this document.
	 */
	public FilterDocument(String acceptedChars,int limit)
		{
		this(acceptedChars,limit,false);
		}

	/**
	 * @param limit	If positive, allows only so many characters to be substituted in the document.
	 * @param encodeName If not null or blank, allows only characters valid for encoding to be used as input limited by any limit set in <i>limit</i>.
	 * @param bUpperCase If true, allows only uppercase to be used in the document.
	 * @param acceptedChars	If not null, only these characters will be accepted as input to the TextField using this document.
	 */
	public FilterDocument(String acceptedChars,int limit,String encodeName,boolean bUpperCase)
		{
		super();
		setAcceptedChars(acceptedChars);
		this.limit = limit;
		this.encodeName = encodeName;
		this.bUpperCase = bUpperCase;
		}

	/**
	 * @param limit	If positive, allows only so many characters to be substituted in the document.
	 * @param encodeName If not null or blank, allows only characters valid for encoding to be used as input limited by any limit set in <i>limit</i>.
	 * @param acceptedChars	If not null, only these characters will be accepted as input to the TextField using this document.
	 */
	public FilterDocument(String acceptedChars,int limit,String encodeName)
		{
		this(acceptedChars,limit,encodeName,false);
		}
	
	/** Constructs the document, with certain behaviors forced to an input character set */
	public FilterDocument(String acceptedChars,boolean bUpperCase)
		{
		this(acceptedChars,-1,bUpperCase);
		}
	
	/** Constructs the document, with the input forced to the accepted characters. */
	public FilterDocument(String acceptedChars)
		{
		this(acceptedChars,-1,false);
		}
	
	/** Constructs the document, with the input character length forced to no more than so many. */
	public FilterDocument(int limit)
		{
		this(null,limit,false);
		}

	/** Constructs the document, with the input character length forced to no more than so many. */
	public FilterDocument(int limit,String encodeName)
		{
		this(null,limit,encodeName,false);
		}

	/** Constructs the document, and sets uppercase limit). */
	public FilterDocument(boolean bUpperCase)
		{
		this(null,-1,bUpperCase);
		}
	
	/**
	 * @param limit	If positive, allows only so many characters to be substituted in the document.
	 * @param bUpperCase If true, allows only uppercase to be used in the document.
	 */
	public FilterDocument(int limit,boolean bUpperCase)
		{
		this(null,limit,bUpperCase);
		}

	/**
	 * @param negativeAccepted If true, allows negative numbers to be used as inputs to the document, 
	 * but only if the characters of the text typed themselves are acceptable.  Use {@code NUMERIC}, {@code FLOAT}, or {@code SHORT_NUMBER}
	 * in constructor or {@code setAcceptedChars} to set the numeric type of the accepted characters.
	 */
	public void setNegativeAccepted(boolean negativeAccepted)
		{
		this.negativeAccepted = negativeAccepted;
		}
		
	/**
	 * @param limit	Limits the number of characters allowed to be substituted in the document.  If the encode name is
	 * set, then the limit is the maximum number of bytes allowed using that particular encoding char set. 
	 */
	public void setLength(int limit)
		{
		this.limit = limit;
		}
	
	/**
	 * @param acceptedChars	Only these characters will be accepted as input to the TextField using this document. 
	 * A predefined character set value can be used, like ALPHA_NUMERIC or a customized list of characters can be entered here.
	 * If the characters are parsed as part of a number, then a negative number is automatically allowed as input.
	 * Also, if a code set is defined, only those chars allowed for the codeset will be encoded.
	 */
	public void setAcceptedChars(String acceptedChars)
		{
		this.acceptedChars = acceptedChars;
		// A numeric set switches negatives on, so setNegativeAccepted(false) must be called after
		// this to take effect. Limits left from an earlier numeric set are not cleared.
		if( isNumberType() )
			setNegativeAccepted(true);
		
		// These compare references, so only the SHORT_NUMBER and INTEGER_NUMBER constants
		// themselves set range limits. Their digits are ordered differently from NUMERIC, so
		// equals still tells all three apart in isNumberType.
		if( this.acceptedChars == SHORT_NUMBER )
			setNumberLimits(Short.MIN_VALUE, Short.MAX_VALUE);
		else if (this.acceptedChars == INTEGER_NUMBER )
			setNumberLimits(Integer.MIN_VALUE, Integer.MAX_VALUE);
		}
	
	/**
	 * @param unacceptedBeginChars	No inputs can begin with any of the unallowed characters set here, at the start of the document.
	 * A predefined character set value can be used, or a customized list of characters can be entered here.
	 * Also, if a code set is defined, only those chars allowed for the codeset will be encoded.
	 */
	public void setUnacceptedBeginChars(String unacceptedBeginChars)
		{
		this.unacceptedBeginChars = unacceptedBeginChars;
		}
	
	/**
	 * Sets the limits only if maxNumber is not less than minNumber.
	 * @param minNumber	The number entered must not be less than this value to be allowed input.
	 * @param maxNumber	The number entered must not exceed this value to be allowed input.
	 */
	public void setNumberLimits(double minNumber,double maxNumber)
		{
		// A reversed range is ignored silently, and any earlier limits stay.
		if( maxNumber>=minNumber )
			{
			this.maxNumber = maxNumber;
			this.minNumber = minNumber;
			}
		}
	
	/**
	 * @param encodeName If not null or blank, allows only characters valid for encoding to be used as input limited by any limit set in <i>limit</i>.
	 */
	public void setEncodeName(String encodeName)
		{
		this.encodeName = encodeName;
		}

	/**
	 * @param unAcceptedChars	No inputs can include the characters set here.
	 */
	public void setUnacceptedChars(String unAcceptedChars)
		{
		this.unAcceptedChars = unAcceptedChars;
		}

	/**
	 * @param bUpperCase If true, then any text inserted into the document from the start will be cast as all uppercase letters.
	 */
	public void setUppercaseOnly(boolean bUpperCase)
		{
		this.bUpperCase = bUpperCase;
		}
	
    /**
     * This method inserts specified string into a filtered and limit document.
     * @param		offset	offset in document
     * @param		str		String to be inserted
     * @param		attributes If not null, the string is inserted without any filtering
     */
	@Override
    public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException
	{
		// Non-null attributes skip every check, including length and case.
		if( attributes != null )
		{
			super.insertString(offset, str, attributes);
			return;
		}
		
		if( str == null )
			str = "";
        String oldStr = getText(0, getLength());
        Object newBytes = null;
        Object oldBytes = null;
		
        // The limit counts bytes, not characters, in the named charset, and characters when
        // none is named. Under UTF-8, "äé" costs 4 bytes, so a limit of 3 rejects it.
        if ( encodeName != null && encodeName.length() != 0 )
		{
	        try
			{
				// An unknown charset name throws an unchecked exception from Charset.forName
				// rather than BadLocationException.
				if ( !Charset.forName(encodeName).newEncoder().canEncode(str) )
				{
					throw new BadLocationException("Not valid char", offset);
				}
	        	newBytes = str.getBytes(encodeName);
	        	oldBytes = oldStr.getBytes(encodeName);
			}
			catch (BadLocationException ble)
			{
				throw new BadLocationException( "Not valid char", offset );
			}
			catch (UnsupportedEncodingException e)
			{
				throw new BadLocationException( "Not valid char", offset );
			}
		}
		else
		{
			newBytes = new byte[str.length()];
			oldBytes = new byte[oldStr.length()];
		}

		// accept NO byte or only those accepted, throw otherwise
		
		if( newBytes != null && limit>=0 )
		{
			int oldLength = oldBytes == null ? 0 : ((byte[])oldBytes).length;
			int newLength = ((byte[])newBytes).length + oldLength;
			if( newLength > limit )
			{
				throw new BadLocationException( "Not valid char", offset);
			}
			
		}
		else if(newBytes == null)
		{
			throw new BadLocationException( "Not valid char", offset);			
		}
		// Only text inserted at the very start is checked, and only its first character.
		if ( offset == 0 && str != null && str.length() > 0 &&   unacceptedBeginChars != null
				&&  unacceptedBeginChars.indexOf( str.charAt(0) )>=0)
		{
			throw new BadLocationException("Not valid char", offset );
		}

		// From here oldStr holds the whole text as it would read after the insertion, still in the
		// typed case. The sign, exponent and range checks test this text.
		oldStr = getText(0, offset) + str + getText(offset, getLength() - offset);

        if ( acceptedChars != null )
        {
		    // With UPPERCASE or LOWERCASE as the accepted set, typed letters are converted rather
		    // than rejected.
		    if ( acceptedChars.equals( UPPERCASE ) )
                str = str.toUpperCase();
			else if ( acceptedChars.equals( LOWERCASE ))
			    str = str.toLowerCase();
            
			String acceptedCharActual = acceptedChars;
			if ( negativeAccepted )
				acceptedCharActual += "-";

			// Once the resulting text has an E or e after its first character, '+' becomes
			// acceptable for the exponent sign, and '-' too when negatives are off.
			if ((oldStr.indexOf('E') > 0 || oldStr.indexOf('e') > 0) && isNumberType() )
			{
				if( negativeAccepted )
					acceptedCharActual += "+";
				else
					acceptedCharActual += "-+";
			}
		
	        for (int i=0; i<str.length(); i++)
			{
			    if ( acceptedCharActual.indexOf(str.charAt(i)) == -1 )
			        throw(new BadLocationException("Not valid char", offset+i));
			}
		
		//Checks the group separator and decimal separator
		    
		    if ( acceptedChars.equals(FLOAT) )
		    {
		    	// str stays upper-cased and is inserted that way, so stored FLOAT text only ever
		    	// holds 'E', and the checks on existing text need not look for 'e'. Only one '.'
		    	// and one 'E' are allowed, and 'E' cannot open an empty field or follow only ".".
		    	str = str.toUpperCase();
		    	if (str.indexOf(".") != -1 && oldStr.indexOf(".") != oldStr.lastIndexOf(".")) {
		    		throw(new BadLocationException("Not valid number",offset));
		    	} else if (str.indexOf("E") != -1) {
		    		if (getText(0, getLength()).indexOf("E") != -1) {
		    			throw(new BadLocationException("Not valid number",offset));
		    		} else if (str.indexOf("E") == 0 && (getLength() == 0 || getText(0, getLength()).equals("."))) {
		    			throw(new BadLocationException("Not valid number",offset));
		    		}
		    	}
		    }

		    if ( isNumberType() && oldStr.indexOf("-") != -1 )
		    {
				oldStr = oldStr.toUpperCase();
				int pos = oldStr.lastIndexOf('-');
				// A '-' is allowed only first or directly after E: "-1E-5" passes, "1-5" fails.
				// With negatives off, a leading '-' fails here.
				if ( pos > 0  && (oldStr.lastIndexOf('E')+1 != pos || oldStr.indexOf('-', 1) != pos ))
				{
					throw(new BadLocationException("Not valid char", offset)); 
				}
				else if ( !negativeAccepted && oldStr.indexOf('-') == 0 )
				{
					throw(new BadLocationException("Not valid char", offset)); 
				}
			}
			if ( isNumberType() && str.indexOf("+") != -1 )
		    {
				oldStr = oldStr.toUpperCase();
				int pos = oldStr.lastIndexOf('+');
				// A '+' past the first character must directly follow E.
				if ( pos > 0 && ((oldStr.lastIndexOf('E') + 1) != pos ))
				{
					throw(new BadLocationException("Not valid char", offset)); 
				}
		    }
        }
		
		if ( unAcceptedChars != null )
		{
	        for (int i=0; i<str.length(); i++)
			{
			    if ( unAcceptedChars.indexOf(str.charAt(i)) >= 0 )
			        throw(new BadLocationException("Not valid char", offset+i));
			}
		}

		if( isNumberType() && (maxNumber!=null || minNumber!=null) && oldStr.length()>0 )
		{
			double d = 0;
			try
			{
				// A lone "-" skips parsing and counts as 0, so a minus can always be typed first.
				// Text ending in E, '.' or a sign is still being typed and is parsed with a 0 appended.
				if( oldStr.length() != 1 || oldStr.lastIndexOf('-')!=0)
					d = Double.parseDouble("Ee.-+".indexOf(oldStr.charAt(oldStr.length()-1)) >= 0 ? oldStr + "0" : oldStr);
			}
			catch(Exception e)
			{
				throw( new BadLocationException("Not valid number",offset) );
			}
			// With SHORT_NUMBER, after "3276", typing "4" gives 32764 and passes, while typing "9"
			// gives 32769, above 32767, and is rejected.
			if( (minNumber!=null && d<minNumber && d<0) || (maxNumber!=null && d>maxNumber && d>0) )
			{
				throw( new BadLocationException("Not valid number",offset) );
			}
		}
		
		// Upper-casing happens after all checks, so they see the typed case.
		super.insertString(offset, bUpperCase ? str.toUpperCase() : str, null);
    }

	
	/**
	 * For all cases in which the accepted character class contains only numeric data, return true.
	 * @return If the character set allowed for inputs is entirely numeric in type, return true, or false otherwise.
	 */
	private boolean isNumberType()
		{
		// Uses equals, so any string equal to one of the four numeric sets counts, not only the
		// constants themselves.
		boolean bNumber = acceptedChars != null;
		if( bNumber  )
		{ bNumber = acceptedChars.equals(FLOAT)
						|| acceptedChars.equals(NUMERIC)
						|| acceptedChars.equals(SHORT_NUMBER)
						|| acceptedChars.equals(INTEGER_NUMBER);
		}
		return bNumber;
		}
	
    /**
     * Gets the number of bytes it requires to encode a <code>String</code> using a specific encodeName
     * @param		str  <code>String</code> to be encoded
     * @param		encodeName the encoding name (if it's equal to null or "" then the default installed encodeName is used )
     * @return		returns the number of bytes needed to encode <code>String</code> using <code>encodeName</code> 
     *              or '-1' if the <code>encodeName</code> not supported
    */
    public static int getStringByteLength(String str, String encodeName)
     {
         // Any exception, such as an unsupported name or a null str, leaves -1.
         int byteLength = -1;
         byte[] strtmp = null;
         try
         {
                 // A null or empty name means the platform default charset.
                 if ( encodeName == null || encodeName.length() == 0 )
                     strtmp = str.getBytes();
                 else
                     strtmp = str.getBytes(encodeName);
         }
         catch (Exception e)
         { }
         if ( strtmp != null )
             byteLength = strtmp.length;
         return byteLength;
     }

    /**
     * returns the the first "validString" of <code>str</code> that short then <code>maxByteLength</code> 
     * with a specific <code>encodeName</code>
     * @param		maxByteLength   Maximum number of byte to be considered as Valid
     * @param		str String to be evaluated
     * @param		encodeName encodeName that will be used 
     * @return		"Valid" String shorter then <code>maxByteLength</code>
    */
    public static String getValidByteLenthString(int maxByteLength, String str, String encodeName)
    {
        String retStr = "";
        // A non-positive maximum, null or empty input, or an unsupported encoding all return "".
        if ( maxByteLength <= 0 || str == null || str.length() == 0 )
            return retStr;
        int strByteLength = getStringByteLength(str, encodeName);
        if ( strByteLength < 0 )
            return retStr;
        if ( strByteLength <= maxByteLength )
        {
            retStr = str;
            return retStr;
        }
        int length = str.length();
        // Each longer prefix is re-encoded until it exceeds the maximum, so the cost grows with
        // the square of the length. The result is the longest prefix that fits: "aéb" with UTF-8
        // and a maximum of 2 gives "a", because "aé" needs 3 bytes.
        for (int i1=1; i1<=length ;i1++ )
        {
            String actual = str.substring(0, i1);
            try
            {
                if (encodeName != null && encodeName.length() != 0)
                    strByteLength = actual.getBytes(encodeName).length;
                else
                    strByteLength = actual.getBytes().length;
            }
            catch (UnsupportedEncodingException e)
            {
                break;
            }
            if ( strByteLength > maxByteLength )
            {
                break;
            }
            retStr = actual;
        }
        return retStr;
    }
	
}
