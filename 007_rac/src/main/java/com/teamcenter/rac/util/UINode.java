/*
 * Toggle buttons are linked into a tree through parent, first-child and sibling references, so a
 * node and its descendants can be handled as one limb. insertNode prepends a node under a parent,
 * and removeNode unlinks it. traverse walks a limb in pre-order or post-order, and askLimbSize and
 * select use the pre-order walk to find the limb's bounding box or the first node under a point.
 */
package com.teamcenter.rac.util;

import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JToggleButton;

public class UINode extends JToggleButton
{

    /**
     * The value 1 picks traverse's post-order walk; any other value, such as INWARD's 2, gives the
     * pre-order walk.
     */
    public static final int OUTWARD = 1;
    public static final int INWARD = 2;
    /**
     * child is the first of a sibling chain joined by next and prev, with every sibling pointing
     * back to the same parent.
     */
    protected UINode parent;
    protected UINode child;
    protected UINode prev;
    protected UINode next;
    /**
     * Only setSelect changes this; it is kept apart from the button's own selected state.
     */
    protected boolean state;

    public UINode(String text, Icon icon)
    {
        super(text, icon, false);
        parent = null;
        child = null;
        prev = null;
        next = null;
    }

    public void insertNode(UINode parentNode)
    {
        if(parentNode == null)
            return;
        // The new node goes first: with children A then B, inserting X gives X, A, B, with X.next
        // set to A and A.prev set to X.
        if(parentNode.child != null)
        {
            UINode oldFirstChild = parentNode.child;
            parentNode.child = this;
            parent = parentNode;
            next = oldFirstChild;
            oldFirstChild.prev = this;
        } else
        {
            parentNode.child = this;
            parent = parentNode;
            next = null;
            prev = null;
        }
    }

    public void removeNode()
    {
        if(this == null)
            return;
        // Only the neighbours and the parent are changed; this node's own links, child included,
        // stay as they are, so its subtree remains attached to it.
        if(prev != null)
        {
            prev.next = next;
            if(next != null)
                next.prev = prev;
        }
        if(parent.child == this)
        {
            parent.child = next;
            if(next != null)
                next.prev = null;
        }
    }

    public void removeLimb()
    {
    }

    public UINode getRoot()
    {
        // A node that was never inserted is its own root.
        UINode node = this;
        for(boolean searching = true; searching;)
            if(node.parent == null)
                searching = false;
            else
                node = node.parent;

        return node;
    }

    /*
     * Returns the node following current in a walk of this limb: post-order
     * (deepest nodes first) when direction is 1, pre-order otherwise.
     * A null current starts the walk; null is returned when it is finished.
     */
    public UINode traverse(UINode current, int direction)
    {
        UINode result = this;
        // With R over A then B, and C under A, successive calls from R give C, A, B, R, then null.
        if(direction == 1)
        {
            if(current == null)
            {
                for(; result.child != null; result = result.child);
            } else
            {
                UINode start = current;
                if(start == this)
                    result = null;
                else
                if(start.next != null)
                    for(result = start.next; result.child != null; result = result.child);
                else
                if(start.parent == null)
                    result = null;
                else
                    result = start.parent;
            }
        } else
        if(current != null)
            if(current.child != null)
                result = current.child;
            else
            if(current == this)
                result = null;
            else
            if(current.next != null)
                result = current.next;
            else
            {
                UINode ancestor;
                // Climbs to the nearest ancestor below this node that has a next sibling. In the
                // tree above, the pre-order walk gives R, A, C, B, then null, because C climbs to
                // A and moves on to B.
                for(ancestor = current.parent; ancestor != this && ancestor.next == null; ancestor = ancestor.parent);
                if(ancestor == this)
                    result = null;
                else
                    result = ancestor.next;
            }
        return result;
    }

    public int getNumberOfChildren()
    {
        int count = 0;
        // Only direct children are counted, by walking the sibling chain.
        for(UINode childNode = child; childNode != null; childNode = childNode.next)
            count++;

        return count;
    }

    public boolean amIaParent()
    {
        boolean hasChild = false;
        if(child != null)
            hasChild = true;
        return hasChild;
    }

    public Rectangle askLimbSize()
    {
        // The starting extremes are replaced by the bounds of the first node visited.
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        Rectangle rectangle = new Rectangle();
        // The walk starts at this node, so the box covers it and every descendant. For bounds
        // (10,20,30,40) and (50,5,10,10), the result is x 10, y 5, width 50, height 55.
        UINode node = traverse(null, 2);
        while(node != null) 
        {
            Rectangle bounds = node.getBounds();
            if(bounds.x < minX)
                minX = bounds.x;
            if(bounds.y < minY)
                minY = bounds.y;
            if(bounds.x + bounds.width > maxX)
                maxX = bounds.x + bounds.width;
            if(bounds.y + bounds.height > maxY)
                maxY = bounds.y + bounds.height;
            node = traverse(node, 2);
        }
        rectangle.x = minX;
        rectangle.y = minY;
        rectangle.width = maxX - minX;
        rectangle.height = maxY - minY;
        return rectangle;
    }

    public UINode select(int x, int y)
    {
        // Pre-order means a parent is matched before an overlapping descendant. Only the node
        // found is marked, and null means no node contains the point.
        UINode node = traverse(null, 2);
        do
        {
            if(node == null)
                break;
            Rectangle bounds = node.getBounds();
            if(bounds.contains(x, y))
            {
                node.setSelect(true);
                return node;
            }
            node = traverse(node, 2);
        } while(true);
        return null;
    }

    public void setSelect(boolean selected)
    {
        state = selected;
    }
}
