package com.teamcenter.rac.pse.genealogy;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentEngineeringChange;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentSupercedure;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

/**
 * A node of the genealogy graph. A graph is made of structures: a central node (the engineering
 * change of a supercedure, drawn in the middle) with the nodes of the items it cancels above it
 * ({@link #listTop}) and the nodes of the items it adds below it ({@link #listBottom}).
 * <p>
 * A top or bottom node can belong to several structures: its {@link #listCentral} holds the central
 * nodes it is linked to, the first one being the structure that owns (and positions) it; the others
 * are secondary structures, expanded from this node, that inherit it. {@link #isNotInherited} tells
 * whether a node is owned by a central node.
 * <p>
 * Three kinds of construction exist:
 * <ul>
 * <li>a top or bottom node, built by the central node through {@link #retrieveTopComponents} and
 * {@link #retrieveBottomComponents} (or standalone, as the item node of a pure add or cancel);</li>
 * <li>the central node of a supercedure, which builds its top and bottom nodes and, when expanded
 * from another node, shares that node instead of building a second one for the same item;</li>
 * <li>the central node of a pure add (position 0) or pure cancel (position 1) of an item node.</li>
 * </ul>
 * The layout (LayoutDisposer) reads the public flags and lists and the area methods below.
 */
public abstract class AbstractNodeComponent extends JPanel
{
    private static final long serialVersionUID = 1L;

    /** Border colour of top and bottom nodes. */
    public static Color borderColor = new Color(0, 0, 128);

    /** Pure position of a central node that stands for a real supercedure. */
    public static final int NO_PURE_POSITION = -1;

    public boolean isTop;
    public boolean isBottom;
    public boolean isCentral;
    public boolean isSelected;
    public boolean isExpanded;
    public boolean isRedLine;
    /** The node from which the first central node of the graph is laid out. */
    public boolean isFirst;
    /**
     * For a secondary central node: the node it was expanded from sits on the same side of it as it
     * does of its owning central node, so both central nodes share one level.
     */
    public boolean isSamePlain;

    /** Central node: the cancelled items' nodes. Empty for other nodes. */
    public AbstractNodeComponent[] listTop = new AbstractNodeComponent[0];
    /** Central node: the added items' nodes. Empty for other nodes. */
    public AbstractNodeComponent[] listBottom = new AbstractNodeComponent[0];
    /** Top/bottom node: its central nodes, the owner first. Empty for central nodes. */
    public AbstractNodeComponent[] listCentral = new AbstractNodeComponent[0];

    /** 0 for the central node of a pure add, 1 for a pure cancel, {@link #NO_PURE_POSITION} otherwise. */
    public int centralPurePosition = NO_PURE_POSITION;

    /** Quantity of the node's item in the structure (working value). */
    public double quantityChangeValue = 1.0;
    /** Quantity change as read from the server, shown on the link of the node. */
    public double actualQtyChangeValue = 1.0;

    /** The node this central node was built from (the shared node), null for the first structure. */
    protected AbstractNodeComponent relativeNode;

    protected final AbstractGraphDisplayer graphDisplayer;
    protected NodeManagerListener nodeListener;
    protected TCSession nodeSession;
    /** The engineering change a central node stands for. */
    protected TCComponentEngineeringChange centralChange;

    /**
     * A top or bottom node. Which side it is on is set by the central node that takes it
     * ({@link #attachTo}); until then it is standalone.
     */
    public AbstractNodeComponent(int nodeType, AbstractGraphDisplayer displayer)
    {
        graphDisplayer = displayer;
        setLayout(new VerticalLayout(2, 2, 2, 2, 2));
        setOpaque(true);
    }

