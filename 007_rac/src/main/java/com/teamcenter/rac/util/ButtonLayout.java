package com.teamcenter.rac.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
* Lays out components like buttons where each component is the same
* size. Also includes some useful methods for buttons.
* <P>
* <b>Class/Interfaces: </b>implements java.awt.LayoutManager<P>
* <b>Package: </b>Core<P>
* @see            TCDialog
*/
public class ButtonLayout implements LayoutManager
{

    /**
     * Pixels between adjacent visible buttons. The constructor replaces a negative value with
     * DEFAULTGAP; setGap stores its value unchanged.
     */
    private int gap;
    private int orientation;
    private int alignment;


    /**
    * The buttons should be laid out horizontally.
    */
    public static final int HORIZONTAL = 1;

    /**
    * The buttons should be vertically from top to bottom.
    */
    public static final int VERTICAL = 2;

    /**
    * The buttons should use centered allignment. This will only affect the layout
    * if the container is larger then the preferred size.
    */
    public static final int CENTER = 1;

    /**
    * The buttons should use left allignment. This will only affect the layout
    * if the container is larger then the preferred size.
    */
    public static final int LEFT = 2;

    /**
    * The buttons should use right allignment. This will only affect the layout
    * if the container is larger then the preferred size.
    */
    public static final int RIGHT = 3;

    /**
    * The buttons should use top allignment. This will only affect the layout
    * if the container is larger then the preferred size.
    */
    public static final int TOP = 4;

    /**
    * The buttons should use bottom allignment. This will only affect the layout
    * if the container is larger then the preferred size.
    */
    public static final int BOTTOM = 5;

    /**
    * The default gap.
    */
    public static final int DEFAULTGAP = 10;

    /**
    * The minimum width of a button.
    */
    public static final int MINBUTTONWIDTH = 20;

    /**
    * The minimum height of a button.
    */
    public static final int MINBUTTONHEIGHT = 15;

    /**
    * Constructs a button layout with default attributes: horizontal, centered
    * in the container, with the default gap.
    */
    public ButtonLayout()
    {
        this(HORIZONTAL, CENTER, DEFAULTGAP);
    }

    /**
    * Constructs a button layout with the given orientation
    * @param orientation the orientation of the buttons within the container.
    */
    public ButtonLayout(int orientation)
    {
        this(orientation, CENTER, DEFAULTGAP);
    }


    /**
    * Constructs a button Layout with the given attributes
    * @param orientation horizontal or vertical
    * @param alignment   TOP, BOTTOM, CENTER, LEFT or RIGHT
    * @param gap         the gap between the buttons.
    */
    public ButtonLayout(int orientation, int alignment, int gap)
    {
        // An unknown orientation falls back to HORIZONTAL instead of failing.
        if( orientation != HORIZONTAL && orientation != VERTICAL)
        {
            orientation = HORIZONTAL;
        }
        // Any value outside the five alignment constants becomes CENTER. HORIZONTAL and VERTICAL
        // share the values of CENTER and LEFT, so passing an orientation constant here is accepted
        // as an alignment.
        if( alignment != CENTER && alignment != LEFT &&
           alignment != RIGHT && alignment != TOP && alignment != BOTTOM)
        {
            alignment = CENTER;
        }
        if( gap < 0 )
        {
            gap = DEFAULTGAP;
        }
        this.gap = gap;
        this.orientation = orientation;
        this.alignment = alignment;

    }

    /**
    * Has no effect
    */
    public void addLayoutComponent( String s, Component c)
    {
    }

    /**
    * Has no effect
    */
    public void removeLayoutComponent( Component comp )
    {
    }

    /**
    *  Returns the preferred dimensions for this layout given the components in the specified
    * target container.
    * @param  target the component to be laid out.
    */
    public Dimension preferredLayoutSize( Container target)
    {
        // Only visible components take a slot, but the shared cell size comes from every
        // component, hidden ones included. Example: three visible buttons, a cell of 80x25, gap 10
        // and zero insets give a width of 3*80+2*10 = 260 and a height of 25.
        int nmembers = target.getComponentCount();
        int ncomp = 0; ;
        Dimension dim = new Dimension(0, 0);
        Insets insets = target.getInsets();
        Dimension tmp;

        tmp = getButtonPreferredSize( target );

        for( int i=0; i<nmembers; i++ )
        {
            Component c = target.getComponent(i);
            if( c.isVisible() )
            {
                ncomp++;
            }
        }

        // With no visible components the size stays 0x0, without insets, and the gap*(ncomp-1)
        // term never becomes negative.
        if(( orientation == HORIZONTAL) && ( ncomp > 0))
        {
            dim.width = (tmp.width * ncomp) + (gap * (ncomp-1))
            + insets.left + insets.right;
            dim.height = tmp.height + insets.top + insets.bottom;
        }
        else if( ncomp > 0)
        {
            dim.width = insets.left + tmp.width + insets.right;
            dim.height = (tmp.height * ncomp) + (gap * (ncomp-1))
            + insets.top + insets.bottom;
        }
        return dim;
    }


    /**
    *  Returns the minimum dimensions for this layout given the components in the specified
    * target container.
    * @param  target the component to be laid out.
    */
    public Dimension minimumLayoutSize( Container target)
    {

        // Same rules as preferredLayoutSize, but built from the components' minimum sizes.
        int nmembers = target.getComponentCount();
        int ncomp = 0; ;
        Dimension dim = new Dimension(0, 0);
        Insets insets = target.getInsets();
        Dimension tmp;


        tmp = getButtonMinimumSize( target );

        for( int i=0; i<nmembers; i++ )
        {
            Component c = target.getComponent(i);
            if( c.isVisible() )
            {
                ncomp++;
            }
        }

        if(( orientation == HORIZONTAL) && ( ncomp > 0))
        {
            dim.width = (tmp.width * ncomp) + (gap * (ncomp-1))
            + insets.left + insets.right;
            dim.height = tmp.height + insets.top + insets.bottom;
        }
        else if( ncomp > 0)
        {
            dim.width = insets.left + tmp.width + insets.right;
            dim.height = (tmp.height * ncomp) + (gap * (ncomp-1))
            + insets.top + insets.bottom;
        }
        return dim;
    }

