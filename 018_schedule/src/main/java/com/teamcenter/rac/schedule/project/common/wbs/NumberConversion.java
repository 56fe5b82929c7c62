package com.teamcenter.rac.schedule.project.common.wbs;

import java.util.HashMap;

/**
 * Converts a Non-generic Number to a given numberSystem and visa-versa.
 */
class NumberConversion {
	/**
	 * Converts a number to its representation in the given numberSystem.
	 */
	static String convertNumber(char[] numberSystem, long number)  {
		// Numbering without a zero digit: 1 maps to the first symbol. With 'A'..'Z', 26 gives "Z"
		// and 27 gives "AA". Zero or negative input gives "".
		int base = numberSystem.length;
		StringBuffer buf = new StringBuffer();
		// Special case: zero will return no digits
		if (0 == number)
			return "";

		while (number > 0) {
			// Decrementing before each digit is what removes the zero symbol and makes 27 become
			// "AA" rather than "BA".
			number--;
			buf.append(numberSystem[(int) (number % base)]);
			number /= base;
		}
		return buf.reverse().toString();
	}

	/**
	 * Returns 0 if a character is not within numberSystem.
	 */
	static long convertNumber(char[] numberSystem, String str) {
		// Inverse of the method above: the symbol at index i has value i+1. With 'A'..'Z', "AB"
		// gives 1*26+2 = 28. Null, blank or any unknown symbol gives 0.
		long number = 0;
		
		if (str != null) {
			str = str.trim();
			// The text is reversed so that index 0 is the least significant digit.
			char[] chars = new StringBuffer(str).reverse().toString().toCharArray();
			if (0 < chars.length) {
				HashMap map = new HashMap();
				int base = numberSystem.length;

				for (int i = 0; i < base; i++)
					map.put(Character.valueOf(numberSystem[i]), Integer.valueOf(i + 1));

				if (!map.containsKey(Character.valueOf(chars[0])))
					return 0;
				number = ((Integer) map.get(Character.valueOf(chars[0]))).intValue();

				long digit = base;
				for (int i = 1; i < chars.length; i++) {
					if (!map.containsKey(Character.valueOf(chars[i])))
						return 0;
					number += (((Integer) map.get(Character.valueOf(chars[i]))).intValue() * digit);
					digit *= base;
				}
			}
		}
		return number;
	}
}
