package com.teamcenter.rac.schedule.project.common.wbs;

import com.teamcenter.rac.schedule.project.common.utils.Logger;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * WBSCode implementation for a single string value.
 */
public class StringWBSCode implements WBSCode {
	/**
	 * levelStr keeps the raw text of each level and levelPositions the numeric position of each
	 * level. levels is -1 when parsing failed.
	 */
	private String   code;
	private String[] levelStr;
	private int      levels;
	private long[]   levelPositions;
	private boolean  valid, generated;

	/**
	 * Never throws: a parse failure is logged and recorded as valid = false with levels = -1.
	 */
	public StringWBSCode(String code, boolean isGenerated) {
		this.code = code;
		generated = isGenerated;
		try {
			parse();
			valid = true;
		} catch (ParseException pe) {
			Logger.singleton().info("StringWBSCode", "constructor", pe.getMessage());
			valid = false;
			levels = -1;
		}
	}

	/**
	 * Unlike the other constructor, this one throws on unparsable text or text that does not fit
	 * format, and it then rewrites the code into format.
	 */
	public StringWBSCode(String code, WBSFormat format, boolean isGenerated) throws ParseException {
		this.code = code;
		generated = isGenerated;
		parse();
		valid = true;

		if (compliesWithFormat(format) == false)
			throw new ParseException(code + " does not comply with format " + format.toString(), 0);

		convert(format);
	}

	@Override
	public boolean compliesWithParent(WBSCode aParent, WBSFormat format) {
		boolean parentMatches = false;
		if (valid && compliesWithFormat(format)) {
			// The parent must be exactly one level shallower and equal this code's prefix. For
			// example, "1.2" is the parent of "1.2.3".
			if (aParent.getLevels() == (getLevels() - 1)) {
				parentMatches = aParent.getCodeStr().equals(getCodeStrToLevel(aParent.getLevels()));
			}
		}
		return parentMatches;
	}

	@Override
	public boolean compliesWithFormat(WBSFormat format) {
		try {
			format.parseString(getCodeStr());
			return true;
		} catch (ParseException pe) {
			return false;
		}
	}

	/**
	 * Converts the codeStr in this instance to the format given, using the same format as the initial translation
	 * table. A value of 1 will always refer to the first Value in the defined character set.
	 *
	 * @param format
	 *            WBSFormat to which this instance should be converted too.
	 */
	@Override
	public void convert(WBSFormat format) {
		convert(format, format);
	}

	/**
	 * Converts the codeStr in this instance from the initial format to the format given. A value of 1 will always refer
	 * to the first Value in the defined character set.
	 *
	 * @param initialFormat
	 *            The Initial WBSFormat/translation table to use on the codeStr. Can be null, in which case a value of 1
	 *            will be considered appropriate.
	 * @param format
	 *            WBSFormat to which this instance should be converted too.
	 */
	@Override
	public void convert(WBSFormat initialFormat, WBSFormat format) {
		long[] resultPositions = null;
		if (valid) {
			// resultPositions is the same array as levelPositions, so the rebasing below
			// overwrites levelPositions.
			resultPositions = levelPositions;
			// If we have an initial format - Get the offset for zero in the format for each level position to convert to Arabic.
			// If we have a NULL format - Then we assume a default N format - offset is zero.
			if (initialFormat != null) {
				long[] tmpDefPos = new long[levelPositions.length];

				Arrays.fill(tmpDefPos, 1);
				// defaultDefPos holds, per level, the position that initialFormat produces for
				// position 1.
				long[] defaultDefPos = ((StringWBSCode) new WBSCodeFormatter(initialFormat).format(tmpDefPos)).levelPositions;

				for (int i = 0; i < levelPositions.length; i++) {
					// Rebases so that initialFormat's first value becomes 1. If that first value
					// has position 5, position 7 becomes 3; results below 1 become 1.
					resultPositions[i] = Math.max(1, levelPositions[i] - defaultDefPos[i] + 1);
				}
			}
			code = new WBSCodeFormatter(format).format(resultPositions).getCodeStr();
		}
	}

