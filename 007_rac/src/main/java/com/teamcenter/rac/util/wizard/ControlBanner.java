package com.teamcenter.rac.util.wizard;

import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * <p>
 * This is to create banners along the top of the wizard panel that contains the
 * label and icon. The default text, image and font are read from the Registry.
 * 
 * @see <code>com.teamcenter.rac.util.Registry</code>
 * 
 */
public class ControlBanner extends JComponent
{

    public ControlBanner()
    {
        registry = Registry.getRegistry(this);
        icon = registry.getImageIcon("control.ICON");
        title = registry.getString("control.TITLE");
        // "Dialog" and size 14 apply when the registry has no font entries. The title is handed to
        // validateFont together with the name and size.
        font = Utilities.validateFont(registry.getString("ControlBannerFont.NAME", "Dialog"), Font.PLAIN, registry.getInt("ControlBannerFont.SIZE", 14), title);
    }

    /**
     * this() first loads the registry icon, title and font, then the icon and title are replaced.
     * The font remains the one derived for the registry title.
     */
    public ControlBanner(ImageIcon icon, String title)
    {
        this();
        this.icon = icon;
        this.title = title;
    }

    /**
     * Sets the preferred size of the Banner. If the image is not set for the
     * banner, it is displayed on to the <code>JPanel</code> with it default
     * preferred size.
     */
    public Dimension getPreferredSize()
    {
        Dimension dimension = super.getPreferredSize();

        if (icon != null)
        {
            // Width and height come only from the icon, not from the title. A 48x48 icon gives
            // 78x56.
            dimension.width = icon.getIconWidth() + 30;
            dimension.height = icon.getIconHeight() + 8;
        }
        return dimension;
    }

    /**
     * Paints the <code>JComponent</code> with a white to dark gray gradient,
     * the icon on the right and the title in white.
     */
    public void paint(Graphics graphics)
    {
        Color color1 = Color.darkGray;
        Color color2 = Color.white;
        Color color = color2;
        Graphics2D graphics2D = (Graphics2D) graphics;
        Dimension dimension = getSize();

        // The gradient runs top to bottom along the horizontal centre: white at the top edge,
        // dark gray at the bottom, behind the white title.
        graphics2D.setPaint(new GradientPaint(dimension.width / 2, 0.0F, color2, dimension.width / 2, dimension.height - 1, color1));
        graphics2D.fillRect(0, 0, dimension.width, dimension.height);

        if (icon != null)
        {
            // Right-aligned 20 px from the edge and centred vertically. With a 300x56 banner and a
            // 48x48 icon it is drawn at 232,4.
            int j = (dimension.width - 20) - icon.getIconWidth();
            int k = (dimension.height - icon.getIconHeight()) / 2;
            graphics2D.drawImage(icon.getImage(), j, k, icon.getIconWidth(), icon.getIconHeight(), this);
        }

        graphics.setColor(color);

        if (font != null)
            graphics.setFont(font);
        // The title baseline sits 10 px above the bottom edge, 4 px from the left.
        graphics.drawString(title, 4, dimension.height - 10);

        // Painted last, so any children appear over the gradient and title.
        super.paint(graphics);
    }

    /**
     * A null or blank value clears the title. The font is derived again only when font1 is above 5
     * and a font already exists. Otherwise the current font is kept, even though the title
     * changed.
     */
    public void setTitle(String value, int font1)
    {
        if (value != null && value.trim().length() > 0)
        {
            title = value;
        }
        else
        {
            title = "";
        }

        if (font1 > 5 && font != null)
        {
            font = Utilities.validateFont(font.getName(), Font.PLAIN, font1, title);
        }
    }

    public void setIcon(ImageIcon value)
    {
        icon = value;
    }

    private final Registry registry;
    /** Contains the refernces of the icon bing displayed. */
    private ImageIcon icon;
    /** Contains the title that needs to be displayed. */
    private String title;
    /** Contains the <code>Font</code> of the <code>title</code>. */
    private Font font;
}
