/*
 * Gives one RootNode per input object, kept in a static WeakHashMap so an entry can drop once its
 * input is no longer strongly reachable. Instances come only from getRootNode, and a null input
 * fails the assertion. setObject and refresh do nothing, and getParent always returns null.
 */
package com.teamcenter.rac.viewer.provider.node;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.core.runtime.Assert;

public final class RootNode extends AbstractParentContentNode {
    private static final Map<Object, RootNode> map;

    static {
        map = new WeakHashMap<Object, RootNode>();
    }

    private RootNode() {
    }

    public static RootNode getRootNode(final Object input) {
        Assert.isNotNull(input);
        RootNode node = RootNode.map.get(input);
        if (node == null) {
            node = new RootNode();
            RootNode.map.put(input, node);
        }
        return node;
    }

    @Override
    public void setObject(final Object object) {
    }

    @Override
    public IContentNode getParent() {
        return null;
    }

    @Override
    public void setParent(final IContentNode parent) {
        // Fails only when Java assertions are enabled; otherwise the call does nothing.
        assert false : "You shouldn't be setting parent of root!";
    }

    @Override
    public void refresh() {
    }
}