    /**
    *  Lays out the container in the specified panel.
    * @param  target the component which needs to be laid out.
    */
    public void layoutContainer(Container target)
    {
        Insets insets = target.getInsets();
        int nmembers = target.getComponentCount();
        Component c;
        int x, y;

        // Offsets come from the container's preferred size. d counts the insets, so centering splits
        // only the spare space, and the left and top insets are added to the offsets.
        Dimension d = target.getPreferredSize();
        Dimension t = target.getSize();
        Dimension b = getButtonPreferredSize(target);

        if( orientation == HORIZONTAL)
        {
            // Only LEFT and CENTER are tested here. Every other alignment, TOP and BOTTOM
            // included, takes the right-aligned branch.
            if( alignment == LEFT )
            {
                x = insets.left;
                y =  (t.height - d.height )/2 + insets.top;
            }
            else if( alignment == CENTER )
            {
                x = (t.width - d.width)/2 + insets.left;
                y = (t.height - d.height )/2 + insets.top;
            }
            else
            {
                // Right alignment starts after the whole spare width plus the left inset. Example:
                // a container 400 wide with a preferred width of 260 and zero insets gives x = 140.
                x = ( t.width - d.width ) + insets.left;
                y = (t.height - d.height )/2 + insets.top;
            }
            for( int i=0; i<nmembers; i++ )
            {
                c = target.getComponent(i);
                if( c.isVisible() )
                {
                    // Each visible button gets the same cell size, whatever its own preferred
                    // size. Hidden components get no slot and do not advance x.
                    c.setBounds( x, y, b.width, b.height );
                    x += b.width + gap;
                }
            }
        }
        else
        {
            // Only TOP and CENTER are tested here. Every other alignment, LEFT and RIGHT included,
            // takes the bottom-aligned branch.
            if( alignment == TOP )
            {
                x =  (t.width - d.width )/2 + insets.left;
                y = insets.top;
            }
            else if( alignment == CENTER )
            {
                x =  (t.width - d.width )/2 + insets.left;
                y = (t.height - d.height )/2 + insets.top;
            }
            else
            {
                x =  (t.width - d.width )/2 + insets.left;
                y = (t.height - d.height ) + insets.top;
            }
            for( int i=0; i<nmembers; i++ )
            {
                c = target.getComponent(i);
                if( c.isVisible() )
                {
                    c.setBounds( x, y, b.width, b.height );
                    y += b.height + gap;
                }
            }
        }
    }

    /**
    *  Returns the gap between the buttons.
    */
    public int getGap()
    {
        return gap;
    }

    /**
    * Sets the gap between the buttons
    * @param gap the gap in pixels.
    */
    public void setGap(int gap)
    {
        this.gap = gap;
    }

    /**
    *  Returns the display orientation of the buttons.
    */
    public int getOrientation()
    {
        return orientation;
    }

    /**
    * Sets the display orientation of the buttons.
    * @param orientation  HORIZONTAL or VERTICAL
    */
    public void setOrientation(int orientation)
    {
        // Any value other than HORIZONTAL becomes VERTICAL. The constructor falls back the other
        // way.
        if (orientation == HORIZONTAL)
        {
            this.orientation = HORIZONTAL;
        }
        else
        {
            this.orientation = VERTICAL;
        }
    }

    /**
    *  Returns the button allignment.
    */
    public int getAlignment()
    {
        return alignment;
    }

    /**
    * Sets the display allignment of the buttons.
    * If the container is larger then the preferred size this will effect the layout.
    * @param alignment CENTER, LEFT, RIGHT, or TOP, BOTTOM
    */
    public void setAlignment(int alignment)
    {
        this.alignment = alignment;
    }

    /******************************************************************************/
    /* These methods only control the size of the buttons not the size of the container */
    /******************************************************************************/

    private Dimension getButtonPreferredSize(Container target)
    {
        // The cell is the largest preferred width and height over all components, floored at
        // MINBUTTONWIDTH x MINBUTTONHEIGHT. Example: buttons of 60x22 and 75x18 give 75x22, and an
        // empty container gives 20x15.
        int nmembers = target.getComponentCount();
        Dimension dim = new Dimension(0, 0);
        for( int i=0; i<nmembers; i++ )
        {
            Dimension tmp = target.getComponent(i).getPreferredSize();
            dim.width = Math.max(dim.width, tmp.width);
            dim.height = Math.max(dim.height, tmp.height);
        }
        dim.width = Math.max(dim.width,MINBUTTONWIDTH);
        dim.height = Math.max(dim.height,MINBUTTONHEIGHT);
        return dim;
    }

    /**
     * Same rule as getButtonPreferredSize, taken over minimum sizes.
     */
    private Dimension getButtonMinimumSize(Container target)
    {
        int nmembers = target.getComponentCount();
        Dimension dim = new Dimension(0, 0);
        for( int i=0; i<nmembers; i++ )
        {
            Dimension tmp = target.getComponent(i).getMinimumSize();
            dim.width = Math.max(dim.width, tmp.width);
            dim.height = Math.max(dim.height, tmp.height);
        }
        dim.width = Math.max(dim.width,MINBUTTONWIDTH);
        dim.height = Math.max(dim.height,MINBUTTONHEIGHT);
        return dim;
    }


}
