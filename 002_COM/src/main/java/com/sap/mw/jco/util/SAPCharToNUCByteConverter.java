package com.sap.mw.jco.util;

import com.sap.mw.jco.JCO;

/**
 *  This class converts a character sequence based on a SAP codepage to a 
 *  NUC-encoded byte sequence, using the conversion tables delivered by the
 *  native library. <p>
 *  In addition to the conversion, terminal SAP icon characters are converted 
 *  to the respective escape sequences:
 *  <ul>
 *	<li> 0xf8fc followed by one character: the character pair is converted by
 *	     means of the two-character tables; if the pair cannot be converted,
 *	     the characters are converted one by one.
 *	<li> 0xf8fd followed by two (alpha)numeric characters: for codepage type 1
 *	     the output is 0x1b 0x2c and the two characters, for codepage type 2
 *	     the output is 0x1b 0x6b and the two converted characters.
 *	</ul>
 *  Characters without a mapping are replaced by 0x7b for codepage type 2 and
 *  by 0x23 otherwise.
 **/
public class SAPCharToNUCByteConverter extends BasicSAPConverter implements SAPCharToByteConverter {

	/**
	 * Table type unknown (ignored by the setters)
	 */	
	private static final byte TYPE_UNKNOWN = 0;

	/**
	 * Table mapping the high byte of a single character to its row offset in
	 * the single character table.
	 */	
	private static final byte TYPE_CHARLENGTH1TOBYTEOFFSET_ARRAY = 1;

	
	/**
	 * Table with three bytes [n, b1, b2] per single character: n == 1: b1 is
	 * the output, n == 2: b1 and b2 are the output, n == 3: (b1<<8|b2)*3 is the
	 * index into the 3-byte table, otherwise the character cannot be converted.
	 */	
	private static final byte TYPE_CHARLENGTH1TOBYTE_ARRAY = 2;

	
	/**
	 * Table with the 3-byte outputs of single characters.
	 */	
	private static final byte TYPE_CHARLENGTH1TOBYTELENGTH3_ARRAY = 3;

	
	/**
	 * First offset table for character pairs (indexed by the high byte of the
	 * first character).
	 */	
	private static final byte TYPE_CHARLENGTH2TOBYTEOFFSET1_ARRAY = 4;

	
	/**
	 * Second offset table for character pairs (indexed by the low byte of the
	 * first character).
	 */	
	private static final byte TYPE_CHARLENGTH2TOBYTEOFFSET2_ARRAY = 5;

	
	/**
	 * Third offset table for character pairs (indexed by the high byte of the
	 * second character).
	 */	
	private static final byte TYPE_CHARLENGTH2TOBYTEOFFSET3_ARRAY = 6;

	
	/**
	 * Table with three bytes [n, b1, b2] per character pair, laid out like
	 * TYPE_CHARLENGTH1TOBYTE_ARRAY.
	 */	
	private static final byte TYPE_CHARLENGTH2TOBYTE_ARRAY = 7;

	
	/**
	 * Table with the 3-byte outputs of character pairs.
	 */	
	private static final byte TYPE_CHARLENGTH2TOBYTELENGTH3_ARRAY = 8;

	
	/**
	 * Row offsets into charLength1ToByte, indexed by the high byte of a character.
	 */	
	private char[] charLength1ToByteOffset = null;

	
	/**
	 * Information about character length and the actual character representation
	 */	
	private byte[] charLength1ToByte = null;

	
	/**
	 * 3-byte outputs of single characters (indexed by charLength1ToByte).
	 */	
	private byte[] charLength1ToByteLength3 = null;

	
	/**
	 * First offset table for character pairs.
	 */	
	private char[] charLength2ToByteOffset1 = null;

	
	/**
	 * Array used for mapping characters to index into TYPE_CHARLENGTH2TOBYTE_ARRAY, 
	 * TYPE_CHARLENGTH2TOBYTELENGTH3_ARRAY
	 */	
	private int[] charLength2ToByteOffset2 = null;

	
	/**
	 * Array used for mapping characters to index into TYPE_CHARLENGTH2TOBYTE_ARRAY, 
	 * TYPE_CHARLENGTH2TOBYTELENGTH3_ARRAY
	 */	
	private int[] charLength2ToByteOffset3 = null;

	
	/**
	 * Array used for mapping character pairs to 1- or 2-byte encoded output.
	 */	
	private byte[] charLength2ToByte = null;

	
	/**
	 * Array used for mapping character pairs to 3-byte encoded output (indexed 
	 * by charLength2ToByte).
	 */	
	private byte[] charLength2ToByteLength3 = null;


