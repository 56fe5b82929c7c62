/*
 * Draws multi-line text, one line below another, aligned left, centred or right, with the whole
 * block centred vertically. parseString splits the text into the lines array and sizes lineWidths
 * to match. measure fills in the line widths, line height and ascent from the font's metrics.
 * getPreferredSize and paint then read only these cached values. measure runs again in addNotify,
 * and setText and setFont also call it before repainting, so the cached sizes follow the current
 * text and font.
 */
package com.teamcenter.rac.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.StringTokenizer;

import javax.swing.JComponent;

public class MLabel extends JComponent
{
    /**
     * LEFT, CENTER and RIGHT are the values textAlignment takes; paint treats any other value the
     * same as CENTER.
     */
    public static final int LEFT = 0;

    public static final int CENTER = 1;

    public static final int RIGHT = 2;

    private String text;

    /**
     * Holds one entry per non-empty line. lineWidths runs parallel to it, and numLines is the
     * length of both.
     */
    private String lines[];

    private int numLines;

    private int marginWidth;

    private int marginHeight;

    private int lineHeight;

    private int lineAscent;

    private int lineWidths[];

    /**
     * Holds the largest value in lineWidths, set by measure, and sets the preferred width.
     */
    private int maxWidth;

    private int textAlignment;

    /**
     * Starts with no lines and 5-pixel margins. lines and lineWidths stay null, which is harmless
     * while numLines is 0 because no loop indexes them.
     */
    public MLabel()
    {
        textAlignment = 0;
        text = "";
        numLines = 0;
        lines = null;
        marginWidth = 5;
        marginHeight = 5;
        textAlignment = 0;
    }

    /**
     * Splits the text here but does not measure it, so all sizes stay zero until addNotify or a
     * setter calls measure. The margins keep their field default of zero.
     */
    public MLabel(String s, int width, int height, int newAlignment)
    {
        textAlignment = 0;
        text = s;
        parseString(text);
        textAlignment = newAlignment;
    }

    public MLabel(String s, int width, int height)
    {
        this(s, width, height, 1);
    }

    public MLabel(String s, int newAlignment)
    {
        this(s, 10, 10, newAlignment);
    }

    public MLabel(String s)
    {
        this(s, 10, 10, 1);
    }

    public String getText()
    {
        return text;
    }

    /**
     * Before splitting, turns each backslash followed by 'n' into a single newline and each
     * carriage return into a newline, so the characters a, backslash, n, b give the lines "a" and
     * "b". The text field still keeps newText exactly as passed.
     */
    public void setText(String newText)
    {
        StringBuilder tempString = new StringBuilder(newText);
        for(int zint = 0; zint < tempString.length(); zint++)
        {
            if(tempString.charAt(zint) == '\\')
            {
                if(zint + 1 < tempString.length() && tempString.charAt(zint + 1) == 'n')
                {
                    // Deleting the 'n' first leaves the backslash at zint, which then becomes the
                    // newline. The loop resumes at the character that followed the pair.
                    tempString = tempString.deleteCharAt(zint + 1);
                    tempString.setCharAt(zint, '\n');
                }
                continue;
            }
            if(tempString.charAt(zint) == '\r')
            {
                tempString.setCharAt(zint, '\n');
            }
        }

        text = newText;
        parseString(tempString.toString());
        measure();
        repaint();
    }

    public void setFont(Font font)
    {
        super.setFont(font);
        measure();
        repaint();
    }

    public void setForeground(Color color)
    {
        super.setForeground(color);
        repaint();
    }

    public int getTextAlignment()
    {
        return textAlignment;
    }

    public void setTextAlignment(int newAlignment)
    {
        textAlignment = newAlignment;
        repaint();
    }

    public int getMarginWidth()
    {
        return marginWidth;
    }

    /**
     * Negative margins are clamped to 0. Nothing is re-measured, because the margins are read only
     * when the size is computed or the label is painted.
     */
    public void setMarginWidth(int newMarginWidth)
    {
        if(newMarginWidth > 0)
        {
            marginWidth = newMarginWidth;
        }
        else
        {
            marginWidth = 0;
        }
        repaint();
    }

    public int getMarginHeight()
    {
        return marginHeight;
    }

    public void setMarginHeight(int newMarginHeight)
    {
        if(newMarginHeight > 0)
        {
            marginHeight = newMarginHeight;
        }
        else
        {
            marginHeight = 0;
        }
        repaint();
    }

    public void addNotify()
    {
        super.addNotify();
        measure();
    }

    public Dimension getPreferredSize()
    {
        // For example, maxWidth 80, marginWidth 5, two lines of height 15 and marginHeight 5 give
        // 90 by 40.
        Dimension preferredSize = new Dimension(maxWidth + 2 * marginWidth, numLines * lineHeight + 2 * marginHeight);
        return preferredSize;
    }

    public Dimension getMinimumSize()
    {
        Dimension minimumSize = getPreferredSize();
        return minimumSize;
    }

    public void paint(Graphics screen)
    {
        Dimension d = getSize();
        screen.setColor(getForeground());
        screen.setFont(getFont());
        int x = 0;
        // Centres the block vertically and puts y on the first baseline. With height 100, three
        // lines of height 15 and ascent 12: 12 + (100 - 45) / 2 = 39.
        int y = lineAscent + (d.height - numLines * lineHeight) / 2;
        for(int i = 0; i < numLines; i++)
        {
            switch(textAlignment)
            {
                case 0:
                    x = marginWidth;
                    break;

                case 2:
                    // Right alignment keeps marginWidth between the line end and the right edge.
                    x = d.width - marginWidth - lineWidths[i];
                    break;

                case 1:
                default:
                    // Centring uses the full component width and ignores marginWidth.
                    x = (d.width - lineWidths[i]) / 2;
                    break;
            }
            screen.drawString(lines[i], x, y);
            y += lineHeight;
        }

    }

    private void parseString(String parseText)
    {
        // Both newline and carriage return act as delimiters, and empty tokens are skipped. So
        // "a\n\nb" yields two lines, and an empty string yields zero.
        StringTokenizer tokens = new StringTokenizer(parseText, "\n\r");
        numLines = tokens.countTokens();
        lines = new String[numLines];
        // Widths start at zero and are filled only by measure.
        lineWidths = new int[numLines];
        for(int i = 0; i < numLines; i++)
        {
            lines[i] = tokens.nextToken();
        }

    }

    private void measure()
    {
        FontMetrics fm = getFontMetrics(getFont());
        // When there are no metrics, the earlier line height, ascent and widths are left as they
        // were.
        if(fm == null)
        {
            return;
        }
        lineHeight = fm.getHeight();
        lineAscent = fm.getAscent();
        maxWidth = 0;
        for(int i = 0; i < numLines; i++)
        {
            lineWidths[i] = fm.stringWidth(lines[i]);
            if(lineWidths[i] > maxWidth)
            {
                maxWidth = lineWidths[i];
            }
        }

    }
}
