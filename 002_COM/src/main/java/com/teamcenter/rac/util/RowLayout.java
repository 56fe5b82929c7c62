package com.teamcenter.rac.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Supports laying out Components by rows. Each RowLayout instance supports
 * container-wide layout characteristics including top and bottom margins and a
 * uniform row height. There is no support for columns in this layout.
 */
public class RowLayout implements LayoutManager
{
    private static final Logger logger = Logger.getLogger(RowLayout.class);
    /**
     * Maps each component to its row number, parsed from its constraint string.
     */
    private Map rowData;
    private int rowHeight;
    private int leftMargin;
    private int rightMargin;
    private int topMargin;
    private int bottomMargin;

    /**
     * Constructs a RowLayout instance with zero left, right, top, bottom margin
     * and 17 pixel row height.
     */
    public RowLayout()
    {
        this(0, 0, 0, 0);
    }

    /**
     * Constructs a RowLayout instance with the specified left, right, top,
     * bottom margins and 17 pixel row height.
     *
     * @param leftMargin
     *            the left indentation container-wide.
     * @param rightMargin
     *            the right indentation container-wide.
     * @param topMargin
     *            the top indentation for the topmost row.
     * @param bottomMargin
     *            the bottom indentation for the bottom row.
     */
    public RowLayout(int leftMargin, int rightMargin, int topMargin, int bottomMargin)
    {
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        // 17 is the default row height and can be changed with setRowHeight.
        rowHeight = 17;
        rowData = new HashMap();
    }

    /**
     * Adds the specified component to the layout. Stores the component with the
     * specified named constraint.
     *
     * @param name
     *            the constraint string denoting which row the component is to be
     *            placed within.
     * @param component
     *            the components being added.
     */
    public void addLayoutComponent(String name, Component component)
    {
        try
        {
            // A constraint that is not a number is logged and the component stays unmapped. Sizing
            // and layout then log an exception for it and leave it where it is.
            rowData.put(component, Integer.valueOf(name));
        }
        catch (Exception e)
        {
            logger.error("Exception", e);
        }
    }

    /**
     * Removes the specified component from the layout.
     *
     * @param comp
     *            the component to be removed.
     */
    public void removeLayoutComponent(Component comp)
    {
        rowData.remove(comp);
    }

    /**
     * Returns the Component which was placed with the specified row constraint.
     *
     * @param row
     *            the row constraint for the component.
     */
    public Component getComponent(int row)
    {
        // When several components share a row, HashMap iteration order decides which one is
        // returned. Null is returned if no component has that row.
        Integer rowInt = Integer.valueOf(row);
        Iterator it = rowData.entrySet().iterator();
        while(it.hasNext())
        {
            Map.Entry entry = (Map.Entry)it.next();
            Component comp = (Component)entry.getKey();
            Integer entryInt = (Integer)entry.getValue();

            if(entryInt.equals(rowInt)) return comp;
        }
        return null;
    }

    /**
     * Returns the preferred dimensions for this layout given the components in
     * the specified target container.
     *
     * @param target
     *            the component which needs to be laid out
     *
     * @return the preferred dimensions to lay out the subcomponents of the
     *         specified container.
     */
    public Dimension preferredLayoutSize(Container target)
    {
        int nmembers = target.getComponentCount();
        Dimension size = new Dimension(0, 0);
        Insets insets = target.getInsets();

        for (int i = 0; i < nmembers; i++)
        {
            Component component = target.getComponent(i);
            if (component.isVisible())
            {
                Dimension preferred = component.getPreferredSize();
                try
                {
                    // Row r adds r rows of height, plus the top margin, the insets and the
                    // component's own height. For example, row 3, rowHeight 17, topMargin 5,
                    // insets 2/2 and a preferred height of 20 give 51+5+2+20+2=80. The largest
                    // result sets the preferred height.
                    int tempHeight = ((Integer) rowData.get(component))
                            .intValue()
                            * rowHeight
                            + topMargin
                            + insets.top + preferred.height + insets.bottom;

                    // Width is the widest visible component plus the left margin and the side
                    // insets. The right margin is not added.
                    size.width = Math.max(size.width, preferred.width
                            + leftMargin + insets.left + insets.right);
                    size.height = Math.max(size.height, tempHeight);
                }
                catch (Exception e)
                {
                    logger.error("Exception", e);
                }
            }
        }
        return size;
    }

