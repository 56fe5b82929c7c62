package com.teamcenter.rac.util;

import java.io.UnsupportedEncodingException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;

/**
 * FilterStyledDocument Call setAcceptedChars() and pass a String to
 * restrict what type of text they can enter into the text field. For example
 * call setAcceptedChars("0123456789") if you want to receive numeric
 * keystrokes. <b>Note</b>: If the FilterStyledDocument is setup for
 * FLOAT, then the decimal point, minus, and 'e' and 'E'
 * can be entered into the field.
 */
public class FilterStyledDocument extends DefaultStyledDocument
{
    /**
     * Compared with equals() in insertString, so UPPERCASE and LOWERCASE fields also get their
     * input case-converted before the character check.
     */
    public static final String LOWERCASE = "abcdefghijklmnopqrstuvwxyz";

    public static final String UPPERCASE = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    public static final String ALPHA = LOWERCASE + UPPERCASE;

    public static final String NUMERIC = "0123456789";

    public static final String FLOAT = "0123456789.eE";

    public static final String ALPHA_NUMERIC = ALPHA + NUMERIC;

    /**
     * Same digits as NUMERIC in another order, so equals() tells the sets apart. setAcceptedChars
     * compares this constant by reference: passing it (or the same literal) sets the short range,
     * but an equal string built at run time does not.
     */
    public static final String SHORT_NUMBER = "1023456789";

    /**
     * Same digits as NUMERIC in a third order; setAcceptedChars matches it by reference to apply
     * the int range.
     */
    public static final String INTEGER_NUMBER = "9876543210";

    /**
     * max number
     */
    protected Double maxNumber;

    /**
     * min number
     */
    protected Double minNumber;

    /**
     * accepted chars
     */
    protected String acceptedChars;

    /**
     * unaccepted chars<br>
     * (when both <b>acceptedChars</b> and <b>unAcceptedChars</b> are not
     * empty,<b>acceptedChars</b> is the first checked)
     */
    protected String unAcceptedChars;

    /**
     * true is also accept minus attached on to front
     */
    protected boolean negativeAccepted = false;

    /**
     * encoding for all inputted chars (code page)
     */
    protected String encodeName;

    /**
     * <b>limit</b> means max bytes of all text in document (according to the
     * <b>encodeName</b>)
     */
    private int limit = -1;

    /**
     * force char to be upper case
     */
    private boolean bUpperCase = false;

    /**
     * the chars are not accepted to be the begin char of text. Mostly is used
     * with <b>NUMERIC</b> that set <b>unacceptedBeginChars</b> to
     * <b>"0"</b>. then 01.234 ==> 1.234, 00==>0
     */
    protected String unacceptedBeginChars;

    /**
     * No filter, no byte limit, no case forcing.
     */
    public FilterStyledDocument()
    {
        this(null, -1, false);
    }

    /**
     * Constructor
     * 
     * @param suggestedAcceptedChars
     *            acceptedChars
     * @param suggestedLimit
     *            initial limit mean bytes count of inputted text
     * @param bUppercaseOnly
     *            force input char to an upper case
     */
    public FilterStyledDocument(String suggestedAcceptedChars, int suggestedLimit, boolean bUppercaseOnly)
    {
        // Called before limit is assigned, so a number set here may also switch on
        // negativeAccepted and set a numeric range.
        setAcceptedChars(suggestedAcceptedChars);

        this.limit = suggestedLimit;

        this.bUpperCase = bUppercaseOnly;
    }

    public FilterStyledDocument(String suggestedAcceptedChars, int suggestedLimit)
    {
        this(suggestedAcceptedChars, suggestedLimit, false);
    }

    /**
     * Constructor
     * 
     * @param suggestedAcceptedChars
     *            acceptedChars
     * @param suggestedLimit
     *            initial limit mean bytes count of inputted text
     * @param suggestedEncode
     *            initial encoding name
     * @param bUppercaseOnly
     *            force text to an uppercase text
     */
    public FilterStyledDocument(String suggestedAcceptedChars, int suggestedLimit, String suggestedEncode,
            boolean bUppercaseOnly)
    {
        setAcceptedChars(suggestedAcceptedChars);

        this.limit = suggestedLimit;
        this.encodeName = suggestedEncode;
        this.bUpperCase = bUppercaseOnly;
    }

