/*
 * Serves one header cell: each render call copies the colours and font of the table's header onto
 * this same label, and the title is fixed when the renderer is built. In vertical mode,
 * getPreferredSize swaps the measures: the width comes from the font height and the height from
 * the title width. paintComponent then draws the title on a rotated copy of the graphics, and it
 * paints the border afterwards on the unrotated one.
 */
package com.teamcenter.rac.common.architecturemodeler;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Column header of the XO chart: the title of an expression column, written horizontally or,
 * in vertical header mode, turned by 90 degrees (reading upwards) so that narrow columns keep long
 * titles readable. The tooltip always shows the whole title.
 */
public class MyHeaderRenderer extends JLabel implements TableCellRenderer
{
    private static final long serialVersionUID = 1L;

    private final String title;
    private final boolean vertical;

    public MyHeaderRenderer(String title, boolean vertical)
    {
        // A null title becomes "", so stringWidth and drawString in vertical mode always get a
        // string.
        this.title = title == null ? "" : title;
        this.vertical = vertical;
        setText(this.title);
        setToolTipText(this.title);
        setHorizontalAlignment(SwingConstants.CENTER);
        setOpaque(true);
    }

    public boolean isVertical()
    {
        return vertical;
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * Value, selection, focus, row and column are ignored: the same label with its constructor
     * title is returned for the column.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
    {
        JTableHeader header = table == null ? null : table.getTableHeader();
        if (header != null)
        {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        return this;
    }

    @Override
    public Dimension getPreferredSize()
    {
        Dimension size = super.getPreferredSize();
        if (!vertical)
            return size;
        FontMetrics metrics = getFontMetrics(getFont());
        Insets insets = getInsets();
        // Example: font height 16 and insets of 1 on each side give a width of 16 + 2 + 4 = 22; a
        // title 80 pixels wide gives a height of 80 + 2 + 8 = 90.
        int width = metrics.getHeight() + insets.left + insets.right + 4;
        int height = metrics.stringWidth(title) + insets.top + insets.bottom + 8;
        return new Dimension(width, height);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        if (!vertical)
        {
            super.paintComponent(g);
            return;
        }
        // Translate and rotate act on a copy, so the caller's Graphics keeps its transform; the
        // finally block disposes the copy even if drawing fails.
        Graphics2D g2 = (Graphics2D) g.create();
        try
        {
            if (isOpaque())
            {
                g2.setColor(getBackground());
                g2.fillRect(0, 0, getWidth(), getHeight());
            }
            g2.setColor(getForeground());
            g2.setFont(getFont());
            FontMetrics metrics = g2.getFontMetrics();
            Insets insets = getInsets();
            // baseline runs upwards from the bottom, centred across the column
            int x = (getWidth() - metrics.getHeight()) / 2 + metrics.getAscent();
            // Drawing starts 4 pixels above the bottom inset, which is half of the 8 pixels of
            // padding that getPreferredSize adds to the height.
            int y = getHeight() - insets.bottom - 4;
            g2.translate(x, y);
            g2.rotate(-Math.PI / 2);
            g2.drawString(title, 0, 0);
        }
        finally
        {
            g2.dispose();
        }
        // The border is painted on the original Graphics, unrotated, so it frames the whole cell.
        if (getBorder() != null)
            getBorder().paintBorder(this, g, 0, 0, getWidth(), getHeight());
    }
}
