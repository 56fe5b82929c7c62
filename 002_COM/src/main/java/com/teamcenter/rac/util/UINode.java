/*
 * Links toggle buttons into a tree through parent and first-child references, with prev and next
 * forming each sibling chain. insertNode and removeNode edit the links and getRoot climbs them.
 * traverse is a step function: called with null it returns the first node of this subtree, then
 * each call with the last result returns the next until null. askLimbSize and select walk the
 * subtree in INWARD order to merge component bounds or find the first node containing a point.
 */
package com.teamcenter.rac.util;

import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JToggleButton;

public class UINode extends JToggleButton
{

    public UINode(String caption, Icon icon)
    {
        super(caption, icon, false);
        parent = null;
        child = null;
        prev = null;
        next = null;
    }

    /**
     * Makes this the first child of newParent, pushing any existing first child one place later. With
     * existing children, this node's old prev link is kept.
     */
    public void insertNode(UINode newParent)
    {
        if(newParent == null)
            return;
        if(newParent.child != null)
        {
            UINode oldFirstChild = newParent.child;
            newParent.child = this;
            parent = newParent;
            next = oldFirstChild;
            oldFirstChild.prev = this;
        } else
        {
            newParent.child = this;
            parent = newParent;
            next = null;
            prev = null;
        }
    }

    /**
     * Unlinks this node from its sibling chain and, if it is the first child, makes the next
     * sibling first. Its own links are left as they were. Needs a parent, since parent.child is
     * read unconditionally.
     */
    public void removeNode()
    {
        if(this == null)
            return;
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

    /**
     * Follows parent links to the node that has none.
     */
    public UINode getRoot()
    {
        UINode uinode = this;
        for(boolean climbing = true; climbing;)
            if(uinode.parent != null)
                uinode = uinode.parent;
            else
                climbing = false;

        return uinode;
    }

    /**
     * OUTWARD yields children before their parent and ends with this; any other order value gives
     * INWARD, each node before its children. Example with this A, children B and D, and C under B:
     * OUTWARD gives C, B, D, A; INWARD gives A, B, C, D.
     */
    public UINode traverse(UINode previous, int order)
    {
        UINode result = this;
        if(order == OUTWARD)
        {
            // OUTWARD starts at the deepest node reached by repeated first-child steps.
            if(previous == null)
            {
                result = this;
                do
                {
                    if(result.child == null)
                        break;
                    result = result.child;
                } while(true);
            } else
            if(previous == this)
            {
                result = null;
            } else
            {
                // After a node comes the deepest first descendant of its next sibling, or its
                // parent when it is the last sibling.
                UINode candidate = previous;
                if(candidate.next != null)
                {
                    candidate = candidate.next;
                    do
                    {
                        if(candidate.child == null)
                            break;
                        candidate = candidate.child;
                    } while(true);
                    result = candidate;
                } else
                if(candidate.parent == null)
                    result = null;
                else
                    result = candidate.parent;
            }
        } else
        if(previous == null)
            result = this;
        else
        if(previous.child != null)
            result = previous.child;
        else
        if(previous == this)
            result = null;
        else
        if(previous.next != null)
            result = previous.next;
        else
        {
            // INWARD with no child or sibling left: climb until an ancestor has a next sibling;
            // reaching this ends the walk.
            UINode ancestor;
            // previous must lie under this. Otherwise the climb can reach a null parent.
            for(ancestor = previous.parent; ancestor != this && ancestor.next == null; ancestor = ancestor.parent);
            if(ancestor == this)
                result = null;
            else
                result = ancestor.next;
        }
        return result;
    }

    /**
     * Counts nodes along the sibling chain from the first child.
     */
    public int getNumberOfChildren()
    {
        int i = 0;
        UINode uinode;
        for(uinode = child; uinode != null; uinode = uinode.next)
            i++;

        return i;
    }

    public boolean amIaParent()
    {
        boolean isParent = false;
        if(child != null)
            isParent = true;
        return isParent;
    }

    /**
     * Smallest rectangle covering the bounds of this node and every node below it. Example: bounds
     * (0,0,10,10) and (20,5,10,10) give x 0, y 0, width 30, height 15.
     */
    public Rectangle askLimbSize()
    {
        // The seeds are replaced by the bounds of the first node visited.
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        Rectangle rectangle = new Rectangle();
        for(UINode uinode = traverse(null, INWARD); uinode != null; uinode = traverse(uinode, INWARD))
        {
            Rectangle bounds = uinode.getBounds();
            if(bounds.x < minX)
                minX = bounds.x;
            if(bounds.y < minY)
                minY = bounds.y;
            if(bounds.x + bounds.width > maxX)
                maxX = bounds.x + bounds.width;
            if(bounds.y + bounds.height > maxY)
                maxY = bounds.y + bounds.height;
        }

        rectangle.x = minX;
        rectangle.y = minY;
        rectangle.width = maxX - minX;
        rectangle.height = maxY - minY;
        return rectangle;
    }

    /**
     * Returns the first node in INWARD order whose bounds contain the point, so a parent wins over
     * a child it overlaps, and sets its state flag; null when nothing contains it.
     */
    public UINode select(int pointX, int pointY)
    {
        UINode uinode = traverse(null, INWARD);
        for(; uinode != null; uinode = traverse(uinode, INWARD))
        {
            Rectangle rectangle = uinode.getBounds();
            if(rectangle.contains(pointX, pointY))
            {
                uinode.setSelect(true);
                return uinode;
            }
        }

        return null;
    }

    /**
     * Sets only the state field, which is separate from the button's own selected state.
     */
    public void setSelect(boolean selectState)
    {
        state = selectState;
    }

    public static final int OUTWARD = 1;
    public static final int INWARD = 2;
    /**
     * Written by setSelect; independent of the JToggleButton selection.
     */
    protected boolean state;
    protected UINode parent;
    protected UINode child;
    protected UINode prev;
    protected UINode next;
}
