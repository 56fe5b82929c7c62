/*
 * Converts values between plain Java types (String, primitive arrays, Date, TCComponent,
 * CopyRuleInfo) and the holder, union and byte-sequence types of the server stub package. All text
 * passes through byte arrays that are encoded and decoded with the charset name in the static
 * field enc. That field is null until setServerEncodingName runs, and the JDK String constructor
 * and getBytes throw NullPointerException for a null charset name, so the encoding must be set
 * before any text conversion. The to... methods unwrap holder, then union, then array, and fall
 * back to null, empty arrays or a caller's default for unset unions. The set... methods build
 * fresh union arrays and store them in a holder's value field.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.tc.kernel.icctstubs.SecuredFile;
import com.teamcenter.tc.kernel.icctstubs.booleanSeqValue_u;
import com.teamcenter.tc.kernel.icctstubs.booleanSeqValue_uHolder;
import com.teamcenter.tc.kernel.icctstubs.booleanValueSeq_tHolder;
import com.teamcenter.tc.kernel.icctstubs.booleanValue_u;
import com.teamcenter.tc.kernel.icctstubs.byteSeq_tHolder;
import com.teamcenter.tc.kernel.icctstubs.charValueSeq_tHolder;
import com.teamcenter.tc.kernel.icctstubs.charValue_u;
import com.teamcenter.tc.kernel.icctstubs.deepcopyruleInfo_s;
import com.teamcenter.tc.kernel.icctstubs.doubleValueSeq_tHolder;
import com.teamcenter.tc.kernel.icctstubs.doubleValue_u;
import com.teamcenter.tc.kernel.icctstubs.fileSeqValue_u;
import com.teamcenter.tc.kernel.icctstubs.fileSeqValue_uHolder;
import com.teamcenter.tc.kernel.icctstubs.floatValueSeq_tHolder;
import com.teamcenter.tc.kernel.icctstubs.floatValue_u;
import com.teamcenter.tc.kernel.icctstubs.longSeqValue_u;
import com.teamcenter.tc.kernel.icctstubs.longSeqValue_uHolder;
import com.teamcenter.tc.kernel.icctstubs.longValueSeq_tHolder;
import com.teamcenter.tc.kernel.icctstubs.longValue_u;
import com.teamcenter.tc.kernel.icctstubs.stringSeqValue_u;
import com.teamcenter.tc.kernel.icctstubs.stringSeqValue_uHolder;
import com.teamcenter.tc.kernel.icctstubs.stringSeq_tHolder;
import com.teamcenter.tc.kernel.icctstubs.stringValueSeqSeq_tHolder;
import com.teamcenter.tc.kernel.icctstubs.stringValueSeqValue_u;
import com.teamcenter.tc.kernel.icctstubs.stringValueSeqValue_uHolder;
import com.teamcenter.tc.kernel.icctstubs.stringValueSeq_tHolder;
import com.teamcenter.tc.kernel.icctstubs.stringValue_u;
import com.teamcenter.tc.kernel.icctstubs.stringValue_uHolder;
import com.teamcenter.tc.kernel.icctstubs.tagSeqValue_u;
import com.teamcenter.tc.kernel.icctstubs.tagSeqValue_uHolder;
import com.teamcenter.tc.kernel.icctstubs.uidSeqValue_u;
import com.teamcenter.tc.kernel.icctstubs.uidSeqValue_uHolder;
import com.teamcenter.tc.kernel.icctstubs.uidSeq_tHolder;
import com.teamcenter.tc.kernel.icctstubs.uidValueSeq_tHolder;
import com.teamcenter.tc.kernel.icctstubs.uidValue_u;
import com.teamcenter.tc.kernel.icctstubs.uidValue_uHolder;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * This class is used internally to convert between Java values and the
 * sequence and union types of the server stubs.
 * 
 */
public final class SequenceHelper {
	/**
	 * Records each UnsupportedEncodingException caught by the conversions, plus any exception
	 * caught in setDeepCopyRuleInfoArray. In every case the conversion then carries on with a
	 * null, empty or default value instead of failing.
	 */
	private static final Logger logger = Logger.getLogger(SequenceHelper.class);
	/**
	 * Charset name shared by every encode and decode in the class; being static, one value applies
	 * to all callers at once.
	 */
	private static String enc = null;

	/**
	 * Never instantiated; every member is static.
	 */
	private SequenceHelper() {
	}

	/**
	 * Package-private, so only code in this package can change the charset; the new name applies
	 * to every conversion made after the call.
	 */
	static void setServerEncodingName(String encName) {
		enc = encName;
	}

	/**
	 * Dispatches on the runtime type; a null argument fails every instanceof test and yields null,
	 * as does any type not listed here, such as a stringValue_u passed as Object.
	 */
	public static String toString(Object obj) {
		if (obj instanceof String) {
			return (String) obj;
		} else if (obj instanceof byteSeq_tHolder) {
			return toString((byteSeq_tHolder) obj);
		} else if (obj instanceof uidValue_uHolder) {
			return toString((uidValue_uHolder) obj);
		} else if (obj instanceof uidValue_u) {
			return toString((uidValue_u) obj);
		}
		return null;
	}

	/**
	 * A null holder yields null; otherwise the held byte array is decoded by toString(byte[]).
	 */
	public static String toString(byteSeq_tHolder hResponse) {
		if (hResponse == null) {
			return null;
		}
		return toString(hResponse.value);
	}

	/**
	 * A null holder yields null; otherwise the held union is read by toString(stringValue_u).
	 */
	public static String toString(stringValue_uHolder stringHolder) {
		if (stringHolder == null) {
			return null;
		}
		return toString(stringHolder.value);
	}

	/**
	 * Returns null both for a null union and for one not set to the string arm (for example one
	 * reset by __default()), so callers cannot tell those cases apart.
	 */
	public static String toString(stringValue_u stringUni) {
		if (stringUni != null && stringUni.is_string_value()) {
			return toString(stringUni.string_value());
		}
		return null;
	}

