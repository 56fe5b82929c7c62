package com.teamcenter.rac.util;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A button drawn as a link: no border and no fill, coloured text that turns LINKING_FOREGROUND and
 * is underlined while the mouse is over it. It fires its action like any button.
 */
public class HyperLink extends JButton
{
    /** The colour of a link (unless the look and feel sets HyperLink.foreground). */
    public static final Color FOREGROUND = Color.blue;

    /** The colour of a link while the mouse is over it. */
    public static final Color LINKING_FOREGROUND = Color.red;

    /** True while the mouse is over the link. */
    protected boolean cursorIn = false;

    /** True to underline the link also while the mouse is elsewhere. */
    protected boolean underLine = false;

    private Color m_linkForeground;

    /** The colour while the mouse is over the link; LINKING_FOREGROUND unless set. */
    private Color m_linkingForeground = LINKING_FOREGROUND;

    /** False when a subclass wants the look of a plain button (see setLinkLook). */
    private boolean m_linkLook = true;

    public HyperLink()
    {
        this(null, null, SwingConstants.LEFT);
    }

    public HyperLink(String text)
    {
        this(text, null, SwingConstants.LEFT);
    }

    public HyperLink(String text, Icon icon)
    {
        this(text, icon, SwingConstants.LEFT);
    }

    /**
     * @param alignment the horizontal alignment of icon and text (SwingConstants.LEFT, CENTER ...)
     */
    public HyperLink(String text, Icon icon, int alignment)
    {
        super(text, icon);
        setHorizontalAlignment(alignment);
        Color c = UIManager.getColor("HyperLink.foreground");
        m_linkForeground = c != null ? c : FOREGROUND;
        setLinkLook(true);
        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseEntered(MouseEvent e)
            {
                if (m_linkLook && isEnabled())
                {
                    setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    setCursorIn(true);
                    setForeground(m_linkingForeground);
                    repaint();
                }
            }

            @Override
            public void mouseExited(MouseEvent e)
            {
                if (!m_linkLook)
                    return;
                setCursor(Cursor.getDefaultCursor());
                setCursorIn(false);
                if (isEnabled())
                    setForeground(m_linkForeground);
                repaint();
            }
        });
    }

    /**
     * Sets the colour the link takes while the mouse is over it; null restores
     * LINKING_FOREGROUND.
     */
    public void setLinkingForeground(Color c)
    {
        m_linkingForeground = c != null ? c : LINKING_FOREGROUND;
    }

    /**
     * With false the component looks and behaves like a plain button (border, fill, no hover
     * colour or underline); with true like a link.
     */
    protected void setLinkLook(boolean link)
    {
        m_linkLook = link;
        setBorderPainted(!link);
        setContentAreaFilled(!link);
        setFocusPainted(!link);
        setOpaque(!link);
        if (link)
        {
            setMargin(new Insets(0, 0, 0, 0));
            setForeground(m_linkForeground);
        }
        else
        {
            setMargin(UIManager.getInsets("Button.margin"));
            setForeground(UIManager.getColor("Button.foreground"));
        }
    }

    public void setCursorIn(boolean in)
    {
        cursorIn = in;
    }

    public void setUnderLine(boolean flag)
    {
        underLine = flag;
        repaint();
    }

    /**
     * Paints the link, then underlines its text while the mouse is over it (or always, with
     * underLine).
     */
    @Override
    public void paint(Graphics g)
    {
        super.paint(g);
        if (m_linkLook && isEnabled() && (cursorIn || underLine) && getText() != null && getText().length() > 0)
        {
            Color old = g.getColor();
            g.setColor(getForeground());
            int textWidth = g.getFontMetrics(getFont()).stringWidth(getText());
            int x = getInsets().left;
            if (getIcon() != null)
                x += getIcon().getIconWidth() + getIconTextGap();
            int y = getHeight() - getInsets().bottom - 1;
            g.drawLine(x, y, x + textWidth, y);
            g.setColor(old);
        }
    }
}
