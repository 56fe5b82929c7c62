/*
 * Builds a Swing panel with a title strip stacked above an optional content component. The strip
 * can show an icon, a bold title, a close button and an expand button. The inner Header class is
 * not static, so it reads the outer panel's style and three colours when it paints, and its button
 * listeners call the outer expand, collapse and close methods. setStyle and setColorScheme only
 * store values, which appear at the next paint of the strip.
 */
package com.teamcenter.rac.util.header;

import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.RACColors;
import com.teamcenter.rac.util.RACFonts;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HeaderPanel extends JPanel
{
    /**
     * Created by the no-argument constructor, which every other constructor chains to, so it is
     * set before any setter runs.
     */
    protected Header header;
    /**
     * Null until setContents is called; collapse, expand and the expand button listener all check
     * for null before using it.
     */
    private JComponent contents;

    // Color Schemes
    public final static int BLUE        = 0;
    public final static int GREEN       = 1;
    public final static int GREY        = 2;
    public final static int DARKBLUE    = 3;
    /**
     * setColorScheme compares only against BLUE, GREEN, DARKBLUE and GREY, so DEFAULT and any
     * other int take its last branch.
     */
    public final static int DEFAULT     = 4;
    /**
     * Set together by setColorScheme and read only by Header.paint. shadowColor is the gradient
     * end and the bottom rule; highlightColor is the gradient start, the pinstripes and the solid
     * fill.
     */
    private Color shadowColor;
    private Color highlightColor;
    private Color textColor;

    // Styles
    public final static int PINSTRIPE           = 1;
    public final static int VERTICALGRADIENT    = 2;
    public final static int HORIZONTALGRADIENT  = 3;
    public final static int SOLID               = 4;
    /**
     * A value outside PINSTRIPE through SOLID makes Header.paint skip the background and draw only
     * its children and the bottom rule.
     */
    private int style;

    /**
     * Constructor
     */
    public HeaderPanel()
    {
        this.setLayout(new VerticalLayout(0, 0, 0, 0, 0));

        header = new Header();
        add("top.bind", header);

        // The GREY scheme and PINSTRIPE style set here are the defaults every constructor starts
        // from.
        setOpaque(false);
        setBackground(Color.white);
        setColorScheme(GREY);
        style = PINSTRIPE;
    }

    /**
     * Constructor
     */
    public HeaderPanel(String text)
    {
        this();
        setTitle(text);
    }

    /**
     * Constructor
     */
    public HeaderPanel(String title, ImageIcon icon)
    {
        this();
        header.setTitle(title, icon);
    }

    /**
     * Sets text to use as the title
     */
    public void setTitle(String title)
    {
        header.setTitle(title);
    }

    /**
     * Sets text to use as the title and the icon shown beside it
     */
    public void setTitle(String title, ImageIcon icon)
    {
        header.setTitle(title, icon);
    }

    /**
     * Sets a component to use as the main content
     */
    public void setContents(JComponent contents)
    {
        // Removing the previous component keeps at most one content component beside the header.
        if (this.contents != null)
        {
            remove(this.contents);
        }
        this.contents = contents;
        add("unbound", this.contents);
    }

    /**
     * Gets the component to use as the main content
     */
    public JComponent getContents()
    {
        return contents;
    }

    /**
     * Sets the style
     * <p>
     * Style options are PINSTRIPE, VERTICALGRADIENT, HORIZONTALGRADIENT and SOLID
     */
    public void setStyle(int style)
    {
        this.style = style;
    }

    /**
     * Sets the color scheme
     * <p>
     * Color schemes are BLUE, GREEN, GREY, DARKBLUE and DEFAULT
     */
    public void setColorScheme(int index)
    {
        // Each branch replaces all three colours. For GREEN, the text colour (76, 134, 91) equals
        // the shadow, so the title matches the bottom rule.
        if (index == BLUE)
        {
            shadowColor = new Color(160, 191, 245);
            highlightColor = new Color(193, 216, 249);
            textColor = Color.black;
        }
        else if (index == GREEN)
        {
            shadowColor = new Color(76, 134, 91);
            highlightColor = new Color(234, 239, 232);
            textColor = new Color(76, 134, 91);
        }
        else if (index == DARKBLUE)
        {

            shadowColor = new Color(87, 87, 231);
            highlightColor = new Color(129, 97, 201);
            textColor = Color.black;
        }
        else if (index == GREY)
        {
            shadowColor = new Color(170, 170, 170);
            highlightColor = new Color(234, 239, 232);
            textColor = new Color(10, 10, 10);
        }
        else
        {
            // use MENU_ITEM highlight colours by default
            shadowColor = RACColors.MENU_ITEM_LIGHT_BACKGROUND;
            // The light menu colour becomes the shadow and the dark one the highlight.
            highlightColor = RACColors.MENU_ITEM_DARK_BACKGROUND;

            textColor = new Color(10, 10, 10);
        }
    }

    /**
     * Show/Hide expand button
     */
    public void setExpandable(boolean expandable)
    {
        header.setExpandable(expandable);
    }

    /**
     * Show/Hide header
     */
    public void setHeaderVisible(boolean show)
    {
        header.setVisible(show);
    }

    /**
     * Show/Hide close button
     */
    public void setCloseable(boolean closeable)
    {
        header.setCloseable(closeable);
    }

    /**
     * Collapse contents
     */
    public void collapse()
    {
        // Only the icon and the content visibility change, and the strip stays shown; with no
        // contents, only the icon changes.
        header.setExpanded(false);
        if (contents != null)
        {
            contents.setVisible(false);
        }
    }

    /**
     * Expand contents
     */
    public void expand()
    {
        header.setExpanded(true);
        if (contents != null)
        {
            contents.setVisible(true);
        }
    }

    /**
     * Close panel
     */
    public void close()
    {
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.Component#paint(java.awt.Graphics)
     */
    @Override
    public void paint(Graphics g)
    {
        // Side lines start at y 20 whatever the strip's real height, and with the strip hidden a
        // top line at y 1 closes the frame instead. In a 400 by 300 panel the sides run at x 1 and
        // x 398 from y 20 down to the bottom line at y 299.
        Dimension d = getSize();
        // Children paint first, so the frame lines are drawn over them.
        super.paint(g);

        g.setColor(new Color(234, 234, 234));
        int y = 20;
        if (!header.isVisible())
        {
            y = 1;
            g.drawLine(1, y, d.width - 2, y);
        }

        g.drawLine(1, y, 1, d.height - 1);
        g.drawLine(1, d.height - 1, d.width - 2, d.height - 1);
        g.drawLine(d.width - 2, d.height - 1, d.width - 2, y);
    }

    /**
     * Test
     */
    public static void main(String[] args)
    {
        JFrame frame = new JFrame();
        HeaderPanel p = new HeaderPanel("Priority To Do List");

        frame.getContentPane().add("Center", p);
        frame.setSize(400, 300);
        frame.setVisible(true);
    }

    public class Header extends JPanel
    {
        private JLabel closeButton;
        private JLabel expandButton;
        private JLabel titleIcon;
        private JLabel titleLabel;
        private ImageIcon collapseIcon;
        private ImageIcon expandIcon;

        public Header()
        {
            init();
        }

        /**
         * init runs through this() first, so the labels exist before the setters touch them.
         */
        public Header(String title, boolean expandable, boolean closeable)
        {
            this();
            setTitle(title);
            setExpandable(expandable);
            setCloseable(closeable);
        }

        public void setExpandable(boolean expandable)
        {
            expandButton.setVisible(expandable);
        }

        /**
         * The icon shows the next action: an expanded panel shows collapseIcon and a collapsed one
         * shows expandIcon.
         */
        public void setExpanded(boolean expanded)
        {
            if (expanded)
            {
                expandButton.setIcon(collapseIcon);
            }
            else
            {
                expandButton.setIcon(expandIcon);
            }
        }

        public void setCloseable(boolean closeable)
        {
            closeButton.setVisible(closeable);
        }

        public void setTitle(String title)
        {
            titleLabel.setText(title);
        }

        public void setTitle(String title, ImageIcon icon)
        {
            titleLabel.setText(title);
            titleIcon.setIcon(icon);
        }

        @Override
        public void paint(Graphics g1)
        {
            // g and g1 are the same object, so the gradient set through g is what the fillRect on
            // g1 uses.
            Graphics2D g = (Graphics2D) g1;
            Dimension d = getSize();

            if (style == PINSTRIPE)
            {
                // The gradient runs from highlightColor at (0, 4 × height) to shadowColor at
                // (width, 0). For a 400 by 24 strip the start point is (0, 96), below the strip
                // itself.
                g.setPaint(new GradientPaint(0.0F, d.height * 4, highlightColor, d.width, 0.0F, shadowColor));
                g1.fillRect(0, 0, d.width, d.height);
                g1.setColor(highlightColor);

                // Stripes are height / 6 apart, starting one pixel above the first step. For
                // height 24 the step is 4, so lines fall at y 3, 7, 11, 15, 19 and 23. Below
                // height 6 the step would be 0, and the height / 6 > 0 test skips the loop instead
                // of looping forever.
                for (int y = d.height / 6 - 1; d.height / 6 > 0 && y < d.height; y += d.height / 6)
                {
                    g1.drawLine(0, y, d.width - 2, y);
                }
            }
            else if (style == VERTICALGRADIENT)
            {
                Painter.paintVerticalGradient(this, g1, highlightColor, shadowColor);
            }
            else if (style == HORIZONTALGRADIENT)
            {
                Painter.paintHorizontalGradient(this, g1, highlightColor, shadowColor);
            }
            else if (style == SOLID)
            {
                g1.setColor(highlightColor);
                g1.fillRect(0, 0, d.width, d.height);
            }
            // Set on every paint, so it overrides the TITLE_BAR_FOREGROUND colour from init and
            // follows the latest scheme.
            titleLabel.setForeground(textColor);
            super.paint(g1);
            g1.setColor(shadowColor);
            // The bottom rule is drawn last, across the full width, over the children.
            g1.drawLine(0, d.height - 1, d.width, d.height - 1);
        }

        private void init()
        {
            Registry r = Registry.getRegistry(this);
            collapseIcon = r.getImageIcon("collapse.ICON");
            expandIcon = r.getImageIcon("expand.ICON");

            titleIcon = new JLabel();
            titleLabel = new JLabel();
            titleLabel.setFont(RACFonts.DEFAULT_TEXT_BOLD);
            titleLabel.setForeground(RACColors.TITLE_BAR_FOREGROUND);

            closeButton = new JLabel(r.getImageIcon("close7.ICON"));
            closeButton.setOpaque(false);
            closeButton.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent e)
                {
                    close();
                }
            });

            // Starts with collapseIcon, matching the initial expanded state in which contents are
            // shown.
            expandButton = new JLabel(collapseIcon);
            expandButton.setOpaque(false);
            expandButton.addMouseListener(new MouseAdapter()
            {
                @Override
                public void mouseClicked(MouseEvent e)
                {
                    // only react to a plain left click
                    if (e.getModifiers() != MouseEvent.BUTTON1_MASK)
                    {
                        return;
                    }
                    // Hidden contents are expanded, while visible contents, or none at all, lead
                    // to collapse. With null contents, collapse only switches the icon to
                    // expandIcon, so every later click collapses again.
                    if (contents != null && !contents.isVisible())
                    {
                        expand();
                    }
                    else
                    {
                        collapse();
                    }
                }
            });

            this.setLayout(new HorizontalLayout(5, 2, 5, 3, 3));
            this.add("left", titleIcon);
            this.add("left", titleLabel);
            this.add("right.nobind.center.center", closeButton);
            this.add("right.nobind.center.center", expandButton);

            setOpaque(false);
        }

        /**
         * These getters return the live labels, so changes made through them show in the strip
         * directly.
         */
        public JLabel getCloseButton()
        {
            return closeButton;
        }

        public JLabel getExpandButton()
        {
            return expandButton;
        }

        public JLabel getTitleIconLabel()
        {
            return titleIcon;
        }
    }
}
