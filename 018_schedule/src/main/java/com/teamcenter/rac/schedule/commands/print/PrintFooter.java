/*
 * Draws a page footer upward from the bottom edge of a given area and returns how much height it
 * used. It can hold a page number in one of four formats, one block of text, and left, center and
 * right texts. Each block is wrapped with PrintLineReader to the available width. paint draws in a
 * fixed order: page number, text, left, center, right, then an optional separator line above the
 * highest block drawn. Single-text footers keep page numbering on by default. Three-part footers
 * turn it off in their constructor.
 */
package com.teamcenter.rac.schedule.commands.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Vector;

public class PrintFooter extends AbstractPrinter 
{
    /**
     * Defaults to on; only the three-part constructor switches it off.
     */
    private boolean printPageNum   = true;
    private int pageNumFormat      = 0;

    /*
     * pageNumFormat options 0: "#" 1: "- # -" 2: "page #" 3: "(#)"
     */

    /**
     * Constructor for your typical usage. Instantiate with the text of the
     * footer.
     */
    public PrintFooter(String aText) 
    {
        this(aText, (Insets) null, (Font) null, 0);
    }

    /**
     * Constructor for typical usage. Instantiate with the text of the footer
     * and the margins.
     */
    public PrintFooter(String aText, Insets margins) 
    {
        this(aText, margins, (Font) null, 0);
    }

    /**
     * Constructor for typical usage. Instantiate with the text of the footer
     * and the font.
     */
    public PrintFooter(String aText, Font font) 
    {
        this(aText, (Insets) null, font, 0);
    }

    /**
     * Instantiate with the text of the left, center, and right portions of the
     * Footer.
     */
    public PrintFooter(String leftText, String centerText, String rightText) 
    {
        this(leftText, centerText, rightText, (Insets) null, (Font) null, 0);
    }

    /**
     * Instantiate with the text of the left, center, and right portions of the
     * Footer.
     * 
     * @param pageNumFormat:
     *            refer to the pageNumFormat options above
     */
    public PrintFooter(String leftText, String centerText, String rightText, Insets margins, Font font, int pageNumFormat) 
    {
        setLeftText(leftText);
        setCenterText(centerText);
        setRightText(rightText);
        setPageNumFormat(pageNumFormat);

        if (margins != null) 
        {
            setMargins(margins);
        }

        if (font != null) 
        {
            setFont(font);
        }
        // Three-part footers print no page number unless setPrintPageNum(true) is called after
        // construction.
        setPrintPageNum(false);
    }

    /**
     * Instantiate with the text, margins, and font of your choice.
     */
    public PrintFooter(String aText, Insets margins, Font font, int pageNumFormat) 
    {
        // This path leaves printPageNum at its default true, so a footer built from one text
        // prints the page number.
        setText(aText);
        setPageNumFormat(pageNumFormat);

        if (margins != null) 
        {
            setMargins(margins);
        }

        if (font != null) 
        {
            setFont(font);
        }
    }

    public void setPageNumFormat(int format) 
    {
        pageNumFormat = format;
    }

    public void setPrintPageNum(boolean printPageNum)
    {
        this.printPageNum = printPageNum;
    }

