/*
 * Static helpers for WBS parsing: they locate the first separator, turn a section into a position
 * number and choose the letter set for a section or sequence character.
 */
package com.teamcenter.rac.schedule.project.common.wbs;

import com.teamcenter.rac.schedule.project.common.utils.StringUtils;

import java.text.ParseException;
import java.util.Set;

/**
 * The WBSUtils
 */
public class WBSUtils {

	/**
	 * Returns the lowest index of '.', '+', '-' or '/', or -1 for null or when none occurs; an
	 * absent character counts as the string length so it never wins the minimum.
	 */
	static int findSeparatorIdx(String str) {
		if (str == null) {
			return -1;
		}
		int len = str.length();
		int dotIdx = str.indexOf('.');
		dotIdx = dotIdx == -1 ? len : dotIdx;
		int plusIdx = str.indexOf('+');
		plusIdx = plusIdx == -1 ? len : plusIdx;
		int minusIdx = str.indexOf('-');
		minusIdx = minusIdx == -1 ? len : minusIdx;
		int slashIdx = str.indexOf('/');
		slashIdx = slashIdx == -1 ? len : slashIdx;

		int minIdx = Math.min(Math.min(dotIdx, plusIdx), Math.min(minusIdx, slashIdx));

		if (minIdx == len) { // no separators
			minIdx = -1;
		}
		return minIdx;
	}

	/**
	 * Return position value
	 * 
	 * @param s
	 *            - The position value in number format
	 * @param set
	 *            - The charset
	 * @return long - The position value
	 * 
	 * @exception ParseException
	 */

	public static long getPosition(String s, char[] set) throws ParseException {
        // With no set, the section must parse as a long in the range 1 to the fixed upper bound,
        // and a NumberFormatException is rethrown as ParseException. With a set, the trimmed
        // length is capped and the text is converted through that set.
        long m;
        if (set == null) {
            try {
                m = Long.parseLong(s);
                if (m < 1) {
                    throw new ParseException("Must have a positive value > 0",
                            0);
                } else if (m > 2580398988131886038L) {
                    throw new ParseException(
                            "Must have a positive value < 2580398988131886038", 0);
                }
            } catch (NumberFormatException nfe) {
                throw new ParseException(nfe.getMessage(), 0);
            }
        } else {
            // Texts over 13 characters after trimming are rejected; a null s goes on to the
            // conversion.
            if (s != null && s.trim().length() > 13) {
                throw new ParseException(
                        "Must have  < 13 characters.", 0);
            }

            m = NumberConversion.convertNumber(set, s);
        }
        return m;
    }

	/**
	 * Return char set
	 * 
	 * @param section
	 *            - The section
	 * 
	 * @return Character array char[]
	 * @exception ParseException
	 */

	public static char[] determineCharSet(String section) throws ParseException {
        // A null or blank section throws. Otherwise the set is chosen by removing every allowed
        // character from the section's character set and checking whether anything is left.
        char[] set = null;
        if (section == null || section.trim().length() == 0) {
        	throw new ParseException("Invalid section ", 0);
        } else {
            String trimmed = section.trim();
            Set testSet = StringUtils.toSet(trimmed);
            testSet.removeAll(StringUtils.toSet(new String(WBSFormat.a_set)));
            // a_set is tested first, so a section whose characters fit both sets gets a_set.
            if (testSet.size() == 0) {
                set = WBSFormat.a_set;
            } else {
                testSet = StringUtils.toSet(trimmed);
                testSet
                        .removeAll(StringUtils.toSet(new String(
                                WBSFormat.A_set)));
                if (testSet.size() == 0) {
                    set = WBSFormat.A_set;
                }
            }
        }

        // Null when the section's characters fit neither set, for example mixed letters and
        // digits.
        return set;
    }

	/**
	 * Return char set
	 * 
	 * @param seq
	 * @return char[]
	 */
	public static char[] getCharSet(char seq) {
		// 'N' and any unlisted character give null, which callers treat as a numeric level.
		char[] set = null;
        switch (seq) {
        case 'N':
            break;
        case 'A':
            set = WBSFormat.A_set;
            break;
        case 'a':
            set = WBSFormat.a_set;
            break;
        }
        return set;
    }
}
