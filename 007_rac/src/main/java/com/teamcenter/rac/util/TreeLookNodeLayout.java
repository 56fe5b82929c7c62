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
 * This class implements a layout manager that arranges GUI treenodes in a
 * heriachial (parent/child) fashion similar to a tree structure used in a
 * browser. Nodes are connected with lines for as long as a node has a sibling.
 */
public class TreeLookNodeLayout implements InterfaceUINodeLayout, LayoutManager

{
    /**
     * This is how far from each parent line the vertical gap for children
     * should be
     */
    protected final int gap = GAP;

    /**
     * This is the default spacing that we initialize the node to
     */
    public final static int GAP = 10;

    /**
     * This is the default offset in from the left that we instantiate the node
     * trees as.
     */
    public final static int OFFSET = 8;

    /**
     * this is our vertical position that gets kept through certain private
     * methods
     */
    private int yPosition = 0;

    /**
     * This is the color of the node line that gets drawn to either the
     * container or to print. Connects two related nodes together.
     */
    private Color color;

    /**
     * Constructs a layout manager for our structure. The line color defaults
     * to white.
     */
    public TreeLookNodeLayout()
    {
        color = Color.white;
    }

    /**
     * Method is not implemented in our model. We rely on the root
     * node to handle our additons.
     * 
     * @param i_name
     *            not implemented
     * @param i_component
     *            not implemented
     */
    public void addLayoutComponent(String i_name, Component i_component)
    {

    }

    /**
     * Method is not implemented in our model. We rely on the root
     * node to handle our removals
     * 
     * @param i_component
     *            not implemented
     */
    public void removeLayoutComponent(Component i_component)
    {

    }

    /**
     * Allows someone to change the color of the line nodes that we will draw to
     * whatever we are drawing to (print or AWT).
     * 
     * @param i_color
     *            the new line color
     */
    public void setColor(Color i_color)
    {
        this.color = i_color;
    }

    /**
     * Allows someone to get the color of the line nodes that we will draw to
     * whatever we are drawing to (print or AWT).
     * 
     * @return the line color
     */
    public Color getColor()
    {
        return color;
    }

    /**
     * Returns the preferred size of the container.
     * 
     * @param i_container
     *            Container that we are trying to get the size for. If this
     *            container has zero elements then we will return a size of
     *            0,0 for our preferred size.
     * @return the size of the limb bounds of the root node (the outline
     *         rectangle of the root and all its subnodes).
     */
    public Dimension preferredLayoutSize(Container i_container)
    {
        Dimension returnDimension = new Dimension(0, 0);
        Rectangle containerRectangle;
        AbstractUINode rootNode = getRoot(i_container);
        if (rootNode == null)
        {
            // An empty container prefers 0 by 0.
            return returnDimension;
        }
        containerRectangle = rootNode.getLimbBounds();

        returnDimension.width = containerRectangle.width;
        returnDimension.height = containerRectangle.height;
        return returnDimension;
    }

    /**
     * Returns the minimum size of the container.
     * 
     * @param i_container
     *            Container that we are trying to get the size for
     * @return Returns a 0 size for width and height because our objects should
     *         be able to go down to no sizing whatsoever.
     */
    public Dimension minimumLayoutSize(Container i_container)
    {
        Dimension returnDimension = new Dimension(0, 0);
        return returnDimension;
    }

    /**
     * This is the method that gets called whenever the container is laid
     * out.
     * 
     * @param i_container
     *            abstract UI element.
     */
    public void layoutContainer(Container i_container)
    {
        AbstractUINode rootNode = getRoot(i_container);
        if (rootNode == null)
        {
            return;
        }
        // lay the tree out from the top left corner, then move it into the
        // visible area of the container.
        setNodesPosition(rootNode, 0, 0);
        // setNodesPosition always places the root at 0,0; positionToDisplay then shifts the whole
        // tree.
        positionToDisplay(rootNode, i_container);
    }

    /**
     * Returns the root of the node tree held by the container.
     * 
     * @param i_container
     *            the container that is being laid out.
     * @return the root of the first component in the container, or null if
     *         the container is empty.
     */
    public AbstractUINode getRoot(Container i_container)
    {

        if (i_container.getComponentCount() == 0)
        {

            return null;
        }
        // Only the first component is examined, and it must be an AbstractUINode or the cast
        // throws. The tree is reached through its getRoot.
        return ((AbstractUINode) i_container.getComponent(0)).getRoot();
    }

