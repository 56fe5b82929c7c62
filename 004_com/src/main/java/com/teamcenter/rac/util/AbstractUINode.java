/*
 * A Swing label that is also a node in a tree graph. Each node links to its parent, its first
 * child and its previous and next siblings, so a node's children form a chain that starts at child
 * and follows next. traverse does the walking, and the limb, level, selection, collision and
 * bounds methods build on it, most of them starting from getRoot so they cover the whole tree.
 * insertNode and removeNode keep those links in step with the Swing container that holds the
 * labels, and moveLimb and moveLimbs move subtrees on screen. Selection swaps the foreground and
 * background colours, and paint fills the background only where the backdrop setting allows.
 */
package com.teamcenter.rac.util;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;

public class AbstractUINode extends JLabel
{

    public AbstractUINode()
    {
        selected = false;
        // When this registry setting is on, the label is made non-opaque so Swing does not fill
        // its background; paint then fills it only while the node is selected.
        useBackdrop = Registry.getRegistry(this).getBoolean("useBackdropForGraphPanel", true);
        if(useBackdrop)
            setOpaque(false);
        // The selection colours are read once here and applied by setSelect.
        m_selectionForegroundColor = Registry.getColorForSwingComponent("ReferencerUINode.selectionForeground");
        m_selectionBackgroundColor = Registry.getColorForSwingComponent("ReferencerUINode.selectionBackground");
    }

    public AbstractUINode(String s, Icon icon)
    {
        this();
        setText(s);
        setIcon(icon);
    }

    /**
     * Places this node at the head of newParent's children, and any former first child moves to
     * second place behind it. Only this node's parent and next links are set here; its prev link
     * is not touched.
     */
    public void insertNode(AbstractUINode newParent)
    {
        if(newParent == null)
            return;
        if(newParent.child != null)
        {
            AbstractUINode oldChild = newParent.child;
            newParent.child = this;
            parent = newParent;
            next = oldChild;
            oldChild.prev = this;
        } else
        {
            newParent.child = this;
            parent = newParent;
        }
        // The node joins the same Swing container as its new parent, so it is drawn alongside it.
        Container container = newParent.getParent();
        if(container != null)
            container.add(this);
    }

    /**
     * Unlinks this node from its parent and siblings and takes it off screen. Its own parent, next
     * and child links keep their values, which lets removeLimb keep walking after each removal,
     * and its children stay attached to it.
     */
    public void removeNode()
    {
        setVisible(false);
        Container container = getParent();
        if(container != null)
            container.remove(this);
        if(prev != null)
        {
            prev.next = next;
            if(next != null)
                next.prev = prev;
        }
        // Only the first child is referenced by parent.child; for later children, the sibling
        // relinking above is enough.
        if(parent != null && parent.child == this)
        {
            parent.child = next;
            if(next != null)
                next.prev = null;
        }
    }

    public void removeLimb()
    {
        // The OUTWARD walk removes children before their parents, and the links each removed node
        // still holds lead to the next one. This node itself stays unless it has no children,
        // because then the walk's first and only step returns this node.
        for(AbstractUINode node = traverse(null, 1); node != null; node = traverse(node, 1))
            node.removeNode();

    }

    public AbstractUINode getRoot()
    {
        AbstractUINode node = this;
        boolean climbing = true;
        while(climbing) 
            if(node.parent == null)
                climbing = false;
            else
                node = node.parent;
        return node;
    }

    /**
     * Counts the levels of the whole tree, not just below this node, with a pre-order walk from
     * the root at depth 1. Example: root R with child A whose child is B reaches depth 2 at A and
     * 3 at B, so 3 is returned; a lone root gives 1.
     */
    public int askNumberOfLevels()
    {
        AbstractUINode root = getRoot();
        int maxDepth = 1;
        int depth = 1;
        for(AbstractUINode node = root; node != null;)
            if(node.child != null)
            {
                node = node.child;
                depth++;
                maxDepth = Math.max(maxDepth, depth);
            } else
            if(node == root)
                node = null;
            else
            if(node.next != null)
            {
                node = node.next;
            } else
            {
                // With no child and no next sibling, climb until an ancestor has a next sibling,
                // dropping one level per step, or stop at the root.
                AbstractUINode ancestor = node.parent;
                depth--;
                while(ancestor != root && ancestor.next == null)
                {
                    ancestor = ancestor.parent;
                    depth--;
                }

                if(ancestor == root)
                    node = null;
                else
                    node = ancestor.next;
            }

        return maxDepth;
    }