    /**
     * Returns the footer's height measured from the area bottom up to the separator, plus 5.
     * Example: font height 12 and one text line put the separator 14 above the bottom, so 19 is
     * returned.
     */
    public int paint(Graphics g, Rectangle area, int pageNum) 
    {
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
        g.setFont(getFont());
        g.setColor(Color.black);
        int startX = area.x;
        // The baseline of the last line sits on the bottom edge of the area, and earlier lines are
        // stacked above it.
        int startY = area.y + area.height;
        int printWidth = area.width;

        // 1) print the page number first

        if (printPageNum) 
        {
            String pNum = "";

            // Example: page 7 prints "7", "- 7 -", "page 7" or "(7)" for formats 0 to 3; any other
            // value falls back to "7".
            switch (pageNumFormat) 
            {
            case 1:
                pNum = (new StringBuilder()).append("- ").append(pageNum).append(" -").toString();
                break;

            case 2:
                pNum = (new StringBuilder()).append("page ").append(pageNum).toString();
                break;

            case 3:
                pNum = (new StringBuilder()).append("(").append(pageNum).append(")").toString();
                break;

            default:
                pNum = (new StringBuilder()).append(pageNum).toString();
                break;
            }
            // With text present, the number is right-aligned and the text width is reduced.
            // Without text, the number is centred on its own.
            if(text != null)
            {
                g.drawString(pNum, area.x + printWidth - fm.stringWidth(pNum), startY);
                printWidth = printWidth - area.x - fm.stringWidth(pNum);
            }
            else
            {
                g.drawString(pNum, area.x + (printWidth - fm.stringWidth(pNum)) / 2, startY);
            }
        }

        // Without any text the separator sits one font height above the bottom; example height 12
        // returns 12 + 5 = 17.
        int printLineY = startY - fm.getHeight();
        // 2) print text
            
        if ((text != null) && (!"".equals(text))) 
        {
            Vector lines = new Vector(3, 3);
            PrintLineReader plr = new PrintLineReader(text, fm, printWidth);

            while (!plr.isEOF()) 
            {
                lines.addElement(plr.getLine());
            }

            // Starts high enough that the last wrapped line lands on startY. Example: 3 lines of
            // height 12 start 24 above the bottom.
            int tempY = startY - (lines.size() - 1) * fm.getHeight();
            printLineY = tempY - fm.getHeight() - 2;

            for (Enumeration e = lines.elements(); e.hasMoreElements();) 
            {
                String s = (String) e.nextElement();
                g.drawString(s, startX, tempY);
                tempY += fm.getHeight();
            }
        }

        // 3) print left text
        if((leftText != null) && (!"".equals(leftText))) 
        {
            Vector lines = new Vector(3,3);
            PrintLineReader plr = new PrintLineReader(leftText, fm, printWidth);
            while(!plr.isEOF()) 
            {
                lines.addElement(plr.getLine());
            }

            // Each later block recomputes printLineY from its own line count, so the separator
            // follows the last non-empty block drawn, not the tallest.
            int tempY = area.y+area.height-(lines.size()-1)*fm.getHeight();
            printLineY = tempY - fm.getHeight() - 2;

            for (Enumeration e = lines.elements(); e.hasMoreElements();) 
            {
                String s = (String) e.nextElement();

                g.drawString(s, startX, tempY);
                tempY += fm.getHeight();
            }
        }

        // 4) print center text
        if ((centerText != null) && (!"".equals(centerText))) 
        {
            Vector lines = new Vector(3,3);
            PrintLineReader plr = new PrintLineReader(centerText, fm, printWidth);
            while(!plr.isEOF()) 
            {
                lines.addElement(plr.getLine());
            }

            int tempY = area.y+area.height-(lines.size()-1)*fm.getHeight();
            printLineY = tempY - fm.getHeight() - 2;

            for (Enumeration e = lines.elements(); e.hasMoreElements();) 
            {
                String s = (String) e.nextElement();
                // Centring uses the width of each wrapped line.
                g.drawString(s, startX + printWidth/2 - fm.stringWidth(s)/2, tempY);
                tempY += fm.getHeight();
            }
        }

        // 5) print right text
        if ((rightText != null) && (!"".equals(rightText))) 
        {
            Vector lines = new Vector(3,3);
            PrintLineReader plr = new PrintLineReader(rightText, fm, printWidth);
            while(!plr.isEOF()) 
            {
                lines.addElement(plr.getLine());
            }

            int tempY = area.y+area.height-(lines.size()-1)*fm.getHeight();
            printLineY = tempY - fm.getHeight() - 2;

            for (Enumeration e = lines.elements(); e.hasMoreElements();) 
            {
                String s = (String) e.nextElement();
                // Right-aligns each wrapped line against the edge of printWidth.
                g.drawString(s, startX + printWidth - fm.stringWidth(s), tempY);
                tempY += fm.getHeight();
            }
        }
        // 6) print the line
        if (getPrintLines()) 
        {
            // The separator always spans the full area width, even when printWidth was narrowed
            // for the page number.
            g.drawLine(startX, printLineY, area.width+area.x, printLineY);
        }
        return ((area.height + area.y) - printLineY + 5);
    } // end of Paint
}
