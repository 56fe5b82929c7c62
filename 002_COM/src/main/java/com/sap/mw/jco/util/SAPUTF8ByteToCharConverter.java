/*
 * Decodes UTF-8 bytes into UTF-16 chars, accepting the older 5- and 6-byte lead forms as well as 1
 * to 4 bytes. outLength runs the same decoding as the bounded convert but only counts chars, so
 * the allocating overloads size an exact array and then fill it. All end indices are inclusive and
 * are clamped to the array length. A malformed or cut-off sequence becomes a single '#', and any
 * continuation bytes after it are skipped.
 */
package com.sap.mw.jco.util;

/*****************************************************************************
* SAPUTF8ByteToCharConverter class.
*****************************************************************************/
public class SAPUTF8ByteToCharConverter extends BasicSAPConverter implements SAPByteToCharConverter {

	protected SAPUTF8ByteToCharConverter(String charEncoding) {
		super(charEncoding);
		codepageType = 1;
	}

	/**
	 * Returns the number of chars written from outBeginIndex. A start index outside its array, or
	 * a null array, returns 0 without writing anything. Decoding stops when either range is used
	 * up.
	 */
	public int convert(byte [] in, int inBeginIndex, int inEndIndex, char [] out, int outBeginIndex, int outEndIndex) {
		if (in == null) return 0;
		if (inBeginIndex < 0) return 0;
		if (inBeginIndex >= in.length) return 0;
		if (inEndIndex >= in.length) inEndIndex = in.length-1;
		if (inBeginIndex > inEndIndex) return 0;
		if (out == null) return 0;
		if (outBeginIndex < 0) return 0;
		if (outBeginIndex >= out.length) return 0;
		if (outEndIndex >= out.length) outEndIndex = out.length-1;
		if (outBeginIndex > outEndIndex) return 0;

		int inIndex = inBeginIndex;
		int outIndex = outBeginIndex;

		while ((inIndex <= inEndIndex) && (outIndex <= outEndIndex)) {
			// Java bytes are signed, so a value of zero or more is plain ASCII (0x00-0x7F) and is
			// copied as one char.
			if (in[inIndex] >= 0x00) {
				out[outIndex++] = (char)in[inIndex++];
				continue;
			}
			else {
				int code = 0;
				// The high nibble of the lead byte gives the sequence length. Stray continuation
				// bytes (0x80-0xBF) match no case and fall through to '#'.
				switch (in[inIndex] & 0xF0) {
				case 0xC0:
				case 0xD0:
					code =  1; // codeblock = 2
					// If the sequence runs past inEndIndex, moving to the last byte makes the '#'
					// step below end the loop.
					if (inIndex+code > inEndIndex) { inIndex = inEndIndex; break; }
					if ((in[inIndex+1] & 0xC0) != 0x80) break;
					out[outIndex++] = (char)
							(((in[inIndex] & 0x1F) << 6 ) |
							  (in[inIndex+1] & 0x3F)	);
					inIndex += code+1;
					continue;
				case 0xE0:
					code =  2; // codeblock = 3
					if (inIndex+code > inEndIndex) { inIndex = inEndIndex; break; }
					if (((in[inIndex+1] & 0xC0) != 0x80) ||
						((in[inIndex+2] & 0xC0) != 0x80) ) break;
					// Example: E2 82 AC gives (0x2<<12)|(0x02<<6)|0x2C = 0x20AC.
					out[outIndex++] = (char)
							(((in[inIndex] & 0x0F) << 12) |
							 ((in[inIndex+1] & 0x3F) <<  6) |
							  (in[inIndex+2] & 0x3F)      );
					inIndex += code+1;
					continue;
				case 0xF0:
					int charid = 0;
					// Inside the 0xF0 nibble, the first clear bit among 0x08, 0x04 and 0x02 picks
					// 4, 5 or 6 bytes. 0xFE and 0xFF reach the final else and become '#'.
					if ((in[inIndex] & 0x08) == 0) {
						code =  3; // codeblock = 4
						if (inIndex+code > inEndIndex) { inIndex = inEndIndex; break; }
						if (((in[inIndex+1] & 0xC0) != 0x80) ||
							((in[inIndex+2] & 0xC0) != 0x80) ||
							((in[inIndex+3] & 0xC0) != 0x80) ) break;
						charid = ((in[inIndex] & 0x07) << 18) |
								 ((in[inIndex+1] & 0x3F) << 12) |
								 ((in[inIndex+2] & 0x3F) <<  6) |
								 ((in[inIndex+3] & 0x3F)	  );
						inIndex += code+1;
					}
					else if ((in[inIndex] & 0x04) == 0) {
						code =  4; // codeblock = 5
						if (inIndex+code > inEndIndex) { inIndex = inEndIndex; break; }
						if (((in[inIndex+1] & 0xC0) != 0x80) ||
							((in[inIndex+2] & 0xC0) != 0x80) ||
							((in[inIndex+3] & 0xC0) != 0x80) ||
							((in[inIndex+4] & 0xC0) != 0x80) ) break;
						charid = ((in[inIndex] & 0x03) << 24) |
								 ((in[inIndex+1] & 0x3F) << 18) |
								 ((in[inIndex+2] & 0x3F) << 12) |
								 ((in[inIndex+3] & 0x3F) <<  6) |
								 ((in[inIndex+4] & 0x3F)	  );
						inIndex += code+1;
					}
					else if ((in[inIndex] & 0x02) == 0) {
						code =  5; // codeblock = 6
						if (inIndex+code > inEndIndex) { inIndex = inEndIndex; break; }
						if (((in[inIndex+1] & 0xC0) != 0x80) ||
							((in[inIndex+2] & 0xC0) != 0x80) ||
							((in[inIndex+3] & 0xC0) != 0x80) ||
							((in[inIndex+4] & 0xC0) != 0x80) ||
							((in[inIndex+5] & 0xC0) != 0x80) ) break;
						charid = ((in[inIndex] & 0x01) << 30) |
								 ((in[inIndex+1] & 0x3F) << 24) |
								 ((in[inIndex+2] & 0x3F) << 18) |
								 ((in[inIndex+3] & 0x3F) << 12) |
								 ((in[inIndex+4] & 0x3F) <<  6) |
								 ((in[inIndex+5] & 0x3F)	  );
						inIndex += code+1;
					}
					else
						break;

					if (charid < 65536) {
						out[outIndex++] = (char)charid;
						continue;
					}
					else if (charid < 1114112) {
						// A supplementary code point needs two slots. With only one left, the pair
						// is not split: the input index is moved past the end and conversion
						// stops.
						if (outIndex == outEndIndex) {
							inIndex = inEndIndex+1;
							continue;
						}
						// Example: F0 9F 98 80 decodes to 0x1F600. Subtracting gives 0xF600, so
						// the high surrogate is 0xD800|0x3D = 0xD83D and the low one is
						// 0xDC00|0x200 = 0xDE00.
						charid -= 65536;
						out[outIndex++] = (char)(0xD800|(charid>>10&0x03FF));
						out[outIndex++] = (char)(0xDC00|(charid    &0x03FF));
						continue;
					}
					else {
						// Values at or above 0x110000 have no UTF-16 form, so they become '#'.
						out[outIndex++] = '#';
						continue;
					}
				}
			}
			// Writes the '#' for an invalid lead byte, then skips continuation bytes to
			// resynchronize on the next lead or ASCII byte.
			out[outIndex++] = '#'; inIndex++;
			while ((inIndex <= inEndIndex) && ((in[inIndex] & 0xC0) == 0x80)) inIndex++;
		}
		return outIndex - outBeginIndex;
	}

