package com.teamcenter.rac.schedule.project.common.wbs;

/**
 * A work breakdown code: text split by separators into levels, each holding a position in that
 * level's sequence. Levels and sections are 1-based. hasValidCharacters is false when the text
 * could not be parsed.
 */
public interface WBSCode {
	/**
	 * @returns true if parent is an immediate ancestor of this instance. Not in same format will return false.
	 */
	boolean compliesWithParent(WBSCode parent, WBSFormat format);

	/**
	 * @return true if this code complies with the WBS format. Not in same format will return false.
	 */
	boolean compliesWithFormat(WBSFormat format);

	/**
	 * Converts this code to a given format. The format can not be null.
	 */
	void convert(WBSFormat format);

	/**
	 * Converts this code to a given format. The last format parameter can not be null. If a valid first param is given,
	 * then it is considered the translation table for conversion. - else the default 'N' format is used.
	 */
	void convert(WBSFormat initialFormat, WBSFormat format);

	/**
	 * @return the number of levels of this code.
	 */
	int getLevels();

	/**
	 * @param level 1 based.
	 * @return A part of the code defined by level param.
	 */
	String getCodeSection(int level);

	/**
	 * @return The whole code as a String.
	 */
	String getCodeStr();

	/**
	 * @param maxLevel the number of levels to include.
	 * @return The portion of this code, including groups up to (and including) maxLevel.
	 */
	String getCodeStrToLevel(int maxLevel);

	/**
	 * @return true if all characters in Code are valid.
	 */
	boolean hasValidCharacters();

	/**
	 * @return true if this instance was created with isGenerated = true. Usually all instances are generated, except for
	 *         user input.
	 */
	boolean isGenerated();
}
