/*
 * Lays out a tree of AbstractUINode components from right to left: the root is the tree root of
 * the container's first component, and each node's children are stacked in a column to its left,
 * centered vertically on it. layoutContainer runs three passes in order. positionLimb places every
 * limb relative to its parent, starting from the root at (0, 0); performClearanceAdjustment pushes
 * overlapping limbs apart vertically and recenters the affected parents; positionToDisplay centers
 * the whole tree in the container. preferredLayoutSize and drawStructure read the bounds left by
 * those passes, and drawStructure paints connector lines from each child's right edge to its
 * parent's left edge.
 */
package com.teamcenter.rac.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * <p>
 * A layout that arranges the normally parent nodes on right side of the child
 * nodes.
 * 
 */
public class ReverseHorizontalNodeLayout implements InterfaceUINodeLayout, LayoutManager
  {

    /**
     * Sets the spacing in pixels between stacked children. It is also used twice between a limb
     * and its parent's column, and as the length of each child stub in drawStructure.
     */
    protected int gap = GAP;

    private Color color = Color.white;

    public static final int GAP = 10;

    /**
     * No bookkeeping is needed, because the layout reads the node tree from the container's first
     * component on every call.
     */
    @Override
	public void addLayoutComponent(String name, Component comp)
    {
    }

    @Override
	public void removeLayoutComponent(Component comp)
    {
    }

    public void setColor(Color color)
    {
        this.color = color;
    }

    public Color getColor()
    {
        return this.color;
    }

    @Override
	public Dimension preferredLayoutSize(Container parent)
    {
        Dimension layoutSize = new Dimension(0, 0);
        // Only the size of the limb bounds is reported, not their origin, and the values are
        // whatever the last layoutContainer call left.
        AbstractUINode root = getRoot(parent);

        if (root == null)
        {
            return layoutSize;
        }

        // the bounds are pre-computed by the layoutContainer()
        Rectangle bounds = root.getLimbBounds();
        layoutSize.width = bounds.width;
        layoutSize.height = bounds.height;

        return layoutSize;
    }

    @Override
	public Dimension minimumLayoutSize(Container parent)
    {
        return new Dimension(0, 0);
    }

    @Override
	public void layoutContainer(Container parent)
    {
        AbstractUINode root = getRoot(parent);

        if (root == null)
        {
            return;
        }

        // The passes must run in this order: the clearance checks work on the theoretical
        // positions, and centering uses the final tree bounds.
        setTheoreticalPosition(root);

        performClearanceAdjustment(root);

        positionToDisplay(root, parent);
    }

    public AbstractUINode getRoot(Container parent)
    {
        if (parent.getComponentCount() == 0)
        {
            return null;
        }
        // Every container laid out here must hold an AbstractUINode at index 0, otherwise the cast
        // throws.
        return ((AbstractUINode) parent.getComponent(0)).getRoot();

    }

    private void setTheoreticalPosition(AbstractUINode root)
    {
        Dimension bounds = root.getPreferredSize();

        // Set the root node to the top left corner.
        root.setBounds(0, 0, bounds.width, bounds.height);

        AbstractUINode node = root.traverse(null, AbstractUINode.INWARD);
        while (node != null)
        {
            // positionLimb places a node's children from the node's current location, so the
            // traversal must reach each node after its parent has been placed.
            positionLimb(node);
            node = root.traverse(node, AbstractUINode.INWARD);
        }
    }

    /**
     * Sizes the limb as the widest child by the summed child heights, plus one gap between each
     * pair of children. It then places the column so its right edge sits (column width minus node
     * width) plus two gaps to the left of the node.
     */
    private void positionLimb(AbstractUINode node)
    {
        // get the content of the limb and the size of the occupied column
        int limbCount = 0;
        int height = 0;
        Dimension limbSize = new Dimension(0, 0);
        Point location = node.getLocation();
        Dimension nodeSize = node.getPreferredSize();

        for (AbstractUINode child = node.child; child != null; child = child.next)
        {
            Dimension ds = child.getPreferredSize();
            limbSize.width = Math.max(limbSize.width, ds.width);
            limbSize.height += ds.height;
            limbCount++;
        }

        if (limbCount > 1)
        {
            // No gap is added for a single child or for no children.
            height = gap * (limbCount - 1);
        }

        limbSize.height += height;

        // get the position of left top corner of the limb
        int colWidth = node.askColumnWidth();
        // Example with gap 10: a node at (500, 100) sized 80 by 20, with askColumnWidth 100 and
        // children of 60 by 20 and 40 by 20, gives a limb 60 wide and 50 high. startX is 500 - 20
        // - 20 - 60 = 400 and startY is 100 + 10 - 25 = 85, so the children land at (400, 85) and
        // (420, 115).
        int startX = (location.x) - (colWidth - nodeSize.width) - gap - gap - limbSize.width;
        int startY = location.y + nodeSize.height / 2 - limbSize.height / 2;

        // arrange the limb's children in this position
        AbstractUINode child = node.child;
        while (child != null)
        {
            Dimension ds = child.getPreferredSize();
            // Children are right-aligned in the column, so in the example both right edges sit at
            // 460, and every connector stub drawn later ends at the same x.
            child.setBounds(startX + limbSize.width - ds.width, startY, ds.width, ds.height);
            child = child.next;

            startY += ds.height + gap;
        }
    }

    private void performClearanceAdjustment(AbstractUINode root)
    {
        if (root == null)
        {
            return;
        }

        AbstractUINode node = root.traverse(null, AbstractUINode.INWARD);

        while (node != null)
        {
            AbstractUINode collision = node.detectCollision();

            // After a shift the node is not advanced, so it is tested again. The loop moves on
            // only when detectCollision reports nothing or a parentless node.
            if (collision != null)
            {
                // A collision without a parent is a root, which is never moved; the scan simply
                // continues to the next node.
                if (collision.parent != null)
                {
                    Rectangle rect1 = node.getBounds();
                    Rectangle rect2 = collision.getBounds();

                    // The offset moves the colliding node's top to one gap below this node's
                    // bottom; for example, a node at y 100 with height 20 and a collision at y 110
                    // give offset 20. The shift is applied to the limbs under the nearest common
                    // parent, and then the collision's ancestors are recentered.
                    int offset = (rect1.y + rect1.height + gap) - rect2.y;

                    AbstractUINode common = node.askCommonParents(collision);
                    common.moveLimbs(0, offset);
                    recenterParentHierarchy(collision.parent);
                }
                else
                { // ROOT(second root) was detected
                    node = root.traverse(node, AbstractUINode.INWARD);
                }
            }
            else
            {
                node = root.traverse(node, AbstractUINode.INWARD);
            }
        }
    }

    // centering all parents from the lowest to the highest level
    private void recenterParentHierarchy(AbstractUINode parent)
    {
        AbstractUINode node = parent;

        while (node != null)
        {
            recenterParent(node);
            node = node.parent;
        }
    }

    private void recenterParent(AbstractUINode node)
    {
        // These are start values that the first child's top and bottom replace. bottomSide ends as
        // the smallest child top and topSide as the largest child bottom.
        int bottomSide = 1000000;
        int topSide = -100000;

        if (node == null)
        {
            return;
        }

        if (node.child == null)
        {
            return;
        }

        Rectangle r = node.getBounds();

        for (AbstractUINode child = node.child; child != null; child = child.next)
        {
            Rectangle rect = child.getBounds();
            bottomSide = Math.min(rect.y, bottomSide);
            topSide = Math.max(rect.y + rect.height, topSide);
        }

        // Moves the node so its vertical center matches the middle of its children's span. For
        // children spanning 85 to 135 and a node at y 100 of height 20, the offset is 110 - 10 -
        // 100 = 0.
        int offset = (topSide + bottomSide) / 2 - r.height / 2 - r.y;
        node.setBounds(r.x, r.y + offset, r.width, r.height);

        // The following sibling's limb is shifted by the same amount, so it keeps its place
        // relative to this node.
        if (node.next != null)
        {
            node.next.moveLimbs(0, offset);
        }
    }

    private void positionToDisplay(AbstractUINode root, Container parent)
    {
        // center the tree in the container, or move it to (0,0) when it does not fit
        Dimension parentBounds = parent.getSize();
        Rectangle treeBounds = root.getLimbBounds();

        int dx = 0;
        int dy = 0;

        // Example: a container 800 wide and a tree 300 wide starting at x -200 give dx 250 + 200 =
        // 450, placing the tree at x 250. A tree 900 wide would instead get dx 200, putting its
        // left edge at 0.
        if (treeBounds.width < parentBounds.width)
        {
        	dx = ((parentBounds.width - treeBounds.width) / 2) - treeBounds.x;
        }
        else
        {
        	dx = treeBounds.x * -1;
        }

        if (treeBounds.height < parentBounds.height)
        {
        	dy = ((parentBounds.height - treeBounds.height) / 2) - treeBounds.y;
        }
        else
        {
        	dy = treeBounds.y * -1;
        }

        root.moveLimb(dx, dy);
    }

    @Override
	public void drawStructure(Graphics g, Container parent)
    {
        int endX = 0;
        int startY = 0;
        int firstY = 0;
        int lastY = 0;
        int startX = 0;
        int endY = 0;

        AbstractUINode root = getRoot(parent);

        if (root == null)
        {
            return;
        }

        // Lines use the color set by setColor, which is white by default.
        g.setColor(color);

        // draw links to children
        AbstractUINode node = root.traverse(null, AbstractUINode.INWARD);
        while (node != null)
        {
            AbstractUINode child = node.child;

            while (child != null)
            {
                // draw node link
                Rectangle bounds = child.getBounds();
                // Each child gets a horizontal stub of gap pixels from its right edge. Because
                // positionLimb right-aligns the children, endX is the same for all of them.
                startX = bounds.x + bounds.width;
                startY = bounds.y + bounds.height / 2;

                endX = startX + gap;
                endY = startY;

                if (child == node.child)
                {
                    firstY = startY;
                }

                if (child.next == null)
                {
                    lastY = startY;
                }

                g.drawLine(startX, startY, endX, endY);
                child = child.next;
            }

            // draw big link from parent to the first child's link and last
            // child's link
            if (node.child != null)
            {
                // A vertical bar at endX joins the first and last stubs. It is skipped for a
                // single child, where both y values match.
                if (firstY != lastY)
                {
                    g.drawLine(endX, firstY, endX, lastY);
                }

                // The final segment runs from the bar to the parent's left edge at the parent's
                // mid-height.
                Rectangle bounds = node.getBounds();
                startX = bounds.x;
                startY = bounds.y + bounds.height / 2;

                // draw node link
                g.drawLine(endX, startY, startX, startY);

            }
            node = root.traverse(node, AbstractUINode.INWARD);
        }
    }
}