	/**
	 * Because inBeginIndex <= inEndIndex here, outLength is at least 1, so outLength-1 is a valid
	 * inclusive end.
	 */
	public char [] convert(byte [] in, int inBeginIndex, int inEndIndex) {
		if (in == null) return new char[0];
		if (inBeginIndex < 0) return new char[0];
		if (inBeginIndex >= in.length) return new char[0];
		if (inEndIndex >= in.length) inEndIndex = in.length-1;
		if (inBeginIndex > inEndIndex) return new char[0];

		int outLength = outLength(in, inBeginIndex, inEndIndex);
		char [] out = new char[outLength];
		convert(in, inBeginIndex, inEndIndex, out, 0, outLength-1);
		return out;
	}

	public char [] convert(byte [] in) {
		if (in == null) return new char[0];

		// For an empty array the end becomes -1, outLength returns 0, and an empty char array is
		// returned.
		int outLength = outLength(in, 0, in.length-1);
		char [] out = new char[outLength];
		convert(in, 0, in.length-1, out, 0, outLength-1);
		return out;
	}

	/**
	 * Must make exactly the same choices as the bounded convert. Any change to one decoding branch
	 * has to be mirrored here, or the allocating overloads will size arrays wrongly.
	 */
	public int outLength(byte [] in, int inBeginIndex, int inEndIndex) {
		if (in == null) return 0;
		if (inBeginIndex < 0) return 0;
		if (inBeginIndex >= in.length) return 0;
		if (inEndIndex >= in.length) inEndIndex = in.length-1;
		if (inBeginIndex > inEndIndex) return 0;

		int outLength = 0;
		int inIndex = inBeginIndex;
		while (inIndex <= inEndIndex) {
			if (in[inIndex] >= 0x00) {
				outLength++; inIndex++;
				continue;
			}
			else {
				int code = 0;
				switch (in[inIndex] & 0xF0) {
				case 0xC0:
				case 0xD0:
					code =  1; // codeblock = 2
					// The cut-off case counts one '#' and then ends the loop, as convert does.
					if (inIndex+code > inEndIndex) { inIndex = inEndIndex; break; }
					if ((in[inIndex+1] & 0xC0) != 0x80) break;
					outLength++;
					inIndex += code+1;
					continue;
				case 0xE0:
					code =  2; // codeblock = 3
					if (inIndex+code > inEndIndex) { inIndex = inEndIndex; break; }
					if (((in[inIndex+1] & 0xC0) != 0x80) ||
						((in[inIndex+2] & 0xC0) != 0x80) ) break;
					outLength++;
					inIndex += code+1;
					continue;
				case 0xF0:
					int charid = 0;
					if ((in[inIndex] & 0x08) == 0) {
						code =  3; // codeblock = 4
						if (inIndex+code > inEndIndex) { inIndex = inEndIndex; break; }
						if (((in[inIndex+1] & 0xC0) != 0x80) ||
							((in[inIndex+2] & 0xC0) != 0x80) ||
							((in[inIndex+3] & 0xC0) != 0x80) ) break;
						charid = ((in[inIndex] & 0x07) << 18) |
								 ((in[inIndex+1] & 0x3F) << 12) |
								 ((in[inIndex+2] & 0x3F) <<  6) |
								 ((in[inIndex+3] & 0x3F)	  );
						inIndex += code+1;
					}
					else if ((in[inIndex] & 0x04) == 0) {
						code =  4; // codeblock = 5
						if (inIndex+code > inEndIndex) { inIndex = inEndIndex; break; }
						if (((in[inIndex+1] & 0xC0) != 0x80) ||
							((in[inIndex+2] & 0xC0) != 0x80) ||
							((in[inIndex+3] & 0xC0) != 0x80) ||
							((in[inIndex+4] & 0xC0) != 0x80) ) break;
						charid = ((in[inIndex] & 0x03) << 24) |
								 ((in[inIndex+1] & 0x3F) << 18) |
								 ((in[inIndex+2] & 0x3F) << 12) |
								 ((in[inIndex+3] & 0x3F) <<  6) |
								 ((in[inIndex+4] & 0x3F)	  );
						inIndex += code+1;
					}
					else if ((in[inIndex] & 0x02) == 0) {
						code =  5; // codeblock = 6
						if (inIndex+code > inEndIndex) { inIndex = inEndIndex; break; }
						if (((in[inIndex+1] & 0xC0) != 0x80) ||
							((in[inIndex+2] & 0xC0) != 0x80) ||
							((in[inIndex+3] & 0xC0) != 0x80) ||
							((in[inIndex+4] & 0xC0) != 0x80) ||
							((in[inIndex+5] & 0xC0) != 0x80) ) break;
						charid = ((in[inIndex] & 0x01) << 30) |
								 ((in[inIndex+1] & 0x3F) << 24) |
								 ((in[inIndex+2] & 0x3F) << 18) |
								 ((in[inIndex+3] & 0x3F) << 12) |
								 ((in[inIndex+4] & 0x3F) <<  6) |
								 ((in[inIndex+5] & 0x3F)	  );
						inIndex += code+1;
					}
					else
						break;

					if (charid < 65536) {
						outLength++;
					}
					else if (charid < 1114112) {
						// Counts a surrogate pair as two chars. Sizing from this count is what
						// keeps the one-slot stop in convert from triggering in the allocating
						// overloads.
						outLength += 2;
					}
					else {
						// Matches the single '#' convert writes for out-of-range values.
						outLength++;
					}
					continue;
				}
			}
			// Counts the '#' for an invalid lead and skips continuation bytes, exactly as convert
			// does.
			outLength++; inIndex++;
			while ((inIndex <= inEndIndex) && ((in[inIndex] & 0xC0) == 0x80)) inIndex++;
		}
		return outLength;
	}

	public int outLength(byte [] in) {
		if (in == null) return 0;
		return outLength(in, 0, in.length-1);
	};

}