    /**
     *  Creates an instance of this class.
     *
     *  @param charEnc SAP codepage to convert from
     *
     */
	protected SAPCharToNUCByteConverter(String charEnc)
	{
		// The base class gets the name unchanged. Only the native call below gets it with a
		// leading "SAP" removed.
		super(charEnc);
		if (charEnc.startsWith("SAP"))
		{
			charEnc = charEnc.substring("SAP".length());
		}
		// Initialize the table in the native rfc library
		if (nativeInitialize(charEnc) != 0) 
			throw new JCO.Exception(
	    	        134,
		    	    "JCO_ERROR_INITIALIZATION",
					"Could not initialize SAPCharToByteConverter for codepage " + charEnc + ".");
		// This must follow nativeInitialize, because initialize() inspects the tables that the
		// native library delivers through the setters.
		initialize();
	}
	

	/**
	 *  Initializes the conversion tables with the respective SAP codepage.
	 *
	 *  @param  codepage SAP ID for codepage to convert from
	 *  @return SAP RFC return code (0 on success)
	 *
	 */
	protected native int nativeInitialize(String codepage);

	
	/**
	 * This method can be overridden to analyze the contents of various
	 * conversion tables after they have been received.
	 *
	 */
	protected void initialize()
	{
		// Without the single-character tables, codepageType is left as it was.
		if (null == charLength1ToByteOffset || null == charLength1ToByte)
		{
	      return;
		}
		// This is the row for high byte 0. The OR below adds the low byte only while row offsets
		// have their low 8 bits clear. For example, offset 0x0200 and 'A' (0x41) give entry
		// 0x0241, so the byte index is 0x0241 * 3 = 1731.
		int offset = charLength1ToByteOffset[0];
		int c = 32;
		// Checks 0x20 to 0x7E and stops at the first char that is not encoded as the single byte
		// of its own value.
		for (; c < 127; c++)
		{
			if (charLength1ToByte[(offset | c) * 3] != (byte)1 || charLength1ToByte[(offset | c) * 3 + 1] != (byte)c)
			{
				break;
			}
		}
		// c reaches 127 only if every printable ASCII char passed.
		if (c == 127)
		{
			// Printable ASCII maps to itself: codepage type 1
			codepageType = 1;
			return;
		}
		// Otherwise codepage type 2
		codepageType = 2;
	}
	

	/**
	 * Stores a byte conversion table received from the native library.
	 *
	 */
	protected void setByteArray(byte type, String version, byte[] array)
	{
		// Unknown types, including TYPE_UNKNOWN, are ignored. A known type that is not a byte
		// table throws, and so does a byte table with a version other than "1.0".
		switch (type)
		{
			case TYPE_CHARLENGTH1TOBYTEOFFSET_ARRAY:
			case TYPE_CHARLENGTH2TOBYTEOFFSET1_ARRAY:
			case TYPE_CHARLENGTH2TOBYTEOFFSET2_ARRAY:
			case TYPE_CHARLENGTH2TOBYTEOFFSET3_ARRAY:
				break;
			case TYPE_CHARLENGTH1TOBYTE_ARRAY:
				if ("1.0".equals(version))
				{
					charLength1ToByte = array;
					return;
				}
				break;
			case TYPE_CHARLENGTH1TOBYTELENGTH3_ARRAY:
				if ("1.0".equals(version))
				{
					charLength1ToByteLength3 = array;
					return;
				}
				break;
			case TYPE_CHARLENGTH2TOBYTE_ARRAY:
				if ("1.0".equals(version))
				{
					charLength2ToByte = array;
					return;
				}
				break;
			case TYPE_CHARLENGTH2TOBYTELENGTH3_ARRAY:
				if ("1.0".equals(version))
				{
					charLength2ToByteLength3 = array;
					return;
				}
				break;
			default:
				return;
		}
		throw new JCO.Exception(
		   	     134,
				  "JCO_ERROR_INITIALIZATION",
		   	     "Could not initialize SAPCharToByteConverter for codepage " 
				 + charEncoding + ". SAP Java Connector runtime archive version " 
				 + version + " is required.");
	}


