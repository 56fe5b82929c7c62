/*
 * A Swing PlainDocument that checks every plain insertion before it reaches the document and
 * rejects bad input by throwing BadLocationException. The constructors and setters configure the
 * rules, which insertString applies in order: a byte-length limit in an optional charset,
 * forbidden leading characters, an allowed-character set with number-syntax checks for the numeric
 * sets, forbidden characters, and a numeric range. Choosing one of the numeric character sets
 * turns on negative numbers, and the short and integer sets also set a range. The static helpers
 * measure and trim strings by encoded byte length.
 */
package com.teamcenter.rac.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 *  FilterDocument
 *  Usage:
 *  PlainDocument pDoc = new FilterDocument(FilterDocument.ALPHA);
 *  JTextField myField = new JTextField(pDoc, "", 20);
 *
 */
public class FilterDocument extends PlainDocument {
    final public static String LOWERCASE = "abcdefghijklmnopqrstuvwxyz";
    final public static String UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    final public static String ALPHA = LOWERCASE + UPPERCASE;
    final public static String NUMERIC = "0123456789";
    /**
     * Digits plus '.', 'e' and 'E'; a '+' or '-' after an exponent is allowed by insertString
     * rather than listed here.
     */
    final public static String FLOAT = NUMERIC+".eE";
	final public static String ALPHA_NUMERIC = ALPHA+NUMERIC;
    /**
     * Same digits as NUMERIC in another order. setAcceptedChars compares by reference, so passing
     * this constant selects the short range, while isNumberType still treats it as numeric.
     */
    final public static String SHORT_NUMBER = "1023456789";
	/**
	 * Another ordering of the digits; passing this constant selects the int range.
	 */
	final public static String INTEGER_NUMBER = "9876543210";
    /**
     * Range bounds. Both stay null unless setNumberLimits or a short or integer character set
     * fills them, and while both are null no range check runs.
     */
    protected Double maxNumber;
    protected Double minNumber;
    protected String acceptedChars;
    protected String unAcceptedChars;
    protected boolean negativeAccepted = false;
    protected String encodeName;
    /**
     * Maximum length in encoded bytes, not characters; any negative value means no limit.
     */
    private int limit = -1;
    private boolean bUpperCase = false;
    /**
     * Characters refused as the first character of text inserted at offset 0.
     */
    protected String unacceptedBeginChars;

    public FilterDocument() {
        this(null, -1, false);
    }

    public FilterDocument(String acceptedChars, int limit, boolean upperCase) {
        setAcceptedChars(acceptedChars);
        this.limit = limit;
        bUpperCase  = upperCase;
    }

    public FilterDocument(String acceptedChars, int limit) {
        this(acceptedChars, limit, false);
    }
    public FilterDocument(String acceptedChars, int limit, String encodeName, boolean upperCase) {
        setAcceptedChars(acceptedChars);
        this.limit = limit;
        this.encodeName = encodeName;
        bUpperCase  = upperCase;
    }
	public FilterDocument(String acceptedChars, int limit, String encodeName) {
		this(acceptedChars, limit, encodeName, false);
	}
    public FilterDocument(String acceptedChars, boolean upperCase) {
        this(acceptedChars, -1, upperCase);
    }

    public FilterDocument(String acceptedChars) {
        this(acceptedChars, -1, false);
    }

    public FilterDocument(int limit) {
        this(null, limit, false);
    }

    public FilterDocument(int limit, String encodeName) {
        this(null, limit, encodeName, false);
    }

    public FilterDocument(boolean upperCase) {
        this(null, -1, upperCase);
    }

    public FilterDocument(int limit, boolean upperCase) {
        this(null, limit, upperCase);
    }

    public void setNegativeAccepted(boolean negativeAccepted) {
        this.negativeAccepted = negativeAccepted;
    }


    public void setLength(int length) {
        limit = length;
    }

    public void setAcceptedChars(String acceptedChars) {
        this.acceptedChars = acceptedChars;
        // Every numeric set allows a leading minus by default; call setNegativeAccepted(false)
        // afterwards to forbid it.
        if (isNumberType()) {
            setNegativeAccepted(true);
        }
        // Compared with ==, so the limits are set only when the string is this very object, such
        // as the constant itself.
        if (this.acceptedChars==SHORT_NUMBER)
        {
         setNumberLimits(Short.MIN_VALUE, Short.MAX_VALUE);
        }
        else if (this.acceptedChars==INTEGER_NUMBER)
        {
         setNumberLimits(Integer.MIN_VALUE, Integer.MAX_VALUE);
        }
    }

    public void setUnacceptedBeginChars(String chars) {
        unacceptedBeginChars = chars;
    }

    public void setNumberLimits(double min, double max) {
        // A max smaller than min is ignored, and the previous limits stay.
        if (max >= min) {
            maxNumber = max;
            minNumber = min;
        }
    }

    public void setEncodeName(String name) {
        encodeName = name;
    }
    
    public void setUnacceptedChars( String chars ) { unAcceptedChars = chars; }

