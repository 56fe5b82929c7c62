package com.teamcenter.rac.explorer.search.dialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.teamcenter.rac.util.HorizontalLayout;

/**
 * A title with its icon followed by a small down arrow, acting as a drop-down menu button: while
 * the mouse is over it, it is framed in the border colour (with a divider before the arrow), and a
 * mouse release anywhere on it calls postPopupEvent, where the subclass shows its menu.
 */
public abstract class MultiIconLabel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final JLabel primaryLabel;
    private final JLabel secondaryLabel;
    private final Color borderColor;
    private boolean mouseInside;

    public MultiIconLabel(String title, ImageIcon icon, Color borderColor)
    {
        super(new HorizontalLayout(10, 5, 5, 2, 2));
        this.borderColor = borderColor == null ? Color.GRAY : borderColor;
        setOpaque(false);
        primaryLabel = new JLabel(title == null ? "" : title, icon, JLabel.LEFT);
        primaryLabel.setOpaque(false);
        secondaryLabel = new JLabel(new DownArrowIcon());
        secondaryLabel.setOpaque(false);
        MouseAdapter mouseListener = new MouseAdapter()
        {
            @Override
            public void mouseEntered(MouseEvent event)
            {
                mouseInside = true;
                repaint();
            }

            @Override
            public void mouseExited(MouseEvent event)
            {
                mouseInside = false;
                repaint();
            }

            @Override
            public void mouseReleased(MouseEvent event)
            {
                if (isEnabled())
                    postPopupEvent(event);
            }
        };
        primaryLabel.addMouseListener(mouseListener);
        secondaryLabel.addMouseListener(mouseListener);
        addMouseListener(mouseListener);
        add("right.bind", secondaryLabel);
        add("right.bind", primaryLabel);
    }

    /** Shows the menu of this label for the mouse release. */
    public abstract void postPopupEvent(MouseEvent event);

    /** Shows another title; a null icon keeps the icon shown. */
    public void setTitle(String title, Icon icon)
    {
        primaryLabel.setText(title == null ? "" : title);
        if (icon != null)
            primaryLabel.setIcon(icon);
        revalidate();
        repaint();
    }

    public String getTitle()
    {
        return primaryLabel.getText();
    }

    public Icon getTitleIcon()
    {
        return primaryLabel.getIcon();
    }

    @Override
    public void paint(Graphics graphics)
    {
        if (mouseInside)
        {
            Graphics2D g2d = (Graphics2D) graphics;
            int w = getWidth();
            int h = getHeight();
            g2d.setColor(borderColor);
            g2d.drawRect(0, 0, w - 2, h - 1);
            int divider = primaryLabel.getX() + primaryLabel.getWidth() + 4;
            if (divider > 0 && divider < w)
                g2d.drawLine(divider, 0, divider, h - 1);
        }
        super.paint(graphics);
    }

    /** The small arrow of the drop-down. */
    private static class DownArrowIcon implements Icon
    {
        public void paintIcon(Component c, Graphics g, int x, int y)
        {
            Graphics2D g2 = (Graphics2D) g.create();
            try
            {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(c == null || c.isEnabled() ? Color.DARK_GRAY : Color.LIGHT_GRAY);
                int[] xs = { x + 1, x + 9, x + 5 };
                int[] ys = { y + 4, y + 4, y + 9 };
                g2.fillPolygon(xs, ys, 3);
            }
            finally
            {
                g2.dispose();
            }
        }

        public int getIconWidth()
        {
            return 10;
        }

        public int getIconHeight()
        {
            return 12;
        }
    }
}
