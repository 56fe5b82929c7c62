/*
 * Shared AWT fonts in Java's logical Dialog family, plus two tables that map an index to a plain
 * or bold font. Interface fields are implicitly public static final, so every class that
 * implements or refers to this interface sees the same Font objects.
 */
package com.teamcenter.rac.schedule.common.project.gui;

import java.awt.Font;

/**
 * Font constants
 *
 */
public interface FontConstants {

	Font FONT_12_BOLD = new Font("Dialog", Font.BOLD, 12);
	Font FONT_13_BOLD = new Font("Dialog", Font.BOLD, 13); 
	Font FONT_14_BOLD = new Font("Dialog", Font.BOLD, 14);
	Font FONT_15_BOLD = new Font("Dialog", Font.BOLD, 15);
	Font FONT_16_BOLD = new Font("Dialog", Font.BOLD, 16);
	Font FONT_17_BOLD = new Font("Dialog", Font.BOLD, 17);
	Font FONT_18_BOLD = new Font("Dialog", Font.BOLD, 18);
	Font FONT_19_BOLD = new Font("Dialog", Font.BOLD, 19);
	Font FONT_20_BOLD = new Font("Dialog", Font.BOLD, 20); 

	/**
	 * These have the same family, style and size as FONT_12_PLAIN and FONT_12_BOLD, but they are
	 * separate instances.
	 */
	Font LABEL_READ_FONT = new Font("Dialog", Font.PLAIN, 12);
	Font LABEL_UNREAD_FONT = new Font("Dialog", Font.BOLD, 12);
	
	Font FONT_9_PLAIN = new Font("Dialog", Font.PLAIN, 9);
	Font FONT_10_PLAIN = new Font("Dialog", Font.PLAIN, 10);
	Font FONT_12_PLAIN = new Font("Dialog", Font.PLAIN, 12);
	Font FONT_14_PLAIN = new Font("Dialog", Font.PLAIN, 14);
	Font FONT_15_PLAIN = new Font("Dialog", Font.PLAIN, 15);
	Font FONT_16_PLAIN = new Font("Dialog", Font.PLAIN, 16);
	Font FONT_17_PLAIN = new Font("Dialog", Font.PLAIN, 17);
	Font FONT_18_PLAIN = new Font("Dialog", Font.PLAIN, 18);
	Font FONT_19_PLAIN = new Font("Dialog", Font.PLAIN, 19);
	Font FONT_20_PLAIN = new Font("Dialog", Font.PLAIN, 20); 
    
	/**
	 * Indexes 0 to 11 all give 12 pt and indexes 12 and 13 give 14 pt. From 14 upward the size is
	 * the index plus one, so plainfont[17] is FONT_18_PLAIN. The array has 20 entries, so index 20
	 * or more throws ArrayIndexOutOfBoundsException, and no entry here is 13 pt.
	 */
	public static Font plainfont[] = {
		FONT_12_PLAIN, FONT_12_PLAIN, FONT_12_PLAIN, FONT_12_PLAIN, FONT_12_PLAIN, FONT_12_PLAIN,
		FONT_12_PLAIN, FONT_12_PLAIN, FONT_12_PLAIN, FONT_12_PLAIN, FONT_12_PLAIN, FONT_12_PLAIN,
		FONT_14_PLAIN, FONT_14_PLAIN,
        FONT_15_PLAIN, 
        FONT_16_PLAIN, 
        FONT_17_PLAIN, 
        FONT_18_PLAIN,
        FONT_19_PLAIN, 
        FONT_20_PLAIN
	};

	/**
	 * Same layout and length as plainfont. The first twelve entries use FONT_12_BOLD, which is 12
	 * pt.
	 */
	public static Font boldfont[] = {
		FONT_12_BOLD, FONT_12_BOLD, FONT_12_BOLD, FONT_12_BOLD, FONT_12_BOLD, FONT_12_BOLD,
		FONT_12_BOLD, FONT_12_BOLD, FONT_12_BOLD, FONT_12_BOLD, FONT_12_BOLD, FONT_12_BOLD,
		FONT_14_BOLD, FONT_14_BOLD,
        FONT_15_BOLD, 
        FONT_16_BOLD, 
        FONT_17_BOLD, 
        FONT_18_BOLD,
        FONT_19_BOLD, 
        FONT_20_BOLD
	};

	/**
	 * These are fixed 12 pt plain fonts outside the indexed tables, each built from the family
	 * name exactly as written.
	 */
	public static Font DEFAULT_FONT_SERIF = new Font("Serif", Font.PLAIN, 12);
	public static Font DEFAULT_FONT_MONOSPACED = new Font("MONOSPACED", Font.PLAIN, 12);
	public static Font DEFAULT_FONT_SANS_SERIF = new Font("SANS-Serif", Font.PLAIN, 12);
}
