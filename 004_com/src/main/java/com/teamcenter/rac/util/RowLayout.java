/*
 * Lays out components in a vertical stack of fixed-height rows, with each component's row number
 * taken from its string constraint and kept in rowData. layoutContainer places every visible
 * component at the same x offset and at its preferred size. Its top edge is (row - 1) * rowHeight
 * below the top inset and margin. The size methods take the maximum over visible components but
 * use row * rowHeight, so their height reaches one rowHeight past where the lowest component ends.
 * A component whose constraint is missing or non-numeric is logged and skipped by all three
 * methods.
 */
package com.teamcenter.rac.util;

import com.teamcenter.rac.util.log.TcLogger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RowLayout
    implements LayoutManager {

    public RowLayout() {
        this(0, 0, 0, 0);
    }

    /**
     * Row height starts at 17 pixels; bottomMargin is stored, but no size or layout method reads
     * it.
     */
    public RowLayout(int leftMargin, int rightMargin, int topMargin, int bottomMargin) {
        this.topMargin = topMargin;
        this.bottomMargin = bottomMargin;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        rowHeight = 17;
        rowData = new HashMap();
    }

    // The constraint string is the component's row number
    public void addLayoutComponent(String s, Component component) {
        try {
            // Integer.valueOf throws on a null or non-numeric constraint, so such a component is
            // never recorded; later, unboxing its missing row throws and is logged.
            rowData.put(component, Integer.valueOf(s));
        } catch (Exception exception) {
            logger.error("Exception", exception);
        }
    }

    public void removeLayoutComponent(Component component) {
        rowData.remove(component);
    }

    public Component getComponent(int i) {
        Integer integer = Integer.valueOf(i);
        // A linear scan in HashMap order, so when several components share row i, which one is
        // returned is unspecified; returns null if no component has that row.
        for (Iterator iterator = rowData.entrySet().iterator(); iterator.hasNext();) {
            java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
            Component component = (Component) entry.getKey();
            Integer integer1 = (Integer) entry.getValue();
            if (integer1.equals(integer)) {
                return component;
            }
        }
        return null;
    }

    public Dimension preferredLayoutSize(Container container) {
        int componentCount = container.getComponentCount();
        Dimension dimension = new Dimension(0, 0);
        Insets insets = container.getInsets();
        // With no visible components the result stays 0 by 0, without insets or margins.
        for (int i = 0; i < componentCount; i++) {
            Component component = container.getComponent(i);
            if (!component.isVisible()) {
                continue;
            }
            Dimension dimension1 = component.getPreferredSize();
            try {
                int row = ((Integer) rowData.get(component)).intValue();
                // Example: row 2, rowHeight 17, preferred height 20, and zero insets and margins
                // give a height of 54, while layoutContainer puts that component at y 17, so it
                // ends at 37.
                int height = topMargin + insets.top
                        + (row * rowHeight + dimension1.height) + insets.bottom;
                // Width is the widest component plus leftMargin and left and right insets;
                // rightMargin is not added.
                dimension.width = Math.max(dimension.width, dimension1.width
                        + leftMargin + insets.left + insets.right);
                dimension.height = Math.max(dimension.height, height);
            } catch (Exception exception) {
                logger.error("Exception", exception);
            }
        }

        return dimension;
    }

    public Dimension minimumLayoutSize(Container container) {
        int componentCount = container.getComponentCount();
        Dimension dimension = new Dimension(0, 0);
        Insets insets = container.getInsets();
        for (int i = 0; i < componentCount; i++) {
            Component component = container.getComponent(i);
            if (!component.isVisible()) {
                continue;
            }
            Dimension dimension1 = component.getMinimumSize();
            try {
                int row = ((Integer) rowData.get(component)).intValue();
                int height = topMargin + insets.top
                        + (row * rowHeight + dimension1.height) + insets.bottom;
                // Same calculation as preferredLayoutSize, but based on each component's minimum
                // size.
                dimension.width = Math.max(dimension.width, dimension1.width
                        + leftMargin + insets.left + insets.right);
                dimension.height = Math.max(dimension.height, height);
            } catch (Exception exception) {
                logger.error("Exception", exception);
            }
        }

        return dimension;
    }

    public void layoutContainer(Container container) {
        Insets insets = container.getInsets();
        int componentCount = container.getComponentCount();
        // Every component shares this x, so components given the same row number overlap; the
        // container's width is not used and components are not stretched.
        int x = insets.left + leftMargin;
        for (int i = 0; i < componentCount; i++) {
            Component component = container.getComponent(i);
            Dimension dimension = component.getPreferredSize();
            if (!component.isVisible()) {
                continue;
            }
            try {
                // Row numbers start at 1
                int rowIndex = ((Integer) rowData.get(component)).intValue() - 1;
                // Components taller than rowHeight overlap the next row. Example: row 3 with
                // rowHeight 17 is placed at insets.top + topMargin + 34; row 0 would be placed at
                // insets.top + topMargin - 17.
                component.setBounds(x, insets.top + topMargin + rowIndex * rowHeight,
                        dimension.width, dimension.height);
            } catch (Exception exception) {
                logger.error("Exception", exception);
            }
        }

    }

    public int getRowHeight() {
        return rowHeight;
    }

    /**
     * Only stores the value; existing bounds change on the container's next layout pass.
     */
    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    private static final TcLogger logger = TcLogger.getLogger(RowLayout.class);
    /**
     * Maps each component to the row number parsed from its constraint.
     */
    private Map rowData;
    private int rowHeight;
    private int leftMargin;
    private int rightMargin;
    private int topMargin;
    private int bottomMargin;

}
