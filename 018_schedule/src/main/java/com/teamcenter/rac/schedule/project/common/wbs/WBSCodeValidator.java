/*
 * Parses a code string with the format, throws ParseException at offset 0 unless it has exactly
 * the expected number of levels, then converts it and returns its string.
 */
package com.teamcenter.rac.schedule.project.common.wbs;

import java.text.ParseException;

/**
 * The class WBSCodeValidator
 *
 */
public class WBSCodeValidator {
	private WBSFormat format;

	public WBSCodeValidator(WBSFormat format) {
		this.format = format;
	}

	public String validate(String desc, int level) throws ParseException {
		WBSCode code = format.parseString(desc);

		if (code.getLevels() != level) {
			throw new ParseException("Expected level " + level + " but got "
					+ code.getLevels(), 0);
		}

		code.convert(format);

		return code.getCodeStr();
	}
}
