package com.teamcenter.rac.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The Header is a text bar that describes the contents of the main panel. Information about the
 * record being edited is displayed here as well as the modified state, if applicable
 * 
 */

public class Header extends JPanel
{

    public Header(ImageIcon icon, String s)
    {
        // The panel is not opaque. paint fills the gradient behind the icon and label.
        super(new HorizontalLayout(10, 2, 2, 5, 5));
        setOpaque(false);
        Picture p = icon == null ? null : new Picture(icon);
        if (p != null)
            p.setOpaque(false);
        headerText = s;
        hdr = new JLabel(s);
        hdr.setForeground(Color.white);
        Font font = hdr.getFont();
        hdr.setFont(new Font(font.getFontName(), Font.PLAIN, 14));
        hdr.setOpaque(false);
        if (p != null)
            add("left.bind.center.center", p);
        add("left", hdr);

        // Basic top gradient
        startColor = SystemColor.activeCaption;
        // The gradient runs from a color based on the system active caption to white.
        startColor = ColorUtilities.darken(startColor, 0.2);
        startColor = ColorUtilities.contrast(startColor, 0.4);
        endColor = Color.white;

        setModified(false);
    }

    /*
     * This method returns the text value of the Header, without any modification details or
     * formatting.
     */
    public String getText()
    {
        return headerText;
    }

    public void setText(String s)
    {
        // The label shows s, followed by the modified suffix while the header is modified.
        hdr.setText(isModified ? s + " ( modified )" : s);
        headerText = s;
    }

    public boolean isModified()
    {
        return isModified;
    }

    public void setModified(boolean modified)
    {
        // Returns early when the state is unchanged, so the label is not rewritten.
        if (isModified == modified)
            return;
        isModified = modified;
        if (isModified)
            hdr.setText(headerText + " ( modified )");
        else
            hdr.setText(headerText);
    }

    public void paint(Graphics g)
    {
        Graphics2D gfx;
        gfx = (Graphics2D)g;

        Dimension size = getSize();

        // Basic top gradient
        gfx.setPaint(new GradientPaint(size.width / 4, size.height / 2, startColor, size.width,
                size.height / 2, endColor));
        g.fillRect(0, 0, size.width, size.height);
        // super.paint comes after the fill, so the children draw on top of the gradient.
        super.paint(g);
    }

    private boolean isModified;
    private JLabel hdr;
    private String headerText;

    private Color startColor;
    private Color endColor;
}
