package com.teamcenter.fms.util;

/**
 * A utility to convert bytes to ascii hex strings and from ascii hex
 * to converting returning bytes.
 */
public final class AsciiHexUtil {

	private AsciiHexUtil() {}

	/** Convert a byte array into a readable, hex-as-ascii char array. */
	public static char[] toAsciiHex(byte[] in) {
		
		final int numbits = 4;
		final int andbits = 0x0f;
		
		final char[] nibbles = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };		
		final char[] temp = new char[2*in.length];

		for (int i=0; i < in.length; i++) {
			// Right shift of a signed byte sign-extends, and the 0x0f mask drops those bits.
			// Example: byte -1 (0xff) gives (-1 >> 4) & 0x0f = 15, then 'f', then 'f'.
			temp[i*2] = nibbles[(in[i] >> numbits) & andbits];
			temp[i*2+1] = nibbles[in[i] & andbits];
		}
		
		return temp;
	}
	
	public static byte[] asciiHexToByteArray(String asciihexStr) throws NumberFormatException {
		final int hexradix = 16;
		
		// Hex digits are read in pairs, so odd lengths are rejected. An empty string gives an
		// empty array, and null throws NullPointerException.
		if (0 < (asciihexStr.length() % 2)) {
			throw new NumberFormatException("Error converting: " + asciihexStr + ", key lengths must be divisible by 2 (ascii hex values are parsed into bytes in pairs)");
		}
		
		final byte[] temp = new byte[asciihexStr.length()/2];
		for (int i = 0; i < (asciihexStr.length()/2); i++)
			temp[i] = (byte) Short.parseShort(asciihexStr.substring(i*2, (i*2)+2), hexradix);
		
		return temp;			
	}
	

}