	/**
	 * Stores a char conversion table received from the native library.
	 *
	 */
	protected void setCharArray(byte type, String version, char[] array)
	{
		// Only TYPE_CHARLENGTH1TOBYTEOFFSET_ARRAY and TYPE_CHARLENGTH2TOBYTEOFFSET1_ARRAY are
		// accepted as char tables. Other known types throw, and unknown types are ignored.
		switch (type)
		{
			case TYPE_CHARLENGTH1TOBYTEOFFSET_ARRAY:
				if ("1.0".equals(version))
				{
					charLength1ToByteOffset = array;
					return;
				}
				break;
			case TYPE_CHARLENGTH1TOBYTE_ARRAY:
			case TYPE_CHARLENGTH1TOBYTELENGTH3_ARRAY:
			case TYPE_CHARLENGTH2TOBYTEOFFSET2_ARRAY:
			case TYPE_CHARLENGTH2TOBYTEOFFSET3_ARRAY:
			case TYPE_CHARLENGTH2TOBYTE_ARRAY:
			case TYPE_CHARLENGTH2TOBYTELENGTH3_ARRAY:
				break;
			case TYPE_CHARLENGTH2TOBYTEOFFSET1_ARRAY:
				if ("1.0".equals(version))
				{
					charLength2ToByteOffset1 = array;
					return;
				}
				break;
			default:
				return;
		}
		throw new JCO.Exception(
		   	     134,
				  "JCO_ERROR_INITIALIZATION",
		   	     "Could not initialize SAPCharToByteConverter for codepage " 
				 + charEncoding + ". SAP Java Connector runtime archive version " 
				 + version + " is required.");
	}


	/**
	 * Stores an int conversion table received from the native library.
	 *
	 */
	protected void setIntArray(byte type, String version, int[] array)
	{
		// Only the second and third pair offset tables are accepted as int tables. Other known
		// types throw, and unknown types are ignored.
		switch (type)
		{
			case TYPE_CHARLENGTH1TOBYTEOFFSET_ARRAY:
			case TYPE_CHARLENGTH1TOBYTE_ARRAY:
			case TYPE_CHARLENGTH1TOBYTELENGTH3_ARRAY:
			case TYPE_CHARLENGTH2TOBYTEOFFSET1_ARRAY:
			case TYPE_CHARLENGTH2TOBYTE_ARRAY:
			case TYPE_CHARLENGTH2TOBYTELENGTH3_ARRAY:
				break;
			case TYPE_CHARLENGTH2TOBYTEOFFSET2_ARRAY:
				if ("1.0".equals(version))
				{
					charLength2ToByteOffset2 = array;
					return;
				}
				break;
			case TYPE_CHARLENGTH2TOBYTEOFFSET3_ARRAY:
				if ("1.0".equals(version))
				{
					charLength2ToByteOffset3 = array;
					return;
				}
				break;
			default:
				return;
		}
		throw new JCO.Exception(
		   	     134,
				  "JCO_ERROR_INITIALIZATION",
		   	     "Could not initialize SAPCharToByteConverter for codepage " 
				 + charEncoding + ". SAP Java Connector runtime archive version " 
				 + version + " is required.");
	}


	/**
	 * No long tables are expected; known table types are rejected.
	 *
	 */
	protected void setLongArray(byte type, String version, long[] array)
	{
		switch (type)
		{
			case TYPE_CHARLENGTH1TOBYTEOFFSET_ARRAY:
			case TYPE_CHARLENGTH1TOBYTE_ARRAY:
			case TYPE_CHARLENGTH1TOBYTELENGTH3_ARRAY:
			case TYPE_CHARLENGTH2TOBYTEOFFSET1_ARRAY:
			case TYPE_CHARLENGTH2TOBYTEOFFSET2_ARRAY:
			case TYPE_CHARLENGTH2TOBYTEOFFSET3_ARRAY:
			case TYPE_CHARLENGTH2TOBYTE_ARRAY:
			case TYPE_CHARLENGTH2TOBYTELENGTH3_ARRAY:
				throw new JCO.Exception(
				   	     134,
						  "JCO_ERROR_INITIALIZATION",
				   	     "Could not initialize SAPCharToByteConverter for codepage " 
						 + charEncoding + ". SAP Java Connector runtime archive version " 
						 + version + " is required.");
			default:
				return;
		}
	}


