package com.teamcenter.rac.schedule.commands.print;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Base class for printers that paint pages using margins, a font
 * and optional page texts.
 */
public abstract class AbstractPrinter {

    /** the main text of each page **/
    protected String text;
    /**
     * The left, right and center texts stay null until they are set.
     */
    protected String leftText;
    protected String rightText;
    protected String centerText;

    /** margin of pages **/
    protected Insets margins = PrintableWidget.DEFAULT_MARGINS;
    /** a flag that specifies if lines should be drawn between the edge pages*/
    private boolean printLines = true;
    /** a font which the text is drawn in */
    private Font font = PrintableWidget.DEFAULT_FONT_SERIF;

    /**
     * Creates a new instance of AbstractPrinter
     */
    public AbstractPrinter() {


    }

    public abstract int paint(Graphics g, Rectangle r, int k);

    /**
     * Sets the margins.
     * A new margin will be used for pages.
     * @param newMargins the new margins.
     */
    public void setMargins(Insets newMargins) {

        // The given Insets is stored by reference; later changes to it by the caller show up here.
        margins = newMargins;
    }

    /**
     * Returns the print margins which are used by this printer.
     * @return the print margins which are used by this printer
     */
    public Insets getMargins() {

        // Returns the stored instance, not a copy.
        return margins;
    }

    /**
     * Sets the font which is used to print the text.
     * @param font  a new font to be used.
     */
    public void setFont(Font font) {

        // The value is stored as given; a null font is not replaced.
        this.font = font;
    }

    /**
     * Returns the font which is used to print the text.
     * @return the font which is used to print the text
     */
    public Font getFont() {

        return font;
    }

    /**
     * Sets whether lines should be drawn between the edge pages.
     * @param b if true lines will be drawn between the edge pages.
     */
    public void setPrintLines(boolean b) {

        printLines = b;
    }

    /**
     * Returns whether lines will be drawn between the edge pages.
     * @return whether lines will be drawn between the edge pages.
     */
    public boolean getPrintLines() {

        return printLines;
    }

    /**
     * Sets the main text of each page.
     * @param text the main text of each page.
     */
    public void setText(String text) {

        this.text = text;
    }

    /**
     * Retrns the main text of each page.
     * @return the main text of each page
     */
    public String getText() {

        return text;
    }

    /**
     * Returns the left text of each page.
     */
    public String getLeftText() {
        return leftText;
    }

    /**
     * Sets the left text of each page.
     */
    public void setLeftText(String text) {
        leftText = text;
    }

    /**
     * Returns the right text of each page.
     */
    public String getRightText() {
        return rightText;
    }

    /**
     * Sets the right text of each page.
     */
    public void setRightText(String text) {
        rightText = text;
    }

    /**
     * Returns the center text of each page.
     */
    public String getCenterText() {
        return centerText;
    }

    /**
     * Sets the center text of each page.
     */
    public void setCenterText(String text) {
        centerText = text;
    }
}
