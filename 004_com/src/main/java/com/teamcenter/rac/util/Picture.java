/*
 * Draws an ImageIcon either at its natural size, aligned within the component's bounds, or scaled
 * to fit with its aspect ratio kept and centered. The image constructors take the preferred size
 * from the icon's dimensions, and both the preferred and minimum size report it. paint asks
 * calculateImageSize for the target rectangle and then draws the image either unscaled or
 * stretched to that rectangle.
 */
package com.teamcenter.rac.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class Picture extends JComponent
{
    /**
     * LEFT and TOP share 1, RIGHT and BOTTOM share 2, and CENTER is 3 for both axes; AS_LOADED and
     * AUTO_FIT are the values for imageSizing.
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int CENTER = 3;
    public static final int TOP = 1;
    public static final int BOTTOM = 2;
    public static final int AS_LOADED = 1;
    public static final int AUTO_FIT = 2;
    private int imageSizing;
    private int horizontalAlignment;
    private int verticalAlignment;
    private ImageIcon image;
    private Dimension preferredSize;
    
    public Picture() {
        // Only this constructor sets defaults; the image constructors leave sizing and both
        // alignments at 0, which calculateImageSize handles like AUTO_FIT.
        this.imageSizing = 2;
        this.horizontalAlignment = 3;
        this.verticalAlignment = 3;
        this.image = null;
        this.preferredSize = new Dimension(0, 0);
    }
    
    public Picture(final ImageIcon i) {
        this.image = i;
        // The preferred size is the icon's natural size and later serves as the aspect-ratio
        // source for AUTO_FIT.
        this.preferredSize = new Dimension(this.image.getIconWidth(), this.image.getIconHeight());
    }
    
    public Picture(final File imageFile) {
        this.image = new ImageIcon(imageFile.getAbsolutePath());
        this.preferredSize = new Dimension(this.image.getIconWidth(), this.image.getIconHeight());
    }
    
    public Picture(Object callingInstance,String resource)
    {
      // Resolve the resource relative to the caller's class
      URL url = callingInstance.getClass().getResource(resource);
 
      image = new ImageIcon(url) ;
  	  this.preferredSize = new Dimension(this.image.getIconWidth(), this.image.getIconHeight());
    }
    
 
    public Picture(final URL imageURL) {
        this.image = new ImageIcon(imageURL);
        this.preferredSize = new Dimension(this.image.getIconWidth(), this.image.getIconHeight());
    }
    
    public void setImageSizing(final int sizingType) {
        this.imageSizing = sizingType;
    }
    
    public int getImageSizing() {
        return this.imageSizing;
    }
    
    public void setHorizontalAlignment(final int alignment) {
        this.horizontalAlignment = alignment;
    }
    
    public int getHorizontalAlignment() {
        return this.horizontalAlignment;
    }
    
    public void setVerticalAlignment(final int alignment) {
        this.verticalAlignment = alignment;
    }
    
    /**
     * Leaves preferredSize unchanged, so AUTO_FIT scaling keeps the proportions of whatever size
     * was stored before.
     */
    public void setImage(final ImageIcon i) {
        this.image = i;
    }
    
    public ImageIcon getImage() {
        return this.image;
    }
    
    /**
     * Copies the values into the stored Dimension instead of keeping d, so later changes to d have
     * no effect.
     */
    public void setPreferredSize(final Dimension d) {
        this.preferredSize.width = d.width;
        this.preferredSize.height = d.height;
    }
    
    /**
     * Repaints on every bounds change so a scaled image is redrawn at the new size.
     */
    public void setBounds(final int x, final int y, final int width, final int height) {
        super.setBounds(x, y, width, height);
        this.repaint();
    }
    
    /**
     * Returns a fresh copy so callers cannot alter the stored preferred size.
     */
    public Dimension getPreferredSize() {
        final Dimension d = new Dimension(0, 0);
        d.width = this.preferredSize.width;
        d.height = this.preferredSize.height;
        return d;
    }
    
    public Dimension getMinimumSize() {
        return this.getPreferredSize();
    }
    
    public void paint(final Graphics g) {
        super.paint(g);
        if (this.image != null) {
            final Rectangle rImage = this.calculateImageSize();
            // AS_LOADED draws at the image's natural size, using only the position from the
            // rectangle.
            if (this.imageSizing == 1) {
                g.drawImage(this.image.getImage(), rImage.x, rImage.y, this);
            }
            else {
                g.drawImage(this.image.getImage(), rImage.x, rImage.y, rImage.width, rImage.height, this);
            }
        }
    }
    
    /**
     * AS_LOADED aligns the natural-size icon: a 40x20 icon centered in 100x50 lands at (30, 15),
     * and offsets that go negative, as for an icon wider than the view aligned right, clamp to 0,
     * so the image is cropped on the right or bottom. Otherwise the preferred size is scaled to
     * fit and centered; a zero preferred dimension skips scaling and returns the whole component
     * at (0, 0).
     */
    private Rectangle calculateImageSize() {
        final Dimension dView = this.getSize();
        // getSize returns a new Dimension on each call, so dView can be shrunk below while dPanel
        // keeps the full size for centering.
        final Dimension dPanel = this.getSize();
        final Dimension dPreferred = this.getPreferredSize();
        int tX = 0;
        int tY = 0;
        if (this.imageSizing == 1) {
            if (this.horizontalAlignment == 1) {
                tX = 0;
            }
            else if (this.horizontalAlignment == 3) {
                tX = (dView.width - this.image.getIconWidth()) / 2;
            }
            else {
                tX = dView.width - this.image.getIconWidth();
            }
            if (tX < 0) {
                tX = 0;
            }
            if (this.verticalAlignment == 1) {
                tY = 0;
            }
            else if (this.verticalAlignment == 3) {
                tY = (dView.height - this.image.getIconHeight()) / 2;
            }
            else {
                tY = dView.height - this.image.getIconHeight();
            }
            if (tY < 0) {
                tY = 0;
            }
        }
        else if (dPreferred.width > 0 && dPreferred.height > 0) {
            // Scale to fit while keeping the aspect ratio, then center
            final double wPanfac = (double) dView.width / dPreferred.width;
            final int tempHeight = (int)(dPreferred.height * wPanfac);
            // Example: view 200x100 and preferred 100x100 give a factor of 2.0 and a height of
            // 200, which is too tall, so the height factor 1.0 makes the width 100 and the
            // rectangle (50, 0, 100, 100).
            if (tempHeight < dView.height) {
                dView.height = (int)(dPreferred.height * wPanfac);
            }
            else {
                final double hPanfac = (double) dView.height / dPreferred.height;
                dView.width = (int)(dPreferred.width * hPanfac);
            }
            tX = (dPanel.width - dView.width) / 2;
            tY = (dPanel.height - dView.height) / 2;
        }
        return new Rectangle(tX, tY, dView.width, dView.height);
    }

}
