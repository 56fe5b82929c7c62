/*
 * Builds WBS code strings from a WBSFormat, which gives each level a sequence kind ('N' for
 * numbers, 'A' or 'a' for a letter set), a minimum length and a separator. formatFromPrevious
 * reads the last section of an existing code as a number, adds one and writes it back.
 * formatFromParent adds a child section under a parent code, and format joins an array of
 * per-level numbers. All three pass through getCodeForLevel, which zero-pads numbers or maps them
 * into a letter set shifted by addForMinLength, so that small values still reach the level's
 * length.
 */
package com.teamcenter.rac.schedule.project.common.wbs;

/**
 * The WBSCodeFormatter
 */
public class WBSCodeFormatter {
	private WBSFormat format;

	public WBSCodeFormatter(WBSFormat format) {
        this.format = format;
    }

	/**
	 * Formats the input WBS Code from the previous value and returns the Next WBSCode value.
	 * @param previousCode
	 * @return - Returns the next form of the sequence.
	 */
	public WBSCode formatFromPrevious(WBSCode previousCode) {
        int levels = previousCode.getLevels();
        // The prefix is every level except the last; the separator is added only when that prefix
        // exists, so a one-level code gets no leading separator.
        String begin = previousCode.getCodeStrToLevel(levels - 1);
        if (levels > 1) {
            begin += format.getSeparator(levels - 1);
        }

        String orig = previousCode.getCodeSection(levels);

        // Null for 'N' levels, which sends the numeric branch below.
        char[] set = WBSUtils.getCharSet(format.getSequence(levels));

        long num = 0L;
        long minForLength = 0L;
        if (set != null) {
            minForLength = addForMinLength(set, format.getLength(levels));
            // Removing the length offset gives a plain position; getCodeForLevel adds the same
            // offset back when it rewrites the section.
            num = NumberConversion.convertNumber(set, orig) - minForLength;
        } else {
            // numbers
            try {
                // A section that cannot be parsed stays at 0, so the next code for that level
                // becomes 1.
                num = Long.parseLong(orig);
            } catch (NumberFormatException nfe) {
                //leave as 0
            }
        }
        num++;

        // wrap around past the maximum value
        if (num + minForLength > 2580398988131886038L) {
            num = 1;
        }
        String newCode = begin + getCodeForLevel(levels, num);

        return new StringWBSCode(newCode, true);
    }

	/**
	 * format from parent
	 * 
	 * @param parentCode
	 * @param number
	 * @return
	 */
	public WBSCode formatFromParent(WBSCode parentCode, int number) {
        String begin = parentCode.getCodeStr();
        int levels = parentCode.getLevels();
        // The separator is the one for the parent's own level; the new section is formatted with
        // the child level's rules, and number is used as given.
        begin += format.getSeparator(levels);

        String newCode = begin + getCodeForLevel(levels + 1, number);
        return new StringWBSCode(newCode, true);
    }

	/**
	 * get code for level
	 * @param level
	 * @param num
	 * @return
	 */
	public String getCodeForLevel(int level, long num) {
        String val = "";
        char seq = format.getSequence(level);

        int len = format.getLength(level);

        switch (seq) {
        case 'N':
        	// Zero padding works by reversing, appending '0' and reversing back: num 7 with length
        	// 3 gives "7", then "700", then "007". Values already at or over the length stay
        	// unchanged.
        	val = new StringBuilder().append(num).toString();
        	if (val.length() < len) {
        		StringBuffer buf = new StringBuffer(val).reverse();
        		while (buf.length() < len) {
        			buf.append(0);
        		}
        		val = buf.reverse().toString();
        	}
        	break;
        case 'A':
            val = NumberConversion.convertNumber(WBSFormat.A_set,
                    num + addForMinLength(WBSFormat.A_set, len));
            break;
        case 'a':
            val = NumberConversion.convertNumber(WBSFormat.a_set,
                    num + addForMinLength(WBSFormat.A_set, len));
            break;
        // A sequence character other than 'N', 'A' or 'a' produces an empty section.
        default:
            break;
        }

        return val;
    }

	/**
	 * numbers[i] is written at level i + 1, and each level's separator follows it except after the
	 * last; {1, 2} with '.' as the level-1 separator and 'N' length 1 gives "1.2".
	 */
	public WBSCode format(long[] numbers) {
        StringBuffer buf = new StringBuffer();

        int len = numbers.length;
        for (int i = 0; i < len; i++) {
            int level = i + 1;
            buf.append(getCodeForLevel(level, numbers[i]));
            if (level < len) {
                buf.append(format.getSeparator(level));
            }
        }

        return new StringWBSCode(buf.toString(), true);
    }

	/**
	 * Returns s + s^2 + ... + s^(len-1) for a set of s characters, and 0 when len is 1 or less; a
	 * 26-character set with length 3 gives 26 + 676 = 702.
	 */
	protected final long addForMinLength(char[] set, int len) {
		long x = 0;
		if (len > 1) {
			int s = set.length;
			long mult = s;
			for (int i = 1; i < len; i++) {
				x += mult;
				mult *= s;
			}
		}
		return x;
	}

	/**
	 * get initial value
	 * 
	 * @return
	 */
	public WBSCode getInitialValue() {
        return format.getInitialValue();
    }

	/**
	 * get format
	 * 
	 * @return WBS format
	 */
	public WBSFormat getFormat() {
		return format;
	}
}