    public FilterStyledDocument(String suggestedAcceptedChars, int suggestedLimit, String suggestedEncode)
    {
        this(suggestedAcceptedChars, suggestedLimit, suggestedEncode, false);
    }

    /**
     * Constructor
     * 
     * @param bUppercaseOnly
     *            force text to an uppercase text
     */
    public FilterStyledDocument(String suggestedAcceptedChars, boolean bUppercaseOnly)
    {
        this(suggestedAcceptedChars, -1, bUppercaseOnly);
    }

    public FilterStyledDocument(String suggestedAcceptedChars)
    {
        this(suggestedAcceptedChars, -1, false);
    }

    /**
     * Constructor
     * 
     * @param suggestedLimit
     *            initial limit mean bytes count of inputted text
     */
    public FilterStyledDocument(int suggestedLimit)
    {
        this(null, suggestedLimit, false);
    }

    /**
     * Constructor
     * 
     * @param suggestedLimit
     *            initial limit mean bytes count of inputted text
     * @param suggestedEncode
     *            initial encoding name
     */
    public FilterStyledDocument(int suggestedLimit, String suggestedEncode)
    {
        this(null, suggestedLimit, suggestedEncode, false);
    }

    /**
     * Constructor
     * 
     * @param bUppercaseOnly
     *            force text to an uppercase text
     */
    public FilterStyledDocument(boolean bUppercaseOnly)
    {
        this(null, -1, bUppercaseOnly);
    }

    /**
     * Constructor
     * 
     * @param suggestedLimit
     *            initial limit mean bytes count of inputted text
     * @param bUppercaseOnly
     *            force text to an uppercase text
     */
    public FilterStyledDocument(int suggestedLimit, boolean bUppercaseOnly)
    {
        this(null, suggestedLimit, bUppercaseOnly);
    }

    /**
     * set negativeAccepted value
     * 
     * @param isNegativeAccepted
     */
    public void setNegativeAccepted(boolean isNegativeAccepted)
    {
        negativeAccepted = isNegativeAccepted;
    }

    /**
     * set the new limit
     * 
     * @param numberOfChars
     *            newLimit
     */
    public void setLength(int numberOfChars)
    {
        limit = numberOfChars;
    }

    /**
     * set numbers of accepted chars. If you do not want to have a constraint on
     * the character set, specify the new characters to be accepted as an empty
     * string ("").
     * 
     * 
     * @param newChars
     *            The new acceptedChars
     */

    public void setAcceptedChars(String newChars)
    {
        // record what characters are considered acceptable.
        acceptedChars = newChars;

        // Any of the four number sets turns negativeAccepted on. Setting a non-number set later
        // leaves the flag as it was, and earlier numeric limits stay too.
        if(isNumberType())
        {
            setNegativeAccepted(true);
        }

        // Reference comparison, not equals(): only the constants themselves set the range.
        if(acceptedChars == SHORT_NUMBER)
        {
            setNumberLimits(-32768, 32767);
        }
        else if(acceptedChars == INTEGER_NUMBER)
        {
            // limit to 31 bits + sign worth of precision:
            setNumberLimits(-2147483648, 2147483647);
        }
    }

    /**
     * set max chars which are not accepted to be the first char of text. mostly
     * is used with <b>NUMERIC</b> that set <b>unacceptedBeginChars</b> to
     * <b>"0"</b>. then 01.234 ==> 1.234, 00==>0
     * 
     * @param newUnacceptedBeginChars
     *            e.g. "0"
     */
    public void setUnacceptedBeginChars(String newUnacceptedBeginChars)
    {
        unacceptedBeginChars = newUnacceptedBeginChars;
    }

    /**
     * set number limits
     * 
     * @param min
     * @param max
     */
    public void setNumberLimits(double min, double max)
    {
        // A range with max below min is ignored, and the previous limits stay in force.
        if(max >= min)
        {
            maxNumber = max;
            minNumber = min;
        }
    }

