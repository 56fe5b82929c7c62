/*
 * Makes each Swing label a node of a tree held in parent, first-child and sibling links, and
 * places every inserted node in the container that holds its parent node. Most tree-wide
 * operations start at the root found by getRoot, or at this node, and step with traverse. traverse
 * walks a subtree either OUTWARD, with descendants before their parent, or INWARD, with a node
 * before its descendants. insertNode links a node in and adds it to the container; removeNode and
 * removeLimb take nodes out again. The selection flag drives both the colors set by setSelect and
 * the background fill done in paint.
 */
package com.teamcenter.rac.util;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;

public class AbstractUINode extends JLabel
{

    // traversal order: children before their parent
    public static final int OUTWARD = 1;

    // traversal order: parent before its children
    public static int INWARD = 2;

    /**
     * An unattached label whose foreground and background become the colors of a node when it is
     * deselected.
     */
    private static JLabel staticLabel = new JLabel();

    /**
     * Null for a root; getRoot and the climbing loops stop here.
     */
    public AbstractUINode parent;

    /**
     * Children form a doubly linked sibling list that starts here; a node with a null child is a
     * leaf.
     */
    public AbstractUINode child; // first child

    public AbstractUINode prev; // previous sibling

    public AbstractUINode next; // next sibling

    /**
     * When false, paint skips its own background fill and leaves all drawing to JLabel.
     */
    protected boolean bgRequired = true;

    protected boolean cursorIn = false;

    protected boolean underLine = false;

    /**
     * Changed only through setSelect, which also sets the colors that paint fills with.
     */
    private boolean selected = false;

    /**
     * Starts at -1 and changes only through setLevel; the tree walks in this class neither read
     * nor update it.
     */
    private int level = -1;

    /**
     * Read once in the constructor; when true the label is not opaque and paint fills the
     * background of selected nodes only.
     */
    private boolean useBackdrop = false;

    public AbstractUINode()
    {
        super();
        selected = false;
        // Registry is asked with true as the second argument; a non-opaque label lets the
        // container's own painting show through unselected nodes.
        useBackdrop = Registry.getRegistry(this).getBoolean(
                "useBackdropForGraphPanel", true);
        if (useBackdrop)
        {
            setOpaque(false);
        }
    }

    public AbstractUINode(String stext, Icon ic)
    {
        this();
        setText(stext);
        setIcon(ic);
    }

    /**
     * Prepends this node to pnode's children, so it becomes the first child and the former first
     * child becomes its next sibling; inserting a and then b under p gives the child order b, a. A
     * null pnode leaves everything unchanged.
     */
    public void insertNode(AbstractUINode pnode)
    {
        if (pnode == null) { return; }
        if (pnode.child != null)
        {
            AbstractUINode cnode = pnode.child;
            pnode.child = this;
            parent = pnode;
            next = cnode;
            cnode.prev = this;
        }
        else
        {
            pnode.child = this;
            parent = pnode;
        }
        // add to the container holding the parent node
        Container container = pnode.getParent();
        if (container != null)
            container.add(this);
    }

    /**
     * Detaches this node from its container and from its parent's child list but keeps its own
     * parent, next and prev links. removeLimb depends on those links to continue its walk from a
     * removed node.
     */
    public void removeNode()
    {
        if (this == null) { return; }
        this.setVisible(false);
        // remove from the user interface
        Container container = this.getParent();
        if (container != null)
            container.remove(this);
        // unlink from the tree structure
        if (prev != null)
        {
            prev.next = this.next;
            if (next != null)
                next.prev = this.prev;
        }
        // The first child has no prev, so the parent's child link moves on to the next sibling,
        // which loses its prev link and becomes the first child.
        if (this.parent != null && this.parent.child == this)
        {
            this.parent.child = this.next;
            if (next != null)
                next.prev = null;
        }
    }

     /**
      * Removes the nodes of this subtree in OUTWARD order, so every child goes before its parent.
      * When this node has children, the walk ends after its last child, so all descendants are
      * removed and this node stays; a leaf removes itself.
      */
     public void removeLimb()
     {
        AbstractUINode node = traverse(null, OUTWARD);
     
        while (node != null)
        {
           node.removeNode();
           node = traverse(node, OUTWARD);
        }
     }

