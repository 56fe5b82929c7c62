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
 * The Header Class is a JPanel that builds a miniture header panel consisting of an acccompanying
 * text string and an Icon.  A gradient paint is used to generate the "color fill".
 */

public class Header extends JPanel 
{
    /**
     * The header text, shown with a modified marker when the header is marked as modified.
     * @see #setModified
     */
    private 			String  headerText;
    
    /**
     * The header label. This is used to put header text on the left side of the header.
     */
    private 			JLabel  hdr;
    
    private 			boolean isModified;
    
    /**
     * The start and end colors of the gradient paint used to fill the header.
     */
    private 			Color   startColor,endColor;
    

    /**
     * Constructor.
     * @param imgIcon           icon shown on the left, may be null
     * @param _hdr              header text
     */
    public Header(ImageIcon imgIcon, String _hdr) 
    {
        super(new HorizontalLayout(10,2,2,5,5));
        // The panel must stay non-opaque. Otherwise super.paint would fill the background over the
        // gradient drawn in paint.
        this.setOpaque(false);
        Picture pic = (imgIcon == null) ? null : new Picture(imgIcon); 
        if (pic != null)
        	pic.setOpaque(false);
	    
        headerText = _hdr;
        
        hdr = new JLabel(headerText);
        hdr.setForeground(Color.white);
        Font f  = hdr.getFont();
        hdr.setFont(new Font(f.getFontName() , Font.PLAIN, 14));
        hdr.setOpaque(false);
        
        if (pic != null)
        	this.add("left.bind.center.center", pic);
        
        this.add("left", hdr);
        
        
        // Obtain an interpolation of several colors for this header to
        // give it a nicer look.
        this.startColor = SystemColor.activeCaption;

        this.startColor = ColorUtilities.darken(this.startColor, 0.2);
        this.startColor = ColorUtilities.contrast(this.startColor, 0.4);
        this.endColor   = Color.white;
        setModified(false);
	}


    public String getText() 
    { 
        return headerText; 
    }
    
    /**
     * Changes the text of this header.
     */
    public void setText(String headerText) 
    {
        hdr.setText(isModified ? headerText + " ( modified )" : headerText);
        this.headerText = headerText;
    }

    public boolean isModified() 
    { 
        return isModified; 
    }

    public void setModified(boolean value) 
    {
        // Repeating the current value leaves the label untouched.
        if ( isModified == value ) return;
                 
        isModified = value;
        
        if (isModified) {
            hdr.setText(headerText + " ( modified )");
        } 
        else {
            hdr.setText(headerText);
        }
    }

    
    public void paint(Graphics g) 
    {
        // Interpolate the result paint.
        Graphics2D g2d = (Graphics2D)g;
        Dimension bounds = getSize();
        // The gradient runs horizontally from a quarter of the width to the right edge, and the
        // area left of the start point is solid startColor. For example, at width 400 the fill is
        // solid up to x=100 and white at x=400.
        GradientPaint resultPaint =
            new GradientPaint(bounds.width / 4f, bounds. height / 2f, startColor,
                              bounds.width, bounds.height / 2f, endColor);            
        g2d.setPaint(resultPaint);
        g.fillRect(0, 0, bounds.width, bounds.height);
        // The fill comes first so the children and border are drawn on top of it.
        super.paint(g);
    }

    
}
