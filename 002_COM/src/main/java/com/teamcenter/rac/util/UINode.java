package com.teamcenter.rac.util;

import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * A tree kept through first-child and next/prev sibling links, with a parent link on every child.
 */
public class UINode extends JToggleButton
{

    public UINode(String s, Icon icon)
    {
        super(s, icon, false);
        parent = null;
        child = null;
        prev = null;
        next = null;
    }

    /**
     * Makes this the first child of uinode, pushing any existing first child one place later. With
     * existing children, this node's old prev link is kept.
     */
    public void insertNode(UINode uinode)
    {
        if(uinode == null)
            return;
        if(uinode.child != null)
        {
            UINode uinode1 = uinode.child;
            uinode.child = this;
            parent = uinode;
            next = uinode1;
            uinode1.prev = this;
        } else
        {
            uinode.child = this;
            parent = uinode;
            next = null;
            prev = null;
        }
    }

    /**
     * Unlinks this from its siblings and from the parent's child pointer. parent must be non-null.
     * This node keeps its own links.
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

    public UINode getRoot()
    {
        UINode uinode = this;
        for(boolean flag = true; flag;)
            if(uinode.parent != null)
                uinode = uinode.parent;
            else
                flag = false;

        return uinode;
    }

    /**
     * Iterator over this subtree. Pass null to get the first node, then the previous result.
     * OUTWARD (1) visits children before parents. Any other value gives this first, then
     * descendants depth-first. null ends the walk.
     */
    public UINode traverse(UINode uinode, int i)
    {
        UINode uinode1 = this;
        if(i == 1)
        {
            if(uinode == null)
            {
                uinode1 = this;
                do
                {
                    if(uinode1.child == null)
                        break;
                    uinode1 = uinode1.child;
                } while(true);
            } else
            if(uinode == this)
            {
                uinode1 = null;
            } else
            {
                UINode uinode2 = uinode;
                if(uinode2.next != null)
                {
                    uinode2 = uinode2.next;
                    do
                    {
                        if(uinode2.child == null)
                            break;
                        uinode2 = uinode2.child;
                    } while(true);
                    uinode1 = uinode2;
                } else
                if(uinode2.parent == null)
                    uinode1 = null;
                else
                    uinode1 = uinode2.parent;
            }
        } else
        if(uinode == null)
            uinode1 = this;
        else
        if(uinode.child != null)
            uinode1 = uinode.child;
        else
        if(uinode == this)
            uinode1 = null;
        else
        if(uinode.next != null)
            uinode1 = uinode.next;
        else
        {
            UINode uinode3;
            // uinode must lie under this. Otherwise the climb can reach a null parent.
            for(uinode3 = uinode.parent; uinode3 != this && uinode3.next == null; uinode3 = uinode3.parent);
            if(uinode3 == this)
                uinode1 = null;
            else
                uinode1 = uinode3.next;
        }
        return uinode1;
    }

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
        boolean flag = false;
        if(child != null)
            flag = true;
        return flag;
    }

    /**
     * Union of the bounds of this node and all its descendants, in parent coordinates.
     */
    public Rectangle askLimbSize()
    {
        // The seeds are replaced by the bounds of the first node visited.
        int i = Integer.MAX_VALUE;
        int j = Integer.MAX_VALUE;
        int k = Integer.MIN_VALUE;
        int l = Integer.MIN_VALUE;
        Rectangle rectangle = new Rectangle();
        for(UINode uinode = traverse(null, 2); uinode != null; uinode = traverse(uinode, 2))
        {
            Rectangle rectangle1 = uinode.getBounds();
            if(rectangle1.x < i)
                i = rectangle1.x;
            if(rectangle1.y < j)
                j = rectangle1.y;
            if(rectangle1.x + rectangle1.width > k)
                k = rectangle1.x + rectangle1.width;
            if(rectangle1.y + rectangle1.height > l)
                l = rectangle1.y + rectangle1.height;
        }

        rectangle.x = i;
        rectangle.y = j;
        rectangle.width = k - i;
        rectangle.height = l - j;
        return rectangle;
    }

    /**
     * Returns the first node in INWARD order whose bounds contain the point, or null. Only the
     * node's own state flag is set.
     */
    public UINode select(int i, int j)
    {
        UINode uinode = traverse(null, 2);
        for(; uinode != null; uinode = traverse(uinode, 2))
        {
            Rectangle rectangle = uinode.getBounds();
            if(rectangle.contains(i, j))
            {
                uinode.setSelect(true);
                return uinode;
            }
        }

        return null;
    }

    /**
     * Changes only the state field, not the button's selected model.
     */
    public void setSelect(boolean flag)
    {
        state = flag;
    }

    public static final int OUTWARD = 1;
    public static final int INWARD = 2;
    protected boolean state;
    protected UINode parent;
    protected UINode child;
    protected UINode prev;
    protected UINode next;
}
