/*
 * Contract for page-based printing of a schedule view. A widget reports its page counts, and print
 * paints one numbered page into a rectangle and reports whether that page exists.
 */
package com.teamcenter.rac.schedule.commands.print;

import com.teamcenter.rac.schedule.common.project.gui.FontConstants;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Interface for printing.
 */
public interface PrintableWidget 
{
    /**
     * Result codes of print: PAGE_DOES_EXIST when the page was painted, PAGE_NOT_EXIST otherwise.
     */
    public int PAGE_DOES_EXIST = 0;
    public int PAGE_NOT_EXIST  = 1;

    // Numbering types
    public int PAGE_NUM_DEFAULT  = 0;
    public int PAGE_NUM_BRACKET  = 1;
    public int PAGE_NUM_TEXT     = 2;
    public int PAGE_NUM_PAREN    = 3;

    /**
     * r is the printable area and page is the zero-based page index.
     */
    public int print( Graphics g, Rectangle r, int page, PrintOptions printOptions );
    public int getNumPages( Rectangle r, PrintOptions printOptions );
    public Vector getNumOfVerticalAndHorizontalPages( Rectangle r, PrintOptions printOptions );

    /**
     * Interface fields are implicitly static and final, so these defaults are shared by all
     * implementations.
     */
    public Insets DEFAULT_MARGINS = new Insets(0, 0, 0, 0);
    public Font   DEFAULT_FONT_SERIF       = FontConstants.DEFAULT_FONT_SERIF;
    public Font   DEFAULT_FONT_MONOSPACED  = FontConstants.DEFAULT_FONT_MONOSPACED;
    public Font   DEFAULT_FONT_SANS_SERIF  = FontConstants.DEFAULT_FONT_SANS_SERIF;
}
