package com.sap.mw.jco.util;

import com.sap.mw.jco.JCO;

/**
 * This class converts non-Unicode data (byte arrays) to Unicode (char arrays).
 * The conversion is driven by a set of eight tables that are supplied by the native layer.
 */
public class SAPNUCByteToCharConverter extends BasicSAPConverter implements SAPByteToCharConverter {
    
    
    /**
     * The set methods dispatch on these values to pick the table that an array is stored in.
     */
    private static final byte TYPE_UNKNOWN                       = 0;
    private static final byte TYPE_BYTELENGTHOFFSET_ARRAY        = 1;
    private static final byte TYPE_BYTELENGTH_ARRAY              = 2;
    private static final byte TYPE_BYTELENGTH1TOCHARLENGTH1_ARRAY = 3;
    private static final byte TYPE_BYTELENGTH2TOCHAROFFSET_ARRAY  = 4;
    private static final byte TYPE_BYTELENGTH2TOCHAR_ARRAY       = 5;
    private static final byte TYPE_BYTELENGTH3TOCHAROFFSET1_ARRAY = 6;
    private static final byte TYPE_BYTELENGTH3TOCHAROFFSET2_ARRAY = 7;
    private static final byte TYPE_BYTELENGTH3TOCHAR_ARRAY       = 8;

    private char [] byteLengthOffset = null;
    private byte [] byteLength = null;
    private char [] byteLength1ToCharLength1 = null;
    private char [] byteLength2ToCharOffset = null;
    private char [] byteLength2ToChar = null;
    private char [] byteLength3ToCharOffset1 = null;
    private int  [] byteLength3ToCharOffset2 = null;
    private char [] byteLength3ToChar = null;
    
    
    protected native int nativeInitialize(String name);
    
 
    /**
     * A leading "SAP" is removed before the native lookup, and the error message then shows the
     * shortened name.
     */
    protected SAPNUCByteToCharConverter(String charEncoding) {
        super(charEncoding);
        if (charEncoding.startsWith("SAP")) {
        	charEncoding = charEncoding.substring(3);
        }
        int rc = nativeInitialize(charEncoding);
        if (rc != 0) {
            throw new JCO.Exception (134, "JCO_ERROR_INITIALIZATION", "Could not initialize SAPByteToCharConverter for codepage " + charEncoding + ".");
        }        
        // This must run after nativeInitialize because it reads byteLength1ToCharLength1. If that
        // table is still null, codepageType stays unchanged.
        initialize();
    }
    
    
    /**
     * Type 1 means bytes 0x20 to 0x7E map to the same chars. The ESC icon handling in convert and
     * outLength depends on this distinction.
     */
    protected void initialize() {
        if (byteLength1ToCharLength1 != null) {
            // type 1 if the printable 7-bit range maps to itself, type 2 otherwise
            int i = 0x20;
            while (i < 0x7f) {
                if (byteLength1ToCharLength1[i] != i) {
                    break;
                }
                i++;
            }
            if (i == 0x7f) {
                codepageType = 1;
                return;
            }
            codepageType = 2;
            return;
        }       
    }
    
    
    /**
     * Each setter accepts only version "1.0" tables of its own element type. A known type arriving
     * with another version or through the wrong setter throws, and an unknown type is ignored.
     */
    protected void setByteArray (byte type, String version, byte [] array) {
        switch (type) {
        case TYPE_BYTELENGTH_ARRAY:
            if ("1.0".equals (version)) {
                byteLength = array;
                return;
            }
            break;
        case TYPE_BYTELENGTHOFFSET_ARRAY:
        case TYPE_BYTELENGTH1TOCHARLENGTH1_ARRAY:
        case TYPE_BYTELENGTH2TOCHAROFFSET_ARRAY:
        case TYPE_BYTELENGTH2TOCHAR_ARRAY:
        case TYPE_BYTELENGTH3TOCHAROFFSET1_ARRAY:
        case TYPE_BYTELENGTH3TOCHAROFFSET2_ARRAY:
        case TYPE_BYTELENGTH3TOCHAR_ARRAY:
            break;
        default:
            return;
        }
        throw new JCO.Exception (134, "JCO_ERROR_INITIALIZATION", "Could not initialize SAPByteToCharConverter for codepage " + charEncoding + ". SAP Java Connector runtime archive version " + version + " is required.");
    }
    

