/*
 * Holds ten integer view options for a task view in one array, each read and written through a
 * fixed index constant, so the whole set can also be moved in or out as an array. Each getter and
 * setter checks its index against the array length; when the array is too short a setter does
 * nothing and a getter returns a fallback (0, 100, 130 or -1). The showHome flag is kept apart and
 * changes only through setShowHomeIcon, so writes made through setArray or getArray leave it as it
 * was.
 */
package com.teamcenter.rac.schedule.common.project.gui;

import java.io.Serializable;

/**
 * Tasks View format options
 *
 */
public class TaskViewFormatContainer implements Serializable {
    /**
     * These are the default values, in the order of the index constants below. Position 8 holds
     * 500, the value setShowHomeIcon turns into showHome true, so the defaults agree with showHome
     * starting as true.
     */
    private int[] optionArray = new int[] {
        1,
        101, 
        131, 
        200,
        211,
        221, 
        301,
        400,
        500, 
        600
    };

	/**
	 * Note: set of indexes which all must be sequential....
	 *	order of entries
	 *	0 - labelFormat
	 *	1 - nameFormat
	 *	2 - milestoneFormat
	 *	3 - viewDependencyLine
	 *	4 - showHorizontalGrid 
	 *	5 - showVerticalGrid 
     *	6 - showSkillSet
     *  7 - progress method
     *  8 - show home
	 *  9 - rollup text
	 */
    public static final int labelFormatIndex = 0;
    /**
     * Each index must stay below optionArray.length, which is 10, for its getter and setter to
     * reach the array.
     */
    public static final int nameFormatIndex = 1;
    public static final int milestoneFormatIndex = 2;
    public static final int viewDependencyLineIndex = 3;
    public static final int showHorizontalGridIndex = 4;
    public static final int showVerticalGridIndex = 5;
    public static final int showSkillSetIndex = 6;
    public static final int progressMethodIndex = 7;
    public static final int showHomeIconIndex = 8;
    public static final int showRollupTextIndex = 9;
    /**
     * This is true only if the last value passed to setShowHomeIcon was 500, and it starts true;
     * it is never read back from optionArray.
     */
    private boolean showHome = true;

	public int getLabelFormat() {
		if (optionArray.length > 0) {
			return optionArray[labelFormatIndex];
		}
		return 0;
	}
	
	public void setLabelFormat(int val) {
		if (optionArray.length > 0) {
			optionArray[labelFormatIndex] = val;
		}
	}
	
	public int getNameFormat() {
		// optionArray is created with ten entries and is never reassigned in this class, so these
		// length checks always pass here.
		if (nameFormatIndex < optionArray.length) {
			return optionArray[nameFormatIndex];
		}
		return 100;
	}
	
	public void setNameFormat(int val) {
		if (nameFormatIndex < optionArray.length) {
			optionArray[nameFormatIndex] = val;
		}
	}
	
	public int getMilestoneFormat() {
		if (milestoneFormatIndex < optionArray.length) {
			return optionArray[milestoneFormatIndex];
		}
		return 130;
	}
	
	public void setMilestoneFormat(int val) {
		if (milestoneFormatIndex < optionArray.length) {
			optionArray[milestoneFormatIndex] = val;
		}
	}
	
	public int getViewDependencyLine() {
		if (viewDependencyLineIndex < optionArray.length) {
			return optionArray[viewDependencyLineIndex];
		}
		return -1;
	}
	
	public void setViewDependencyLine(int val) {
		if (viewDependencyLineIndex < optionArray.length) {
			optionArray[viewDependencyLineIndex] = val;
		}
	}
	
	public int getShowHorizontalGrid() {
		if (showHorizontalGridIndex < optionArray.length) {
			return optionArray[showHorizontalGridIndex];
		}
		return -1;
	}
	
	public void setShowHorizontalGrid(int val) {	
		if (showHorizontalGridIndex < optionArray.length) {
			optionArray[showHorizontalGridIndex] = val;
		}
	}
	
	public int getShowVerticalGrid() {
		if (showVerticalGridIndex < optionArray.length) {
			return optionArray[showVerticalGridIndex];
		}
		return -1;
	}
	
	public void setShowVerticalGrid(int val) {
		if (showVerticalGridIndex < optionArray.length) {
			optionArray[showVerticalGridIndex] = val;
		}
	}
	
	public int getShowSkillSet() {
		if (showSkillSetIndex < optionArray.length) {
			return optionArray[showSkillSetIndex];
		}
		return -1;
	}
	
	public void setShowSkillSet(int val) {
		if (showSkillSetIndex < optionArray.length) {
			optionArray[showSkillSetIndex] = val;
		}
	}
	
	public int getShowHomeIcon() {
		if (showHomeIconIndex < optionArray.length) {
			return optionArray[showHomeIconIndex];
		}
		return -1;
	}
	
	public void setShowHomeIcon(int val) {
		if (showHomeIconIndex < optionArray.length) {
			optionArray[showHomeIconIndex] = val;
			// Any other value, such as 501, turns showHome off, while the array keeps the value
			// exactly as passed.
			showHome = (val == 500);
		}
	}

	public int getShowRollupText() {
		if (showRollupTextIndex < optionArray.length) {
			return optionArray[showRollupTextIndex];
		}
		return -1;
	}
	
	public void setShowRollupText(int val) {
		if (showRollupTextIndex < optionArray.length) {
			optionArray[showRollupTextIndex] = val;
		}
	}
	
	public boolean showHomeIcon() {	
		return showHome;
	}

	public int getProgressMethod() {
		if (progressMethodIndex < optionArray.length) {
			return optionArray[progressMethodIndex];
		}
		return -1;
	}
	
	public void setProgressMethod(int val) {
		if (progressMethodIndex < optionArray.length) {
			optionArray[progressMethodIndex] = val;
		}
	}
	
	/**
	 * Returns the live array, not a copy, so a caller's writes change this container but leave
	 * showHome alone.
	 */
	public int[] getArray() {
		return optionArray;
	}
	
	public void setArray(int[] arr) {
		// Null or empty input leaves every option unchanged.
		if ((arr == null) || (arr.length <= 0)
			|| (optionArray == null) || (optionArray.length <= 0)) {
			return;
		}
		// Copies only the overlapping prefix. A 4-element arr overwrites entries 0 to 3 and keeps
		// 4 to 9, and entries past the tenth are ignored.
		int source = arr.length;
		for (int ii = 0; ((ii < optionArray.length) && (ii < source)); ii++) {
			optionArray[ii] = arr[ii];
		}
	}
}
