/*
 * Stand-in for draw2d's Label figure (GEF), outside code that no registry serves: a text with an
 * icon in front, colours, a size, and the painting of both through a Graphics. Written from the
 * calls of the client's combo box renderer.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public class Label
{
    /** Pixels between the icon and the text. */
    private static final int ICON_TEXT_GAP = 3;

    private String m_text = "";
    private Image m_icon;
    private boolean m_opaque;
    private Color m_foreground;
    private Color m_background;
    private final Dimension m_size = new Dimension();

    public Label()
    {
    }

    public Label(String text)
    {
        setText(text);
    }

    public String getText()
    {
        return m_text;
    }

    public void setText(String text)
    {
        m_text = text == null ? "" : text;
    }

    public Image getIcon()
    {
        return m_icon;
    }

    public void setIcon(Image icon)
    {
        m_icon = icon;
    }

    public boolean isOpaque()
    {
        return m_opaque;
    }

    public void setOpaque(boolean opaque)
    {
        m_opaque = opaque;
    }

    public Color getForegroundColor()
    {
        return m_foreground;
    }

    public void setForegroundColor(Color color)
    {
        m_foreground = color;
    }

    public Color getBackgroundColor()
    {
        return m_background;
    }

    public void setBackgroundColor(Color color)
    {
        m_background = color;
    }

    public Dimension getSize()
    {
        return new Dimension(m_size);
    }

    public void setSize(int width, int height)
    {
        m_size.width = width;
        m_size.height = height;
    }

    /**
     * Paints the background (when opaque), then the icon at the left, centred in the height, and
     * the text after it.
     */
    public void paint(Graphics graphics)
    {
        if (m_opaque && m_background != null)
        {
            graphics.setBackgroundColor(m_background);
            graphics.fillRectangle(0, 0, m_size.width, m_size.height);
        }
        int x = 0;
        if (m_icon != null && !m_icon.isDisposed())
        {
            int h = m_icon.getBounds().height;
            graphics.drawImage(m_icon, 0, Math.max(0, (m_size.height - h) / 2));
            x = m_icon.getBounds().width + ICON_TEXT_GAP;
        }
        if (m_foreground != null)
            graphics.setForegroundColor(m_foreground);
        graphics.drawText(m_text, x, 0);
    }
}