    /**
     * The central node of a supercedure. Its top and bottom nodes are built by the subclass's
     * retrieve methods; when the structure is expanded from relativeNode, the node built for the
     * same item is dropped and relativeNode is shared instead.
     *
     * @param isRelativeTop true when relativeNode is expected among the top (cancelled) nodes of this
     *        structure, false when among the bottom (added) ones; the side is confirmed by the item
     *        id, this only decides which side is searched first.
     */
    public AbstractNodeComponent(TCComponentSupercedure supercedure, AbstractNodeComponent relativeNode,
            boolean isRelativeTop, AbstractGraphDisplayer displayer, NodeManagerListener listener, TCSession session)
    {
        graphDisplayer = displayer;
        nodeListener = listener;
        nodeSession = session;
        isCentral = true;
        setLayout(new BorderLayout());
        setOpaque(true);

        AbstractNodeComponent[] tops = retrieveTopComponents(supercedure, displayer, listener, session);
        AbstractNodeComponent[] bottoms = retrieveBottomComponents(supercedure, displayer, listener, session);
        listTop = tops == null ? new AbstractNodeComponent[0] : tops;
        listBottom = bottoms == null ? new AbstractNodeComponent[0] : bottoms;
        for (AbstractNodeComponent n : listTop)
            n.setSide(true);
        for (AbstractNodeComponent n : listBottom)
            n.setSide(false);

        if (relativeNode != null)
        {
            boolean shared = isRelativeTop ? shareNode(relativeNode, true) || shareNode(relativeNode, false)
                    : shareNode(relativeNode, false) || shareNode(relativeNode, true);
            if (!shared)
            {
                // The item of relativeNode is not part of this supercedure: the structure is still
                // linked to it, on the side the caller names.
                if (isRelativeTop)
                    listTop = append(listTop, relativeNode);
                else
                    listBottom = append(listBottom, relativeNode);
                relativeNode.addCentral(this);
            }
            this.relativeNode = relativeNode;
        }
        for (AbstractNodeComponent n : listTop)
            n.adoptBy(this);
        for (AbstractNodeComponent n : listBottom)
            n.adoptBy(this);
        updateSamePlain();
    }

    /**
     * The central node of a pure add (position 0) or pure cancel (position 1) of relativeNode's item:
     * the item node is its only bottom (add) or top (cancel) node.
     */
    public AbstractNodeComponent(TCComponentEngineeringChange ec, AbstractNodeComponent relativeNode,
            AbstractGraphDisplayer displayer, NodeManagerListener listener, TCSession session, int position,
            double quantityChange)
    {
        graphDisplayer = displayer;
        nodeListener = listener;
        nodeSession = session;
        centralChange = ec;
        isCentral = true;
        centralPurePosition = position;
        quantityChangeValue = quantityChange;
        actualQtyChangeValue = quantityChange;
        setLayout(new BorderLayout());
        setOpaque(true);

        this.relativeNode = relativeNode;
        if (relativeNode != null)
        {
            if (position == 1)
                listTop = new AbstractNodeComponent[] { relativeNode };
            else
                listBottom = new AbstractNodeComponent[] { relativeNode };
            // A standalone item node takes its side from its first pure change.
            if (!relativeNode.isTop && !relativeNode.isBottom)
                relativeNode.setSide(position == 1);
            relativeNode.addCentral(this);
        }
        updateSamePlain();
    }

    // ------------------------------------------------------------------ what the subclass provides

    public abstract AbstractNodeComponent[] retrieveTopComponents(TCComponent component, AbstractGraphDisplayer displayer,
            NodeManagerListener listener, TCSession session);

    public abstract AbstractNodeComponent[] retrieveBottomComponents(TCComponent component,
            AbstractGraphDisplayer displayer, NodeManagerListener listener, TCSession session);

    /** The id of a top or bottom node's item; central nodes may have none. */
    public abstract String getId();

    /** 0 collapses, 1 expands, 2 toggles the expansion state shown by the node. */
    public abstract void changeStatus(int status);

    /** Click on a central node; curSelection is the previous selection. Returns the new selected state. */
    public abstract boolean centralNodeSingleClick(AbstractNodeComponent curSelection, MouseEvent e);

