package com.teamcenter.rac.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Provides an icon that draws an upward pointing arrow for an up direction or an
 * arrow pointing in the downward direction for a down direction, inside the bounding box given by
 * the position passed to paintIcon and the icon width and height.
 * <p>
 */
public class UpDownArrow implements Icon
{

    // default for the width of the canvas on which the arrow is drawn
    private int width = 12;

    // default for the height of the canvas on which the arrow is drawn
    private int heigth = 12;

    /**
     * Constant that indicates this class is being instantiated as an upward pointing arrow.
     */
    public static final int UP = 0;

    /**
     * Constant for a downward pointing arrow.
     */
    public static final int DOWN = 1;

    // indicates if the object is an up pointing arrow or a down pointing arrow
    private int direction;

    /**
     * Constructor that establishes the instance of the UpDownArrow arrow based on the passed in value.
     *
     * @param d Value that indicates if the object is an up pointing arrow (if parameter is <code>UP</code>) or a down pointing
     *          arrow (if parameter is <code>DOWN</code>).
     */
    public UpDownArrow(int d)
    {
        // Any value other than UP draws the down arrow.
        direction = d;
    }

    /**
     * Constructs an UpDownArrow class instance based on the specified direction, width and height.
     *
     * @param d Value that indicates whether to create an up pointing arrow (if parameter is <code>UP</code>) or a down pointing
     *          arrow (if parameter is <code>DOWN</code>).
     * @param w Width of the arrow.
     * @param h Height of the arrow.
     *
     */
    public UpDownArrow(int d, int w, int h)
    {
        direction = d;
        // set interior arrow width
        width = w <= 0 ? 12 : w;
        // Zero or negative sizes fall back to the 12-pixel default.
        heigth = h <= 0 ? 12 : h;
    }

    public UpDownArrow(int d, int w)
    {
        // The width is used for both sides, giving a square icon.
        this(d, w, w);
    }

    /**
     * Returns the height of the bounding box.
     *
     * @return int Height of the bounding box.
     */
    @Override
    public int getIconHeight()
    {
        // height of the up pointing arrow bounding rectangle
        return heigth;
    }

    /**
     * Returns the width of the arrow.
     *
     * @return int Width of the arrow.
     */
    @Override
    public int getIconWidth()
    {
        // width of the up pointing arrow
        return width;
    }

    /**
     * Creates an upward (if this object has a direction constant of UpDownArrow.UP) or downward (otherwise)
     * pointing arrow.
     *
     * @param c The component on which the arrow is drawn.
     * @param g Instance on which all the drawing will occur.
     * @param x Beginning horizontal location of the bounding display for this arrow being drawn on the passed in Graphics context.
     * @param y Beginning vertical location for the bounding display for this arrow being drawn on the passed in Graphics context.
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        // create the shadow and hilight colors for paintIcon the arrow
        Color Hilight1 = Color.white;

        // grey color
        Color Shadow1 = (Color)UIManager.get("controlDkShadow");

        // get the bounding box for this arrow
        int midx = x + width / 2, left = (x + 1), right = (x + width - 2);
        // The box is inset one pixel at top and left and two at right and bottom. With x 0 and
        // width 12, left is 1, right is 10 and midx is 6.
        int top = y + 1, bottom = (y + heigth - 2);

        // create the up pointing arrow
        if (direction == UP)
        {
            // Base
            g.setColor(Hilight1);
            // The up arrow draws its base and right side in white and its left side in the dark
            // shadow color.
            g.drawLine(left, bottom, right, bottom);

            // right side
            g.drawLine(right, bottom, midx, top);

            // The shadow color is read from the current look and feel on every paint.
            g.setColor(Shadow1);
            // left side
            g.drawLine(left, bottom, midx, top);
        }
        else
        // create the down pointing arrow
        {
            // topbar
            g.setColor(Shadow1);
            g.drawLine(left, top, right, top);

            // left side
            g.drawLine(left, top, midx, bottom);

            // For the down arrow, the top bar and left side take the shadow color and the right
            // side is white.
            g.setColor(Hilight1);
            // right side
            g.drawLine(right, top, midx, bottom);
        }
    }

}
