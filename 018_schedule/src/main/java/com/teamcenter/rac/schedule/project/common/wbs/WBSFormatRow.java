/*
 * Immutable settings for one WBS level: its minimum length, its sequence character and its
 * separator character.
 */
package com.teamcenter.rac.schedule.project.common.wbs;

/**
 * The class WBSFormatRow
 */
class WBSFormatRow {
	private int length;
	private char sequence;
	private char separator;

	/**
	 * @param length
	 * @param sequence
	 * @param separator
	 */
	WBSFormatRow(int length, char sequence, char separator) {
		this.length = length;
		this.sequence = sequence;
		this.separator = separator;
	}

	public int getLength() {
		return length;
	}

	public char getSeparator() {
		return separator;
	}

	public char getSequence() {
		return sequence;
	}
}