    /**
     * Follows parent links up to a node without a parent; a node that was never inserted is its
     * own root.
     */
    public AbstractUINode getRoot()
    {
        AbstractUINode root = this;
        boolean work = true;
        while (work)
            if (root.parent == null)
                work = false;
            else
                root = root.parent;
        return root;
    }

    // depth of the whole tree this node belongs to
    public int askNumberOfLevels()
    {
        // The walk always starts at the root, so any node of a tree gives the same result, and a
        // lone node gives 1; this local level is separate from the level field.
        AbstractUINode root = getRoot();
        AbstractUINode current = root;
        int result = 1;
        int level = 1;
        while (current != null)
        {
            if (current.child != null)
            {
                current = current.child;
                level++;
                result = Math.max(result, level);
            }
            else if (current == root)
            {
                // Reached only when the root has no child, which ends the walk with result 1.
                current = null;
            }
            else if (current.next != null)
            {
                current = current.next;
            }
            else
            {
                // After a last sibling the walk climbs back, lowering level once per step, until
                // it finds an ancestor with a next sibling; reaching the root ends the walk.
                // Example: root R, its child a and a's child b give levels 1, 2 and 3, so 3 is
                // returned.
                AbstractUINode parent = current.parent;
                level--;
                while ((parent != root) && (parent.next == null))
                {
                    parent = parent.parent;
                    level--;
                }
                if (parent == root)
                    current = null;
                else
                    current = parent.next;
            }
        }
        return result;
    }

    // all nodes of the whole tree on the given level
    public List askLevelNodes(int nlevel)
    {
        // Uses the same pre-order walk as askNumberOfLevels, with the root on level 1. Example:
        // for root R with children a and b, level 2 gives [a, b]. A level below 1 or deeper than
        // the tree gives an empty list.
        AbstractUINode root = getRoot();
        AbstractUINode current = root;
        int level = 1;
        List result = new ArrayList();
        while (current != null)
        {
            if (level == nlevel)
                result.add(current);
            if (current.child != null)
            {
                current = current.child;
                level++;
            }
            else if (current == root)
            {
                current = null; // end
            }
            else if (current.next != null)
            {
                current = current.next;
            }
            else
            {
                AbstractUINode parent = current.parent;
                level--;
                while ((parent != root) && (parent.next == null))
                {
                    parent = parent.parent;
                    level--;
                }
                if (parent == root)
                    current = null; // end
                else
                    current = parent.next;
            }
        }
        return result;
    }

    // the node in syrnode's ancestor chain sharing a parent with this node or
    // one of its ancestors, null if there is none
    public AbstractUINode askCommonParents(AbstractUINode syrnode)
    {
        // Returns null at once for a null syrnode or for this node itself.
        AbstractUINode result = null;
        if (syrnode == null)
            return result;
        if (syrnode == this)
            return result;
        AbstractUINode lowNode = syrnode;
        AbstractUINode upNode = this;
        boolean work = true;
        // The outer step moves upNode from this node toward its root. For each upNode, lowNode
        // climbs from syrnode, and the first lowNode whose parent equals upNode's parent is the
        // result. Example: with root R, children a and b, and a1 under a, calling
        // a1.askCommonParents(b) matches on the second outer step and returns b. Once upNode is a
        // root, syrnode's own root matches, because both parents are null.
        while (work)
        {
            if (upNode.parent == lowNode.parent)
            {
                result = lowNode;
                work = false;
            }
            else
            {
                lowNode = lowNode.parent;
                if (lowNode == null)
                {
                    upNode = upNode.parent;
                    lowNode = syrnode;
                    if (upNode == null)
                        work = false;
                }
            }
        }
        return result;
    }