    public void setUppercaseOnly(boolean upperCase) {
        bUpperCase = upperCase;
    }

    /**
     * Runs each check in turn and throws BadLocationException at the first failure, leaving the
     * document unchanged; the text is inserted only when every check passes.
     */
    @Override
    public void insertString(int offset, String sInput, AttributeSet attributeSet) 
        throws BadLocationException {

        // Insertions that carry attributes skip every filter.
        if (attributeSet != null){
            super.insertString(offset, sInput, attributeSet);
            return;
        }
        if (sInput == null) {
            sInput = "";
        }
        String currentText = getText(0, getLength());

        byte newBuf[] = null;

        byte curBuf[] = null;
        
        //set Encode for the input string
        if ( encodeName != null && encodeName.length()!= 0 ) {   
            try {
                // Text the named charset cannot encode is rejected before its bytes are counted.
                if(!Charset.forName(encodeName).newEncoder().canEncode(sInput))
                    throw new BadLocationException("Not valid char", offset);
                newBuf = sInput.getBytes(encodeName);
                curBuf = currentText.getBytes(encodeName);
            } catch ( BadLocationException ble ) {
                throw new BadLocationException("Not valid char", offset);
            } catch ( UnsupportedEncodingException uee ) {
                throw new BadLocationException("Not valid char", offset);
            }
        } else {

            newBuf = sInput.getBytes();
            curBuf = currentText.getBytes();
        }

        // The byte counts of the existing text plus the new text must fit the limit. For example,
        // with limit 4 in UTF-8, "ab" plus "é" is 4 bytes and passes, while "abc" plus "é" is 5
        // bytes and fails.
        if ( newBuf != null && limit >= 0 ) {
            int currentLength = (curBuf == null) ? 0 : curBuf.length;
            
            if ((currentLength + newBuf.length) > limit) {
                throw new BadLocationException("Not valid char", offset);
            }
        } 
        else if ( newBuf == null ) {
            throw new BadLocationException("Not valid char", offset);
        }

        // Only the first character of text inserted at the very start is checked against
        // unacceptedBeginChars.
        if ( offset == 0 && sInput.length() > 0 && unacceptedBeginChars != null && unacceptedBeginChars.indexOf(sInput.charAt(0)) >= 0) {
            throw new BadLocationException("Not valid char", offset);            
        }

        // The text as it would read after the insertion. The syntax and range checks run on this,
        // while the character checks look only at the inserted part.
        String newText = getText(0, offset) + sInput + getText(offset, getLength() - offset);

        if (acceptedChars != null) {
            // An all-upper or all-lower set converts the input's case before the character check,
            // so typing 'a' into an UPPERCASE field inserts 'A'.
            if (acceptedChars.equals(UPPERCASE)) {
                    sInput = sInput.toUpperCase();
            } else if (acceptedChars.equals(LOWERCASE)) {
                    sInput = sInput.toLowerCase();
            }

            String accChar = acceptedChars;
            if (negativeAccepted) {
                    accChar += "-";
            }
            // Once an e or E appears after the first position, a sign is also allowed for the
            // exponent.
            if ( ((newText.indexOf('E') > 0) || (newText.indexOf('e') > 0)) && isNumberType())
            {
                    if (negativeAccepted)
                    {
                        accChar += "+";
                    }
                    else
                    {
                        //could be a minus or plus that is valid here
                        accChar += "-+";
                    }
            }
            for (int i = 0; i < sInput.length(); i++) {
                if (accChar.indexOf(String.valueOf(sInput.charAt(i))) == -1) {
                    throw new BadLocationException("Not valid char", offset + i);
                }
            }
            if (acceptedChars.equals(FLOAT)) {
                //only one '.' and one 'E'; 'E' may not start the number
                sInput = sInput.toUpperCase();
                // A '.' is refused when the resulting text would hold two. An 'E' is refused when
                // one already exists, or when the inserted text begins with 'E' and the document
                // is empty or holds only ".".
                if ( (sInput.indexOf(".") != -1) && (newText.indexOf(".") != newText.lastIndexOf(".")) ) {
                    throw new BadLocationException("Not valid number", offset);
                } else if ( (sInput.indexOf("E") != -1) && 
                            ((getText(0, getLength()).indexOf("E") != -1) ||
                             ((sInput.indexOf("E") == 0) && ((getLength() == 0) || currentText.equals("."))) )) {
                    throw new BadLocationException("Not valid number", offset);
                }
            }

            if ( isNumberType() && (newText.indexOf("-") != -1)) {
                    newText = newText.toUpperCase();
                    int indx = newText.lastIndexOf('-');
                    // A minus past the first position must directly follow the last 'E': "1E-5"
                    // passes and "1-5" is rejected.
                    if (indx > 0 && ((newText.lastIndexOf('E')+1)!=indx || newText.indexOf('-', 1)!=indx)) {
                       throw new BadLocationException("Not valid char", offset);
                    } 
                    else if (!negativeAccepted) {
                        // With negatives disabled, no leading minus may appear.
                        if (newText.indexOf('-') == 0) {
                            throw new BadLocationException("Not valid char", offset);
                        }
                    }
               } 
            // Checked only when the inserted text holds a '+'. The last '+' past the first
            // position must directly follow the last 'E', so "1E+5" passes and "1+5" does not.
            if ( isNumberType() && (sInput.indexOf("+") != -1)) {
               newText = newText.toUpperCase();
               int indx = newText.lastIndexOf('+');
               if (indx > 0 && (newText.lastIndexOf('E')+1)!=indx) {
                  throw new BadLocationException("Not valid char", offset);
               } 
           }
        }

        // Applied after any case conversion above, and only to the inserted characters.
        if (unAcceptedChars != null){
            for (int i = 0; i < sInput.length(); i++) 
                if (unAcceptedChars.indexOf(String.valueOf(sInput.charAt(i)))>=0) 
                    throw new BadLocationException("Not valid char", offset + i);
        }

        // The range is checked on the whole resulting text, and only for numeric sets with at
        // least one bound.
        if (isNumberType() && (maxNumber != null || minNumber != null) && newText.length() > 0) {
            double d = 0;
            try
            {
                // A lone "-" counts as 0, so a negative number can be typed one character at a
                // time. Text ending in E, '.' or a sign is still being typed and is parsed with a 0
                // appended.
                if (newText.length() == 1 && newText.lastIndexOf('-') == 0)
                {
                    d = 0;
                }
                else
                {
                    d = Double.parseDouble("Ee.-+".indexOf(newText.charAt(newText.length()-1)) >= 0 ? newText + "0" : newText);
                }
            }
            catch (Exception e)
            {
                throw new BadLocationException("Not valid number", offset);
            }
            // Only negatives below the minimum and positives above the maximum are refused, so a
            // value such as 5 with a minimum of 10 is still accepted. With the short range, typing
            // "8" after "3276" gives 32768, which exceeds 32767 and is refused.
            if ((minNumber != null && d<minNumber && d<0) || (maxNumber != null && d>maxNumber && d>0)) {
                throw new BadLocationException("Not valid number", offset);
            }
        }

        // bUpperCase uppercases whatever passed the checks, including text from sets that list
        // only lowercase letters.
        super.insertString(offset, bUpperCase?sInput.toUpperCase():sInput, null);

    }