    /**
     * sets the encoding for all inputted chars (code page)
     * 
     * @param encodeName
     */
    public void setEncodeName(String encodeName)
    {
        this.encodeName = encodeName;
    }

    /**
     * Set unAcceptedChars <br>
     * (when both <b>acceptedChars</b> and <b>unAcceptedChars</b> are not
     * empty,<b>acceptedChars</b> is the first checked)<br>
     * <b>accepted Chars</b> just like <b>whitelist</b><br>
     * <b>unaccepted Chars</b> just like <b>blacklist</b>
     * 
     * @param newUnAcceptedChars
     */
    public void setUnacceptedChars(String newUnAcceptedChars)
    {
        unAcceptedChars = newUnAcceptedChars;
    }

    /**
     * sets the <b>bUppercaseOnly</b> field: inserted text is forced to
     * upper case.
     * 
     * @param bUppercaseOnly
     *            bUppercaseOnly
     */
    public void setUppercaseOnly(boolean bUppercaseOnly)
    {
        bUpperCase = bUppercaseOnly;
    }

    /**
     * We take care of filtering input based on acceptedChars (internal
     * state) here. If the insertion is okay, we invoke super class'es
     * insertString
     * 
     * @param offs
     * @param str
     * @param a
     * @throws BadLocationException
     */
    @Override
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
    {
        // Only plain inserts are filtered; an insert carrying attributes skips every check below
        // and goes straight to the superclass.
        if(a == null || a.getAttributeCount() == 0)
        {

            if(str == null)
            {
                str = "";
            }

            // Read before the insert, so it is the current text; used for the byte count and the
            // FLOAT exponent rule.
            String sOld = getText(0, getLength());

            // check length of str(new string to input)

            // translate chars to byte[] as per the encodeName
            byte[] newStringBytes = null;
            byte[] oldStringBytes = null;
            // An encoding name the JVM cannot use rejects every insert. Without a name, the
            // platform default charset counts the bytes.
            if(encodeName != null && encodeName.length() != 0)
            {
                try
                {
                    newStringBytes = str.getBytes(encodeName);
                    oldStringBytes = sOld.getBytes(encodeName);
                }
                catch(Exception e)
                {
                    throw new BadLocationException("Not valid char", offs);
                }
            }
            else
            {
                newStringBytes = str.getBytes();
                oldStringBytes = sOld.getBytes();
            }

            // check string's byte length
            if(newStringBytes != null && limit >= 0)
            {
                int oldBytesLength = (oldStringBytes == null ? 0 : oldStringBytes.length);
                int addBytesLength = oldBytesLength + newStringBytes.length;
                if(addBytesLength > limit)
                {
                    throw new BadLocationException("Not valid char", offs);
                }
            }
            else if(newStringBytes == null)
            {
                throw new BadLocationException("Not valid char", offs);
            }

            // check the first char
            if(offs == 0 && str.length() > 0 && unacceptedBeginChars != null)
            {
                char begin = str.charAt(0);
                if(unacceptedBeginChars.indexOf(begin) >= 0)
                {
                    throw new BadLocationException("Not valid char", offs);
                }
            }

            // check str
            String fullString = getText(0, offs) + str + getText(offs, getLength() - offs);

            boolean bMaxNumber = (maxNumber != null);
            boolean bMinNumber = (minNumber != null);
            if(acceptedChars != null)
            {
                if(acceptedChars.equals(UPPERCASE))
                {
                    str = str.toUpperCase();
                }
                else if(acceptedChars.equals(LOWERCASE))
                {
                    str = str.toLowerCase();
                }

                // if they have decided to allow setting of negativeAccepted,
                // we need to make sure
                // they have been appended to the accepted characters as well.
                String charsToAdd = acceptedChars;
                // The minus is only added to the allowed set here; where it may stand is checked
                // further down.
                if(negativeAccepted == true)
                {
                    charsToAdd = charsToAdd + "-";
                }

                // with an exponent present, signs are allowed as well
                if((fullString.indexOf('E') > 0 || fullString.indexOf('e') > 0) && isNumberType())
                {

                    if(negativeAccepted == true)
                    {
                        charsToAdd = charsToAdd + "+"; // negative characters have already been
                        // added.
                    }
                    else
                    {
                        charsToAdd = charsToAdd + "-+";
                    }

                }

                for(int i = 0; i < str.length(); i++)
                {
                    // The exception offset is the position of the first rejected character.
                    if(charsToAdd.indexOf(String.valueOf(str.charAt(i))) == -1)
                    {
                        // The character was not one of the allowed chars.
                        throw new BadLocationException("Not valid char", offs + i);
                    }
                }

                // Upper-cased so the exponent tests below also catch 'e'. A second '.' is refused.
                // An 'E' is refused if the text already has one, or if str starts with 'E' and the
                // document is empty or holds only ".". So "1.5" then "e" passes, but "e" into an
                // empty field fails.
                if(acceptedChars.equals(FLOAT))
                {
                    str = str.toUpperCase();
                    if(str.indexOf(".") != -1 && getText(0, getLength()).indexOf(".") != -1)
                    {
                        throw new BadLocationException("Not valid number", offs);
                    }
                    else if(str.indexOf("E") != -1
                            && (getText(0, getLength()).indexOf("E") != -1 || (str.indexOf("E") == 0
                                    && (getLength() == 0 || sOld.equals(".")))))
                    {
                        throw new BadLocationException("Not valid number", offs);
                    }
                }

                // The last minus must be at index 0 or directly after the last 'E'; with
                // negativeAccepted off, any minus fails. For example "1E-3" passes and "1-" fails.
                if(isNumberType() && str.indexOf("-") != -1)
                {

                    fullString = fullString.toUpperCase();

                    int oldPos = fullString.lastIndexOf('-');

                    if(oldPos > 0)
                    {
                        if(fullString.lastIndexOf('E') + 1 != oldPos)
                        {
                            throw new BadLocationException("Not valid char", offs);
                        }
                    }
                    if(!negativeAccepted && oldPos >= 0)
                    {
                        throw new BadLocationException("Not valid char", offs);
                    }
                }
                else if(isNumberType() && str.indexOf("+") != -1)
                {
                    fullString = fullString.toUpperCase();

                    int oldPos = fullString.lastIndexOf('+');

                    if(oldPos > 0)
                    {
                        if(fullString.lastIndexOf('E') + 1 != oldPos)
                        {
                            throw new BadLocationException("Not valid char", offs);
                        }
                    }
                }
            }

            // check unacceptedChars
            if(unAcceptedChars != null)
            {
                // Checked after the accepted set and against str after any case conversion.
                for(int i = 0; i < str.length(); i++)
                {
                    if(unAcceptedChars.indexOf(String.valueOf(str.charAt(i))) >= 0)
                    {
                        // The character was one of the disallowed chars.
                        throw new BadLocationException("Not valid char", offs + i);
                    }
                }
            }

            // finally check number
            if(isNumberType() && (bMaxNumber || bMinNumber))
            {
                if(fullString.length() > 0)
                {
                    double dValue = 0;
                    try
                    {
                        if(fullString.length() != 1 || fullString.lastIndexOf('-') != 0)
                        {
                            dValue = Double.parseDouble(fullString);
                        }
                    }
                    catch(Exception e)
                    {
                        throw new BadLocationException("Not valid number", offs);
                    }

                    // check min number
                    if(minNumber != null && dValue < minNumber)
                    {
                        throw new BadLocationException("Not valid number", offs);
                    }
                    // check max number
                    if(maxNumber != null && dValue > maxNumber)
                    {
                        throw new BadLocationException("Not valid number", offs);
                    }
                }
            }

            // add the new string
            super.insertString(offs, bUpperCase ? str.toUpperCase() : str, a);
        }
        else
        // pass to super class.
        {
            // Inserts with attributes are never filtered.
            super.insertString(offs, str, a);
        }
    }

