/*
 * Builds a context menu for one node of a MarkupLayerTree, choosing the root items or the layer
 * items from the type given to the constructor. Every item is a JMenuItem labelled from the
 * registry, with an English default, and runs a Runnable that calls the tree with the node
 * captured at construction. A menu is therefore tied to one node, and a new popup is built for
 * each node it is shown for. The show overload only places the menu; its items keep acting on the
 * constructor's node.
 */
package com.teamcenter.rac.psebase.common;

import com.teamcenter.rac.util.Registry;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The context menu of a markup layer tree. On the root: add a layer, show or hide every layer. On a
 * layer: make it the active layer, save it, save it under another name, unload it, remove it.
 */
public class MarkupLayerTreePopup extends JPopupMenu
{
    private static final long serialVersionUID = 1L;

    /** The menu of the tree's root. */
    public static final Object ROOT_TYPE = "root";

    /** The menu of a layer. */
    public static final Object LEAF_TYPE = "leaf";

    /**
     * Read by the item actions through MarkupLayerTreePopup.this.tree, as the anonymous Runnables
     * cannot use the constructor's parameter of the same name unless it is final.
     */
    private final MarkupLayerTree tree;

    private final Registry registry = Registry.getRegistry(MarkupLayerTreePopup.class);

    public MarkupLayerTreePopup(MarkupLayerTree tree, final MarkupLayerTreeNode node, Object type)
    {
        this.tree = tree;
        // Compares by identity: passing ROOT_TYPE gives the root items, and any other object,
        // LEAF_TYPE or null, gives the layer items.
        if (type == ROOT_TYPE)
        {
            addItem("markupLayer.new", "New Layer", new Runnable()
            {
                @Override
                public void run()
                {
                    // Passes the root node and 0 to the tree unchanged.
                    MarkupLayerTreePopup.this.tree.addNewLayer(node, 0);
                }
            });
            addItem("markupLayer.showAll", "Show All", new Runnable()
            {
                @Override
                public void run()
                {
                    // true shows every layer; the Hide All item below passes false.
                    MarkupLayerTreePopup.this.tree.showAllMarkupLayers(true);
                }
            });
            addItem("markupLayer.hideAll", "Hide All", new Runnable()
            {
                @Override
                public void run()
                {
                    MarkupLayerTreePopup.this.tree.showAllMarkupLayers(false);
                }
            });
        }
        else
        {
            addItem("markupLayer.activate", "Set Active", new Runnable()
            {
                @Override
                public void run()
                {
                    MarkupLayerTreePopup.this.tree.setNodeActive(node);
                }
            });
            addItem("markupLayer.save", "Save", new Runnable()
            {
                @Override
                public void run()
                {
                    MarkupLayerTreePopup.this.tree.saveLayer(node);
                }
            });
            addItem("markupLayer.saveAs", "Save As...", new Runnable()
            {
                @Override
                public void run()
                {
                    MarkupLayerTreePopup.this.tree.saveLayerAs(node);
                }
            });
            addItem("markupLayer.unload", "Unload", new Runnable()
            {
                @Override
                public void run()
                {
                    MarkupLayerTreePopup.this.tree.unloadLayer(node);
                }
            });
            addItem("markupLayer.remove", "Remove", new Runnable()
            {
                @Override
                public void run()
                {
                    MarkupLayerTreePopup.this.tree.removeNode(node);
                }
            });
        }
    }

    /**
     * Wraps the Runnable in an ActionListener so each item runs its action when chosen; items
     * appear in the order they are added.
     */
    private void addItem(String key, String defaultText, final Runnable action)
    {
        JMenuItem item = new JMenuItem(registry.getString(key, defaultText));
        item.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                action.run();
            }
        });
        add(item);
    }

    /** Shows the menu of the node at the point of the component. */
    public void show(MarkupLayerTreeNode node, Component component, int x, int y)
    {
        // Delegates to JPopupMenu.show with coordinates relative to the component.
        show(component, x, y);
    }
}
