package com.teamcenter.rac.pse.gbc;

import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.psebase.common.AbstractViewableNode;
import com.teamcenter.rac.util.vecmath.Vector3d;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A part shown by the geometric compare: a BOM line with the kind of difference found for it
 * (type: 0 added, 1 cancelled, 2 added and moved, 3 cancelled and moved, and so on), viewable
 * through its line, with the direction in which the compare moves it apart.
 */
public class GBCViewableComponent implements Viewable
{
    private final BOMLineNode node;
    private final int type;
    private Vector3d directionPart;

    public GBCViewableComponent(BOMLineNode node, int type)
    {
        this.node = node;
        this.type = type;
    }

    /**
     * The viewables of the components, in the same order.
     */
    public static Viewable[] getArrayViewable(GBCViewableComponent[] components)
    {
        Viewable[] viewables = new Viewable[components.length];
        for (int i = 0; i < components.length; i++)
            viewables[i] = components[i];
        return viewables;
    }

    /**
     * The components of both arrays, each line once, first array first.
     */
    public static GBCViewableComponent[] union(GBCViewableComponent[] first, GBCViewableComponent[] second)
    {
        Set<GBCViewableComponent> all = new LinkedHashSet<>();
        Set<BOMLineNode> lines = Collections.newSetFromMap(new IdentityHashMap<BOMLineNode, Boolean>());
        if (first != null)
            for (GBCViewableComponent c : first)
                if (lines.add(c.node))
                    all.add(c);
        if (second != null)
            for (GBCViewableComponent c : second)
                if (lines.add(c.node))
                    all.add(c);
        return all.toArray(new GBCViewableComponent[all.size()]);
    }

    /**
     * The kind of difference found for the line.
     */
    public int getType()
    {
        return type;
    }

    public BOMLineNode getViewable()
    {
        return node;
    }

    public AbstractViewableNode getViewableNode()
    {
        return node;
    }

    public boolean hasJTDataset()
    {
        return node.hasJTDataset();
    }

    /**
     * The child lines that carry a JT dataset, as components of the same kind.
     */
    public GBCViewableComponent[] getLoadableChildren()
    {
        List<GBCViewableComponent> children = new ArrayList<>();
        for (int i = 0; i < node.getChildCount(); i++)
        {
            Object child = node.getChildAt(i);
            if (child instanceof BOMLineNode && ((BOMLineNode) child).hasJTDataset())
                children.add(new GBCViewableComponent((BOMLineNode) child, type));
        }
        return children.toArray(new GBCViewableComponent[children.size()]);
    }

    public Vector3d getDirectionPart()
    {
        return directionPart;
    }

    public void setDirectionPart(Vector3d directionPart)
    {
        this.directionPart = directionPart;
    }

    @Override
    public TCComponent getComponent()
    {
        return node.getComponent();
    }

    @Override
    public String getName()
    {
        return node.getName();
    }

    @Override
    public String getJTUrl()
    {
        return node.getJTUrl();
    }

    @Override
    public String getRoute()
    {
        return node.getRoute();
    }

    @Override
    public String getDakObid()
    {
        return node.getDakObid();
    }

    @Override
    public Viewable.Type getViewableType()
    {
        return node.getViewableType();
    }

    @Override
    public double[] getTransform()
    {
        return node.getTransform();
    }

    @Override
    public void setVisible(boolean visible)
    {
        node.setVisible(visible);
    }

    @Override
    public void setLoaded(boolean loaded)
    {
        node.setLoaded(loaded);
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof GBCViewableComponent && ((GBCViewableComponent) other).node == node && ((GBCViewableComponent) other).type == type;
    }

    @Override
    public int hashCode()
    {
        return System.identityHashCode(node) * 31 + type;
    }

    @Override
    public String toString()
    {
        return node.toString();
    }
}