	/**
	 * No short tables are expected; known table types are rejected.
	 *
	 */
	protected void setShortArray(byte type, String version, short[] array)
	{
		switch (type)
		{
			case TYPE_CHARLENGTH1TOBYTEOFFSET_ARRAY:
			case TYPE_CHARLENGTH1TOBYTE_ARRAY:
			case TYPE_CHARLENGTH1TOBYTELENGTH3_ARRAY:
			case TYPE_CHARLENGTH2TOBYTEOFFSET1_ARRAY:
			case TYPE_CHARLENGTH2TOBYTEOFFSET2_ARRAY:
			case TYPE_CHARLENGTH2TOBYTEOFFSET3_ARRAY:
			case TYPE_CHARLENGTH2TOBYTE_ARRAY:
			case TYPE_CHARLENGTH2TOBYTELENGTH3_ARRAY:
				throw new JCO.Exception(
				   	     134,
						  "JCO_ERROR_INITIALIZATION",
				   	     "Could not initialize SAPCharToByteConverter for codepage " 
						 + charEncoding + ". SAP Java Connector runtime archive version " 
						 + version + " is required.");
			default:
				return;
		}
	}


	/**
	 * <p> Converts the array of chars in 'in', using the array of bytes
	 * 'out' to hold the converted non-Unicode data. No more than
	 * outEndIndex - outBeginIndex + 1 bytes will be stored.
	 * Hence, if the entire String should be converted, it is important that
	 * the capacity of out be sufficiently large.  If the capacity is too
	 * small, the conversion stops at the first char whose bytes do not fit.
	 *
	 * <p> In addition to the conversion, terminal SAP icon characters are converted 
	 * to the respective escape sequences.
	 * 
	 * @param in 			Array of chars to be converted into bytes.
	 * @param inBeginIndex 	Index of first char to be converted.
	 * @param inEndIndex 	Index of last char to be converted.
	 * @param out  			Array of bytes to get the converted data.
	 * @param outBeginIndex Index in 'out' at which to store the first byte.
	 * @param outEndIndex 	Index in 'out' at which to store the last byte.
	 *
	 * @return 				The number of bytes stored in 'out'.
	 *
	 */
	public int convert(char[] in, int inBeginIndex, int inEndIndex, byte[] out, int outBeginIndex, int outEndIndex)
	{
		// Both end indices are inclusive. End indices past the array are clamped to its last
		// element. An out-of-range begin index or an empty range returns 0 without writing.
		if (null == in)
		{
			return 0;
		}
		if (inBeginIndex < 0)
		{
			return 0;
		}
		if (inBeginIndex >= in.length)
		{
			return 0;
		}
		if (inEndIndex >= in.length)
		{
			inEndIndex = in.length - 1;
		}
		if (inBeginIndex > inEndIndex)
		{
			return 0;
		}
		if (null == out)
		{
			return 0;
		}
		if (outBeginIndex < 0)
		{
			return 0;
		}
		if (outBeginIndex >= out.length)
		{
			return 0;
		}
		if (outEndIndex >= out.length)
		{
			outEndIndex = out.length - 1;
		}
		if (outBeginIndex > outEndIndex)
		{
			return 0;
		}
		// b holds the entry's n. A value of 1 to 3 is the number of output bytes; anything else
		// means no mapping.
		byte b = 0;
		int outIndex = outBeginIndex;
		int sapIconChar1, sapIconChar2;
		// The loop stops when the input is consumed or the output is full, and its condition
		// guarantees room for at least one byte.
		for (int inIndex = inBeginIndex; inIndex <= inEndIndex && outIndex <= outEndIndex; inIndex++)
		{ 
			// Handle surrogate pairs
			if (in[inIndex] >= '\uD800')
			{
				if (in[inIndex] <= '\uDBFF')
				{
					if (inIndex < inEndIndex && in[inIndex + 1] >= '\uDC00' && in[inIndex + 1] <= '\uDFFF')
					{
						// Pair lookup: i1 = offset1[first >> 8] | (first & 0xff), i2 = offset2[i1]
						// | (second >> 8), and entry = offset3[i2] | (second & 0xff). The entry's
						// three bytes start at entry * 3.
						b = charLength2ToByte[(charLength2ToByteOffset3[charLength2ToByteOffset2[charLength2ToByteOffset1[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)] | (in[inIndex + 1] >> 8)] | (in[inIndex + 1] & 0x00ff)) * 3];
						// Output that does not fit ends the whole conversion rather than skipping
						// the char. For example, outIndex 8, outEndIndex 9 and b == 3 give 10 > 9,
						// so positions 8 and 9 stay unwritten.
						if (outIndex + b - 1 > outEndIndex)
						{
							break;
						}
						switch (b)
						{
							case (byte)1:
								out[outIndex++] = charLength2ToByte[(charLength2ToByteOffset3[charLength2ToByteOffset2[charLength2ToByteOffset1[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)] | (in[inIndex + 1] >> 8)] | (in[inIndex + 1] & 0x00ff)) * 3 + 1];
								break;
							case (byte)2:
								out[outIndex++] = charLength2ToByte[(charLength2ToByteOffset3[charLength2ToByteOffset2[charLength2ToByteOffset1[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)] | (in[inIndex + 1] >> 8)] | (in[inIndex + 1] & 0x00ff)) * 3 + 1];
								out[outIndex++] = charLength2ToByte[(charLength2ToByteOffset3[charLength2ToByteOffset2[charLength2ToByteOffset1[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)] | (in[inIndex + 1] >> 8)] | (in[inIndex + 1] & 0x00ff)) * 3 + 2];
								break;
							case (byte)3:
								// Masking with 0xff undoes Java's sign extension of bytes. For
								// example, b1 0x01 and b2 0x80 give 0x0180 * 3 = 1152 as the index
								// into the 3-byte table.
								int tempIndex = ((charLength2ToByte[(charLength2ToByteOffset3[charLength2ToByteOffset2[charLength2ToByteOffset1[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)] | (in[inIndex + 1] >> 8)] | (in[inIndex + 1] & 0x00ff)) * 3 + 1] & 0x00ff) << 8 | (charLength2ToByte[(charLength2ToByteOffset3[charLength2ToByteOffset2[charLength2ToByteOffset1[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)] | (in[inIndex + 1] >> 8)] | (in[inIndex + 1] & 0x00ff)) * 3 + 2] & 0x00ff)) * 3;
								out[outIndex++] = charLength2ToByteLength3[tempIndex++];
								out[outIndex++] = charLength2ToByteLength3[tempIndex++];
								out[outIndex++] = charLength2ToByteLength3[tempIndex];
								break;
							// An unmapped pair yields a single replacement byte for both chars.
							default:
								if (codepageType == 2)
								{
									out[outIndex++] = (byte)0x7b;
								}
								else
								{
									out[outIndex++] = (byte)0x23;
								}
								break;
						}
						// Skips the low surrogate, which was part of the pair.
						inIndex++; // One more index got consumed
						continue;
					}
				}
				else if (in[inIndex] == '\uf8FC')
				{
					// Handling escape sequences; incomplete or unconvertible ones are converted char by char
					if (inIndex < inEndIndex)
					{
						// 0xF8FC is looked up as a pair only when a second char is in range.
						b = charLength2ToByte[(charLength2ToByteOffset3[charLength2ToByteOffset2[charLength2ToByteOffset1[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)] | (in[inIndex + 1] >> 8)] | (in[inIndex + 1] & 0x00ff)) * 3];
						if (outIndex + b - 1 > outEndIndex)
						{
							// This break leaves the loop, not the switch, so a pair that does not
							// fit ends the conversion.
							break;
						}
						switch (b)
						{
							case (byte)1:
								// A one-byte result of 0x23 counts as unconvertible. The switch is
								// left, 0xF8FC alone goes through the single-char lookup, and the
								// next char is handled on the following iteration.
								if (charLength2ToByte[(charLength2ToByteOffset3[charLength2ToByteOffset2[charLength2ToByteOffset1[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)] | (in[inIndex + 1] >> 8)] | (in[inIndex + 1] & 0x00ff)) * 3 + 1] == (byte)0x23)
								{
									break;
								}
								out[outIndex++] = charLength2ToByte[(charLength2ToByteOffset3[charLength2ToByteOffset2[charLength2ToByteOffset1[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)] | (in[inIndex + 1] >> 8)] | (in[inIndex + 1] & 0x00ff)) * 3 + 1];
								inIndex++; // One more index got consumed
								continue;
							case (byte)2:
								out[outIndex++] = charLength2ToByte[(charLength2ToByteOffset3[charLength2ToByteOffset2[charLength2ToByteOffset1[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)] | (in[inIndex + 1] >> 8)] | (in[inIndex + 1] & 0x00ff)) * 3 + 1];
								out[outIndex++] = charLength2ToByte[(charLength2ToByteOffset3[charLength2ToByteOffset2[charLength2ToByteOffset1[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)] | (in[inIndex + 1] >> 8)] | (in[inIndex + 1] & 0x00ff)) * 3 + 2];
								inIndex++; // One more index got consumed
								continue;
							case (byte)3:
								int tempIndex = ((charLength2ToByte[(charLength2ToByteOffset3[charLength2ToByteOffset2[charLength2ToByteOffset1[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)] | (in[inIndex + 1] >> 8)] | (in[inIndex + 1] & 0x00ff)) * 3 + 1] & 0x00ff) << 8 | (charLength2ToByte[(charLength2ToByteOffset3[charLength2ToByteOffset2[charLength2ToByteOffset1[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)] | (in[inIndex + 1] >> 8)] | (in[inIndex + 1] & 0x00ff)) * 3 + 2] & 0x00ff)) * 3;
								out[outIndex++] = charLength2ToByteLength3[tempIndex++];
								out[outIndex++] = charLength2ToByteLength3[tempIndex++];
								out[outIndex++] = charLength2ToByteLength3[tempIndex];
								inIndex++; // One more index got consumed
								continue;
							default:
								// Unmapped pairs also fall back to char-by-char conversion.
								break;
						}
					}
				}
				else if (in[inIndex] == '\uF8FD' && inIndex + 2 <= inEndIndex)
				{
					// Handling SAP icon character
					sapIconChar1 = (int)in[inIndex + 1];
					sapIconChar2 = (int)in[inIndex + 2];
					// Both following chars must be ASCII digits or letters (0-9, A-Z or a-z).
					// Otherwise 0xF8FD is converted as a plain char.
					if ((sapIconChar1 >= 0x30 && sapIconChar1 <= 0x39 || sapIconChar1 >= 0x41 && sapIconChar1 <= 0x5a || sapIconChar1 >= 0x61 && sapIconChar1 <= 0x7a)
						&& (sapIconChar2 >= 0x30 && sapIconChar2 <= 0x39 || sapIconChar2 >= 0x41 && sapIconChar2 <= 0x5a || sapIconChar2 >= 0x61 && sapIconChar2 <= 0x7a))
					{
						// The escape takes four bytes, from outIndex to outIndex + 3. For example,
						// outIndex 6 and outEndIndex 9 still fit.
						if (outIndex + 3 > outEndIndex)
						{
							break;
						}
						// Type 1 copies the two icon chars as raw ASCII. Type 2 takes b1 of their
						// entries in the high-byte-0 row, the same entries initialize() examines.
						// Any other type falls through to the single-char lookup.
						if (codepageType == 1)
						{
							out[outIndex++] = (byte)0x1b;
							out[outIndex++] = (byte)0x2c;
							out[outIndex++] = (byte)sapIconChar1;
							out[outIndex++] = (byte)sapIconChar2;
							inIndex += 2; // Two more indices got consumed
							continue;
						}
						else if (codepageType == 2)
						{
							out[outIndex++] = (byte)0x1b;
							out[outIndex++] = (byte)0x6B;
							out[outIndex++] = charLength1ToByte[(charLength1ToByteOffset[0] | sapIconChar1) * 3 + 1];
							out[outIndex++] = charLength1ToByte[(charLength1ToByteOffset[0] | sapIconChar2) * 3 + 1];
							inIndex += 2; // Two more indices got consumed
							continue;
						}
					}
				}
			}
			// Single char lookup: entry = offset[c >> 8] | (c & 0xff), with its bytes at entry *
			// 3.
			b = charLength1ToByte[(charLength1ToByteOffset[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)) * 3];
			if (outIndex + b - 1 > outEndIndex)
			{
				break;
			}
			switch (b)
			{
				case (byte)1:
					out[outIndex++] = charLength1ToByte[(charLength1ToByteOffset[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)) * 3 + 1];
					break;
				case (byte)2:
					out[outIndex++] = charLength1ToByte[(charLength1ToByteOffset[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)) * 3 + 1];
					out[outIndex++] = charLength1ToByte[(charLength1ToByteOffset[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)) * 3 + 2];
					break;
				case (byte)3:
					int tempIndex = ((charLength1ToByte[(charLength1ToByteOffset[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)) * 3 + 1] & 0x00ff) << 8 | (charLength1ToByte[(charLength1ToByteOffset[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)) * 3 + 2] & 0x00ff)) * 3;
					out[outIndex++] = charLength1ToByteLength3[tempIndex++];
					out[outIndex++] = charLength1ToByteLength3[tempIndex++];
					out[outIndex++] = charLength1ToByteLength3[tempIndex];
					break;
				// The replacement byte for unmapped chars depends on the codepage type detected in
				// initialize().
				default:
					if (codepageType == 2)
					{
						out[outIndex++] = (byte)0x7b;
					}
					else
					{
						out[outIndex++] = (byte)0x23;
					}
					break;
			}
		}
		// Returns the number of bytes written, which is less than outLength when the output range
		// is too small.
		return outIndex - outBeginIndex;
	}


