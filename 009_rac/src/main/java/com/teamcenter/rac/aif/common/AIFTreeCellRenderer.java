package com.teamcenter.rac.aif.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.SystemColor;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.tree.TreeCellRenderer;

/**
 * A single label is reused for every cell and returned by each render call, so all per-cell state,
 * including icon, colors, text and the selected flag, is reset on each call before painting.
 */
public class AIFTreeCellRenderer extends JLabel implements TreeCellRenderer
{
    protected boolean               selected;

    // Icons used to display different status information
    protected transient Icon closedIcon;
    protected transient Icon leafIcon;
	protected transient ImageIcon secondaryIcon;
    protected transient Icon openIcon;

    // Colors used for the background when selected and not, and the text display color when selected
    protected Color textSelectionColor;
    protected Color textNonSelectionColor;
    protected Color backgroundSelectionColor;
    protected Color backgroundNonSelectionColor;
    protected Color borderSelectionColor;

    /**
     * AIFTreeCellRenderer() - Constructor
     */
    public AIFTreeCellRenderer()
    {		
		// Keeps icon and text flush left, which paint relies on when it fills from the label
		// start.
		setHorizontalAlignment(SwingConstants.LEFT);
		          

        // Initialize the various tree icon images
		setLeafIcon(UIManager.getIcon("Tree.leafIcon"));
        setClosedIcon(UIManager.getIcon("Tree.closedIcon"));
        setOpenIcon(UIManager.getIcon("Tree.openIcon"));
        setTextSelectionColor(SystemColor.activeCaptionText);
        setTextNonSelectionColor(UIManager.getColor("Tree.textForeground"));
        setBackgroundSelectionColor(SystemColor.activeCaption);
        setBackgroundNonSelectionColor(UIManager.getColor("Tree.textBackground"));
        setBorderSelectionColor(UIManager.getColor("Tree.selectionBorderColor"));
    }

    public Icon getDefaultOpenIcon()
    {
        return openIcon;
    }

    public Icon getDefaultClosedIcon()
    {
        return closedIcon;
    }

    public Icon getDefaultLeafIcon()
    {
        return leafIcon;
    }

    /**
     * setOpenIcon - Sets the Open Icon for the tree
     *
     * @param paramIcon - The new open icon
     * @see setClosedIcon(), setLeafIcon(), getOpenIcon()
     */
    public void setOpenIcon(Icon paramIcon)
    { 
        openIcon = paramIcon;
    }

    /**
     * getOpenIcon - Returns the Open Icon being used for the tree
     *
     * @return Icon - The open icon being used
     * @see setOpenIcon(), getLeafIcon(), getClosedIcon()
     */
    public Icon getOpenIcon()
    { 
        return openIcon;
    }

    public void setClosedIcon(Icon paramIcon)
    { 
        closedIcon = paramIcon;
    }

    public Icon getClosedIcon()
    { 
        return closedIcon;
    }

    public void setLeafIcon(Icon paramIcon)
    { 
        leafIcon = paramIcon;
    }

    public Icon getLeafIcon()
    { 
        return leafIcon;
    }

    public void setSecondaryIcon(ImageIcon paramImageIcon)
    { 
        secondaryIcon = paramImageIcon;
    }

    public ImageIcon getSecondaryIcon()
    { 
        return secondaryIcon;
    }

    public void setTextSelectionColor(Color newColor)
    { 
        textSelectionColor = newColor;
    }

    public Color getTextSelectionColor()
    { 
        return textSelectionColor;
    }

    public void setTextNonSelectionColor(Color newColor)
    { 
        textNonSelectionColor = newColor;
    }

    public Color getTextNonSelectionColor()
    { 
        return textNonSelectionColor;
    }

    public void setBackgroundSelectionColor(Color newColor)
    { 
        backgroundSelectionColor = newColor;
    }

    public Color getBackgroundSelectionColor()
    { 
        return backgroundSelectionColor;
    }

    public void setBackgroundNonSelectionColor(Color newColor)
    { 
        backgroundNonSelectionColor = newColor;
    }

    public Color getBackgroundNonSelectionColor()
    { 
        return backgroundNonSelectionColor;
    }

    public void setBorderSelectionColor(Color newColor)
    { 
        borderSelectionColor = newColor;
    }

    public Color getBorderSelectionColor()
    { 
        return borderSelectionColor;
    }

    /**
     * A FontUIResource is dropped so the null font makes the label fall back to its container's
     * font rather than keep the look-and-feel default.
     */
    public void setFont(Font font)
    {
        if (font instanceof FontUIResource)
        {
            font = null;
        }
        super.setFont(font);
    }