    // returns the node following "from" in the subtree of this node
    public AbstractUINode traverse(AbstractUINode from, int direction)
    {
        // The walk reaches only this node's subtree, and from must lie inside it; any direction
        // other than OUTWARD is treated as INWARD.
        AbstractUINode result = this;
        if (direction == OUTWARD)
        {
            // OUTWARD starts at the leaf reached by following first-child links down from this
            // node.
            if (from == null)
            {
                result = this;
                while (result.child != null)
                    result = result.child;
            }
            else
            {
                AbstractUINode current = from;
                if (current == this)
                    result = null; // this node is the last one visited
                else if (current.next != null)
                {
                    // A next sibling is entered at its deepest first descendant, so its children
                    // come before it.
                    result = current.next;
                    while (result.child != null)
                        result = result.child;
                }
                else if ((current.parent == null) || (current.parent == this))
                    result = null;
                else
                {
                    // After the last child of a node below this one, the walk returns to that
                    // parent, after all of its children. After the last child of this node the
                    // walk ends, so this node itself is visited only when it has no children.
                    result = current.parent;
                }
            }
        }
        else
        {
            // INWARD from null returns this node, so a walk starts at the subtree root; each node
            // is followed by its first child, or else by its next sibling.
            if (from != null)
            {
                if (from.child != null)
                    result = from.child;
                else if (from == this)
                    result = null;
                else if (from.next != null)
                    result = from.next;
                else
                {
                    // Past a last sibling, the walk climbs to the nearest ancestor with a next
                    // sibling, and reaching this node ends it. Example: with children a (holding
                    // a1) and b under this node, the order is this, a, a1, b, then null.
                    AbstractUINode parent = from.parent;
                    while ((parent != this) && (parent.next == null))
                    {
                        parent = parent.parent;
                    }
                    if (parent == this)
                        result = null;
                    else
                        result = parent.next;
                }
            }
        }
        return result;
    }

    /**
     * Counts direct children only, by following the sibling links from the first child.
     */
    public int getNumberOfChildren()
    {
        int number = 0;
        AbstractUINode cnode = this.child;
        while (cnode != null)
        {
            number++;
            cnode = cnode.next;
        }
        return number;
    }

    public boolean isParent()
    {
        boolean result = false;
        if (child != null)
            result = true;
        return result;
    }

    /**
     * Bounds covering this node and all its descendants, in their container's coordinates. The
     * INWARD walk always visits this node, so the MAX_VALUE and MIN_VALUE start values are always
     * replaced. Example: bounds (0,0,10,5) and (20,10,10,5) give (0,0,30,15).
     */
    public Rectangle getLimbBounds()
    {
        int xs, ys, xe, ye;
        xs = ys = Integer.MAX_VALUE;
        xe = ye = Integer.MIN_VALUE;
        Rectangle r = new Rectangle();
        AbstractUINode node = traverse(null, INWARD);
        while (node != null)
        {
            Rectangle r0 = node.getBounds();
            if (r0.x < xs)
                xs = r0.x;
            if (r0.y < ys)
                ys = r0.y;
            if (r0.x + r0.width > xe)
                xe = r0.x + r0.width;
            if (r0.y + r0.height > ye)
                ye = r0.y + r0.height;
            node = traverse(node, INWARD);
        }
        r.x = xs;
        r.y = ys;
        r.width = xe - xs;
        r.height = ye - ys;
        return r;
    }

    /**
     * First rewinds through prev links to the first sibling, then scans forward, so the result is
     * the widest of this node and all its siblings; a node with no siblings gives its own width.
     */
    public int askColumnWidth()
    {
        int w = 0;
        AbstractUINode node = this;
        while (node.prev != null)
            node = node.prev;
        while (node != null)
        {
            Rectangle r = node.getBounds();
            w = Math.max(w, r.width);
            node = node.next;
        }
        return w;
    }

    public void clearSelection()
    {
        // Deselects every node of the whole tree, not only this subtree.
        AbstractUINode root = getRoot();
        AbstractUINode cnode = root.traverse(null, INWARD);
        while (cnode != null)
        {
            cnode.setSelect(false);
            cnode = root.traverse(cnode, INWARD);
        }
    }

    public void setSelect(boolean isSelected)
    {
        selected = isSelected;
        // Selected nodes take the system text selection colors.
        if (isSelected)
        {
            this.setForeground(SystemColor.textHighlightText);
            this.setBackground(SystemColor.textHighlight);
        }
        else
        {
            this.setForeground(staticLabel.getForeground());
            this.setBackground(staticLabel.getBackground());
        }
    }

    public boolean isSelected()
    {
        return selected;
    }

    /*****************************************************************************/
    public AbstractUINode detectCollision()
    {
        // Scans the whole tree in INWARD order from the root and returns the first other node
        // whose bounds intersect this node's bounds, or null; setting node to null ends the scan
        // at the first hit.
        AbstractUINode retreat = null;
        AbstractUINode root = getRoot();
        Rectangle rect0 = getBounds();
        AbstractUINode node = root.traverse(null, INWARD);
        while (node != null)
         {
            if (this != node)
            {
                Rectangle rect1 = node.getBounds();
                if (rect0.intersects(rect1))
                {
                    retreat = node;
                    node = null;
                }
                else
                    node = root.traverse(node, INWARD);
            }
            else
                // skip this node itself
                node = root.traverse(node, INWARD);
        }
        return retreat;
    }