	/**
	 * <p> Converts the array of chars in 'in' in the range [inBeginIndex,
	 * inEndIndex] to an array of bytes.
	 *
	 * <p> In addition to the conversion, terminal SAP icon characters are converted 
	 * to the respective escape sequences.
	 * 
	 * @param in 			Array of chars to be converted into bytes.
	 * @param inBeginIndex	Index in 'in' of the first char to be converted.
	 * @param inEndIndex	Index in 'in' of the last char to be converted.
	 *
	 * @return 				The resulting array of bytes.
	 */
	public byte[] convert(char[] in, int inBeginIndex, int inEndIndex)
	{
		if (null == in)
		{
			return new byte[0]; // Empty array
		}
		if (inBeginIndex < 0)
		{
			return new byte[0]; // Empty array
		}
		if (inBeginIndex >= in.length)
		{
			return new byte[0]; // Empty array
		}
		if (inEndIndex >= in.length)
		{
			inEndIndex = in.length - 1;
		}
		if (inBeginIndex > inEndIndex)
		{
			return new byte[0]; // Empty array
		}
		// The buffer is sized by outLength, so both methods must take the same branch for every
		// input char. Otherwise the result is cut short or ends in zero bytes.
		byte[] out = new byte[outLength(in, inBeginIndex, inEndIndex)];
		convert(in, inBeginIndex, inEndIndex, out, 0, out.length - 1);
		return out;
	}
	