    /**
     * Collects the nodes of the whole tree at level i in pre-order, so left to right, counting the
     * root as level 1 as askNumberOfLevels does. An i below 1 or above the level count gives an
     * empty list.
     */
    public List askLevelNodes(int i)
    {
        AbstractUINode root = getRoot();
        int depth = 1;
        List list = new ArrayList();
        for(AbstractUINode node = root; node != null;)
        {
            if(depth == i)
                list.add(node);
            if(node.child != null)
            {
                node = node.child;
                depth++;
            } else
            if(node == root)
                node = null;
            else
            if(node.next != null)
            {
                node = node.next;
            } else
            {
                AbstractUINode ancestor = node.parent;
                depth--;
                while(ancestor != root && ancestor.next == null)
                {
                    ancestor = ancestor.parent;
                    depth--;
                }

                if(ancestor == root)
                    node = null;
                else
                    node = ancestor.next;
            }
        }

        return list;
    }

    /**
     * For this node and then each of its ancestors in turn, climbs from other towards its root
     * looking for a node with the same parent, and returns the first one found, which is other or
     * one of its ancestors. Example: with A and B children of R and G a child of B, this=A and
     * other=G stops at B. Returns null for a null other or for other equal to this. Two roots
     * share the null parent, so nodes in separate trees yield other's root.
     */
    public AbstractUINode askCommonParents(AbstractUINode other)
    {
        AbstractUINode result = null;
        if(other == null)
            return result;
        if(other == this)
            return result;
        AbstractUINode otherAncestor = other;
        AbstractUINode ownAncestor = this;
        do
        {
            if(otherAncestor == null)
                break;
            if(ownAncestor.parent == otherAncestor.parent)
            {
                result = otherAncestor;
                otherAncestor = null;
                continue;
            }
            // When other's chain runs out, this side moves up one level and the scan restarts from
            // other; once this side passes its root, the loop ends with null.
            if((otherAncestor = otherAncestor.parent) == null)
            {
                ownAncestor = ownAncestor.parent;
                otherAncestor = other;
                if(ownAncestor == null)
                    otherAncestor = null;
            }
        } while(true);
        return result;
    }

    /**
     * Steps through the subtree of this node. OUTWARD visits the nodes below this one,
     * children before their parent; any other direction visits this node and its
     * descendants, parents first. Pass null to get the first node; null is returned when done.
     */
    public AbstractUINode traverse(AbstractUINode node, int direction)
    {
        // result starts as this, so an INWARD call with a null node returns this node as the first
        // step of the pre-order walk.
        AbstractUINode result = this;
        if(direction == 1)
        {
            // The OUTWARD walk starts at the deepest node down the first-child chain; a node
            // without children returns itself here.
            if(node == null)
            {
                for(; result.child != null; result = result.child);
                return result;
            }
            result = node;
            if(result == this)
            {
                result = null;
            } else
            {
                // A next sibling's subtree must be finished before the parent, so descend to that
                // sibling's first leaf.
                if(result.next != null)
                {
                    for(result = result.next; result.child != null; result = result.child);
                    return result;
                }
                // After the last sibling the parent comes next, unless the parent is this node,
                // which ends the walk.
                if(result.parent != null && result.parent != this)
                    result = result.parent;
                else
                    result = null;
            }
        } else
        if(node != null)
            if(node.child != null)
                result = node.child;
            else
            if(node == this)
                result = null;
            else
            if(node.next != null)
            {
                result = node.next;
            } else
            {
                // Climb to the nearest ancestor below this node that has a next sibling. Reaching
                // this node ends the walk, so this node's own siblings are never visited.
                AbstractUINode ancestor;
                for(ancestor = node.parent; ancestor != this && ancestor.next == null;)
                    ancestor = ancestor.parent;

                if(ancestor == this)
                    result = null;
                else
                    result = ancestor.next;
            }
        return result;
    }