    protected void setCharArray (byte type, String version, char [] array) {
        switch (type) {
        case TYPE_BYTELENGTHOFFSET_ARRAY:
            if ("1.0".equals (version)) {
                byteLengthOffset = array;
                return;
            }
            break;
        case TYPE_BYTELENGTH2TOCHAROFFSET_ARRAY:
            if ("1.0".equals (version)) {
                byteLength2ToCharOffset = array;
                return;
            }
            break;
        case TYPE_BYTELENGTH3TOCHAROFFSET1_ARRAY:
            if ("1.0".equals (version)) {
                byteLength3ToCharOffset1 = array;
                return;
            }
            break;
        case TYPE_BYTELENGTH1TOCHARLENGTH1_ARRAY:
            if ("1.0".equals (version)) {
                byteLength1ToCharLength1 = array;
                return;
            }
            break;
        case TYPE_BYTELENGTH2TOCHAR_ARRAY:
            if ("1.0".equals (version)) {
                byteLength2ToChar = array;
                return;
            }
            break;
        case TYPE_BYTELENGTH3TOCHAR_ARRAY:
            if ("1.0".equals (version)) {
                byteLength3ToChar = array;
                return;
            }
            break;        
        case TYPE_BYTELENGTH_ARRAY:
        case TYPE_BYTELENGTH3TOCHAROFFSET2_ARRAY:
            break;
        default:
            return;
        }
        throw new JCO.Exception (134, "JCO_ERROR_INITIALIZATION", "Could not initialize SAPByteToCharConverter for codepage " + charEncoding + ". SAP Java Connector runtime archive version " + version + " is required.");
    }
    

    protected void setIntArray (byte type, String version, int [] array) {
        switch (type) {
        case TYPE_BYTELENGTH3TOCHAROFFSET2_ARRAY:
            if ("1.0".equals (version)) {
                byteLength3ToCharOffset2 = array;
                return;
            }
            break;
        case TYPE_BYTELENGTHOFFSET_ARRAY:
        case TYPE_BYTELENGTH_ARRAY:
        case TYPE_BYTELENGTH1TOCHARLENGTH1_ARRAY:
        case TYPE_BYTELENGTH2TOCHAROFFSET_ARRAY:
        case TYPE_BYTELENGTH2TOCHAR_ARRAY:
        case TYPE_BYTELENGTH3TOCHAROFFSET1_ARRAY:
        case TYPE_BYTELENGTH3TOCHAR_ARRAY:
            break;
        default:
            return;
        }
        throw new JCO.Exception (134, "JCO_ERROR_INITIALIZATION", "Could not initialize SAPByteToCharConverter for codepage " + charEncoding + ". SAP Java Connector runtime archive version " + version + " is required.");
    }
    

    protected void setLongArray (byte type, String version, long [] array) {
        switch (type) {
        case TYPE_BYTELENGTHOFFSET_ARRAY:
        case TYPE_BYTELENGTH_ARRAY:
        case TYPE_BYTELENGTH1TOCHARLENGTH1_ARRAY:
        case TYPE_BYTELENGTH2TOCHAROFFSET_ARRAY:
        case TYPE_BYTELENGTH2TOCHAR_ARRAY:
        case TYPE_BYTELENGTH3TOCHAROFFSET1_ARRAY:
        case TYPE_BYTELENGTH3TOCHAROFFSET2_ARRAY:
        case TYPE_BYTELENGTH3TOCHAR_ARRAY:
            break;
        default:
            return;
        }
        throw new JCO.Exception (134, "JCO_ERROR_INITIALIZATION", "Could not initialize SAPByteToCharConverter for codepage " + charEncoding + ". SAP Java Connector runtime archive version " + version + " is required.");
    }
    

