package com.ugs.plmvis.components;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 3D/2D viewer library, outside code: PLMVisContextMenu, a custom context menu the
 * viewer shows on a right click. It keeps its items in order; choosing an item (itemSelected) tells
 * the context menu listeners, and the menu itself when it is one.
 */
public class PLMVisContextMenu
{
    private final List<PLMVisContextMenuItem> items = new ArrayList<>();
    private final List<ContextMenuListener> listeners = new ArrayList<>();

    public PLMVisContextMenuItem addItem(String label, int menuID)
    {
        PLMVisContextMenuItem item = new PLMVisContextMenuItem(label, menuID, false);
        items.add(item);
        return item;
    }

    public PLMVisContextMenuItem addSeparator()
    {
        PLMVisContextMenuItem item = new PLMVisContextMenuItem(null, -1, true);
        items.add(item);
        return item;
    }

    public List<PLMVisContextMenuItem> getItems()
    {
        return new ArrayList<>(items);
    }

    public void addContextMenuListener(ContextMenuListener listener)
    {
        if (listener != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeContextMenuListener(ContextMenuListener listener)
    {
        listeners.remove(listener);
    }

    /** The user chose the item with the menu id on the given part. */
    public void itemSelected(int menuID, String partName)
    {
        ContextMenuEvent event = new ContextMenuEvent(this, menuID, partName);
        if (this instanceof ContextMenuListener && !listeners.contains(this))
            ((ContextMenuListener) this).ContextMenuItemSelected(event);
        for (ContextMenuListener l : new ArrayList<>(listeners))
            l.ContextMenuItemSelected(event);
    }
}
