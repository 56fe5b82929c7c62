package com.teamcenter.rac.schedule.project.common.wbs;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements the WBSFormat interface. The format is represented internally with
 * a List using the WBSFormatRows.
 */
public class StringWBSFormat implements WBSFormat {
	/**
	 * A level definition is an optional one-digit length plus a type ('N', 'A' or 'a'). Levels are
	 * joined by '.', '/', '+' or '-', e.g. "N.2A-a". At least two levels are required.
	 */
	private WBSCode       initialValue;
	private String        formatStr;
	private List<WBSFormatRow> levels;

	/**
	 * Builds the default "N.N" format; used by getBasicNumberFormat.
	 */
	private StringWBSFormat() {
		levels = new ArrayList<WBSFormatRow>();
		setupDefault();
		setInitialValue(null);
	}

	public StringWBSFormat(String wbsFormatStr) throws ParseException {
		this(wbsFormatStr, null);
	}

	/**
	 * A null or blank format string gives the default "N.N".
	 */
	public StringWBSFormat(String wbsFormatStr, String initialValueStr) throws ParseException {
		levels = new ArrayList<WBSFormatRow>();
		parse(wbsFormatStr);
		setInitialValue(initialValueStr);
	}

	private void addWBSLevelsDef(char seq, int length, char sep) {
		WBSFormatRow row = new WBSFormatRow(length, seq, sep);
		levels.add(row);
	}

	/**
	 * @return Returns the separator sign used at given level.
	 */
	@Override
	public char getSeparator(int level) {
		return (levels.get(checkLevel(level))).getSeparator();
	}

	/**
	 * @return Returns the length of the code at given level.
	 */
	@Override
	public int getLength(int level) {
		return (levels.get(checkLevel(level))).getLength();
	}

	/**
	 * @return Returns the sequence type used at given level.
	 */
	@Override
	public char getSequence(int level) {
		return (levels.get(checkLevel(level))).getSequence();
	}

	/**
	 * @return Returns the number of levels in this storage format definition.
	 */
	@Override
	public int getNumberLevels() {
		return levels.size();
	}

	/**
	 * Clamps instead of throwing: level 0 or below reads row 1, and a level past the end reads the
	 * last row. For example, level 5 of a two-level format reads row 2.
	 */
	private int checkLevel(int level) {
		if (level <= 0)
			return 0;

		if (level > levels.size()) {
			level = levels.size();
		}
		return level - 1;
	}

	/**
	 * Helper method to check a format String for invalid characters. If invalid characters exist then a
	 * ParseException will be thrown with the index of the invalid character.
	 */
	private void checkInvalidChars(String code) throws ParseException {
		// Only the type letters, the four separators and the digits 1 to 9 are allowed, so a
		// length of 0 is rejected here. The reported index comes from HashSet order, so it may not
		// be the first bad character.
		if (code == null)
			return;
		Set set = new HashSet();
		char[] setItem = code.toCharArray();

		for (char ch : setItem) {
			set.add(Character.valueOf(ch));
		}
		removeChar(set, Character.valueOf('N'));
		removeChar(set, Character.valueOf('a'));
		removeChar(set, Character.valueOf('A'));
		
		removeChar(set, Character.valueOf('.'));
		removeChar(set, Character.valueOf('/'));
		removeChar(set, Character.valueOf('+'));
		removeChar(set, Character.valueOf('-'));
		removeChar(set, Character.valueOf('1'));
		removeChar(set, Character.valueOf('2'));
		removeChar(set, Character.valueOf('3'));
		removeChar(set, Character.valueOf('4'));
		removeChar(set, Character.valueOf('5'));
		removeChar(set, Character.valueOf('6'));
		removeChar(set, Character.valueOf('7'));
		removeChar(set, Character.valueOf('8'));
		removeChar(set, Character.valueOf('9'));
		
		if (set.size() > 0) {
			throw new ParseException(code, code.indexOf(((Character) set.iterator().next()).charValue()));
		}
	}

	private void removeChar(Set charSet, Character ch) {
		while (charSet.contains(ch)) {
			charSet.remove(ch);
		}

	}

	/**
	 * Parses a String for definitions of separator and NumberType combinations. NumberType can be either Nnn, Aaa, aaa
	 * for number,upper and lower alpha. Entries are separated by the format character (/,-,.,+)
	 * 
	 */
	private void parse(String wbsFormatStr) throws ParseException {

		if (wbsFormatStr == null || wbsFormatStr.trim().length() == 0) {
			setupDefault();
			return; // The default properties is set for "N.N".
		}

		// separator keeps its last value between passes. Each row stores the separator that
		// follows it, and the last row reuses the one before it.
		char separator = ' ';
		int sepIdx, idx;
		String level;
		String originalStr = wbsFormatStr;
		formatStr = wbsFormatStr = wbsFormatStr.trim();

		checkInvalidChars(formatStr);

		idx = wbsFormatStr.length();
		/**
		 * 1. iteratively separate the code into groups. 2. count the groups. 3. save the pos of the current char.
		 */
		while (idx > 0) {
			level = wbsFormatStr;

			// Check if there is a delimiter. -If not, set the code to level
			sepIdx = WBSUtils.findSeparatorIdx(wbsFormatStr);
			if (sepIdx == -1) {
				// Level is all that remains
				wbsFormatStr = "";
			} else if (sepIdx < idx - 1) { // Not last position...
				separator = wbsFormatStr.charAt(sepIdx);
				level = wbsFormatStr.substring(0, sepIdx);
				wbsFormatStr = wbsFormatStr.substring(sepIdx + 1);
			} else if (sepIdx == idx - 1) { // Separator is the last char in
											// string. :-(
				throw new ParseException(originalStr + " should not end in an separator.", originalStr.length() - 1);
			}
			WBSFormatRow row = parseLevel(level, Character.valueOf(separator));
			levels.add(row);
			idx = wbsFormatStr.length();
		}

		// A single-level format is rejected even when every level parsed.
		if (levels.size() < 2)
			throw new ParseException(originalStr + " must have at least 2 levels", 0);

	}

