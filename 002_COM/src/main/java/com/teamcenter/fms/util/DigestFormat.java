package com.teamcenter.fms.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Digest format is robust, allows for multiple digests per item and multiple algorithms.
 * <p>
 * One digest: [digest]<br>
 * Digest in a list: [digest],[digest] 
 * <p>
 * Individual digest format:<br>
 * Version 1:<br>
 * 1:certainty:algorithm:hex(data)<br>
 * 
 * @see DigestFormat#getV1FormattedDigest
 * <p> 
 */
public final class DigestFormat {
	/** Current defined version of DigestFormat is 1. */
	private static final String CURRENT_VERSION = "1";
		
	/** Specifies how certain the digest is.
	 * 
	 * 		<p><u>Level 1</u>
	 * 		<br>Digests should adhere to this when you have full control over the generation process, and can guarantee these qualities:
	 *  	<br>-Data digested is exactly the same data you intend to transfer.
	 *  	<br>-Data digested can not shared with another item (the digest is completely unique).
	 *  	<br>-Digest generated using FIPS compliant code.
	 *  
	 * 		<p><u>Level 2</u>
	 * 		<br>Digests should adhere to this when you have full control over the generation process, and can ensure the correctness of the data to process, and the use of non-FIPS compliant code.
	 *  
	 * 		<p><u>Level 3</u>
	 * 		<br>Digests should adhere to this when you have partial control over the generation process, and can ensure the digest of the data being transferred is equal.
	 */
	public static enum CERTAINTY {
		unknown, level1, level2, level3
	}
	
	/** Separates the fields between colons. */
	private static final String DELIMITER = ":";
	
	/** Separates digests in a list. */
	private static final String SEPARATOR = ",";

	private final CERTAINTY certainty;
	private final String algorithm;
	private final byte[] digestdata;
	/**
	 * Built once in the constructor. equals and hashCode compare this string, so certainty,
	 * algorithm name and lowercase hex data all count toward equality.
	 */
	private final String toString;

	private DigestFormat(CERTAINTY auth, String alg, byte[] data) {
		certainty = auth;
		algorithm = alg;
		digestdata = data;
		// Example: level1, "SHA-256" and bytes {0x0a, 0xff} give "1:level1:SHA-256:0aff".
		toString = getV1FormattedDigest(certainty, algorithm, digestdata);		
	}

	/**
	 * Returns the version of DigestFormat represented by this instance.
	 */
	public String getVersion() {
		return CURRENT_VERSION;
	}

	public CERTAINTY getCertainty() {
		return certainty;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	/**
	 * Returns a reference to the digest data.
	 * Be sure not to modify it.
	 */
	public byte[] getDigestData() {
		// The formatted string is not rebuilt, so changing this array would leave toString, equals
		// and hashCode describing the old bytes.
		return digestdata;
	}

	public static String getV1FormattedDigest(CERTAINTY auth, String alg, byte[] data) {
		return getV1FormattedDigest(auth, alg, new String(AsciiHexUtil.toAsciiHex(data)));
	}

	public static String getV1FormattedDigest(CERTAINTY auth, String alg, String data) {
		final StringBuilder sb = new StringBuilder();
		sb.append(CURRENT_VERSION);
		sb.append(DELIMITER);
		sb.append(auth);
		sb.append(DELIMITER);
		sb.append(alg);
		sb.append(DELIMITER);
		sb.append(data);		
		return sb.toString();
	}


    /**
     * Returns a printable view of the digest, formatted as a hex byte array.
     * @return String The printable digest.
     */
    public String getHexFormattedDigest() {
    	final byte[] digestBytes = digestdata;
       
    	final StringBuffer output = new StringBuffer();
	    for (int i = 0; i < digestBytes.length; i++)
	    	output.append(String.format("%02X", digestBytes[i]));
    	
    	return output.toString();
    }
    
	/**
	 * Returns a DigestFormat based on the MessageDigest.
	 */
	public static DigestFormat getDigestFormat(CERTAINTY auth, MessageDigest md) {
		// MessageDigest.digest() resets the digest, so md is empty after this call.
		return new DigestFormat(auth, md.getAlgorithm(), md.digest());  
	}
	
	public static DigestFormat parseOne(String digeststr) throws Exception {
		try {
			// StringTokenizer merges consecutive colons, so an empty field shifts the later fields
			// one place left. Tokens after the data field are ignored.
			final StringTokenizer st = new StringTokenizer(digeststr.trim(), DELIMITER);

			final String ver = st.nextToken();
			if (!CURRENT_VERSION.equals(ver))
				throw new Exception("Undefined DigestFormat version: " + ver);

			CERTAINTY auth = null;
			try {
				// An unrecognised certainty name is accepted as unknown rather than rejected.
				auth = CERTAINTY.valueOf(st.nextToken());
			} catch (Exception e) {
				// Does not have the correct value
				auth = CERTAINTY.unknown;
			}

			final String alg = st.nextToken();
			final String data = st.nextToken();		
			// Odd-length or non-hex data fails here with NumberFormatException, which becomes the
			// generic Exception below.
			return new DigestFormat(auth, alg, AsciiHexUtil.asciiHexToByteArray(data));
		} catch (NoSuchElementException e) {
			throw new Exception("Unable to parse DigestFormat - NoSuchElementException");
		} catch (UnsupportedEncodingException e) {
			throw new Exception("Unable to parse DigestFormat - UnsupportedEncodingException");
		} catch (NumberFormatException e) {
			throw new Exception("Unable to parse DigestFormat - NumberFormatException");
		}
	}

	/**
	 * Entries that fail to parse are printed and skipped, so the list can be shorter than the
	 * number of entries. Empty input gives an empty list.
	 */
	public static List<DigestFormat> parseMany(String multdigeststr) {
		final List<DigestFormat> returnlist = new ArrayList<DigestFormat>();
		final StringTokenizer st = new StringTokenizer(multdigeststr.trim(), SEPARATOR);
		
		String nextdigest;
		while (st.hasMoreTokens()) {
			nextdigest = st.nextToken().trim();
			try {
				returnlist.add(parseOne(nextdigest));
			} catch (NoSuchElementException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return returnlist;
	}

	@Override
	public String toString() {
		return toString;			
	}	
	
	@Override
	public int hashCode() {
		return toString.hashCode();			
	}	
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof DigestFormat)
			return toString.equals(((DigestFormat) obj).toString());
		
		return false;
	}
	
	public static final class Holder {
		private final MessageDigest mdigest;
		private final CERTAINTY certainty;
		private final String metadatakey;

		public Holder(String key, CERTAINTY cert, MessageDigest md) {
			if ((key == null) || (cert == null) || (md == null))
				throw new NullPointerException("An argument was null.");
			
			this.certainty = cert;
			this.mdigest = md;	
			this.metadatakey = key;
		}

		public String getV1FormattedDigest() {
		    // digest() resets the held MessageDigest. Call this once, after all data is fed; a
		    // second call returns the digest of empty input.
		    return DigestFormat.getV1FormattedDigest(certainty, mdigest.getAlgorithm(), mdigest.digest());
		}
		
		public String getKey() {
			return metadatakey;
		}

		public MessageDigest getMessageDigest() {
			return mdigest;
		}		
	}
	
}
