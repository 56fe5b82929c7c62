/*
 * Positions a container's children from AnchorConstraint objects kept per component, and reports
 * the container sizes that result. Constraints arrive through addLayoutComponent(Component,
 * Object) and are dropped by removeLayoutComponent. Both sizing and layout look them up by
 * component in one shared map. preferredLayoutSize and minimumLayoutSize each run initialize,
 * which scans every child and keeps the largest extents. layoutContainer reads the container's
 * current width and height and calls setBounds on each anchored child. Each edge has a type: 0
 * leaves the edge free, 1 scales the value in thousandths of the container, and any other type
 * uses the raw value as pixels.
 */
package com.teamcenter.rac.common.views;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.HashMap;

/**
 * Layout manager that positions components according to their AnchorConstraint.
 * Anchor type 0 means not anchored, type 1 means proportional (in thousandths).
 */
public class AnchorLayout implements LayoutManager2
{
    /**
     * Maps each component to the constraint object given when it was added; any object is stored,
     * but only AnchorConstraint values affect sizing or layout.
     */
    private HashMap constraintMap = new HashMap();
    /**
     * Checked at the start of initialize and cleared by invalidateLayout; while it is false, every
     * call to initialize recomputes the four sizes below.
     */
    private boolean sizesCalculated = false;
    /**
     * Written by initialize and read by preferredLayoutSize and minimumLayoutSize; each
     * computation resets them before scanning the children.
     */
    private int preferredWidth;
    private int preferredHeight;
    private int minHeight;
    private int minWidth;

    void initialize(Container props)
    {
        if (sizesCalculated) {
            return;
        }

        // Preferred extents start at 10000 and only grow, so the reported preferred size is at
        // least 10000 by 10000; the minimum extents start at 0.
        int prefW = 10000;
        int prefH = 10000;
        int maxW = 0;
        int maxH = 0;

        Component[] children = props.getComponents();
        // Determine the maximums
        preferredWidth = prefW;
        preferredHeight = prefH;
        minWidth = maxW;
        minHeight = maxH;

        // Proportional offsets are measured against the container's current bounds, so the sizes
        // computed here depend on how large the container already is.
        Rectangle bounds = props.getBounds();
        for (int i = 0, n = children.length; i < n; i++) {
            Component comp = children[i];
            if(comp != null){
                Object constraints = constraintMap.get(comp);
                Rectangle currentBounds = comp.getBounds();
                Dimension compPrefDims = comp.getPreferredSize();
                Dimension compMaxDims = comp.getMaximumSize();

                // Falls back to the component's current size if no preferred or maximum size is
                // returned.
                if(compPrefDims == null){
                    compPrefDims = comp.getSize();
                }

                if(compMaxDims == null){
                    compMaxDims = comp.getSize();
                }

                // Default extents are the far edge of the child's current bounds, which is all an
                // unconstrained child contributes; a child at x 20 with width 80 reaches 100.
                int compMaxW = currentBounds.x + currentBounds.width;
                int compMaxH = currentBounds.y + currentBounds.height;

                int compPrefW = currentBounds.x + currentBounds.width;
                int compPrefH = currentBounds.y + currentBounds.height;

                // If the constraint valid?
                if (constraints instanceof AnchorConstraint) {
                    AnchorConstraint constraint = (AnchorConstraint)constraints;
                    // Set up the variables
                    int left = constraint.left;
                    int right = constraint.right;
                    int leftType = constraint.leftType;
                    int rightType = constraint.rightType;

                    // Parse out the horizontal settings
                    if(leftType == 1) {
                        // Type 1 turns thousandths into pixels: left 250 in a 400-wide container
                        // gives 100.
                        left = (left * bounds.width) / 1000;
                    }
                    if(rightType == 1) {
                        // A proportional right value is a position measured from the left in
                        // thousandths, converted to a distance from the right edge: right 900 in a
                        // width of 400 gives 400 - 360 = 40.
                        right = bounds.width - (right * bounds.width) / 1000;
                    }
                    // Only when both edges are anchored does the preferred width become the two
                    // offsets plus the child's preferred width; otherwise the far-edge default
                    // stays.
                    if (leftType != 0 && rightType != 0) {
                        compPrefW = left + compPrefDims.width + right;
                    }
                    // Free edges count as a zero offset, so the maximum-size extent is the maximum
                    // width plus only the anchored offsets.
                    if(leftType == 0) {
                        left = 0;
                    }
                    if(rightType == 0) {
                        right = 0;
                    }
                    compMaxW = left + compMaxDims.width + right;

                    // Set up the variables
                    int top = constraint.top;
                    // Vertical values follow the same rules as the horizontal ones, scaled by the
                    // container height.
                    int bottom = constraint.bottom;
                    int topType = constraint.topType;
                    int bottomType = constraint.bottomType;

                    // Parse out the vertical settings
                    if(topType == 1) {
                        top = (top * bounds.height) / 1000;
                    }
                    if(bottomType == 1) {
                        bottom = bounds.height - (bottom * bounds.height) / 1000;
                    }
                    if (topType != 0 && bottomType != 0) {
                        compPrefH = top + compPrefDims.height + bottom;
                    }
                    if(topType == 0) {
                        top = 0;
                    }
                    if(bottomType == 0) {
                        bottom = 0;
                    }
                    compMaxH = top + compMaxDims.height + bottom;
                }

                // Each extent keeps the largest value seen over all children; the extents built
                // from maximum sizes become the minimum layout size.
                if (compMaxW > minWidth) {
                    minWidth = compMaxW;
                }
                if (compPrefW > preferredWidth) {
                    preferredWidth = compPrefW;
                }
                if (compMaxH > minHeight) {
                    minHeight = compMaxH;
                }
                if (compPrefH > preferredHeight) {
                    preferredHeight = compPrefH;
                }

            }

        }
    }

