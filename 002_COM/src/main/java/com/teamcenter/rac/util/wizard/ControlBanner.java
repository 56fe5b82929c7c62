/*
 * Paints a wizard banner: a vertical gradient from dark gray at the top to white at the bottom, an
 * optional icon at the right, and a white title at the left. The icon, title and font come from
 * registry keys, and the preferred size follows the icon.
 */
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

public class ControlBanner extends JComponent{
    private final Registry r;
    private ImageIcon icon;
    private String title;
    private Font font;

    public ControlBanner(){
        this.r = Registry.getRegistry(this);
        this.icon = r.getImageIcon("control.ICON");
        this.title = r.getString("control.TITLE");
        // Dialog and 14 are passed as defaults to the two registry lookups.
        this.font = Utilities.validateFont(r.getString("ControlBannerFont.NAME", "Dialog"), Font.PLAIN, r.getInt("ControlBannerFont.SIZE", 14), title);
    }

    public ControlBanner(ImageIcon icon, String title){
        // this() runs first, so the font is still validated against the registry title rather than
        // the passed one.
        this();
        this.icon = icon;
        this.title = title;
    }

    public Dimension getPreferredSize(){
        Dimension d = super.getPreferredSize();
        if(icon != null){
            // With a 32x32 icon the preferred size is 62x40.
            d.width = icon.getIconWidth() + 30;
            d.height = icon.getIconHeight() + 8;
        }
        return d;
    }

    public void paint(Graphics g){
        Color top = Color.darkGray;
        Color bottom =Color.white;
        Graphics2D g2d = (Graphics2D)g;
        Dimension d = getSize();
        g2d.setPaint(new GradientPaint((float)d.width / 2.0F, 0.0F, top, (float)d.width / 2.0F, d.height - 1, bottom));
        g2d.fillRect(0, 0, d.width, d.height);
        if(icon != null){
            // The icon sits 20 px from the right edge, so a 200-wide banner with a 32-wide icon
            // draws it at x=148.
            int x = d.width - 20 - icon.getIconWidth();
            int y = (d.height - icon.getIconHeight()) / 2;
            g2d.drawImage(icon.getImage(), x, y, icon.getIconWidth(), icon.getIconHeight(), this);
        }
        g.setColor(Color.white);
        if(font != null)
            g.setFont(font);
        // The baseline sits 10 px above the bottom, at y=30 for a 40-high banner.
        g.drawString(title, 4, d.height - 10);
        super.paint(g);
    }

    public void setTitle(String _title, int font_size){
        if(_title != null && _title.trim().length() > 0)
            title = _title;
        else
            title = "";
        // Sizes of 5 or less keep the current font.
        if(font_size > 5 && font != null)
            font = Utilities.validateFont(font.getName(), Font.PLAIN, font_size, title);
    }

    public void setIcon(ImageIcon _icon){
        icon = _icon;
    }
}
