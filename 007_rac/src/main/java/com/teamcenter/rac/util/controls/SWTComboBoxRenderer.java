package com.teamcenter.rac.util.controls;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Label used to render a single combo box item.
 */

public class SWTComboBoxRenderer extends Label
{
    private boolean selected;
    private boolean highlighted;
    private Object displayObject;
    private Object dataObject;
    
    /**
     * One 16x16 blank image on the default display is created at class load and shared by all
     * rows. It stands in for a null icon.
     */
    private static Image blank = new Image(Display.getDefault(), 16, 16);
    
    /**
     * displayObject must not be null, since its toString() is the label text.
     */
    public SWTComboBoxRenderer(Object displayObject, Object dataObject)
    {
        this.displayObject = displayObject;
        this.dataObject = dataObject;
        this.highlighted = false;
        this.selected = false;
        
        // an empty display string is shown as blanks
        setText("".equals(this.displayObject) ? "  " : this.displayObject.toString());
        setIcon(null);
        setOpaque(false);
        // This runs later on the UI thread, so it overwrites any background set by setSelected or
        // setHighlighted before then.
        Display.getDefault().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                Color bgColor = Display.getDefault().getSystemColor(SWT.COLOR_WHITE); // Set background
                setBackgroundColor(bgColor);
            }
        });
    }
    
    /**
     * Set the selected property and update the colors.
     */
    public void setSelected(boolean selected)
    {
        this.selected = selected;
        setColorScheme();
    }
    
    public boolean isSelected()
    {
        return selected;
    }
    
    public void setHighlighted(boolean highlighted)
    {
        this.highlighted = highlighted;
        setColorScheme();
    }
    
    public boolean isHighlighted()
    {
        return highlighted;
    }
    
    public Image getRenderingIcon()
    {
        // The shared blank image is reported as no icon.
        Image icon = super.getIcon();
        if (icon == blank)
        {
            return null;
        }
        return icon;
    }
    
    public void setColorScheme()
    {
        if (highlighted || selected)
        {
            setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_LIST_FOREGROUND)); // list foreground color
            setBackgroundColor(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND)); // list background color
        }
        else
        {
            setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_LIST_FOREGROUND)); // normal
            setBackgroundColor(Display.getDefault().getSystemColor(SWT.COLOR_WHITE)); // text color
            
        }
    }
    
    /**
     * Set the icon; if null is passed in, the blank image is set instead. The blank image is
     * reported as no icon by getRenderingIcon.
     */
    @Override
    public void setIcon(Image image)
    {
        super.setIcon(image == null ? blank : image);
    }
    
    public Object getDisplayObject()
    {
        return displayObject;
    }
    
    /**
     * Returns the same object as getDisplayObject.
     */
    public Object getDisplayTextObject()
    {
        return displayObject;
    }
    
    public Object getDataObject()
    {
        return dataObject;
    }
    
    public void setDisplayObject(Object displayObject)
    {
        this.displayObject = displayObject;
    }
    
    public void setDataObject(Object dataObject)
    {
        this.dataObject = dataObject;
    }
    
    /**
     * Implement a very simple rendering mechanism. Paint the background color then call the normal
     * rendering mechanism, and draw a border around selected or highlighted rows.
     */
    @Override
    public void paint(Graphics graphics)
    {
        // paint the label size right of the icon gap
        Dimension size = getSize();
        graphics.setBackgroundColor(getBackgroundColor());
        // Fills only right of the 19-pixel icon gap, leaving the icon area unfilled.
        graphics.fillRectangle(19, 0, size.width - 19, size.height); // TODO: remove hard coded icon gap
        
        // call the super type for rendering
        super.paint(graphics);
        
        if (selected || highlighted)
        {
            graphics.setBackgroundColor(getBackgroundColor());
            // Subtracting one from width and height keeps the border inside the label's bounds.
            graphics.drawRectangle(0, 0, size.width - 1, size.height - 1);
        }
    }
    
}