    public abstract boolean topNodeSingleClick(AbstractNodeComponent curSelection, MouseEvent e);

    public abstract boolean bottomNodeSingleClick(AbstractNodeComponent curSelection, MouseEvent e);

    /** Double click on a top or bottom node: expands or collapses its secondary structures. */
    public abstract void nodeDoubleClick(boolean shiftDown);

    /** Adds the structure of newSup, expanded from previous. */
    public abstract void addAnotherStructure(SupercedureNode previous, TCComponentSupercedure newSup, boolean isTop,
            TCComponentItem item);

    public abstract void addQuantityValue(long counter, double value);

    public abstract Double getQuantityValue(long counter);

    // ------------------------------------------------------------------ graph bookkeeping

    private static AbstractNodeComponent[] append(AbstractNodeComponent[] list, AbstractNodeComponent node)
    {
        AbstractNodeComponent[] res = Arrays.copyOf(list, list.length + 1);
        res[list.length] = node;
        return res;
    }

    private void setSide(boolean top)
    {
        isTop = top;
        isBottom = !top;
    }

    /** Links this top/bottom node to a further central node (a secondary structure). */
    protected void addCentral(AbstractNodeComponent central)
    {
        for (AbstractNodeComponent c : listCentral)
            if (c == central)
                return;
        listCentral = append(listCentral, central);
    }

    /** Makes central the owner of this node (first in listCentral), unless the node is already owned. */
    private void adoptBy(AbstractNodeComponent central)
    {
        List<AbstractNodeComponent> l = new ArrayList<>(Arrays.asList(listCentral));
        if (l.contains(central))
            return;
        // A node is owned by the first structure that is not a pure change of its own; pure centrals
        // built while the node was constructed follow the owner.
        if (l.isEmpty() || l.get(0).centralPurePosition != NO_PURE_POSITION)
            l.add(0, central);
        else
            l.add(central);
        listCentral = l.toArray(new AbstractNodeComponent[l.size()]);
        for (AbstractNodeComponent c : listCentral)
            if (c != central)
                c.updateSamePlain();
    }

    /**
     * Replaces, on the given side, the node built for relative's item by relative itself. The
     * dropped node leaves the display and hands its pure central nodes over to relative.
     */
    private boolean shareNode(AbstractNodeComponent relative, boolean top)
    {
        AbstractNodeComponent[] list = top ? listTop : listBottom;
        String id = relative.getId();
        if (id == null)
            return false;
        for (int i = 0; i < list.length; i++)
        {
            AbstractNodeComponent dup = list[i];
            if (dup == relative)
                return true;
            if (id.equals(dup.getId()))
            {
                list[i] = relative;
                Container parent = dup.getParent();
                if (parent != null)
                    parent.remove(dup);
                for (AbstractNodeComponent pure : dup.listCentral)
                {
                    pure.replaceNode(dup, relative);
                    relative.addCentral(pure);
                }
                dup.listCentral = new AbstractNodeComponent[0];
                relative.addCentral(this);
                return true;
            }
        }
        return false;
    }

    private void replaceNode(AbstractNodeComponent oldNode, AbstractNodeComponent newNode)
    {
        for (int i = 0; i < listTop.length; i++)
            if (listTop[i] == oldNode)
                listTop[i] = newNode;
        for (int i = 0; i < listBottom.length; i++)
            if (listBottom[i] == oldNode)
                listBottom[i] = newNode;
        if (relativeNode == oldNode)
            relativeNode = newNode;
        updateSamePlain();
    }

    /** Recomputes {@link #isSamePlain} of a secondary central node from the side of its shared node. */
    protected void updateSamePlain()
    {
        if (!isCentral || relativeNode == null || relativeNode.listCentral.length == 0
                || relativeNode.listCentral[0] == this)
        {
            isSamePlain = false;
            return;
        }
        boolean inTop = Arrays.asList(listTop).contains(relativeNode);
        boolean inBottom = Arrays.asList(listBottom).contains(relativeNode);
        isSamePlain = (relativeNode.isTop && inTop) || (relativeNode.isBottom && inBottom);
    }