    /**
     * Places every child that has an AnchorConstraint, while children without one keep their
     * bounds; offsets come from the container's bounds, with no insets subtracted.
     */
    public void layoutContainer(Container props)
    {
        Component[] children = props.getComponents();

        Rectangle bounds = props.getBounds();
        // Determine the location of the components
        int width = bounds.width;
        int height = bounds.height;
        for (int i = 0, n = children.length; i < n; i++) {
            Component comp = children[i];
            if(comp != null){
                Object constraints = constraintMap.get(comp);
                // Starting from the current bounds keeps the old x or y when neither edge on that
                // axis is anchored.
                Rectangle currentBounds = comp.getBounds();
                Dimension compPrefDims = comp.getPreferredSize();

                if(compPrefDims == null){
                    compPrefDims = comp.getSize();
                }

                // If the constraint valid?
                if (constraints instanceof AnchorConstraint) {
                    AnchorConstraint constraint = (AnchorConstraint)constraints;
                    // Set up the variables
                    int left = constraint.left;
                    int right = constraint.right;
                    int leftType = constraint.leftType;
                    int rightType = constraint.rightType;

                    // Parse out the horizontal settings
                    if(leftType == 1) {
                        left = (left * width) / 1000;
                    }
                    if(rightType == 1) {
                        right = width - (right * width) / 1000;
                    }
                    if(leftType != 0){
                        if(rightType != 0){
                            // Both edges anchored stretches the child between them: width 500,
                            // left 100 of type 1 gives 50, and right 800 of type 1 gives 100, so x
                            // is 50 and width is 350.
                            currentBounds.width = width - right - left;
                            currentBounds.x = left;
                        }else{
                            // Left edge only: the child takes its preferred width from the left
                            // offset, trimmed so it ends at the container's right edge.
                            currentBounds.width = compPrefDims.width;
                            if (currentBounds.width + left > width) {
                                currentBounds.width = width - left;
                            }
                            currentBounds.x = left;
                        }
                    }else{
                        if(rightType != 0){
                            // Right edge only: the child's right side sits the right offset in
                            // from the container edge at its preferred width.
                            currentBounds.x = width - right - compPrefDims.width;
                        }
                        currentBounds.width = compPrefDims.width;
                        // The width is trimmed so the child does not extend past the container's
                        // right edge.
                        if (currentBounds.width + currentBounds.x > width) {
                            currentBounds.width = width - currentBounds.x;
                        }
                    }

                    // Set up the variables
                    int top = constraint.top;
                    int bottom = constraint.bottom;
                    int topType = constraint.topType;
                    int bottomType = constraint.bottomType;

                    // Parse out the vertical settings
                    if(topType == 1) {
                        top = (top * height) / 1000;
                    }
                    if(bottomType == 1) {
                        bottom = height - (bottom * height) / 1000;
                    }
                    // Height and y follow the same four cases as width and x, measured against the
                    // container height.
                    if(topType != 0){
                        if(bottomType != 0){
                            currentBounds.height = height - bottom - top;
                            currentBounds.y = top;
                        }else{
                            currentBounds.height = compPrefDims.height;
                            if (currentBounds.height + top > height) {
                                currentBounds.height = height - top;
                            }
                            currentBounds.y = top;
                        }
                    }else{
                        if(bottomType != 0){
                            currentBounds.y = height - bottom - compPrefDims.height;
                        }
                        currentBounds.height = compPrefDims.height;
                        if (currentBounds.height + currentBounds.y > height) {
                            currentBounds.height = height - currentBounds.y;
                        }
                    }

                    // Set the bounds of the child component
                    comp.setBounds(currentBounds);
                }
            }

        }
    }

    /**
     * Constraints given by name are ignored; only the Object overload below records them.
     */
    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
        constraintMap.remove(comp);
    }

    /**
     * Runs initialize before reading the fields so the result reflects the current children and
     * container bounds.
     */
    public Dimension preferredLayoutSize(Container props)
    {
        initialize(props);
        Dimension dimension = new Dimension(preferredWidth, preferredHeight);
        return dimension;
    }

    /**
     * Reports the largest child extent built from maximum sizes and anchored offsets.
     */
    public Dimension minimumLayoutSize(Container props)
    {
        initialize(props);
        Dimension dimension = new Dimension(minWidth, minHeight);
        return dimension;
    }

    public void addLayoutComponent(Component comp, Object constraints)
    {
        constraintMap.put(comp, constraints);
    }

    /**
     * The maximum size is always the same as the preferred size.
     */
    public Dimension maximumLayoutSize(Container props)
    {
        Dimension dimension = preferredLayoutSize(props);
        return dimension;
    }

    /**
     * Both alignments are 0, meaning left and top alignment.
     */
    public float getLayoutAlignmentX(Container props)
    {
        return 0;
    }

    public float getLayoutAlignmentY(Container props)
    {
        return 0;
    }

    /**
     * Clearing the flag makes the next size query recompute its values in initialize.
     */
    public void invalidateLayout(Container props)
    {
        sizesCalculated = false;
    }

}