	/**
	 * "2A" gives length 2 and type 'A'; "N" gives length 1. Empty text or text of three or more
	 * characters is rejected.
	 */
	static WBSFormatRow parseLevel(String level, Character separator) throws ParseException {
		int size = 1;
		int idx = level.length();
		char sequence;
		// Get number part as size
		if (idx > 2 || idx == 0) {
			throw new ParseException(level + ": is not a valid level definition.", idx - 1);
		} else if (idx == 2) {
			try {
				size = Integer.parseInt(level.substring(0, 1));
			} catch (NumberFormatException e) {
				throw new ParseException(level.substring(0, 1) + ": is not a valid size.", 0);
			}
			level = level.substring(1, 2);
		}

		// Get the sequence Type
		sequence = level.charAt(0);

		if (sequence != 'N' && sequence != 'A' && sequence != 'a') {
			throw new ParseException(level + ": is not a valid type.", 0);
		}
		return new WBSFormatRow(size, sequence, separator.charValue());
	}

	/**
	 * Default to standard "N.N"
	 */
	private void setupDefault() {
		addWBSLevelsDef('N', 1, '.');
		addWBSLevelsDef('N', 1, '.');
		formatStr = "N.N";
	}

	/**
	 * Parses the code against this format and converts it to this format. Throws a ParseException if the code does
	 * not comply with this format.
	 */
	@Override
	public WBSCode parseString(String code) throws ParseException {
		// Checks that each separator matches getSeparator(i) and each section's character set
		// matches getSequence(i). A section with no detected set is accepted only for 'N'. On
		// success the code is converted into this format.
		WBSCode parserCode = new StringWBSCode(code, false);

		if (!parserCode.hasValidCharacters())
			throw new ParseException("Code " + code + " contains invalid characters.", 0);

		int levelCount = parserCode.getLevels();

		for (int i = 1; i <= levelCount; i++) {
			String value = parserCode.getCodeSection(i);
			char separator = ' ';
			if (i < levelCount) {
				// Cutting code after each separator makes the next search find the separator after
				// the following section.
				int sepIdx = WBSUtils.findSeparatorIdx(code);
				if (sepIdx != -1) {
					separator = code.charAt(sepIdx);
					code = code.substring(sepIdx + 1);
				}
				if (separator != getSeparator(i)) {
					throw new ParseException("Expected separator " + getSeparator(i) + " but got " + separator, i);
				}
			}
			char[] charSet = WBSUtils.determineCharSet(value);
			if (charSet != null) {
				if (charSet[0] != getSequence(i)) {
					throw new ParseException("Expected type " + getSequence(i) + " but got " + value, i);
				}
			} else if ('N' != getSequence(i)) {
				throw new ParseException("Expected type N but got " + value, i);
			}
		}
		parserCode.convert(this);
		return parserCode;
	}

	/**
	 * @return The string representation of this format.
	 */
	@Override
	public String getStringRepresentation() {
		return formatStr;
	}

	/**
	 * @return Initial Value of this Format.
	 */
	@Override
	public WBSCode getInitialValue() {
		return initialValue;
	}

	/**
	 * Returns a default "N.N" number format.
	 */
	public static StringWBSFormat getBasicNumberFormat() {
		return new StringWBSFormat();
	}

	/**
	 * An initial value that is valid but does not comply with the format is converted into it. A
	 * missing or invalid one becomes the first symbol of level 1's character set, or "1" when that
	 * level has no set.
	 */
	private void setInitialValue(String iv) {
		if (iv != null) {
			initialValue = new StringWBSCode(iv, true);
		}
		if (initialValue != null && initialValue.hasValidCharacters()) {
			if (initialValue.compliesWithFormat(this) == false) {
				initialValue.convert(this);
			}
		} else {
			char[] charSet = WBSUtils.getCharSet(getSequence(1));
			if (charSet == null) {
				initialValue = new StringWBSCode("1", true);
			} else {
				initialValue = new StringWBSCode("" + charSet[0], true);
			}
		}
	}

	/**
	 * Will always returns a format (if null is passed or the format cannot be parsed returns a default format). The
	 * initial value is not mandatory.
	 */
	public static StringWBSFormat getWbsFormat(String formatStr, String initialVal) {
		// Never returns null: any ParseException, whether from the format or the initial value,
		// falls back to "N.N".
		StringWBSFormat format = null;
		try {
			format = new StringWBSFormat(formatStr, initialVal);
		} catch (ParseException pe) {
			format = StringWBSFormat.getBasicNumberFormat();
		}
		return format;
	}

	@Override
	public String toString() {
		return formatStr;
	}
}
