package com.teamcenter.rac.schedule.commands.print;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.util.Date;

/**
 * Header painted downward from the top of the area, with the date right-aligned on the first
 * baseline. paint returns the height consumed.
 */
public class PrintHeader extends AbstractPrinter
{
    private boolean printDate = true;
    /**
     * The date is formatted once, in the default locale's long style, when the header is created,
     * so every page printed with this header shows the same date.
     */
    private String theDate    = DateFormat.getDateInstance(DateFormat.LONG).format(new Date());

    /**
     * Constructor for typical usage. Instantiate with the text of the header.
     * The date is printed.
     */
    public PrintHeader(String aText) 
    {
        this(aText, (Insets) null, (Font) null,true);
    }

    /**
     * Constructor for typical usage. Instantiate with the text of the header
     * and the margins. The date is printed.
     */
    public PrintHeader(String aText, Insets margins) 
    {
        this(aText, margins, (Font) null,true);
    }

    /**
     * Constructor for typical usage. Instantiate with the text of the header
     * and the font. The date is printed.
     */
    public PrintHeader(String aText, Font font) 
    {
        this(aText, (Insets) null, font,true);
    }

    /**
     * Instantiate with the text, margins, font of a Header, and whether you
     * want the date printed or not
     */
    public PrintHeader(String aText, Insets margins, Font font, boolean printDate) 
    {
        setText(aText);
        setPrintDate(printDate);

        if (margins != null) 
        {
            setMargins(margins);
        }

        if (font != null) 
        {
            setFont(font);
        }
    }

    /**
     * Instantiate with the text of left, center and right portions of the
     * Header.
     */
    public PrintHeader(String leftText, String centerText, String rightText) 
    {
        this(leftText, centerText, rightText, (Insets) null, (Font) null);
    }

    /**
     * Instantiate with the text of left, center and right portions of the
     * Header, margins, and font.
     */
    public PrintHeader(String leftText, String centerText, String rightText, Insets margins, Font font) 
    {
        setLeftText(leftText);
        setCenterText(centerText);
        setRightText(rightText);

        if (margins != null) 
        {
            setMargins(margins);
        }

        if (font != null) 
        {
            setFont(font);
        }
        // Three-part headers print no date unless setPrintDate(true) is called later.
        setPrintDate(false);
    }

    /**
     * Set whether you want the date to print or not.
     */
    public void setPrintDate(boolean printDate)
    {
        this.printDate = printDate;
    }

    /**
     * This is the method called that actually does all the printing.
     */
    public int paint(Graphics g, Rectangle area, int pageNum) 
    {
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(getFont());
        g.setFont(getFont());
        g.setColor(Color.black);
        int startX = area.x;
        int startY = area.y + fm.getAscent();
        int printHeight = fm.getAscent();
        int printWidth = area.width;

        // Print the date first and narrow the text width so the text
        // does not overlap the date.
        
        if(printDate)
        {
             g.drawString(theDate, area.x + printWidth - fm.stringWidth(theDate), startY);
             printWidth = printWidth - fm.stringWidth(theDate);
        }
        
        if (text != null) 
        {
            PrintLineReader plr = new PrintLineReader(text, fm, printWidth);

            while (!plr.isEOF())
            {
                g.drawString(plr.getLine(), startX, startY);

                // Moves down only while more lines remain, so startY ends on the last line's
                // baseline. The left, center and right parts continue from there and stack below
                // each other rather than sharing a row.
                if (!plr.isEOF()) 
                {
                    startY += fm.getHeight();
                    printHeight += fm.getHeight();
                }
            }
        }

        // print left text
        if ((leftText != null) && (!"".equals(leftText))) 
        {
            PrintLineReader plr = new PrintLineReader(leftText, fm, printWidth);

            while (!plr.isEOF()) 
            {
                g.drawString(plr.getLine(), startX, startY);

                if (!plr.isEOF()) 
                {
                    startY += fm.getHeight();
                    printHeight += fm.getHeight();
                }
            }
        }

        // print center text
        if ((centerText != null) && (!"".equals(centerText))) 
        {
            PrintLineReader plr = new PrintLineReader(centerText, fm, printWidth);

            while (!plr.isEOF()) 
            {
                String line = plr.getLine();
                g.drawString(line, startX + printWidth/2 - fm.stringWidth(line)/2, startY);

                if (!plr.isEOF()) 
                {
                    startY += fm.getHeight();
                    printHeight += fm.getHeight();
                }
            }
        }

        // print right text
        if ((rightText != null) && (!"".equals(rightText))) 
        {
            PrintLineReader plr = new PrintLineReader(rightText, fm, printWidth);

            while (!plr.isEOF()) 
            {
                String line = plr.getLine();
                g.drawString(line, startX + printWidth - fm.stringWidth(line), startY);

                if (!plr.isEOF()) 
                {
                    startY += fm.getHeight();
                    printHeight += fm.getHeight();
                }
            }
        }
        
        // The separator goes one descent plus 2 below the last baseline. Example: ascent 9, descent 3,
        // height 12, two text lines gives printHeight 9 + 12 + 3 + 2 = 26, and paint returns 31.
        startY += (fm.getDescent() + 2);
        printHeight += (fm.getDescent() + 2);

        // now print line
        if (getPrintLines()) 
        {
            g.drawLine(startX, startY, area.width + area.x, startY);
        }
        return printHeight + 5;
    }
}