    /**
     * Equality with any of the four digit-based sets, FLOAT included, makes the document numeric.
     */
    private boolean isNumberType() {
        boolean numberType = (acceptedChars != null);
        if (numberType) {
            numberType = (acceptedChars.equals(FLOAT) ||
                    acceptedChars.equals(NUMERIC) ||
                    acceptedChars.equals(SHORT_NUMBER) ||
                    acceptedChars.equals(INTEGER_NUMBER));
        }
        return numberType;
    }

    /**
     * Returns the number of bytes in a string.
     *
     * @param  s   input string.
     *
     * @param  charsetName   Character Encoding name or null, if this is null - use default character set.
     *
     * @return  the number of bytes required to represent the string.
     *
     */
    public static int getStringByteLength(String s, String charsetName)
    {
        // Stays -1 when the charset name is not accepted, because the exception is swallowed.
        int length = -1;
        byte buf[] = null;

        try {
            if ( charsetName != null && charsetName.length() > 0 )
                buf = s.getBytes(charsetName);
            else
                buf = s.getBytes();
        }
        catch (Exception ex) {}

        if ( buf != null )
            length = buf.length;

        return length;
    }

    /**
     * Returns a valid substring from the source string that can be
     * based on a byte length
     *
     * @param  maxByteLen   maximum number of bytes this el can take.
     *
     * @param  s   source string.
     *
     * @param  charsetName   Character Encoding name or null, if this is null - use default character set.
     *
     * @return  a valid string that conforms to the given byte length.
     *
     */
    public static String getValidByteLenthString(int maxByteLen, String s, String charsetName)
    {
        String validStr = "";

        // A non-positive maximum, or null or empty input, yields "".
        if ( maxByteLen > 0 && s != null && s.length() != 0 )
        {
            // Returns early when the whole string already fits, or with "" when the charset cannot
            // be used.
            int length = getStringByteLength(s, charsetName);

            if (length < 0 )
                return validStr;

            if ( length <= maxByteLen )
                return s;

            int sLen = s.length();

            // Grows the prefix one character at a time and keeps the longest prefix whose encoding
            // fits. Each step re-encodes the whole prefix. For example, UTF-8 "aéb" with a maximum
            // of 2 keeps "a", since "aé" needs 3 bytes.
            for ( int i=1; i<=sLen; i++ )
            {
                String subStr = s.substring(0, i);

                try {
                    if ( charsetName != null && charsetName.length() > 0 )
                        length = subStr.getBytes(charsetName).length;
                    else
                        length = subStr.getBytes().length;
                }
                catch (UnsupportedEncodingException ex)
                {
                    return validStr;
                }

                if ( length > maxByteLen )
                    break;

                validStr = subStr;
            }
        }

        return validStr;
    }


}
