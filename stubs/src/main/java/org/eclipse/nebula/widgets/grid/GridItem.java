/*
 * Stand-in for the Nebula GridItem, outside code that no registry serves: one row of a Grid with a
 * text per column. Written from the calls of the client's print, filter and combo helpers.
 */
package org.eclipse.nebula.widgets.grid;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Item;

public class GridItem extends Item
{
    private final Grid m_parent;
    private final Map<Integer, String> m_texts = new HashMap<Integer, String>();

    public GridItem(Grid parent, int style)
    {
        super(parent, style);
        m_parent = parent;
        parent.m_items.add(this);
        parent.redraw();
    }

    public Grid getParent()
    {
        return m_parent;
    }

    /**
     * The text of the cell in the column of this creation index; "" when none was set.
     */
    public String getText(int column)
    {
        String text = m_texts.get(column);
        return text == null ? "" : text;
    }

    public void setText(int column, String text)
    {
        m_texts.put(column, text);
        m_parent.redraw();
    }

    @Override
    public String getText()
    {
        return getText(0);
    }

    @Override
    public void setText(String text)
    {
        setText(0, text);
    }

    @Override
    public void dispose()
    {
        m_parent.m_items.remove(this);
        super.dispose();
    }

    @Override
    protected void checkSubclass()
    {
        // the item is meant to be subclassed
    }
}