	/**
	 * Returns number of levels this WBSCodes has.
	 */
	@Override
	public int getLevels() {
		return levels;
	}

	/**
	 * Returns a section of the code. The level is 1 based. Returns null if level is not between 1 and the value
	 * returned by getLevels().
	 */
	@Override
	public String getCodeSection(int level) {
		if (level > 0 && level <= levels)
			return levelStr[level - 1];
		else
			return null;
	}

	/**
	 * Returns the whole text representation of this code.
	 */
	@Override
	public String getCodeStr() {
		return code;
	}

	/**
	 * Returns the text representation of this code up to a given level.
	 */
	@Override
	public String getCodeStrToLevel(int maxLevel) {
		// Takes maxLevel sections together with their separators and then drops the last
		// separator. For example, "1.2.3" with maxLevel 2 gives "1.2." and then "1.2".
		if (maxLevel >= getLevels())
			return code;

		StringBuffer buf = new StringBuffer();
		String tmp = code;
		int separatorIndex = -1, splitLength = 0;
		// We strip off the string up until maxLevel, then return that portion
		for (int i = 0; i < maxLevel; i++) {
			separatorIndex = WBSUtils.findSeparatorIdx(tmp);
			// splitLength covers the section plus its separator.
			splitLength = Math.min(separatorIndex + 1, tmp.length());

			buf.append(tmp.substring(0, splitLength));

			tmp = tmp.substring(splitLength);

		}
		tmp = buf.toString();
		// strip off the trailing separator if there's more than one part
		if (getLevels() > 1) {
			tmp = tmp.substring(0, tmp.length() - 1);
		}
		return tmp;
	}

	/**
	 * Parses the code into levels. Throws a ParseException if the code is empty or ends in a separator. Also sets
	 * levelPositions and levels.
	 */
	private void parse() throws ParseException {
		// The code is trimmed before splitting. Empty text or text ending in a separator throws.
		if (code == null || code.trim().length() == 0)
			throw new ParseException("Empty Code", 0);

		String level;
		int sepIdx, idx;
		ArrayList list = new ArrayList();
		/**
		 * 1. iteratively separate the code into levels. 2. count the levels. 3. save the pos of the current char.
		 */
		code = code.trim();
		String tmp = code;
		idx = tmp.length();

		// As long as there is still something to parse.
		while (idx > 0) {
			level = tmp;

			// Check if there is a delimiter. -If not, set the code to level
			sepIdx = WBSUtils.findSeparatorIdx(tmp);
			if (sepIdx == -1) {
				// Level is all that remains
				tmp = "";
			} else if (sepIdx < idx - 1) { // Not last position...
				level = tmp.substring(0, sepIdx);
				tmp = tmp.substring(sepIdx + 1);
			} else if (sepIdx == idx - 1) { // Separator is the last char in string. :-(
				throw new ParseException(code + " should not end in an separator.", code.length() - 1);
			}
			list.add(level);
			idx = tmp.length();
		}

		levels = list.size();

		levelPositions = new long[levels];
		levelStr = new String[levels];

		// Determine the charSets used in this number and get the position of
		// the levels.
		for (int i = 0; i < levels; i++) {
			level = (String) list.get(i);
			levelStr[i] = level;
			// The character set is found per level, so the levels of one code can use different
			// sequence types.
			char[] charSet = WBSUtils.determineCharSet(level);
			levelPositions[i] = WBSUtils.getPosition(level, charSet);
		}
	}

	@Override
	public boolean hasValidCharacters() {
		return valid;
	}

	@Override
	public boolean isGenerated() {
		return generated;
	}

	@Override
	public String toString() {
		return code;
	}

	@Override
	public boolean equals(Object obj) {
		// Equality and hashCode depend only on the code text; the generated flag and validity are
		// ignored.
		if (obj instanceof StringWBSCode) {
			StringWBSCode o = (StringWBSCode) obj;

			if (code == null) {
				if (o.code == null)
					return true;
				return false;
			} else {
				return code.equals(o.code);
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		if (code == null)
			return -1;
		return code.hashCode();
	}
}