    /**
     * A ColorUIResource is dropped for the same reason, so the null background falls back to the
     * container's.
     */
    public void setBackground(Color color)
    {
        if (color instanceof ColorUIResource)
        {
            color = null;
        }
        super.setBackground(color);
    }
	
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
		boolean leaf, int row, boolean hasFocus)
	{

		Icon newIcon = null;

		// InterfaceAIFNode values use their own text; any other value uses the tree's text for it.
		if (value instanceof InterfaceAIFNode)
		{
			this.setText(((InterfaceAIFNode)value).toString());
		}
		else
		{
			this.setText(tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus));
		}
		
        setEnabled(tree.isEnabled());
		if(selected)
			setForeground(getTextSelectionColor());
		else
			setForeground(getTextNonSelectionColor());

        // Stored for paint, which picks the background from it.
        this.selected = selected;
        // Leaf wins over expanded, so an expanded leaf still shows the leaf icon.
        if (leaf)
        {
           newIcon = getLeafIcon();
        }
        else if (expanded)
        {
            newIcon = getOpenIcon();
        }
        else
        {
            newIcon = getClosedIcon();
        }

        setIcon(newIcon);
        
        return this;
    }    

    /**
     * paint - Fills the background behind the label text with the selection
     *         or non-selection color, paints the label and then draws the
     *         secondary icon after the text.
     *
     * @param g - The Graphics context being used
     */
    public void paint(Graphics g)
    {
        Color bColor;
		ImageIcon icon = getSecondaryIcon();       
		  
        // This is the label's own size without the secondary icon, unlike this class's
        // getPreferredSize.
        Dimension d = super.getPreferredSize();
        Dimension dSize = getSize();
        int imageOffset = -1;
        int iconGap = getIconTextGap();
        
        if (selected)
        { 
            bColor = getBackgroundSelectionColor();
        }
        else
        {
            bColor = getBackgroundNonSelectionColor();
            // Only the non-selected color falls back; a null selection color leaves the background
            // unfilled.
            if (bColor == null)
            {
                bColor = getBackground();
            }
        }
		        
        if (bColor != null)
        {
            Icon currentI = getIcon();
            int offset = getLabelStart();
    		g.setColor(bColor);
            // Fill width leaves out both icons, e.g. 200 wide with 16 px icons gives a 168 px fill
            // starting at the label start.
            int width = getWidth();
			                 
            if (currentI != null)
            {
                width -= currentI.getIconWidth();  
            }
			                 
            if (icon != null)
            {
                width -= icon.getIconWidth();
            }
						                   
            g.fillRect(offset, 0, width, getHeight()); 
        }

        super.paint(g);
			
		if (icon != null)
		{
			// Must match the extra width in getPreferredSize, e.g. label width 120 and gap 4 put
			// the icon at x 140.
			imageOffset = d.width + (iconGap * 5);
		    // Centred vertically, e.g. a 20 px row and a 16 px icon give y 2.
		    int yImageOffset = (dSize.height -  icon.getIconHeight())/2;
		    g.drawImage(icon.getImage(), imageOffset , yImageOffset, this);
		}
    }

    /**
     * getLabelStart - Returns the X position representing the start of the
     *                 label's text, i.e. after the icon and the icon text gap.
     */
    private int getLabelStart()
    {
        Icon currentIcon = getIcon();
		int returnInt = 0;
		// Stays 0 when there is no icon or no text.
		if(currentIcon != null && getText() != null)
		{
			// An icon of 16 and a gap of 4 give 19, and a gap of 0 gives 16.
			returnInt = (currentIcon == null 
						  ? 0 
						  : currentIcon.getIconWidth() + Math.max(0, getIconTextGap()-1));
		}
		return returnInt;
    }

    /**
     * This returns the width of the whole Component, Icons, text, <b>AND</b>
     * the width of the secondary icon.
     */
    public Dimension getPreferredSize()
    {
        // Null from the label is passed on as null.
        Dimension dimension = super.getPreferredSize();
		Dimension rd = null;
        int secondaryIconTextGap = getIconTextGap();
		
	if (dimension != null)
		{

            if (secondaryIcon != null)
            {
                // Adds five gaps plus the secondary icon, e.g. 100 + 4*5 + 16 = 136.
                rd = new Dimension(dimension.width + (secondaryIconTextGap*5) + secondaryIcon.getIconWidth(),
										dimension.height);
            }
            else
            {
                rd = new Dimension(dimension.width, dimension.height);
            }
		
		}
        return rd;
    }

}