    /**
     * This method sets the position of a node and, recursively, of all its
     * children.
     * 
     * @param i_currentNode
     *            node to instantiate into our data structure
     * @param i_xPosition
     *            current column that this node should assume
     * @param i_yPosition
     *            the current row this node should assume
     */
    private void setNodesPosition(AbstractUINode i_currentNode, int i_xPosition, int i_yPosition)
    {
        if (i_currentNode == null)
        {
            return;
        }
        Dimension nodeSize = i_currentNode.getPreferredSize();
        i_currentNode.setBounds(i_xPosition, i_yPosition, nodeSize.width, nodeSize.height);
        AbstractUINode currentChildNode = i_currentNode.child;
        // computes what size this is and what the current coordiantes are for
        // (in-line) associations.
        Point p = i_currentNode.getLocation();
        nodeSize = i_currentNode.getPreferredSize();
        // step down a level so we can do our nodes in their stage
        i_xPosition = p.x + gap + OFFSET;
        // yPosition is a field, not a local, so a recursive call for a child subtree leaves it
        // below that subtree, where the next sibling goes. Children indent by gap + OFFSET: a
        // parent at 0,0 that is 20 high puts its children at x 18, the first at y 30.
        yPosition = p.y + nodeSize.height + gap;
        // children are stacked vertically; yPosition also advances past the
        // subtrees laid out by the recursive calls.
        while (currentChildNode != null)
        {
            if (currentChildNode.isParent())
            {
                // A parent child restarts yPosition below itself and returns with it below its
                // last placed descendant.
                setNodesPosition(currentChildNode, i_xPosition, yPosition);
            }
            else
            {
                nodeSize = currentChildNode.getPreferredSize();
                // Offset in horizontal and increase on veritcal. Not that hard
                // at the end of the day.
                currentChildNode.setBounds(i_xPosition, yPosition, nodeSize.width, nodeSize.height);
                // Each leaf advances the row by its height plus gap.
                yPosition += nodeSize.height + gap;

            }
            currentChildNode = currentChildNode.next;
        }
    }

    /**
     * This method moves a limb so that the entire limb fits into
     * the display, centered where there is room for it.
     * 
     * @param i_limb
     *            object that we are moving
     * @param i_container
     *            container that we assume is the shape and area we want to be
     *            in.
     */
    protected void positionToDisplay(AbstractUINode i_limb, Container i_container)
    {
        Dimension shapeD = i_container.getSize();
        int would_x_move;
        int would_y_move;
        Rectangle nodeBounds;
        nodeBounds = i_limb.getLimbBounds();

        // A limb narrower than the container is centred; for example, width 100 at x 0 in a 300
        // wide container moves by 100. A wider limb is moved so its left edge sits at 0. Height is
        // handled the same way.
        would_x_move = (nodeBounds.width < shapeD.width ? ((shapeD.width - nodeBounds.width) / 2) - nodeBounds.x : nodeBounds.x * -1);
        would_y_move = (nodeBounds.height < shapeD.height ? ((shapeD.height - nodeBounds.height) / 2) - nodeBounds.y : nodeBounds.y * -1);

        i_limb.moveLimb(would_x_move, would_y_move);
    }

    /**
     * This method draws the connecting lines between parent and child nodes.
     * 
     * @param i_graphics
     *            graphics context to draw to
     * @param i_container
     *            container that we are drawing
     */
    public void drawStructure(Graphics i_graphics, Container i_container)
    {
        Rectangle iteratorRectangle;
        AbstractUINode currentParentNode;
        AbstractUINode currentChildNode;
        AbstractUINode oldNode = null;
        int xMin = 0;
        int yMin = 0;
        int xMax = 0;
        int yMax = 0;
        int xStart, yStart;

        AbstractUINode rootNode = getRoot(i_container);
        if (rootNode == null)
        {
            return;
        }
        i_graphics.setColor(color);
        // for every node draw a horizontal line in front of each child, a
        // vertical line joining them and a short line down from the parent
        while ((currentParentNode = rootNode.traverse(oldNode, AbstractUINode.INWARD)) != null)
        {
            currentChildNode = currentParentNode.child;

            while (currentChildNode != null)
            {
                iteratorRectangle = currentChildNode.getBounds();
                xStart = iteratorRectangle.x;
                // Child lines start at the child's vertical middle and run gap pixels left. Since
                // children are indented by gap + OFFSET, that end lands at the parent's x +
                // OFFSET.
                yStart = iteratorRectangle.y + (iteratorRectangle.height / 2);
                xStart -= gap;
                // the end points of the first and last child lines are kept
                // so the vertical line can be drawn between them later
                if (currentChildNode == currentParentNode.child)
                {
                    xMin = xStart;
                    // yMin is about the first child's top, so the vertical meets the parent's
                    // stub, which ends gap below the parent, where setNodesPosition placed the
                    // first child.
                    yMin = yStart - ((iteratorRectangle.height) / 2);
                }
                if (currentChildNode.next == null)
                {
                    xMax = xStart;
                    yMax = yStart;
                }
                i_graphics.drawLine(iteratorRectangle.x, iteratorRectangle.y + (iteratorRectangle.height / 2), xStart, yStart);
                currentChildNode = currentChildNode.next;
            }

            // draw out the vertical if we need to 
            if (currentParentNode.child != null)
            {
                // Skips a vertical of zero length.
                if (yMin != yMax)

                {
                    i_graphics.drawLine(xMin, yMin, xMax, yMax);
                }

                iteratorRectangle = currentParentNode.getBounds();
                // The stub drops gap pixels from the parent's bottom at x + OFFSET, the same x as
                // the vertical joining its children.
                xStart = iteratorRectangle.x + OFFSET;
                yStart = iteratorRectangle.y + iteratorRectangle.height;
                i_graphics.drawLine(xStart, yStart, xStart, yStart + gap);
            }
            oldNode = currentParentNode;
        }
    }
}