    /** The central node owning this node, or this node itself when central. */
    public AbstractNodeComponent getCentralNode()
    {
        if (isCentral)
            return this;
        return listCentral.length > 0 ? listCentral[0] : null;
    }

    /** True when node is owned by this central node (it is not inherited from another structure). */
    public boolean isNotInherited(AbstractNodeComponent node)
    {
        return node != null && node.listCentral.length > 0 && node.listCentral[0] == this;
    }

    /**
     * Removes the secondary structures of this top/bottom node from the display: every central node
     * linked after the owner, except the pure changes of this node's own item, with the nodes it owns
     * (and, recursively, their secondary structures). Inherited nodes of a removed structure stay and
     * only forget it.
     *
     * @param removed receives the removed central nodes
     * @return removed
     */
    public List removeSecondaryStructures(List removed)
    {
        List<AbstractNodeComponent> keep = new ArrayList<>();
        for (int i = 0; i < listCentral.length; i++)
        {
            AbstractNodeComponent central = listCentral[i];
            if (i == 0 || central.centralPurePosition != NO_PURE_POSITION)
                keep.add(central);
            else
                central.removeStructure(this, removed);
        }
        listCentral = keep.toArray(new AbstractNodeComponent[keep.size()]);
        return removed;
    }

    private void removeStructure(AbstractNodeComponent from, List removed)
    {
        removed.add(this);
        List<AbstractNodeComponent> nodes = new ArrayList<>(Arrays.asList(listTop));
        nodes.addAll(Arrays.asList(listBottom));
        for (AbstractNodeComponent n : nodes)
        {
            if (n == from)
                continue;
            if (isNotInherited(n))
            {
                for (AbstractNodeComponent c : n.listCentral)
                    if (c != this)
                        c.removeStructure(n, removed);
                n.listCentral = new AbstractNodeComponent[0];
                removeFromDisplay(n);
            }
            else
            {
                List<AbstractNodeComponent> l = new ArrayList<>(Arrays.asList(n.listCentral));
                l.remove(this);
                n.listCentral = l.toArray(new AbstractNodeComponent[l.size()]);
            }
        }
        removeFromDisplay(this);
    }

    private static void removeFromDisplay(Component c)
    {
        Container parent = c.getParent();
        if (parent != null)
            parent.remove(c);
    }

    // ------------------------------------------------------------------ geometry used by the layout

    /** Number of top nodes this central node owns (places itself). */
    public int hasTopNodes()
    {
        return countOwned(listTop);
    }

    /** Number of bottom nodes this central node owns. */
    public int hasBottomNodes()
    {
        return countOwned(listBottom);
    }

    private int countOwned(AbstractNodeComponent[] nodes)
    {
        int n = 0;
        for (AbstractNodeComponent node : nodes)
            if (isNotInherited(node))
                n++;
        return n;
    }

    /**
     * Size of the row the owned nodes of the list take when placed side by side (GAP/2 apart); the
     * position is left at 0,0 for the layout to set.
     */
    public Rectangle getRect(AbstractNodeComponent[] nodes)
    {
        int width = 0;
        int height = 0;
        int count = 0;
        if (nodes != null)
        {
            for (AbstractNodeComponent node : nodes)
            {
                if (!isNotInherited(node))
                    continue;
                Rectangle b = node.getBounds();
                width += b.width;
                height = Math.max(height, b.height);
                count++;
            }
        }
        if (count > 1)
            width += (count - 1) * (LayoutDisposer.GAP / 2);
        return new Rectangle(0, 0, width, height);
    }