	/**
	 * Null stays null and an empty array becomes "" without using the charset; with enc "UTF-8",
	 * the bytes {0x41, 0x42} decode to "AB".
	 */
	public static String toString(byte[] byteSequence) {
		if (byteSequence == null) {
			return null;
		} else if (byteSequence.length == 0) {
			return "";
		}
		// A decode failure is logged and turns into "", not null, so a failure looks like an empty
		// value to the caller.
		try {
			return new String(byteSequence, enc);
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getClass().getName(), e);
		}
		return "";
	}

	/**
	 * Only the uid arm is read; a null or unset union gives null.
	 */
	public static String toString(uidValue_u theUid) {
		if (theUid != null && theUid.is_uid_value()) {
			return toString(theUid.uid_value());
		}
		return null;
	}

	/**
	 * A null holder yields null; otherwise the held union is read by toString(uidValue_u).
	 */
	public static String toString(uidValue_uHolder uidValueHolder) {
		if (uidValueHolder == null) {
			return null;
		}
		return toString(uidValueHolder.value);
	}

	/**
	 * Converts an array of java Strings to an array of byte[].
	 * 
	 * @param input
	 *            the array of Strings to convert
	 * @return The byte[] representation of the input array.
	 */
	public static byte[][] toByteSequenceArray(String[] input) {
		// The input array must be non-null, since its length is read unchecked; the output always
		// has the same length, with null entries wherever an element is null or cannot be encoded.
		byte[][] response = new byte[input.length][];
		for (int i = 0; i < input.length; i++) {
			if (input[i] != null) {
				try {
					response[i] = input[i].getBytes(enc);
				} catch (UnsupportedEncodingException e) {
					logger.error(e.getClass().getName(), e);
					response[i] = null;
				}
			} else {
				response[i] = null;
			}
		}
		return response;
	}

	/**
	 * Unlike the String[] overload, a null array is accepted and returns null; a null component,
	 * or one whose getUid() is null, gives a null entry.
	 */
	public static byte[][] toByteSequenceArray(TCComponent[] input) {
		if (input == null) {
			return null;
		}
		byte[][] response = new byte[input.length][];
		for (int i = 0; i < input.length; i++) {
			if (input[i] != null && input[i].getUid() != null) {
				try {
					response[i] = input[i].getUid().getBytes(enc);
				} catch (UnsupportedEncodingException e) {
					logger.error(e.getClass().getName(), e);
					response[i] = null;
				}
			} else {
				response[i] = null;
			}
		}
		return response;
	}

	/**
	 * The outer array must be non-null; a null row stays a null row instead of becoming an empty
	 * one.
	 */
	public static byte[][][] toByteSequenceArrayArray(String[][] input) {
		int len = input.length;
		byte[][][] response = new byte[len][][];
		for (int i = 0; i < len; i++) {
			if (input[i] != null) {
				response[i] = toByteSequenceArray(input[i]);
			}
		}
		return response;
	}

	/**
	 * A null holder returns null; otherwise the held byte sequences are decoded by
	 * toStringArray(byte[][]), which requires them to be non-null.
	 */
	public static String[] toStringArray(uidSeq_tHolder uidSequenceHolder) {
		if (uidSequenceHolder == null) {
			return null;
		}
		return toStringArray(uidSequenceHolder.value);
	}

	/**
	 * Converts a byte array to an array of Strings.
	 * 
	 * @param input
	 *            byte array to be converted to a String array
	 * @return An array of Strings
	 */
	public static String[] toStringArray(byte[][] input) {
		// The input must be non-null; each entry goes through toString(byte[]), so null entries
		// stay null and empty ones become "".
		String[] response = new String[input.length];
		for (int i = 0; i < input.length; i++) {
			response[i] = toString(input[i]);
		}
		return response;
	}

	/**
	 * Converts a held stringValue_u array into an array of Strings.
	 * 
	 * @param input
	 *            holder of the stringValue_u array to convert to Strings
	 * @return the String array representation of the held array
	 */
	public static String[] toStringArray(stringValueSeq_tHolder input) {
		// A null holder passes null down, which yields an empty array rather than null; with no
		// default string, unset unions become null entries.
		stringValue_u[] tempInput = null;
		if (input != null) {
			tempInput = input.value;
		}
		return toStringArray(tempInput, null);
	}

	/**
	 * Same as the overload above, except unset unions are replaced by defaultString.
	 */
	public static String[] toStringArray(stringValueSeq_tHolder input, String defaultString) {
		stringValue_u[] tempInput = null;
		if (input != null) {
			tempInput = input.value;
		}
		return toStringArray(tempInput, defaultString);
	}

	/**
	 * Unset unions become null entries.
	 */
	public static String[] toStringArray(stringValue_u[] input) {
		return toStringArray(input, null);
	}

	/**
	 * Converts a stringValue_u array into an array of Strings.
	 * 
	 * @param input
	 *            the stringValue_u array to be converted to a String array
	 * @return the String array representation of the input array
	 */
	public static String[] toStringArray(stringValue_u[] input, String defaultString) {
		// A null array yields an empty array; with defaultString "-" and unions ["a", unset, "c"],
		// the result is ["a", "-", "c"].
		if (input == null) {
			return new String[0];
		}
		String[] response = new String[input.length];
		for (int i = 0; i < input.length; i++) {
			String tempResponse = toString(input[i]);
			response[i] = (tempResponse == null) ? defaultString : tempResponse;
		}
		return response;
	}

	/**
	 * Converts an array of arrays of byte[] to a 2 dimensional array of java
	 * Strings.
	 * 
	 * @param input
	 *            the 3 dimensional byte array to convert
	 * @return The String representation of the input array.
	 */
	public static String[][] toStringArrayArray(byte[][][] input) {
		if (input == null) {
			return new String[0][0];
		}
		int len = input.length;
		String[][] response = new String[len][];
		for (int i = 0; i < len; i++) {
			response[i] = toStringArray(input[i]);
		}
		return response;
	}

	/**
	 * A null holder makes this a no-op, but inputArray must be non-null; the holder's value is
	 * replaced by a new array of the same length.
	 */
	public static void setStringArray(stringValueSeq_tHolder stringArrayHolder, String[] inputArray) {
		if (stringArrayHolder == null) {
			return;
		}
		stringValue_u[] tempValueArray = new stringValue_u[inputArray.length];
		for (int i = 0; i < inputArray.length; i++) {
			tempValueArray[i] = new stringValue_u();
			// A null string, or one that cannot be encoded, becomes a default union, which
			// toString(stringValue_u) later reads back as null, so nulls survive the round trip.
			if (inputArray[i] != null) {
				try {
					tempValueArray[i].string_value(inputArray[i].getBytes(enc));
				} catch (UnsupportedEncodingException e) {
					logger.error(e.getClass().getName(), e);
					tempValueArray[i].__default();
				}
			} else {
				tempValueArray[i].__default();
			}
		}
		stringArrayHolder.value = tempValueArray;
	}

	/**
	 * An unset union yields an empty array.
	 */
	public static String[] toStringArray(stringSeqValue_uHolder stringVectorUniHolder) {
		return toStringArray(stringVectorUniHolder, new String[0]);
	}

	/**
	 * Converts a held stringSeqValue_u into an array of Strings.
	 * 
	 * @param input
	 *            holder of the stringSeqValue_u to be converted to a String array
	 * @return a String array representation of the held value
	 */
	public static String[] toStringArray(stringSeqValue_uHolder stringVectorUniHolder, String[] defaultResponse) {
		// A null holder is handled like a null union: the next call returns an empty array.
		stringSeqValue_u input = null;
		if (stringVectorUniHolder != null) {
			input = stringVectorUniHolder.value;
		}
		return toStringArray(input, defaultResponse);
	}

	public static String[] toStringArray(stringSeqValue_u input) {
		return toStringArray(input, new String[0]);
	}

	/**
	 * A null union always yields an empty array, whatever defaultResponse is; only an unset union
	 * returns defaultResponse, which may itself be null.
	 */
	public static String[] toStringArray(stringSeqValue_u input, String[] defaultResponse) {
		if (input == null) {
			return new String[0];
		}
		String[] response = null;
		// The sequence arm holds raw byte sequences, each decoded with the server charset.
		if (input.is_seqValue()) {
			response = toStringArray(input.seqValue());
		} else {
			response = defaultResponse;
		}
		return response;
	}

	/**
	 * Treats "" like null, so an empty string becomes a default union instead of a string arm
	 * holding zero bytes; "x" still becomes a string arm.
	 */
	public static stringValue_u toStringValue2(String input) {
		if (input != null && input.length() == 0) {
			input = null;
		}
		return toStringValue(input);
	}

	/**
	 * Null input or an encoding failure produces a default union; "" produces a string arm with
	 * zero bytes, unlike toStringValue2.
	 */
	public static stringValue_u toStringValue(String input) {
		stringValue_u response = new stringValue_u();
		if (input != null) {
			try {
				response.string_value(input.getBytes(enc));
			} catch (UnsupportedEncodingException e) {
				logger.error(e.getClass().getName(), e);
				response.__default();
			}
		} else {
			response.__default();
		}
		return response;
	}

	/**
	 * Converts an array of Java String objects into an array of stringValue_u
	 * objects. Note that the conversion is done using the server character
	 * encoding
	 * 
	 * @param input
	 *            Java String array
	 * @return stringValue_u array
	 */
	public static stringValue_u[] toStringValueArray(String[] input) {
		// A null array yields an empty array, not null; each element follows the same rules as
		// toStringValue.
		if (input == null) {
			stringValue_u[] defaultResponse = new stringValue_u[0];
			return defaultResponse;
		}
		int len = input.length;
		stringValue_u[] response = new stringValue_u[len];
		for (int i = 0; i < len; i++) {
			response[i] = new stringValue_u();
			if (input[i] != null) {
				try {
					response[i].string_value(input[i].getBytes(enc));
				} catch (UnsupportedEncodingException e) {
					logger.error(e.getClass().getName(), e);
					response[i].__default();
				}
			} else {
				response[i].__default();
			}
		}
		return response;
	}

	/**
	 * A null union makes this a no-op; strings must be non-null.
	 */
	public static void setStringArray(stringSeqValue_u stringaVector, String[] strings) {
		if (stringaVector == null) {
			return;
		}
		byte valueArray[][] = new byte[strings.length][];
		for (int i = 0; i < strings.length; i++) {
			try {
				// Null strings are stored as null byte arrays inside the sequence, not as default
				// unions as in setStringArray(stringValueSeq_tHolder, String[]).
				valueArray[i] = (strings[i] != null) ? strings[i].getBytes(enc) : null;
			} catch (UnsupportedEncodingException e) {
				logger.error(e.getClass().getName(), e);
				valueArray[i] = null;
			}
		}
		// Sets the union to its sequence arm, replacing whatever it held before.
		stringaVector.seqValue(valueArray);
	}

	/**
	 * A null holder is handled like a null union; unset elements become null entries.
	 */
	public static String[] toStringArray(stringValueSeqValue_uHolder stringVectorVectorUniHolder) {
		stringValueSeqValue_u input = null;
		if (stringVectorVectorUniHolder != null) {
			input = stringVectorVectorUniHolder.value;
		}
		return toStringArray(input, null);
	}

	/**
	 * A null holder is handled like a null union; unset elements become defaultString.
	 */
	public static String[] toStringArray(stringValueSeqValue_uHolder stringVectorVectorUniHolder, String defaultString) {
		stringValueSeqValue_u input = null;
		if (stringVectorVectorUniHolder != null) {
			input = stringVectorVectorUniHolder.value;
		}
		return toStringArray(input, defaultString);
	}

	/**
	 * A null union and an unset union both give an empty array; defaultString only replaces unset
	 * elements inside a set sequence.
	 */
	public static String[] toStringArray(stringValueSeqValue_u input, String defaultString) {
		if (input == null) {
			return new String[0];
		}
		String[] response;
		if (input.is_seqValue()) {
			response = toStringArray(input.seqValue(), defaultString);
		} else {
			response = new String[0];
		}
		return response;
	}

	/**
	 * Rows are converted independently; a null row becomes an empty row through
	 * toStringArray(stringValue_u[], String).
	 */
	public static String[][] toArrayOfStringArray(stringValue_u[][] input, String defaultValue) {
		if (input == null) {
			return new String[0][0];
		}
		int len = input.length;
		String arrayOfarray[][] = new String[len][];
		for (int i = 0; i < len; i++) {
			arrayOfarray[i] = toStringArray(input[i], defaultValue);
		}
		return arrayOfarray;
	}

	/**
	 * A null holder is skipped; strings and each of its rows must be non-null, since
	 * setStringArray reads each row's length.
	 */
	public static void setArrayOfStringArray(stringValueSeqSeq_tHolder input, String[][] strings) {
		if (input == null) {
			return;
		}
		stringValue_u[][] valueArray = new stringValue_u[strings.length][];
		for (int i = 0; i < strings.length; i++) {
			// A temporary holder per row lets each row reuse setStringArray, so nulls and encoding
			// failures are handled the same way as for a single array.
			stringValueSeq_tHolder tempData = new stringValueSeq_tHolder();
			SequenceHelper.setStringArray(tempData, strings[i]);
			valueArray[i] = tempData.value;
		}
		input.value = valueArray;
	}

	/**
	 * A null holder yields an empty array; unset elements become false.
	 */
	public static boolean[] toBooleanArray(booleanValueSeq_tHolder tempBVTHolder) {
		booleanValue_u[] input = null;
		if (tempBVTHolder != null) {
			input = tempBVTHolder.value;
		}
		return toBooleanArray(input);
	}

	/**
	 * A null holder yields an empty array; unset elements become defaultValue.
	 */
	public static boolean[] toBooleanArray(booleanValueSeq_tHolder tempBVTHolder, boolean defaultValue) {
		booleanValue_u[] input = null;
		if (tempBVTHolder != null) {
			input = tempBVTHolder.value;
		}
		return toBooleanArray(input, defaultValue);
	}

	/**
	 * A null holder is handled like a null union and yields an empty array.
	 */
	public static boolean[] toBooleanArray(booleanSeqValue_uHolder tempBSVUHolder) {
		booleanSeqValue_u input = null;
		if (tempBSVUHolder != null) {
			input = tempBSVUHolder.value;
		}
		return toBooleanArray(input, false);
	}

	public static boolean[] toBooleanArray(booleanSeqValue_uHolder tempBSVUHolder, boolean defaultValue) {
		booleanSeqValue_u input = null;
		if (tempBSVUHolder != null) {
			input = tempBSVUHolder.value;
		}
		return toBooleanArray(input, defaultValue);
	}

	/**
	 * A null union and an unset union both yield an empty array; a set union returns its boolean
	 * sequence directly.
	 */
	public static boolean[] toBooleanArray(booleanSeqValue_u input, boolean defaultValue) {
		if (input == null) {
			return new boolean[0];
		}
		boolean[] response = null;
		if (input.is_seqValue()) {
			response = input.seqValue();
		} else {
			response = new boolean[0];
		}
		return response;
	}

	public static boolean[] toBooleanArray(booleanValue_u[] input) {
		return toBooleanArray(input, false);
	}

	/**
	 * Elements must be non-null; with default true, [true, unset, false] becomes [true, true,
	 * false].
	 */
	public static boolean[] toBooleanArray(booleanValue_u[] input, boolean defaultValue) {
		if (input == null) {
			return new boolean[0];
		}
		boolean[] response = new boolean[input.length];
		for (int i = 0; i < input.length; i++) {
			if (input[i].is_boolean_value()) {
				response[i] = input[i].boolean_value();
			} else {
				response[i] = defaultValue;
			}
		}
		return response;
	}

	/**
	 * A null holder is skipped; inputArray must be non-null, and every produced union is set to
	 * the boolean arm, so none is left unset.
	 */
	public static void setBooleanArray(booleanValueSeq_tHolder booleanArrayHolder, boolean[] inputArray) {
		if (booleanArrayHolder == null) {
			return;
		}
		booleanValue_u[] tempValueArray = new booleanValue_u[inputArray.length];
		for (int i = 0; i < inputArray.length; i++) {
			tempValueArray[i] = new booleanValue_u();
			tempValueArray[i].boolean_value(inputArray[i]);
		}
		booleanArrayHolder.value = tempValueArray;
	}

	/**
	 * Unset elements become 0.
	 */
	public static int[] toIntArray(longValueSeq_tHolder input) {
		longValue_u[] tempInput = null;
		if (input != null) {
			tempInput = input.value;
		}
		return toIntArray(tempInput, 0);
	}

	/**
	 * startValue is the fallback for unset elements, not a starting offset.
	 */
	public static int[] toIntArray(longValueSeq_tHolder input, int startValue) {
		longValue_u[] tempInput = null;
		if (input != null) {
			tempInput = input.value;
		}
		return toIntArray(tempInput, startValue);
	}

	public static int[] toIntArray(longValue_u[] input) {
		return toIntArray(input, 0);
	}

	/**
	 * Elements must be non-null; with startValue -1, [5, unset, 7] becomes [5, -1, 7].
	 */
	public static int[] toIntArray(longValue_u[] input, int startValue) {
		if (input == null) {
			return new int[0];
		}
		int[] response = new int[input.length];
		for (int i = 0; i < input.length; i++) {
			if (input[i].is_long_value()) {
				response[i] = input[i].long_value();
			} else {
				response[i] = startValue;
			}
		}
		return response;
	}

	/**
	 * Only a set union yields values; null and unset both give an empty array.
	 */
	public static int[] toIntArray(longSeqValue_u longValue, int startValue) {
		if (longValue == null) {
			return new int[0];
		}
		int[] response = null;
		if (longValue.is_seqValue()) {
			response = longValue.seqValue();
		} else {
			response = new int[0];
		}
		return response;
	}

	/**
	 * A null holder is skipped; intArray must be non-null, and each int is stored in the long arm.
	 */
	public static void setIntArray(longValueSeq_tHolder longaHolder, int[] intArray) {
		if (longaHolder == null) {
			return;
		}
		longValue_u[] tempValueArray = new longValue_u[intArray.length];
		for (int i = 0; i < intArray.length; i++) {
			tempValueArray[i] = new longValue_u();
			tempValueArray[i].long_value(intArray[i]);
		}
		longaHolder.value = tempValueArray;
	}

	/**
	 * Unset elements become 0.
	 */
	public static short[] toShortArray(longValueSeq_tHolder input) {
		longValue_u[] tempInput = null;
		if (input != null) {
			tempInput = input.value;
		}
		return toShortArray(tempInput, (short) 0);
	}

	/**
	 * startValue is the fallback for unset elements.
	 */
	public static short[] toShortArray(longValueSeq_tHolder input, short startValue) {
		longValue_u[] tempInput = null;
		if (input != null) {
			tempInput = input.value;
		}
		return toShortArray(tempInput, startValue);
	}

	public static short[] toShortArray(longValue_u[] input) {
		return toShortArray(input, (short) 0);
	}

	/**
	 * Elements must be non-null; unset elements take startValue.
	 */
	public static short[] toShortArray(longValue_u[] input, short startValue) {
		if (input == null) {
			return new short[0];
		}
		short[] response = new short[input.length];
		for (int i = 0; i < input.length; i++) {
			if (input[i].is_long_value()) {
				// The narrowing cast keeps only the low 16 bits, so 70000 becomes 4464 (70000 -
				// 65536), while -1 stays -1.
				response[i] = (short) (input[i].long_value());
			} else {
				response[i] = startValue;
			}
		}
		return response;
	}

	/**
	 * A null holder is skipped; shortArray must be non-null, and each short widens into the long
	 * arm without loss.
	 */
	public static void setShortArray(longValueSeq_tHolder longaHolder, short[] shortArray) {
		if (longaHolder == null) {
			return;
		}
		longValue_u[] tempValueArray = new longValue_u[shortArray.length];
		for (int i = 0; i < shortArray.length; i++) {
			tempValueArray[i] = new longValue_u();
			tempValueArray[i].long_value(shortArray[i]);
		}
		longaHolder.value = tempValueArray;
	}

	/**
	 * A null holder is handled like a null union and yields an empty array.
	 */
	public static SecuredFile[] toSecuredFileArray(fileSeqValue_uHolder input) {
		fileSeqValue_u tempInput = null;
		if (input != null) {
			tempInput = input.value;
		}
		return toSecuredFileArray(tempInput);
	}

	/**
	 * A null union and an unset union both give an empty array.
	 */
	public static SecuredFile[] toSecuredFileArray(fileSeqValue_u input) {
		if (input == null) {
			return new SecuredFile[0];
		}
		SecuredFile[] response = null;
		if (input.is_seqValue()) {
			response = input.seqValue();
		} else {
			response = new SecuredFile[0];
		}
		return response;
	}

	/**
	 * Builds a new union on each call and replaces any union the holder already had.
	 */
	public static void setSecuredFileArray(fileSeqValue_uHolder fileSequenceHolder, SecuredFile[] fileArray) {
		if (fileSequenceHolder == null) {
			return;
		}
		fileSeqValue_u input = new fileSeqValue_u();
		input.seqValue(fileArray);
		fileSequenceHolder.value = input;
	}

	/**
	 * A null holder is skipped; a null strings array stores an empty array, and each element goes
	 * through toUidValue, so null or "" becomes a default union.
	 */
	public static void setUidArray(uidValueSeq_tHolder uidSeqHolder, String[] strings) {
		if (uidSeqHolder == null) {
			return;
		}
		uidValue_u[] values = new uidValue_u[0];
		if (strings != null) {
			values = new uidValue_u[strings.length];
			for (int i = 0; i < strings.length; i++) {
				values[i] = toUidValue(strings[i]);
			}
		}
		uidSeqHolder.value = values;
	}

	/**
	 * Returns the int sequence of a set union; a null holder, null union or unset union gives an
	 * empty array.
	 */
	@Deprecated
	public static int[] toTagArray(tagSeqValue_uHolder tagSeqHolder) {
		tagSeqValue_u input = null;
		if (tagSeqHolder != null) {
			input = tagSeqHolder.value;
		}
		int[] response;
		if (input != null && input.is_seqValue()) {
			response = input.seqValue();
		} else {
			response = new int[0];
		}
		return response;
	}

	/**
	 * The holder must be non-null, since its value is read directly.
	 */
	public static String[] toUidArray(uidSeqValue_uHolder uidSequenceUniHolder) {
		return toUidArray(uidSequenceUniHolder.value);
	}

	/**
	 * Uses size 0, so a null union yields an empty array.
	 */
	public static String[] toUidArray(uidSeqValue_u input) {
		return toUidArray(input, 0);
	}

	/**
	 * A null union yields size null entries (size 3 gives [null, null, null]), while an unset
	 * union gives an empty array whatever size is.
	 */
	public static String[] toUidArray(uidSeqValue_u input, int size) {
		String[] response;
		if (input == null) {
			response = new String[size];
			for (int i = 0; i < size; i++) {
				response[i] = null;
			}
		} else if (input.is_seqValue()) {
			// A set union's byte sequences are decoded one by one with the server charset.
			response = toStringArray(input.seqValue());
		} else {
			response = new String[0];
		}
		return response;
	}

	/**
	 * A null array yields an empty array; null or unset unions become null entries.
	 */
	public static String[] toUidArray(uidValue_u[] input) {
		if (input == null) {
			return new String[0];
		}
		String[] response = new String[input.length];
		for (int i = 0; i < input.length; i++) {
			response[i] = toString(input[i]);
		}
		return response;
	}

	/**
	 * Unlike toUidArray(uidValue_u[]), unset unions become "" rather than null; each element must
	 * be non-null, since is_uid_value is called on it.
	 */
	public static String[] toUidArray(uidValueSeq_tHolder inputHolder) {
		if (inputHolder == null || inputHolder.value == null) {
			return new String[0];
		}
		int size = inputHolder.value.length;
		String[] response = new String[size];
		for (int i = 0; i < size; i++) {
			if (inputHolder.value[i].is_uid_value()) {
				response[i] = toString(inputHolder.value[i]);
			} else {
				response[i] = "";
			}
		}
		return response;
	}

	/**
	 * A null component, or one with a null uid, produces a default union.
	 */
	public static uidValue_u toUidValue(TCComponent component) {
		String theUid = null;
		if (component != null && component.getUid() != null) {
			theUid = component.getUid();
		}
		return toUidValue(theUid);
	}

	/**
	 * An empty string counts as absent: "" and null both give a default union, unlike
	 * toStringValue, which keeps "" as a zero-byte arm.
	 */
	public static uidValue_u toUidValue(String input) {
		uidValue_u response = new uidValue_u();
		if (input != null && input.length() > 0) {
			try {
				response.uid_value(input.getBytes(enc));
			} catch (UnsupportedEncodingException e) {
				logger.error(e.getClass().getName(), e);
				response.__default();
			}
		} else {
			response.__default();
		}
		return response;
	}

	/**
	 * A null holder is skipped; strings must be non-null because toByteSequenceArray reads its
	 * length. An existing union is reused, and a new one is created only when the holder is empty.
	 */
	public static void setUidArray(uidSeqValue_uHolder uidSeqHolder, String[] strings) {
		if (uidSeqHolder == null) {
			return;
		}
		byte[][] byteSequence = toByteSequenceArray(strings);
		if (uidSeqHolder.value == null) {
			uidSeqHolder.value = new uidSeqValue_u();
		}
		uidSeqHolder.value.seqValue(byteSequence);
	}

	/**
	 * A null holder is skipped; an existing union is reused, and a new one is created only when
	 * the holder is empty.
	 */
	public static void setIntArray(longSeqValue_uHolder longvHolder, int[] intArray) {
		if (longvHolder == null) {
			return;
		}
		if (longvHolder.value == null) {
			longvHolder.value = new longSeqValue_u();
		}
		longvHolder.value.seqValue(intArray);
	}

	/**
	 * A null holder is handled like a null array; unset or empty entries become a space.
	 */
	public static char[] toCharArray(stringValueSeq_tHolder input) {
		stringValue_u[] tempInput = null;
		if (input != null) {
			tempInput = input.value;
		}
		return toCharArray(tempInput);
	}

	/**
	 * A null holder is handled like a null array; unset or empty entries become defaultValue.
	 */
	public static char[] toCharArray(stringValueSeq_tHolder input, char defaultValue) {
		stringValue_u[] tempInput = null;
		if (input != null) {
			tempInput = input.value;
		}
		return toCharArray(tempInput, defaultValue);
	}

	/**
	 * The fallback for unset or empty entries is a space.
	 */
	public static char[] toCharArray(stringValue_u[] input) {
		return toCharArray(input, ' ');
	}

	/**
	 * A null array yields an empty array.
	 */
	public static char[] toCharArray(stringValue_u[] input, char defaultValue) {
		if (input == null) {
			return new char[0];
		}
		char[] response = new char[input.length];
		for (int i = 0; i < input.length; i++) {
			String tempString = toString(input[i]);
			// Keeps only the first char of each decoded string, so "abc" becomes 'a', while null
			// or "" becomes defaultValue.
			response[i] = (tempString == null || tempString.length() == 0) ? defaultValue : tempString.toCharArray()[0];
		}
		return response;
	}

	/**
	 * A null holder is skipped; inputArray must be non-null, and each char is wrapped in a
	 * one-char String and encoded with the server charset, so it may take several bytes.
	 */
	public static void setCharArray(stringValueSeq_tHolder charHolder, char[] inputArray) {
		if (charHolder == null) {
			return;
		}
		stringValue_u[] tempValueArray = new stringValue_u[inputArray.length];
		for (int i = 0; i < inputArray.length; i++) {
			try {
				tempValueArray[i] = new stringValue_u();
				String inputString = new String(new char[] { inputArray[i] });
				tempValueArray[i].string_value(inputString.getBytes(enc));
			} catch (UnsupportedEncodingException e) {
				logger.error(e.getClass().getName(), e);
				tempValueArray[i].__default();
			}
		}
		charHolder.value = tempValueArray;
	}

	/**
	 * A null holder is handled like a null array.
	 */
	public static java.util.Date[] toDateArray(stringValueSeq_tHolder inputHolder) {
		stringValue_u[] input = null;
		if (inputHolder != null) {
			input = inputHolder.value;
		}
		return toDateArray(input);
	}

	/**
	 * A null array yields an empty array; unset unions become null entries, and every other string
	 * is parsed by TCDateEncoder.getDate.
	 */
	public static java.util.Date[] toDateArray(stringValue_u[] input) {
		if (input == null) {
			return new java.util.Date[0];
		}
		java.util.Date[] response = new java.util.Date[input.length];
		for (int i = 0; i < input.length; i++) {
			String tempDateString = toString(input[i]);
			response[i] = (tempDateString != null) ? TCDateEncoder.getDate(tempDateString) : null;
		}
		return response;
	}

	/**
	 * Unlike toDateArray, a null or unset union yields the current time instead of null.
	 */
	public static java.util.Date toDate(stringValue_u input) {
		if (input == null)
			return new java.util.Date();

		String dateStr = toString(input);
		if (dateStr != null)
			return TCDateEncoder.getDate(dateStr);

		return new java.util.Date();
	}

	/**
	 * A null holder is skipped; inputArray must be non-null, and each date is rendered by
	 * TCDateEncoder.getDateString before being encoded as a string union.
	 */
	public static void setDateArray(stringValueSeq_tHolder dateValuesHolder, java.util.Date[] inputArray) {
		if (dateValuesHolder == null) {
			return;
		}
		stringValue_u[] tempValueArray = new stringValue_u[inputArray.length];
		for (int i = 0; i < inputArray.length; i++) {
			tempValueArray[i] = toStringValue(TCDateEncoder.getDateString(inputArray[i]));
		}
		dateValuesHolder.value = tempValueArray;
	}

	/**
	 * A null holder is handled like a null array; unset elements become 0.0.
	 */
	public static double[] toDoubleArray(doubleValueSeq_tHolder input) {
		doubleValue_u[] tempInput = null;
		if (input != null) {
			tempInput = input.value;
		}
		return toDoubleArray(tempInput);
	}

	/**
	 * A null holder is handled like a null array; unset elements become defaultValue.
	 */
	public static double[] toDoubleArray(doubleValueSeq_tHolder input, double defaultValue) {
		doubleValue_u[] tempInput = null;
		if (input != null) {
			tempInput = input.value;
		}
		return toDoubleArray(tempInput, defaultValue);
	}

	public static double[] toDoubleArray(doubleValue_u[] input) {
		return toDoubleArray(input, 0.0);
	}

	/**
	 * Converts the serialized data of type doubleValue_u[], into a primitive
	 * double array
	 * 
	 * @param input
	 *            Serialized data in the form of doubleValue_u[] array.
	 * @return Corresponding double[] type.
	 */
	public static double[] toDoubleArray(doubleValue_u[] input, double defaultValue) {
		// Elements must be non-null; with default NaN, [1.5, unset] becomes [1.5, NaN].
		if (input == null) {
			return new double[0];
		}
		double[] response = new double[input.length];
		for (int i = 0; i < input.length; i++) {
			if (input[i].is_double_value()) {
				response[i] = input[i].double_value();
			} else {
				response[i] = defaultValue;
			}
		}
		return response;
	}

	/**
	 * Converts a primitive double array into a doubleValue_u array so it can be
	 * passed to the server.
	 */
	public static void setDoubleArray(doubleValueSeq_tHolder doubleValuesHolder, double[] inputArray) {
		// A null holder is skipped; inputArray must be non-null.
		if (doubleValuesHolder == null) {
			return;
		}
		doubleValue_u[] tempValueArray = new doubleValue_u[inputArray.length];
		for (int i = 0; i < inputArray.length; i++) {
			tempValueArray[i] = new doubleValue_u();
			tempValueArray[i].double_value(inputArray[i]);
		}
		doubleValuesHolder.value = tempValueArray;
	}

	/**
	 * A null holder is handled like a null array; unset elements become 0f.
	 */
	public static float[] toFloatArray(floatValueSeq_tHolder input) {
		floatValue_u[] tempInput = null;
		if (input != null) {
			tempInput = input.value;
		}
		return toFloatArray(tempInput, 0f);
	}

	/**
	 * A null holder is handled like a null array; unset elements become defaultValue.
	 */
	public static float[] toFloatArray(floatValueSeq_tHolder input, float defaultValue) {
		floatValue_u[] tempInput = null;
		if (input != null) {
			tempInput = input.value;

		}
		return toFloatArray(tempInput, defaultValue);
	}

	public static float[] toFloatArray(floatValue_u[] input) {
		return toFloatArray(input, 0f);
	}

	/**
	 * Converts the serialized data of type floatValue_u[], into a primitive
	 * float array
	 * 
	 * @param input
	 *            Serialized data in the form of floatValue_u[] array.
	 * @return Corresponding float[] type.
	 */
	public static float[] toFloatArray(floatValue_u[] input, float defaultValue) {
		// A null array yields an empty array; elements must be non-null, and unset ones take
		// defaultValue.
		if (input == null) {
			return new float[0];
		}
		float[] response = new float[input.length];
		for (int i = 0; i < input.length; i++) {
			if (input[i].is_float_value()) {
				response[i] = input[i].float_value();
			} else {
				response[i] = defaultValue;
			}
		}
		return response;
	}

	/**
	 * Converts a primitive float array into a floatValue_u array so it can be
	 * passed to the server.
	 */
	public static void setFloatArray(floatValueSeq_tHolder floatValuesHolder, float[] inputArray) {
		// A null holder is skipped; inputArray must be non-null.
		if (floatValuesHolder == null) {
			return;
		}
		floatValue_u[] tempValueArray = new floatValue_u[inputArray.length];
		for (int i = 0; i < inputArray.length; i++) {
			tempValueArray[i] = new floatValue_u();
			tempValueArray[i].float_value(inputArray[i]);
		}
		floatValuesHolder.value = tempValueArray;
	}

	/**
	 * Rows are converted independently, so a null row becomes an empty row; a TCException from the
	 * type service ends the whole conversion.
	 */
	public static CopyRuleInfo[][] toArrayOfDeepCopyRuleInfoArray(TCTypeService typeService, deepcopyruleInfo_s[][] input) throws TCException {
		if (input == null) {
			return new CopyRuleInfo[0][0];
		}
		int len = input.length;
		CopyRuleInfo[][] response = new CopyRuleInfo[len][];
		for (int i = 0; i < len; i++) {
			response[i] = toDeepCopyRuleInfoArray(typeService, input[i]);
		}
		return response;
	}

	/**
	 * Elements must be non-null; the three locals are overwritten on every pass, so nothing
	 * carries over from one rule to the next.
	 */
	public static CopyRuleInfo[] toDeepCopyRuleInfoArray(TCTypeService typeService, deepcopyruleInfo_s[] input) throws TCException {
		if (input == null) {
			return new CopyRuleInfo[0];
		}
		String theRelType = null;
		String theType = null;
		boolean isRequired = false;
		int len = input.length;
		CopyRuleInfo[] response = new CopyRuleInfo[len];
		for (int i = 0; i < len; i++) {
			// Both type fields are decoded from raw bytes with the server charset before being
			// resolved through the type service.
			theRelType = toString(input[i].relType);
			theType = toString(input[i].attachType);
			isRequired = input[i].isReq;
			// The write side stores a type component's uid in relType, and the decoded string is
			// handed to typeService.getTypeName.
			theRelType = typeService.getTypeName(theRelType);
			// A null or empty attach type means the wildcard ALL_TYPES, matching the zero-length
			// attachType written for ALL_TYPES on the write side.
			theType = (theType == null || theType.length() == 0) ? CopyRuleInfo.ALL_TYPES : typeService.getTypeName(theType);
			response[i] = new CopyRuleInfo(theRelType, theType, isRequired);
		}
		return response;
	}

	/**
	 * The outer array must be non-null; each row goes through setDeepCopyRuleInfoArray, so a null
	 * row becomes an empty row.
	 */
	public static deepcopyruleInfo_s[][] setArrayOfDeepCopyRuleInfoArray(TCTypeService typeService, CopyRuleInfo[][] input) throws TCException {
		int len = input.length;
		if (len == 0) {
			return new deepcopyruleInfo_s[0][0];
		}
		deepcopyruleInfo_s response[][] = new deepcopyruleInfo_s[len][];
		for (int i = 0; i < len; i++) {
			response[i] = setDeepCopyRuleInfoArray(typeService, input[i]);
		}
		return response;
	}

	public static deepcopyruleInfo_s setDeepCopyRuleInfo(TCTypeService typeService, CopyRuleInfo copyRuleInfo) throws TCException {
		deepcopyruleInfo_s response = new deepcopyruleInfo_s();
		// The relation is cast to String, resolved to a type component, and replaced by that
		// component's uid; a TCException from the lookup propagates to the caller.
		String tmpRelType = typeService.getTypeComponent((String)copyRuleInfo.getRelation()).getUid();
		String tmpAttachType = (String)copyRuleInfo.getType();
		boolean isRequired = false;
		try {
			isRequired = copyRuleInfo.isRequired();
			response.relType = tmpRelType.getBytes(enc);
			// ALL_TYPES is sent as zero-length bytes; any other type is sent as its type
			// component's uid through toUidValue.
			if (tmpAttachType.equals(CopyRuleInfo.ALL_TYPES)) {
				response.attachType = new byte[0];
			} else {
				response.attachType = toUidValue(typeService.getTypeComponent(tmpAttachType)).uid_value();
			}
		} catch (UnsupportedEncodingException e) {
			logger.error(e.getClass().getName(), e);
		}
		response.isReq = isRequired;
		return response;
	}

	/**
	 * A null or empty array yields an empty array; each rule is built fresh, and the temporaries
	 * are reassigned on every pass.
	 */
	public static deepcopyruleInfo_s[] setDeepCopyRuleInfoArray(TCTypeService typeService, CopyRuleInfo[] input) throws TCException {
		if (input == null) {
			return new deepcopyruleInfo_s[0];
		}
		int len = input.length;
		if (len == 0) {
			return new deepcopyruleInfo_s[0];
		}
		deepcopyruleInfo_s[] response = new deepcopyruleInfo_s[len];
		deepcopyruleInfo_s tempRule = null;
		String tmpRelType = null;
		String tmpAttachType = null;
		for (int i = 0; i < len; i++) {
			tempRule = new deepcopyruleInfo_s();
			// This lookup sits outside the try, so a TCException here propagates, while failures
			// inside the try are only logged.
			tmpRelType = typeService.getTypeComponent((String)input[i].getRelation()).getUid();
			tmpAttachType = (String)input[i].getType();
			try {
				// attachType is resolved before relType is encoded, so if the attach-type lookup
				// throws, that rule also keeps its relType unset and is still added to the result.
				if (tmpAttachType.compareTo(CopyRuleInfo.ALL_TYPES) != 0) {
					tempRule.attachType = (toUidValue(typeService.getTypeComponent(tmpAttachType))).uid_value();
				} else {
					tempRule.attachType = new byte[0];
				}
				tempRule.relType = tmpRelType.getBytes(enc);
			} catch (Exception e) {
				logger.error(e.getClass().getName(), e);
			}
			// isReq is copied after the try, so it is set even when an exception was caught for
			// this rule.
			tempRule.isReq = input[i].isRequired();
			response[i] = tempRule;
		}
		return response;
	}

	/**
	 * A null array yields an empty array; each element goes through toUidValue, so null or ""
	 * becomes a default union.
	 */
	public static uidValue_u[] toUidValueArray(String[] input) {
		if (input == null) {
			return new uidValue_u[0];
		}
		int size = input.length;
		uidValue_u[] response = new uidValue_u[size];
		for (int i = 0; i < size; i++) {
			response[i] = toUidValue(input[i]);
		}
		return response;
	}

	/**
	 * A null array yields an empty array; each component must be non-null, and a null uid becomes
	 * a default union.
	 */
	public static uidValue_u[] toUidValueArray(TCComponent[] inputComps) {
		if (inputComps == null) {
			return new uidValue_u[0];
		}
		int size = inputComps.length;
		uidValue_u[] response = new uidValue_u[size];
		for (int i = 0; i < size; i++) {
			response[i] = toUidValue(inputComps[i].getUid());
		}
		return response;
	}

	/**
	 * input must be non-null; each union is decoded to a String and then re-encoded, so unset
	 * unions become null byte entries in the sequence.
	 */
	public static uidSeqValue_u toUidSeqValue(uidValue_u[] input) {
		uidSeqValue_u response = new uidSeqValue_u();
		String[] uids = new String[input.length];
		for (int i = 0; i < input.length; i++) {
			uids[i] = toString(input[i]);
		}
		response.seqValue(toByteSequenceArray(uids));
		return response;
	}

	/**
	 * A null holder is handled like a null array; unset elements become the char with code 0.
	 */
	public static char[] toCharacterArray(charValueSeq_tHolder input) {
		charValue_u[] tempInput = null;
		if (input != null) {
			tempInput = input.value;
		}
		return toCharacterArray(tempInput, (char) 0);
	}

	/**
	 * A null holder is handled like a null array; unset elements become defaultValue.
	 */
	public static char[] toCharacterArray(charValueSeq_tHolder input, char defaultValue) {
		charValue_u[] tempInput = null;
		if (input != null) {
			tempInput = input.value;
		}
		return toCharacterArray(tempInput, defaultValue);
	}

	/**
	 * Converts a charValue_u array into an array of char values.
	 * 
	 * @param input
	 *            charValue_u array to convert to char.
	 * @return the char array representation of the input array.
	 */
	public static char[] toCharacterArray(charValue_u[] input, char defaultValue) {
		// A null array yields an empty array; elements must be non-null, and with default '?',
		// ['a', unset] becomes ['a', '?'].
		if (input == null) {
			return new char[0];
		}
		char[] response = new char[input.length];
		for (int i = 0; i < input.length; i++) {
			if (input[i].is_char_value()) {
				response[i] = input[i].char_value();
			} else {
				response[i] = defaultValue;
			}
		}
		return response;
	}

	/**
	 * Converts a uidSeqValue_uHolder to a string array.
	 * 
	 * @param input
	 *            a uidSeqValue_uHolder.
	 * @return a String array representation of the held value.
	 */
	public static String[] toStringArray(uidSeqValue_uHolder input) {
		// Unlike most string helpers here, a null holder returns null instead of an empty array.
		if (input == null) {
			return null;
		}
		return toStringArray(input.value);
	}

	/**
	 * Converts a uidSeqValue_u to a string array.
	 * 
	 * @param input
	 *            a uidSeqValue_u discriminated union.
	 * @return a String array representation of the input value.
	 */
	public static String[] toStringArray(uidSeqValue_u input) {
		// A null union or a false discriminator is treated as unset and returns null; otherwise
		// the byte sequences are decoded with the server charset.
		if (input == null || !input.discriminator()) {
			return null;
		}
		return toStringArray(input.seqValue());
	}

	/**
	 * The holder must be non-null; its value is decoded entry by entry.
	 */
	public static String[] toStringArray(stringSeq_tHolder inputHolder) {
		return toStringArray(inputHolder.value);
	}

	/**
	 * Converts a held stringSeqValue_u into an array of java.util.Date objects.
	 * 
	 * @param input
	 *            holder of the stringSeqValue_u to be converted to a
	 *            java.util.Date array.
	 * @return a java.util.Date array representation of the held value.
	 */
	public static java.util.Date[] toDateArray(stringSeqValue_uHolder stringVectorUniHolder) {
		// The strings come from toStringArray(stringSeqValue_uHolder), so a null holder or union
		// gives an empty array, and an unset union gives the empty default.
		String[] intStrings = toStringArray(stringVectorUniHolder);
		if (intStrings == null) {
			return null;
		}
		java.util.Date[] response = new java.util.Date[intStrings.length];
		for (int i = 0; i < intStrings.length; i++) {
			// Every entry, including any null decoded from a null byte sequence, is passed
			// straight to TCDateEncoder.getDate.
			response[i] = TCDateEncoder.getDate(intStrings[i]);
		}
		return response;
	}

}