    /**
     * Checks whether the given string passes the filters of this document.
     * 
     * @param fullString
     *            fullString
     * @param checkAcceptedChar
     *            if true check acceptedChar or not<br>
     * @return isValid.
     */
    protected boolean isValidString(String fullString, boolean checkAcceptedChar)
    {
        // Same rules as insertString, applied to a whole string and reported as a result instead
        // of an exception. When checkAcceptedChar is false, both the accepted and unaccepted
        // character checks are skipped.
        boolean isValid = true;

        // check accepted chars
        if(checkAcceptedChar)
        {
            // if they have decided to allow setting of negativeAccepted, we
            // need to make sure
            // they have been appended to the accepted characters as well.
            String charsToAdd = acceptedChars;
            if(negativeAccepted == true)
            {
                charsToAdd = charsToAdd + "-";
            }

            // with an exponent present, signs are allowed as well
            if((fullString.indexOf('E') > 0 || fullString.indexOf('e') > 0) && isNumberType())
            {
                if(negativeAccepted == true)
                {
                    charsToAdd = charsToAdd + "+"; // negative characters
                    // have already been
                    // added.
                }
                else
                {
                    charsToAdd = charsToAdd + "-+";
                }
            }

            for(int i = 0; isValid && i < fullString.length(); i++)
            {
                if(charsToAdd.indexOf(String.valueOf(fullString.charAt(i))) == -1)
                {
                    // The character was not one of the allowed chars.
                    isValid = false;
                }
            }

            // check unacceptedChars
            if(isValid)
            {
                if(unAcceptedChars != null)
                {
                    for(int i = 0; isValid && i < fullString.length(); i++)
                    {
                        if(unAcceptedChars.indexOf(String.valueOf(fullString.charAt(i))) >= 0)
                        {
                            // check failed
                            isValid = false;
                        }
                    }
                }
            }
        }

        // check number
        if(isValid && isNumberType())
        {

            if(acceptedChars.equals(FLOAT))
            {
                fullString = fullString.toUpperCase();

                if(fullString.indexOf("E") != -1
                        && (fullString.indexOf("E") != fullString.lastIndexOf("E") || (fullString.indexOf("E") == 0
                                && (getLength() == 0 || fullString.equals(".")))))
                {
                    isValid = false;
                }
            }

            if(isValid && isNumberType() && fullString.indexOf("-") != -1)
            {

                fullString = fullString.toUpperCase();

                int oldPos = fullString.lastIndexOf('-');

                if(oldPos > 0)
                {
                    if(fullString.lastIndexOf('E') + 1 != oldPos)
                    {
                        isValid = false;
                    }
                }
                else if(!negativeAccepted && oldPos >= 0)
                {
                    isValid = false;
                }
            }
            else if(isValid && isNumberType() && fullString.indexOf("+") != -1)
            {
                fullString = fullString.toUpperCase();

                int oldPos = fullString.lastIndexOf('+');

                if(oldPos > 0)
                {
                    if(fullString.lastIndexOf('E') + 1 != oldPos)
                    {
                        isValid = false;
                    }
                }
            }
        }

        // finally check number
        if(isNumberType() && (maxNumber != null || minNumber != null))
        {
            // Runs even if an earlier check failed; isValid can only go from true to false.
            if(fullString != null && fullString.length() > 0)
            {
                double dValue = 0;
                try
                {
                    // A lone "-" is taken as 0, the same as in insertString.
                    if(fullString.length() != 1 || fullString.lastIndexOf('-') != 0)
                    {
                        dValue = Double.parseDouble(fullString);
                    }
                }
                catch(Exception e)
                {
                    isValid = false;
                }

                // check min number
                if(isValid && minNumber != null && dValue < minNumber)
                {
                    isValid = false;
                }
                // check max number
                if(isValid && maxNumber != null && dValue > maxNumber)
                {
                    isValid = false;
                }
            }
        }

        return isValid;
    }