    protected void setShortArray (byte type, String version, short [] array) {
        switch (type) {
        case TYPE_BYTELENGTHOFFSET_ARRAY:
        case TYPE_BYTELENGTH_ARRAY:
        case TYPE_BYTELENGTH1TOCHARLENGTH1_ARRAY:
        case TYPE_BYTELENGTH2TOCHAROFFSET_ARRAY:
        case TYPE_BYTELENGTH2TOCHAR_ARRAY:
        case TYPE_BYTELENGTH3TOCHAROFFSET1_ARRAY:
        case TYPE_BYTELENGTH3TOCHAROFFSET2_ARRAY:
        case TYPE_BYTELENGTH3TOCHAR_ARRAY:
            break;
        default:
            return;
        }
        throw new JCO.Exception (134, "JCO_ERROR_INITIALIZATION", "Could not initialize SAPByteToCharConverter for codepage " + charEncoding + ". SAP Java Connector runtime archive version " + version + " is required.");
    }
    
    
    /**
     * Converts a non-Unicode string (byte array) to Unicode (array of char).<br>
     * Conversion stops when either the input range is consumed or the output range is full.
     *
     * @param in             the byte array to convert
     * @param inBeginIndex   the index of the first byte of the byte sequence to convert
     * @param inEndIndex     the index of the last byte of the byte sequence to convert
     * @param out            the array that will receive the converted char sequence
     * @param outBeginIndex  the index into the char array <code>out</code> where the data should
     *                       be put
     * @param outEndIndex    the last index of <code>out</code> that can be used to receive the result
     * @return               the number of chars written to <code>out</code>
     */
    public int convert(byte[] in, int inBeginIndex, int inEndIndex, char[] out, int outBeginIndex, int outEndIndex) {
    // parameter check
        if (in == null) {
            return 0;
        }
        if (inBeginIndex < 0) {
            return 0;
        }
        if (inBeginIndex >= in.length) {
            return 0;
        }
        // inEndIndex is inclusive and is clamped to the last byte, while a bad begin index returns
        // 0 instead of throwing.
        if (inEndIndex >= in.length) {
            inEndIndex = in.length - 1;
        }
        if (inBeginIndex > inEndIndex) {
            return 0;
        }
        if (out == null) {
            return 0;
        }
        if (outBeginIndex < 0) {
            return 0;
        }
        if (outBeginIndex >= out.length) {
            return 0;
        }
        // outEndIndex is inclusive as well. A range that does not fit writes nothing and returns
        // 0.
        if (outEndIndex >= out.length) {
            outEndIndex = out.length - 1;
        }
        if (outBeginIndex > outEndIndex) {
            return 0;
        }
    // initialize indexes and processing limits
        int inIndex        = inBeginIndex;
        int outIndex       = outBeginIndex;
        byte numBytes;
        if (inIndex < inEndIndex) {
            // The length lookup uses the first two bytes: byteLengthOffset gives a base for the
            // lead byte and the second byte is ORed into its low eight bits. For example, base
            // 0x0300 and second byte 0x41 read byteLength[0x0341]. The OR equals an addition only
            // while every base keeps its low eight bits zero.
            numBytes = byteLength [byteLengthOffset [in [inIndex] & 0xff] | (in [inIndex + 1] & 0xff)];
            // Clamp the length to the bytes left in the range. For example, inIndex 8, inEndIndex
            // 9 and a table length of 3 become 2. The 2-byte lookup then decides whether that pair
            // is mapped or falls back further.
            if (inIndex + numBytes - 1 > inEndIndex) {
                numBytes = (byte)(inEndIndex - inIndex + 1);
            }
        }
        else { // handle a len 1 char at the end
            numBytes = 1;
        }
        
    // work on the individual sequences     
        while ((inIndex <= inEndIndex) && (outIndex <= outEndIndex)) {
            int tabIndex;
            char outChar;
            // Lengths fall back step by step: any value outside 1..4 is retried as 4, a non-icon 4
            // as 3, an unmapped 3 as 2, and an unmapped 2 as 1. Single bytes always produce
            // exactly one char, so every path consumes input and the loop ends.
            switch (numBytes) {
            case 1:
                out [outIndex++] = byteLength1ToCharLength1 [in [inIndex] & 0xff];
                inIndex++;
                break;
            case 2:
                // Each 2-byte entry holds two chars, so the row index is doubled. For example,
                // base 0x0200 and second byte 0x05 give (0x0205 << 1) = 0x040A, and the entry is
                // chars 0x040A and 0x040B.
                tabIndex = (byteLength2ToCharOffset [in [inIndex] & 0xff] | (in [inIndex + 1] & 0xff)) << 1;
                outChar = byteLength2ToChar [tabIndex];
                // A first char in the surrogate range means the entry is a pair, and both chars
                // are written.
                if (outChar >= 0xd800 && outChar <= 0xdfff) { // surrogates
                    // A pair needs two free slots. If only one is left, conversion stops without
                    // writing half a pair, and the rest of the input is dropped.
                    if (outIndex >= outEndIndex) { // no space for both chars at output position
                        inIndex = inEndIndex + 1;
                        continue;
                    }
                    out [outIndex++] = outChar;
                    outChar = byteLength2ToChar [tabIndex + 1];
                }
                else if (outChar == '#') { // unmapped region
                    numBytes = 1;
                    continue;
                }
                else if (outChar == 0xf8fc && byteLength2ToChar [tabIndex + 1] != 0) { // composed char
                    if (outIndex >= outEndIndex) { // no space for both chars at output position
                        inIndex = inEndIndex + 1;
                        continue;
                    }
                    out [outIndex++] = outChar;
                    outChar = byteLength2ToChar [tabIndex + 1];
                }
                out [outIndex++] = outChar;                
                inIndex += 2;
                break;
            case 3:
                // This is a two-level lookup: the lead byte selects a base, the second byte picks
                // a row offset from byteLength3ToCharOffset2, and the third byte is ORed in. The
                // result is doubled because each entry holds two chars, as in the 2-byte table.
                tabIndex = (byteLength3ToCharOffset2 [byteLength3ToCharOffset1 [in [inIndex] & 0xff] | (in [inIndex + 1] & 0xff)] | (in [inIndex + 2] & 0xff)) << 1;
                outChar = byteLength3ToChar [tabIndex];
                if (outChar >= 0xd800 && outChar <= 0xdfff) { // surrogates
                    if (outIndex >= outEndIndex) { // no space for both chars at output position
                        inIndex = inEndIndex + 1;
                        continue;
                    }
                    out [outIndex++] = outChar;
                    outChar = byteLength3ToChar [tabIndex + 1];
                }
                else if (outChar == '#') { // unmapped region
                    numBytes = 2;
                    continue;
                }
                else if (outChar == 0xf8fc && byteLength3ToChar [tabIndex + 1] != 0) { // composed char
                    if (outIndex >= outEndIndex) { // no space for both chars at output position
                        inIndex = inEndIndex + 1;
                        continue;
                    }
                    out [outIndex++] = outChar;
                    outChar = byteLength3ToChar [tabIndex + 1];
                }
                out [outIndex++] = outChar;                
                inIndex += 3;
                break;
            case 4:  // case 4 handles the 'ESC , x y' sequence for SAP icon characters
                if (in [inIndex] == 0x1B) { // ESC character
                    char sapIconChar1 = 0;
                    char sapIconChar2 = 0;
                    
                    // In a type 1 codepage the two bytes after ESC ',' are already ASCII, so they
                    // are used unmapped.
                    if (codepageType == 1 && in [inIndex + 1] == 0x2c) { // ','
                        sapIconChar1 = (char)(in [inIndex + 2] & 0xff);
                        sapIconChar2 = (char)(in [inIndex + 3] & 0xff);
                    }
                    else if (codepageType == 2 && in [inIndex + 1] == 0x6b) { // ','
                        sapIconChar1 = byteLength1ToCharLength1 [in [inIndex + 2] & 0xff];
                        sapIconChar2 = byteLength1ToCharLength1 [in [inIndex + 3] & 0xff];
                    }
                    // sapIconChar1 stays 0 when neither prefix matched. Both chars must be ASCII
                    // letters or digits, otherwise ESC is treated as an ordinary shorter sequence.
                    if (sapIconChar1 != 0 && 
                        ((sapIconChar1 >= '0' && sapIconChar1 <= '9') || (sapIconChar1 >= 'A' && sapIconChar1 <= 'Z') || (sapIconChar1 >= 'a' && sapIconChar1 <= 'z')) &&
                        ((sapIconChar2 >= '0' && sapIconChar2 <= '9') || (sapIconChar2 >= 'A' && sapIconChar2 <= 'Z') || (sapIconChar2 >= 'a' && sapIconChar2 <= 'z'))) {
                        // The icon writes three chars, so outIndex + 2 must not exceed
                        // outEndIndex. Otherwise conversion stops and the remaining input is
                        // dropped.
                        if (outIndex + 1 >= outEndIndex) { // no space at output position
                            inIndex = inEndIndex + 1;
                            continue;
                        } 
                        out [outIndex++] = 0xf8fd;
                        out [outIndex++] = sapIconChar1;                
                        out [outIndex++] = sapIconChar2;                
                        inIndex += 4;
                        break;
                    }
                }
                numBytes = 3;
                continue;
            default:
                numBytes = 4;
                continue;
            }
            // This is the same length lookup as before the loop and must stay identical to it. A
            // single trailing byte has no second byte to index with, so it counts as length 1.
            if (inIndex < inEndIndex) {
                numBytes = byteLength [byteLengthOffset [in [inIndex] & 0xff] | (in [inIndex + 1] & 0xff)];
                if (inIndex + numBytes - 1 > inEndIndex) {
                    numBytes = (byte)(inEndIndex - inIndex + 1);
                }
            }
            else { // handle a len 1 char at the end
                numBytes = 1;
            }
        }
        // Only the number of chars is returned. A caller cannot tell how many input bytes were
        // consumed when the output range filled first.
        return outIndex - outBeginIndex;
    }
    
    
    /**
     * Converts a non-Unicode string (byte array) to Unicode (array of char).
     *
     * @param in             the byte array to convert
     * @param inBeginIndex   the index of the first byte of the byte sequence to convert
     * @param inEndIndex     the index of the last byte of the byte sequence to convert
     * @return               the converted char array, empty for invalid parameters
     */
    public char[] convert(byte[] in, int inBeginIndex, int inEndIndex) {
    // parameter check
        if (in == null) {
            return new char [] {};
        }
        if (inBeginIndex < 0) {
            return new char [] {};
        }
        if (inBeginIndex >= in.length) {
            return new char [] {};
        }
        if (inEndIndex >= in.length) {
            inEndIndex = in.length - 1;
        }
        if (inBeginIndex > inEndIndex) {
            return new char [] {};
        }
        
 
        // get needed size for character array
        int outLength = outLength(in, inBeginIndex, inEndIndex);
        char[] out = new char[outLength];
        // When outLength is 0, out.length - 1 is -1, and the call returns 0 because outBeginIndex
        // is not below out.length.
        convert(in, inBeginIndex, inEndIndex, out, 0, out.length - 1);
        return out;
    }

    
    /**
     * Converts a non-Unicode string (byte array) to Unicode (array of char).
     *
     * @param in             the byte array to convert
     * @return               the converted char array, empty if <code>in</code> is null
     */
    public char[] convert(byte[] in) {
        if (in == null) {
            return new char [] {};
        }
        
        // For an empty array this passes -1 as the end index, which outLength rejects, so an empty
        // char array is returned.
        int outLength = outLength(in, 0, in.length - 1);
        char[] out = new char[outLength];
        convert(in, 0, in.length - 1, out, 0, out.length - 1);
        return out;
    }
    
    
    /**
     * Returns the number of chars that the conversion of a subset of a byte
     * array produces.
     *
     * @param  in            the byte array to be converted
     * @param  inBeginIndex  the index of the first byte of the byte sequence to convert
     * @param  inEndIndex    the index of the last byte of the byte sequence to convert
     * @return               the length of the converted char array
     */
    public int outLength(byte[] in, int inBeginIndex, int inEndIndex) {
        if (in == null) {
            return 0;
        }
        if (inBeginIndex < 0) {
            return 0;
        }
        if (inBeginIndex >= in.length) {
            return 0;
        }
        if (inEndIndex >= in.length) {
            inEndIndex = in.length - 1;
        }
        if (inBeginIndex > inEndIndex) {
            return 0;
        }
            
        int outLength      = 0;
        int inIndex        = inBeginIndex;
        byte numBytes;
        if (inIndex < inEndIndex) {
            numBytes = byteLength [byteLengthOffset [in [inIndex] & 0xff] | (in [inIndex + 1] & 0xff)];
            if (inIndex + numBytes - 1 > inEndIndex) {
                numBytes = (byte)(inEndIndex - inIndex + 1);
            }
        }
        else { // handle a len 1 char at the end
            numBytes = 1;
        }
        
    // work on the individual sequences     
        while (inIndex <= inEndIndex) {
            int tabIndex;
            char outChar;
            switch (numBytes) {
            case 1:
                outLength++;
                inIndex++;
                break;
            case 2:
                tabIndex = (byteLength2ToCharOffset [in [inIndex] & 0xff] | (in [inIndex + 1] & 0xff)) << 1;
                outChar = byteLength2ToChar [tabIndex];
                if (outChar >= 0xd800 && outChar <= 0xdfff) { // surrogates
                    outLength++;
                }
                else if (outChar == '#') { // unmapped region
                    numBytes = 1;
                    continue;
                }
                else if (outChar == 0xf8fc && byteLength2ToChar [tabIndex + 1] != 0) { // composed char
                    outLength++;
                }
                outLength++;
                inIndex += 2;
                break;
            case 3:
                tabIndex = (byteLength3ToCharOffset2 [byteLength3ToCharOffset1 [in [inIndex] & 0xff] | (in [inIndex + 1] & 0xff)] | (in [inIndex + 2] & 0xff)) << 1;
                outChar = byteLength3ToChar [tabIndex];
                if (outChar >= 0xd800 && outChar <= 0xdfff) { // surrogates
                    outLength++;
                }
                else if (outChar == '#') { // unmapped region
                    numBytes = 2;
                    continue;
                }
                else if (outChar == 0xf8fc && byteLength3ToChar [tabIndex + 1] != 0) { // composed char
                    outLength++;
                }
                outLength++;
                inIndex += 3;
                break;
            case 4:
                if (in [inIndex] == 0x1B) { // ESC character
                    char sapIconChar1 = 0;
                    char sapIconChar2 = 0;
                    
                    if (codepageType == 1 && in [inIndex + 1] == 0x2c) { // ','
                        sapIconChar1 = (char)(in [inIndex + 2] & 0xff);
                        sapIconChar2 = (char)(in [inIndex + 3] & 0xff);
                    }
                    else if (codepageType == 2 && in [inIndex + 1] == 0x6b) { // ','
                        sapIconChar1 = byteLength1ToCharLength1 [in [inIndex + 2] & 0xff];
                        sapIconChar2 = byteLength1ToCharLength1 [in [inIndex + 3] & 0xff];
                    }
                    if (sapIconChar1 != 0 && 
                        ((sapIconChar1 >= '0' && sapIconChar1 <= '9') || (sapIconChar1 >= 'A' && sapIconChar1 <= 'Z') || (sapIconChar1 >= 'a' && sapIconChar1 <= 'z')) &&
                        ((sapIconChar2 >= '0' && sapIconChar2 <= '9') || (sapIconChar2 >= 'A' && sapIconChar2 <= 'Z') || (sapIconChar2 >= 'a' && sapIconChar2 <= 'z'))) {
                        // An icon yields 0xF8FD plus its two chars: 3 chars from 4 bytes.
                        outLength += 3;
                        inIndex += 4;
                        break;
                    }
                }
                numBytes = 3;
                continue;
            default:
                numBytes = 4;
                continue;
            }
            if (inIndex < inEndIndex) {
                numBytes = byteLength [byteLengthOffset [in [inIndex] & 0xff] | (in [inIndex + 1] & 0xff)];
                if (inIndex + numBytes - 1 > inEndIndex) {
                    numBytes = (byte)(inEndIndex - inIndex + 1);
                }
            }
            else { // handle a len 1 char at the end
                numBytes = 1;
            }
        }
        return outLength;
    }
    
    
    /**
     * Returns the number of chars that the conversion of a whole byte
     * array produces.
     *
     * @param  in   the input byte array
     * @return      the length of the converted char array
     */
    public int outLength(byte[] in) {
        if (in == null) {
            return 0;
        }
        
        return outLength(in, 0, in.length - 1);
    }
}
