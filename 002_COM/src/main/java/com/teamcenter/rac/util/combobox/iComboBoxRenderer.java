/*
 * A Swing label that renders one combo box entry, pairing a display object shown as its text with
 * a separate data object kept for the caller. The selection and highlight flags both feed
 * setColorScheme, which switches between plain label colors and menu-item selection colors.
 * Because the label is non-opaque, paint fills the background itself and adds a black outline
 * while either flag is set. A null icon is swapped for a shared blank icon, which getRenderingIcon
 * maps back to null; only hideIcon clears the icon outright.
 */
package com.teamcenter.rac.util.combobox;

import com.teamcenter.rac.util.BlankIcon;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.UIManager;

public class iComboBoxRenderer extends JLabel
{
    private boolean selected;
    private boolean highlighted;
    private Object displayObject;
    private Object dataObject;
    static final Icon blank;
    
    /**
     * An empty display string becomes a single space and a null display object leaves the text
     * unset; the white background set here is drawn by paint, not by JLabel, since the label is
     * non-opaque.
     */
    public iComboBoxRenderer(final Object str, final Object obj) {
        this.displayObject = str;
        this.dataObject = obj;
        this.highlighted = false;
        this.selected = false;
        if (this.displayObject != null) {
            if (this.displayObject.equals("")) {
                this.setText(" ");
            }
            else {
                this.setText(this.displayObject.toString());
            }
        }
        this.setIcon(null);
        this.setOpaque(false);
        this.setBackground(Color.white);
    }
    
    public void setSelected(final boolean b) {
        this.selected = b;
        this.setColorScheme();
    }
    
    public boolean isSelected() {
        return this.selected;
    }
    
    public void setHighlighted(final boolean b) {
        this.highlighted = b;
        this.setColorScheme();
    }
    
    public boolean isHighlighted() {
        return this.highlighted;
    }
    
    public Icon getRenderingIcon() {
        final Icon icon = super.getIcon();
        // Compares by identity with the shared placeholder, so callers see null unless a real icon
        // was set.
        return (icon == iComboBoxRenderer.blank) ? null : icon;
    }
    
    public void setColorScheme() {
        if (!this.highlighted && !this.selected) {
            this.setForeground(UIManager.getColor("Label.foreground"));
            this.setBackground(Color.white);
        }
        else {
            this.setForeground(UIManager.getColor("MenuItem.selectionForeground"));
            this.setBackground(UIManager.getColor("MenuItem.selectionBackground"));
        }
    }
    
    public void setIcon(final Icon obj) {
        // Passing null stores the blank placeholder, so getIcon stays non-null until hideIcon is
        // called.
        super.setIcon((obj != null) ? obj : iComboBoxRenderer.blank);
    }
    
    public Object getDisplayObject() {
        return this.displayObject;
    }
    
    public Object getDataObject() {
        return this.dataObject;
    }
    
    /**
     * Only the field changes; the label text set in the constructor is not refreshed.
     */
    public void setDisplayObject(final Object displayObject) {
        this.displayObject = displayObject;
    }
    
    public void setDataObject(final Object dataObject) {
        this.dataObject = dataObject;
    }
    
    @Override
    public void paint(final Graphics g) {
        final Dimension dimension = this.getSize();
        // With an icon present the fill starts 19 pixels in, e.g. a 100-wide label gets
        // fillRect(19, 0, 81, h); after hideIcon it covers the full width.
        final int min = (this.getIcon() == null) ? 0 : 19;
        g.setColor(this.getBackground());
        g.fillRect(min, 0, dimension.width - min, dimension.height);
        super.paint(g);
        if (this.selected || this.highlighted) {
            g.setColor(Color.black);
            g.drawRect(0, 0, dimension.width - 1, dimension.height - 1);
        }
    }
    
    public Object getDisplayTextObject() {
        return this.displayObject;
    }
    
    /**
     * Bypasses the overridden setIcon, so the icon really becomes null and paint fills from x = 0.
     */
    void hideIcon() {
        super.setIcon(null);
    }
    
    static {
        blank = BlankIcon.icon16x16;
    }
}
