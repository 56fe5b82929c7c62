package com.teamcenter.rac.schedule.project.common.wbs;

import java.text.ParseException;

/**
 * A work breakdown code format: a number of levels, each with a sequence type ('N' numbers, 'A'
 * upper case letters, 'a' lower case letters), a minimum length and the separator that follows it.
 * Levels are 1-based.
 */
public interface WBSFormat {
	/**
	 * The symbols of the 'A' sequence, in counting order.
	 */
	char[] A_set = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	/**
	 * The symbols of the 'a' sequence, in counting order.
	 */
	char[] a_set = "abcdefghijklmnopqrstuvwxyz".toCharArray();

	char getSeparator(int level);

	int getLength(int level);

	char getSequence(int level);

	int getNumberLevels();

	/**
	 * Parses the code against this format and converts it to this format.
	 */
	WBSCode parseString(String code) throws ParseException;

	String getStringRepresentation();

	WBSCode getInitialValue();
}