    /*****************************************************************************/
    public void moveLimbs(int dx, int dy)
    {
        // Moves this node's subtree and those of its following siblings. It then climbs to the
        // nearest ancestor with a next sibling and moves that sibling and the ones after it,
        // repeating up to the root; earlier nodes and the ancestors themselves stay put. Example:
        // with root R, children a and b, and a1 and a2 under a, a1.moveLimbs moves a1, a2 and b.
        AbstractUINode sli = null; // starting limb
        AbstractUINode node = this;
        while (node != null)
        {
            sli = node;
            while (node != null)
            {
                node.moveLimb(dx, dy);
                node = node.next;
            }
            node = sli.parent;
            while ((node != null) && (node.next == null))
                node = node.parent;
            if (node != null)
                node = node.next;
        }
    }

    /*****************************************************************************/
    public void moveLimb(int dx, int dy)
    {
        // Each node of the subtree is shifted by dx and dy and resized to its preferred size in
        // the same step.
        AbstractUINode node = traverse(null, INWARD);
        while (node != null)
        {
            Dimension d = node.getPreferredSize();
            Point loc = node.getLocation();
            loc.x += dx;
            loc.y += dy;
            node.setBounds(loc.x, loc.y, d.width, d.height);
            node = traverse(node, INWARD);
        }
    }

    public List getSelectedNodes()
    {
        // Scans the whole tree, root first, in INWARD order; an empty list means nothing is
        // selected.
        AbstractUINode root = getRoot();
        AbstractUINode current = root.traverse(null, INWARD);
        List result = new ArrayList();
        while (current != null)
        {
            if (current.selected)
                result.add(current);
            current = root.traverse(current, INWARD);
        }
        return result;
    }

    public List getAllNodes()
    {
        // Lists every node of the tree in INWARD order, starting with the root itself.
        AbstractUINode root = getRoot();
        AbstractUINode current = root.traverse(null, INWARD);
        List result = new ArrayList();
        while (current != null)
        {
            result.add(current);
            current = root.traverse(current, INWARD);
        }
        return result;
    }

    /**
     * True when node is this node or any node on its parent chain, false for null. Example: for a1
     * under a under R, R and a1 give true and a sibling of a1 gives false.
     */
    public boolean isNodeAncestor(AbstractUINode node)
    {
        if (node == null)
            return false;
        boolean has = false;
        AbstractUINode current = this;
        do
        {
            if (current != node)
            {
                current = current.parent;
            }
            else
            {
                has = true;
                break;
            }
        }
        while (current != null);
        if (has)
            return true;
        else
            return false;
    }

    @Override
    public void paint(Graphics g)
    {
        Icon icon = this.getIcon();

        if (bgRequired)
        {
            // with a backdrop only selected nodes paint their own background
            if (!useBackdrop || (useBackdrop && selected))
            {
                // With both an icon and text, the fill starts after the icon width plus the
                // icon-text gap, so only the text area is highlighted. Example: a 16 pixel icon
                // and a 4 pixel gap on a 100 pixel wide label fill from x 20 with width 79.
                g.setColor(getBackground());
                if (icon != null && getText() != null)
                {
                    int gap = icon.getIconWidth() + getIconTextGap();
                    g.fillRect(gap, 0, getWidth() - 1 - gap, getHeight() - 1);
                }
                else
                {
                    g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
                }
            }
        }
        // The text and icon are drawn after the fill, so they stay on top of it.
        super.paint(g);

    }

    public int getLevel()
    {

        return level;
    }

    public void setLevel(int level)
    {

        this.level = level;
    }

    /**
     * While the node is enabled, entering shows a hand cursor and sets cursorIn, and leaving
     * restores the default cursor and clears it, with a repaint each time. As an inner class it
     * acts on the node that created it.
     */
    public class HyperLinkEventHandler extends MouseAdapter
    {
        @Override
        public void mouseExited(MouseEvent e)
        {

            if (isEnabled())
            {
                setCursor(Cursor.getDefaultCursor());
                cursorIn = false;
                repaint();
            }
        }

        @Override
        public void mouseEntered(MouseEvent e)
        {

            if (isEnabled())
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                cursorIn = true;
                repaint();
            }
        }
    } // End of class HyperLinkEventHandler

}