	/**
	 * <p> Converts the array of chars in 'in' in the range [0, in.length - 1]
	 * to an array of bytes.
	 *
	 * <p> In addition to the conversion, terminal SAP icon characters are converted 
	 * to the respective escape sequences.
	 * 
	 * @param in 		Array of chars to be converted into bytes.
	 *
	 * @return 			The resulting array of bytes.
	 */
	public byte[] convert(char[] in)
	{
		if (null == in)
		{
			return new byte[0]; // Empty array
		}
		// An empty array yields 0 from outLength and an empty result.
		byte[] out = new byte[outLength(in, 0, in.length - 1)];
		convert(in, 0, in.length - 1, out, 0, out.length - 1);
		return out;
	}


	/**
	 * <p> Computes the needed length of the output array to hold the byte data
	 * obtained when converting the array of chars in the range 
	 * [inBeginIndex, inEndIndex].
	 *
	 * <p> The escape sequences of terminal SAP icon characters are taken into
	 * account.
	 * 
	 * @param in 			Array of chars to be converted into bytes.
	 * @param inBeginIndex	Index in 'in' of the first char to be converted.
	 * @param inEndIndex	Index in 'in' of the last char to be converted.
	 *
	 * @return 	The needed size of an array of bytes to hold the converted data
	 */
	public int outLength(char[] in, int inBeginIndex, int inEndIndex)
	{
		if (null == in)
		{
			return 0; // Empty array
		}
		if (inBeginIndex < 0)
		{
			return 0; // Empty array
		}
		if (inBeginIndex >= in.length)
		{
			return 0; // Empty array
		}
		if (inEndIndex >= in.length)
		{
			inEndIndex = in.length - 1;
		}
		if (inBeginIndex > inEndIndex)
		{
			return 0; // Empty array
		}
		
		byte b;
		int length = 0;
		int sapIconChar1, sapIconChar2;
		for (int inIndex = inBeginIndex; inIndex <= inEndIndex; inIndex++)
		{ 
			// Handle surrogate pairs
			if (in[inIndex] >= '\uD800')
			{
				if (in[inIndex] <= '\uDBFF')
				{
					if (inIndex < inEndIndex && in[inIndex + 1] >= '\uDC00' && in[inIndex + 1] <= '\uDFFF')
					{
						// Retrieve number of bytes in array
						b = charLength2ToByte[(charLength2ToByteOffset3[charLength2ToByteOffset2[charLength2ToByteOffset1[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)] | (in[inIndex + 1] >> 8)] | (in[inIndex + 1] & 0x00ff)) * 3];
						// As in convert, entries outside 1 to 3 count as one replacement byte.
						if (0 < b && b < 4)
						{
							length += b;
						}
						else
						{
							length++;
						}
						inIndex++;
						continue;
					}
				}
				else if (in[inIndex] == '\uf8FC')
				{
					// Incomplete or unconvertible escape sequences are counted char by char
					if (inIndex < inEndIndex)
					{
						int tabIndex = (charLength2ToByteOffset3[charLength2ToByteOffset2[charLength2ToByteOffset1[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)] | (in[inIndex + 1] >> 8)] | (in[inIndex + 1] & 0x00ff)) * 3;
						// Retrieve number of bytes in array
						b = charLength2ToByte[tabIndex];
						// This mirrors convert: a one-byte 0x23 result or an unmapped pair is not
						// counted here. 0xF8FC is then counted alone below, and the next char on
						// the next iteration.
						if (b == (byte)1 && charLength2ToByte[tabIndex + 1] != (byte)0x23)
						{
							length++;
							inIndex++;
							continue;
						}
						if (1 < b && b < 4)
						{
							length += b;
							inIndex++;
							continue;
						}
					}
				}
				else if (in[inIndex] == '\uF8FD' && inIndex + 2 <= inEndIndex)
				{
					sapIconChar1 = (int)in[inIndex + 1];
					sapIconChar2 = (int)in[inIndex + 2];
					if ((sapIconChar1 >= 0x30 && sapIconChar1 <= 0x39 || sapIconChar1 >= 0x41 && sapIconChar1 <= 0x5a || sapIconChar1 >= 0x61 && sapIconChar1 <= 0x7a)
						&& (sapIconChar2 >= 0x30 && sapIconChar2 <= 0x39 || sapIconChar2 >= 0x41 && sapIconChar2 <= 0x5a || sapIconChar2 >= 0x61 && sapIconChar2 <= 0x7a))
					{
						// Counts the four bytes: 0x1b, a marker byte and the two icon bytes.
						length += 4;
						inIndex += 2; // Two more indices got consumed
						continue;
					}
				}
			}
			// Retrieve number of bytes in array
			b = charLength1ToByte[(charLength1ToByteOffset[in[inIndex] >> 8] | (in[inIndex] & 0x00ff)) * 3];
			if (0 < b && b < 4)
			{
				length += b;
			}
			else
			{
				length++;
			}
		}
		return length;
	}	


	/**
	 * <p> Computes the needed length of the output array to hold the byte data
	 * obtained when converting the whole array of chars in 'in'.
	 *
	 * <p> The escape sequences of terminal SAP icon characters are taken into
	 * account.
	 * 
	 * @param in Array of chars to be converted into bytes.
	 *
	 * @return  The needed size of an array of bytes to hold the converted data
	 */
	public int outLength(char[] in)
	{
		if (null == in)
		{
			return 0; // Empty array
		}
		// For an empty array the begin index 0 is not below the length, so the result is 0.
		return outLength(in, 0, in.length - 1);
	}	
}