    /** Bounds of the top nodes this central node inherits from other structures, or null when none. */
    public Rectangle getAreaTopInheritedNodes()
    {
        return inheritedArea(listTop);
    }

    /** Bounds of the bottom nodes this central node inherits from other structures, or null when none. */
    public Rectangle getAreaBottomInheritedNodes()
    {
        return inheritedArea(listBottom);
    }

    private Rectangle inheritedArea(AbstractNodeComponent[] nodes)
    {
        Rectangle area = null;
        for (AbstractNodeComponent node : nodes)
        {
            if (isNotInherited(node))
                continue;
            area = area == null ? node.getBounds() : area.union(node.getBounds());
        }
        return area;
    }

    /**
     * The area the node paints on: a central node draws an ellipse half as large again around its
     * bounds; other nodes paint their bounds.
     */
    public Rectangle getAreaNode()
    {
        Rectangle r = getBounds();
        if (!isCentral)
            return r;
        return new Rectangle(r.x - r.width / 4, r.y - r.height / 4, (int) (r.width * 1.5), (int) (r.height * 1.5));
    }

    /**
     * The area of a structure: the central node with its owned top row above and owned bottom row
     * below (each GAP away), as wide as the widest of the three, centred on the central node. For a
     * top or bottom node, the area of its owning structure.
     */
    public Rectangle getOccupiedArea()
    {
        if (!isCentral)
        {
            AbstractNodeComponent central = getCentralNode();
            return central != null && central != this ? central.getOccupiedArea() : getAreaNode();
        }
        Rectangle c = getAreaNode();
        Rectangle rTop = getRect(listTop);
        Rectangle rBottom = getRect(listBottom);
        int width = Math.max(c.width, Math.max(rTop.width, rBottom.width));
        int x = c.x + c.width / 2 - width / 2;
        Rectangle b = getBounds();
        int y = c.y;
        int bottom = c.y + c.height;
        if (hasTopNodes() > 0)
            y = Math.min(y, b.y - LayoutDisposer.GAP - rTop.height);
        if (hasBottomNodes() > 0)
            bottom = Math.max(bottom, b.y + b.height + LayoutDisposer.GAP + rBottom.height);
        return new Rectangle(x, y, width, bottom - y);
    }

    /** True when the areas of this structure and of other (both central nodes) overlap. */
    public boolean isThereIntersection(AbstractNodeComponent other)
    {
        if (other == null || other == this)
            return false;
        return getOccupiedArea().intersects(other.getOccupiedArea());
    }

    /**
     * Moves the structure lying further right (of this and other) to the right of the other one,
     * GAP apart, so the two no longer overlap. Only the central node and the nodes it owns move.
     */
    public void resolveIntersection(AbstractNodeComponent other)
    {
        if (other == null || other == this)
            return;
        Rectangle mine = getOccupiedArea();
        Rectangle theirs = other.getOccupiedArea();
        AbstractNodeComponent moving = theirs.x >= mine.x ? other : this;
        Rectangle fixed = moving == other ? mine : theirs;
        Rectangle moved = moving == other ? theirs : mine;
        int dx = fixed.x + fixed.width + LayoutDisposer.GAP - moved.x;
        if (dx > 0)
            moving.translateStructure(dx, 0);
    }

    /** Moves this central node and the nodes it owns by dx, dy. */
    public void translateStructure(int dx, int dy)
    {
        setLocation(getX() + dx, getY() + dy);
        for (AbstractNodeComponent n : listTop)
            if (isNotInherited(n))
                n.setLocation(n.getX() + dx, n.getY() + dy);
        for (AbstractNodeComponent n : listBottom)
            if (isNotInherited(n))
                n.setLocation(n.getX() + dx, n.getY() + dy);
    }

    public AbstractGraphDisplayer getGraphDisplayer()
    {
        return graphDisplayer;
    }

    public AbstractNodeComponent getRelativeNode()
    {
        return relativeNode;
    }
}