    private boolean isNumberType()
    {
        // Only the four digit sets, matched by content, count as numeric.
        boolean bNumber = (acceptedChars != null);
        if(bNumber)
        {
            bNumber = (acceptedChars.equals(FLOAT) || acceptedChars.equals(NUMERIC)
                    || acceptedChars.equals(SHORT_NUMBER) || acceptedChars.equals(INTEGER_NUMBER));
        }
        return bNumber;
    }

    /**
     * get the valid byte length string such as: 4 & "abc" will return "abc", 2
     * & "abc" will return "ab"<br>
     * <b>Note</b> : the encoding of this document is used, see<br>
     * {@link #FilterStyledDocument(int, String) FilterStyledDocument},<br>
     * {@link #FilterStyledDocument(String, int, String, boolean)
     * FilterStyledDocument}<br> and <br>
     * {@link #FilterStyledDocument(String, int, String) FilterStyledDocument}
     * 
     * @param maxLength
     *            max byte length
     * @param text
     *            text
     * @return the valid string
     */
    protected String getValidByteLenthString(int maxLength, String text)
    {
        // Builds the longest prefix that fits by growing it one character at a time and
        // re-encoding each time. It stops at the first prefix over maxLength or at an encoding
        // failure. With UTF-8, maxLength 3 and "aéb", the result is "aé".
        String newString = "";
        if(maxLength > 0 && text != null && text.length() != 0){
            int length = text.length();
            for (int i = 1; i <= length; i++)
            {
                String subString = text.substring(0, i);
                byte[] subBytes = null;
                try
                {
                    if (encodeName != null && encodeName.length() != 0)
                    {
                        subBytes = subString.getBytes(encodeName);
                    }
                    else
                    {
                        subBytes = subString.getBytes();
                    }
                }
                catch (Exception e)
                {
                    break;
                }

                if (subBytes.length > maxLength)
                {
                    // out String
                    break;
                }
                newString = subString;
            }            
        }        
        return newString;

    }

