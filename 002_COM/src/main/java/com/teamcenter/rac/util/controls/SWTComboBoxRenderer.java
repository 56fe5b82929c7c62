/*
 * Draws one combo-box entry as a draw2d Label, keeping the shown object and a separate data object
 * and switching colors as the entry becomes selected or highlighted. A shared 16x16 image stands
 * in for any null icon, and getRenderingIcon turns it back into null for callers. paint fills the
 * background to the right of a 19-pixel left strip, lets Label draw icon and text, then outlines
 * the entry when it is selected or highlighted.
 */
package com.teamcenter.rac.util.controls;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class SWTComboBoxRenderer extends Label
{
    private boolean selected;
    private boolean highlighted;
    private Object displayObject;
    private Object dataObject;
    /**
     * Created once for all instances on the default display; setIcon substitutes it for null.
     */
    private static Image blank = new Image(Display.getDefault(),16,16);

    public SWTComboBoxRenderer(final Object displayObject, final Object dataObject)
    {
        super();

        this.displayObject = (Object) displayObject;
        this.dataObject = (Object) dataObject;

        this.highlighted = false;
        this.selected = false;

        // A null display object leaves the label text unset.
        if (this.displayObject != null)
        {
            if (this.displayObject.equals(""))
            {
                // Empty text is shown as a single space.
                this.setText(" ");
            }
            else
            {
                this.setText(this.displayObject.toString());
            }
        }

        this.setIcon(null);
        this.setOpaque(false);

        // Runs later on the UI thread, so the white background is not yet set when the constructor
        // returns.
        Display.getDefault().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                Color color = Display.getDefault().getSystemColor(SWT.COLOR_WHITE);

                SWTComboBoxRenderer.this.setBackgroundColor(color);
            }
        });
    }

    public void setSelected(boolean bool)
    {
        this.selected = bool;
        this.setColorScheme();
    }

    public boolean isSelected()
    {
        return this.selected;
    }

    public void setHighlighted(boolean bool)
    {
        this.highlighted = bool;
        this.setColorScheme();
    }

    public boolean isHighlighted()
    {
        return highlighted;
    }

    public Image getRenderingIcon()
    {
        Image retVal;

        retVal = super.getIcon();

        if (retVal == blank)
        {
            retVal = null;
        }

        return retVal;
    }

    /**
     * Selected or highlighted entries use the list system colors; all others are black on white.
     */
    public void setColorScheme()
    {
        if ((this.highlighted || this.selected))
        {
            this.setForegroundColor(Display.getDefault().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
            this.setBackgroundColor(Display.getDefault().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
        }
        else
        {
            Display display = Display.getDefault();
            Color color = display.getSystemColor(SWT.COLOR_BLACK);
            this.setForegroundColor(color);
            this.setBackgroundColor(display.getSystemColor(SWT.COLOR_WHITE));
        }
    }

    @Override
    public void setIcon(Image icon)
    {
        if (icon == null)
        {
            icon = blank;
        }
        super.setIcon(icon);
    }

    public Object getDisplayObject()
    {
        return displayObject;
    }

    public Object getDisplayTextObject()
    {
        return displayObject;
    }

    public Object getDataObject()
    {
        return dataObject;
    }

    /**
     * Only stores the object; the label text set in the constructor is not updated.
     */
    public void setDisplayObject(final Object displayObject)
    {
        this.displayObject = displayObject;
    }

    public void setDataObject(final Object dataObject)
    {
        this.dataObject = dataObject;
    }

    @Override
    public void paint(final Graphics graphics)
    {
        Dimension size = this.getSize();

        graphics.setBackgroundColor(getBackgroundColor());
        // The leftmost 19 pixels are not filled here.
        graphics.fillRectangle(19, 0, size.width - 19, size.height);
        super.paint(graphics);

        if (selected || highlighted)
        {
            graphics.setBackgroundColor(getBackgroundColor());
            // Width and height minus one keep the outline inside the bounds.
            graphics.drawRectangle(0, 0, size.width - 1, size.height - 1);
        }
    }
}