    /**
     * Returns the minimum dimensions for this layout given the components in the
     * specified target container.
     *
     * @param target
     *            the component which needs to be laid out
     *
     * @return the minimum dimensions needed to lay out the subcomponents of the
     *         specified container.
     */
    public Dimension minimumLayoutSize(Container target)
    {
        int nmembers = target.getComponentCount();
        Dimension size = new Dimension(0, 0);
        Insets insets = target.getInsets();

        for (int i = 0; i < nmembers; i++)
        {
            Component component = target.getComponent(i);
            if (component.isVisible())
            {
                Dimension minimum = component.getMinimumSize();
                try
                {
                    // This is the same calculation as for the preferred size, using each
                    // component's minimum height.
                    int tempHeight = ((Integer) rowData.get(component))
                            .intValue()
                            * rowHeight
                            + topMargin
                            + insets.top + minimum.height + insets.bottom;
                    size.width = Math.max(size.width, minimum.width + leftMargin
                            + insets.left + insets.right);
                    size.height = Math.max(size.height, tempHeight);
                }
                catch (Exception e)
                {
                    logger.error("Exception", e);
                }
            }
        }
        return size;
    }

    /**
     * Lays out the specified container within the RowLayout.
     *
     * @param target
     *            the container within which to layout components.
     */
    public void layoutContainer(Container target)
    {
        Insets insets = target.getInsets();
        int nmembers = target.getComponentCount();
        // Every component starts at the same x, so components that share a row overlap.
        int xPos = insets.left + leftMargin;

        for (int i = 0; i < nmembers; i++)
        {
            Component component = target.getComponent(i);
            Dimension preferred = component.getPreferredSize();
            if (component.isVisible())
            {
                try
                {
                    // Rows are numbered from 1. Row 1 sits at insets.top plus the top margin, and
                    // row 0 would sit one row height above it.
                    int rowIndex = ((Integer) rowData.get(component))
                            .intValue() - 1;
                    // For example, row 3 with rowHeight 17 is placed at y = insets.top + topMargin + 34.
                    // Components keep their preferred size and are never stretched.
                    component.setBounds(xPos, insets.top + topMargin + rowIndex
                            * rowHeight, preferred.width, preferred.height);
                }
                catch (Exception e)
                {
                    logger.error("Exception", e);
                }
            }
        }
    }

    /**
     * Returns the row height in pixels
     *
     * @return the height of row
     */
    public int getRowHeight()
    {
        return rowHeight;
    }

    /**
     * Sets the row height in pixels
     *
     * @param height
     *            the height of row
     */
    public void setRowHeight(int height)
    {
        // The new height takes effect at the next layout or size query.
        rowHeight = height;
    }

    /**
     * Returns the container's left margin in pixels.
     * @return the left margin
     */
    public int getLeftMargin()
    {
        return leftMargin;
    }

    /**
     * Sets the container's left margin in pixels
     *
     * @param margin
     *            the space from the left edge of the container and the left
     *            edge of the components.
     */
    public void setLeftMargin(int margin)
    {
        leftMargin = margin;
    }

    /**
     * Returns the container's right margin in pixels
     *
     * @return the right margin
     */
    public int getRightMargin()
    {
        return rightMargin;
    }

    /**
     * Sets the container's right margin in pixels
     *
     * @param margin
     *            the space from the right edge of the container and the right
     *            edge of the components.
     */
    public void setRightMargin(int margin)
    {
        rightMargin = margin;
    }

    /**
     * Returns the container's top margin in pixels
     *
     * @return the top margin
     */
    public int getTopMargin()
    {
        return topMargin;
    }

    /**
     * Sets the container's top margin in pixels.
     *
     * @param margin
     *            the space from the top edge of the container and the top edge
     *            of the first row.
     */
    public void setTopMargin(int margin)
    {
        topMargin = margin;
    }

    /**
     * Returns the container's bottom margin in pixels
     *
     * @return the bottom margin
     */
    public int getBottomMargin()
    {
        return bottomMargin;
    }

    /**
     * Set the container's bottom margin in pixels.
     *
     * @param margin
     *            the space from the bottom edge of the container to the bottom
     *            edge of the last row.
     */
    public void setBottomMargin(int margin)
    {
        bottomMargin = margin;
    }
}
