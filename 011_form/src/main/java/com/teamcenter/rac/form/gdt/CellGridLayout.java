package com.teamcenter.rac.form.gdt;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
 * The layout manager used to layout GDT feature control frame table. It fills
 * the non-used space in a row or line by increasing the width of the cell in a
 * column. It also support multi-selected layout for cell occupies multiple
 * columns.
 */
public class CellGridLayout implements LayoutManager, Serializable
{

    /**
     * The grid size is fixed at construction and defaults to 5 by 5.
     */
    private int rows = 5;
    private int cols = 5;

    public CellGridLayout()
    {
    }

    public CellGridLayout(int rows, int cols)
    {
        this.rows = rows;
        this.cols = cols;
    }

    /**
     * Components are placed by the container's child order, so add and remove need no bookkeeping.
     */
    @Override
    public void removeLayoutComponent(Component comp)
    {
    }

    @Override
    public void addLayoutComponent(String name, Component comp)
    {
    }

    @Override
    public Dimension minimumLayoutSize(Container parent)
    {
        Insets insets = parent.getInsets();

        if (parent.getComponentCount() < 1)
        {
            return new Dimension(insets.left + insets.right, insets.top + insets.bottom);
        }

        int minWidth = Integer.MAX_VALUE;
        int minHeight = Integer.MAX_VALUE;
        int maxWidth = 0;
        int maxHeight = 0;
        // find max component sizes
        int sumWidth = 0;
        int sumHeight = 0;
        int count = parent.getComponentCount();
        for (int i = 0; i < count; i++)
        {
            Component c = parent.getComponent(i);
            Dimension d = c.getPreferredSize();
            if (d.width < minWidth)
            {
                minWidth = d.width;
            }
            if (d.height < minHeight)
            {
                minHeight = d.height;
            }
            if (d.width > maxWidth)
            {
                maxWidth = d.width;
            }
            if (d.height > maxHeight)
            {
                maxHeight = d.height;
            }
            sumWidth += d.width;
            sumHeight += d.height;
        }
        // set value to zero if there are no components
        if (minWidth >= Integer.MAX_VALUE)
        {
            minWidth = 0;
        }
        if (minHeight >= Integer.MAX_VALUE)
        {
            minHeight = 0;
        }
        // By default, set the width and height to the average 
        int avgwidth = sumWidth / count;
        int avgheight = sumHeight / count;

        // calculate width and height
        int width = avgwidth * cols;
        int height = avgheight * rows;

        return new Dimension(insets.left + insets.right + width, insets.top + insets.bottom + height);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent)
    {
        // The preferred size is the same as the minimum size.
        return minimumLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent)
    {
        Insets insets = parent.getInsets();
        // get component count
        int count = parent.getComponentCount();
        // get dimensions
        Dimension d = parent.getSize();
        // The inner size is split evenly and integer division drops the rest. For example, an
        // inner width of 203 with 5 columns gives 40 px cells and leaves 3 px unused.
        int maxwidth = (d.width - (insets.left + insets.right)) / cols;
        int maxheight = (d.height - (insets.top + insets.bottom)) / rows;
        // A container smaller than its grid has cells of no size (a heavyweight popup shown again
        // is laid out at 1x1 before it is packed); its children are placed once it has its size.
        if (maxwidth <= 0 || maxheight <= 0)
        {
            return;
        }
        // Children fill the cells row by row in child order, and cnt indexes the next child.
        int cnt = 0, x = insets.left, y = insets.top;
        for (int r = 0; r < rows; r++)
        {
            for (int c = 0; c < cols; c++, cnt++)
            {
                if (cnt < count)
                {
                    Component comp = parent.getComponent(cnt);
                    Dimension pref = comp.getPreferredSize();
                	int w = maxwidth;
                	int h = maxheight;
                    // A component that fits in one cell is stretched to fill the whole cell.
                    if (pref.width <= w && pref.height <= h)
                    {
                        comp.setBounds(x, y, w, h);                    	
                    }
                    else
                    {
                    	// Calculate spanning column;
                    	int colspan = pref.width / maxwidth;
                    	// A partial column is added only when remainder * 32 > maxwidth. With
                    	// maxwidth 40 and a width of 90, the remainder is 10 and 320 > 40, so the
                    	// span is 3. A 1 px remainder would not add a column.
                    	if (pref.width % maxwidth * 32 > maxwidth)
                    	{
                    		colspan++;
                    	}
                    	// If the component is going span beyond the last column, 
                    	// advance it to the next row
                    	if(c + colspan > cols)
                    	{
                    		r++;
                    		y += maxheight;
                    		c = 0;
                    		x = insets.left;
                    	}
                    	w*= colspan;
                    	// Calculate spanning row;
                    	int rowspan = pref.height/maxheight;
                    	// With maxheight 20 and a height of 30, the remainder is 10 and 80 > 20,
                    	// so the span is 2 rows.
                    	if(pref.height % maxheight * 8 > maxheight)
                    	{
                    		rowspan++;
                    	}
                    	// We assume one component shouldn't span beyond the rows we are allocated.
                    	h *= rowspan;
                        comp.setBounds(x, y, w, h);
                        // This skips the extra spanned columns. The loop increment and x +=
                        // maxwidth then step past the last one.
                        c += colspan - 1;
                        x += (colspan -1) * maxwidth;
                    }                    
                }
                else
                {
                    // nothing else to lay out
                    return;
                }               
                x += maxwidth;
            }
            y += maxheight;
            x = insets.left;
        }
    }

    @Override
    public String toString()
    {
        return getClass().getName() + "[rows=" + rows + ",cols=" + cols + "]";
    }
}