    /**
     * get string byte length(according to the encoding)
     * 
     * @param strVal
     *            the string
     * @param encode
     *            the encode
     * @return the byte length, -1 if the encoding fails
     */
    public static int getStringByteLength(String strVal, String encode)
    {
        // -1 when the bytes cannot be obtained, including a null string, because the exception is
        // swallowed.
        int iResult = -1;
        byte[] subBytes = null;
        try
        {
            // An empty encoding name means the platform default, as for null.
            if (encode != null && encode.length() > 0)
            {
                subBytes = strVal.getBytes(encode);
            }
            else
            {
                subBytes = strVal.getBytes();
            }
        }
        catch (Exception e)
        {
        }

        if (subBytes != null)
        {
            iResult = subBytes.length;
        }

        return iResult;
    }

    /**
     * get the valid byte Length string such as: 4 & "abc" will return "abc", 2 &
     * "abc" will return "ab"
     * 
     * @param maxLength
     *            max byte length
     * @param text
     *            text
     * @param encode
     *            the encode used to get byte[] of the text
     * @return the valid byte length string
     */
    public static String getValidByteLenthString(int maxLength, String text, String encode)
    {
        String newString = "";

        // A maxLength of 0 or less, or empty text, gives "".
        if (maxLength > 0 && text != null && text.length() != 0) 
        {
            int byteLength = getStringByteLength(text, encode);
            // An unusable encoding gives "" rather than a partial result.
            if (byteLength < 0)
            {
                // encode error
                return newString;
            }

            // Returns the same String object when it already fits.
            if (byteLength <= maxLength)
            {
                // valid byte string already
                return text;
            }

            int length = text.length();
            for (int i = 1; i <= length; i++)
            {
                String subString = text.substring(0, i);
                byte[] subBytes = null;
                try
                {
                    if (encode != null && encode.length() > 0)
                    {
                        subBytes = subString.getBytes(encode);
                    }
                    else
                    {
                        subBytes = subString.getBytes();
                    }
                }
                catch (UnsupportedEncodingException e)
                {
                    break;
                }
    
                if (subBytes.length > maxLength)
                {
                    // out String
                    break;
                }
                newString = subString;
            }
        }
        return newString;

    }

    /**
     * @return the byte limit of the document text, -1 for none
     */
    public int getLimit()
    {
        return limit;
    }
}