    public int getNumberOfChildren()
    {
        int i = 0;
        for(AbstractUINode node = child; node != null; node = node.next)
            i++;

        return i;
    }

    public boolean isParent()
    {
        boolean hasChildren = false;
        if(child != null)
            hasChildren = true;
        return hasChildren;
    }

    /**
     * Union of the bounds of this node and all its descendants. The INWARD walk always visits this
     * node first, so the MAX and MIN starting values are always replaced. Example: bounds
     * (10,10,50,20) and (40,60,30,20) give (10,10,60,70).
     */
    public Rectangle getLimbBounds()
    {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        Rectangle rectangle = new Rectangle();
        Rectangle bounds = null;
        for(AbstractUINode node = traverse(null, INWARD); node != null; node = traverse(node, INWARD))
        {
            bounds = node.getBounds();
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
     * Width of the widest label among this node's siblings, this node included: rewinds to the
     * first sibling through prev, then scans forward through next.
     */
    public int askColumnWidth()
    {
        AbstractUINode node = this;
        int width = 0;
        while(node.prev != null) 
            node = node.prev;
        while(node != null) 
        {
            width = Math.max(width, node.getBounds().width);
            node = node.next;
        }
        return width;
    }

    /**
     * Clears the selection on every node of the whole tree, not just below this one.
     */
    public void clearSelection()
    {
        AbstractUINode root = getRoot();
        for(AbstractUINode node = root.traverse(null, INWARD); node != null; node = root.traverse(node, INWARD))
            node.setSelect(false);

    }

    public void setSelect(boolean selected)
    {
        // The normal colours are saved only on the change from unselected to selected, so a second
        // setSelect(true) does not overwrite them with the selection colours.
        boolean wasSelected = this.selected;
        if(selected && !wasSelected)
        {
            m_normalForegroundColor = getForeground();
            m_normalBackgroundColor = getBackground();
        }
        this.selected = selected;
        if(selected)
        {
            setForeground(m_selectionForegroundColor);
            setBackground(m_selectionBackgroundColor);
        } else
        if(wasSelected)
        {
            // Restored only if the node was selected, so deselecting an unselected node leaves
            // colours set by other code alone.
            setForeground(m_normalForegroundColor);
            setBackground(m_normalBackgroundColor);
        }
    }

    public boolean isSelected()
    {
        return selected;
    }

    /**
     * Returns the first node of the whole tree in pre-order, other than this one, whose bounds
     * overlap this node's, or null if none does; ancestors and descendants count too.
     */
    public AbstractUINode detectCollision()
    {
        AbstractUINode collision = null;
        AbstractUINode root = getRoot();
        Rectangle bounds = getBounds();
        for(AbstractUINode candidate = root.traverse(null, INWARD); candidate != null;)
            if(this == candidate)
                candidate = root.traverse(candidate, INWARD);
            else
            if(bounds.intersects(candidate.getBounds()))
            {
                collision = candidate;
                candidate = null;
            } else
            {
                candidate = root.traverse(candidate, INWARD);
            }

        return collision;
    }

    /**
     * Shifts this node's subtree and those of all its later siblings, then does the same from its
     * parent's next sibling, and so on up to the root; ancestors themselves do not move. Example:
     * with R's children A and B, and A's children A1 and A2, calling on A1 moves A1, A2 and their
     * subtrees, then B and its subtree.
     */
    public void moveLimbs(int dx, int dy)
    {
        AbstractUINode node = this;
        while(node != null)
        {
            for(AbstractUINode sibling = node; sibling != null; sibling = sibling.next)
                sibling.moveLimb(dx, dy);

            node = node.parent;
            if(node != null)
                node = node.next;
        }

    }

    /**
     * Moves this node and every descendant by (dx, dy). Each node is also resized to its preferred
     * size, so any other size set on it is replaced.
     */
    public void moveLimb(int dx, int dy)
    {
        Dimension size = null;
        Point location = null;
        for(AbstractUINode node = traverse(null, INWARD); node != null; node = traverse(node, INWARD))
        {
            size = node.getPreferredSize();
            location = node.getLocation();
            location.x += dx;
            location.y += dy;
            node.setBounds(location.x, location.y, size.width, size.height);
        }

    }

    /**
     * Returns the selected nodes of the whole tree in pre-order from the root.
     */
    public List getSelectedNodes()
    {
        AbstractUINode root = getRoot();
        List list = new ArrayList();
        for(AbstractUINode node = root.traverse(null, INWARD); node != null; node = root.traverse(node, INWARD))
            if(node.selected)
                list.add(node);

        return list;
    }

    public List getAllNodes()
    {
        AbstractUINode root = getRoot();
        List list = new ArrayList();
        for(AbstractUINode node = root.traverse(null, INWARD); node != null; node = root.traverse(node, INWARD))
            list.add(node);

        return list;
    }

    /**
     * True when node is this node itself or any ancestor along the parent links; a null node gives
     * false.
     */
    public boolean isNodeAncestor(AbstractUINode node)
    {
        if(node == null)
            return false;
        AbstractUINode ancestor = this;
        do
        {
            if(ancestor == node)
                return true;
        } while((ancestor = ancestor.parent) != null);
        return false;
    }

    @Override
    public void paint(Graphics g)
    {
        Icon icon = getIcon();
        // The background is filled only when bgRequired is set and either the backdrop setting is
        // off or the node is selected; with the backdrop on, the label is non-opaque, so
        // unselected nodes show what lies behind them.
        if(bgRequired && (!useBackdrop || useBackdrop && selected))
        {
            g.setColor(getBackground());
            // With both an icon and text, the fill starts after the icon and its gap, leaving the
            // icon area unfilled. Example: a 16-pixel icon with a gap of 4 fills from x = 20.
            if(icon != null && getText() != null)
            {
                int i = icon.getIconWidth() + getIconTextGap();
                g.fillRect(i, 0, (getWidth() - 1) - i, getHeight() - 1);
            } else
            {
                g.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
            }
        }
        super.paint(g);
    }

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

    /**
     * Direction codes for traverse; any value other than 1 gives the INWARD walk.
     */
    public static final int OUTWARD = 1;
    public static int INWARD = 2;
    /**
     * Tree links: children form a chain that starts at child and follows next, and prev points
     * back along that chain. They are public and are written directly by insertNode and
     * removeNode.
     */
    public AbstractUINode parent;
    public AbstractUINode child;
    public AbstractUINode prev;
    public AbstractUINode next;
    protected boolean bgRequired = true;
    /**
     * Set by HyperLinkEventHandler while the mouse is over an enabled label.
     */
    protected boolean cursorIn;
    protected boolean underLine;
    private boolean selected;
    private int level = -1;
    private boolean useBackdrop;
    private Color m_selectionForegroundColor;
    private Color m_selectionBackgroundColor;
    /**
     * Colours saved by setSelect when the node becomes selected and restored when it is
     * deselected.
     */
    private Color m_normalForegroundColor;
    private Color m_normalBackgroundColor;



    /**
     * Mouse listener for the enclosing label. While the pointer is over the label it shows a hand
     * cursor and sets cursorIn, and it repaints on enter and exit; it does nothing while the label
     * is disabled.
     */
    public class HyperLinkEventHandler extends MouseAdapter
    {
        public void mouseExited(MouseEvent e)
        {
            if(isEnabled())
            {
                setCursor(Cursor.getDefaultCursor());
                cursorIn = false;
                repaint();
            }
        }

        public void mouseEntered(MouseEvent e)
        {
            if(isEnabled())
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                cursorIn = true;
                repaint();
            }
        }

        public HyperLinkEventHandler()
        {
        }
    }

}
