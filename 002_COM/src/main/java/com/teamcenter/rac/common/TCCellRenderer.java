package com.teamcenter.rac.common;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * List cell renderer for Teamcenter objects: each entry shows its text and its type icon. A
 * component or type shows its own icon and a property descriptor its display name. In a list of
 * the type names of a category (such as "Item" or "Dataset"), each name shows the icon of its type,
 * or the icon of the category when the type has none; other texts show no icon. Subclasses change
 * the text and icon of an entry through {@link #getCellText(Object)} and {@link #getCellIcon(Object)}.
 */
public class TCCellRenderer extends DefaultListCellRenderer
{
    private static final long serialVersionUID = 1L;

    /** The category of the type names listed; null when the entries are not type names. */
    private final String m_category;

    public TCCellRenderer()
    {
        this(null);
    }

    /**
     * @param category the parent type of the type names listed
     */
    public TCCellRenderer(String category)
    {
        m_category = category;
    }

    public String getCategory()
    {
        return m_category;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value != null)
        {
            setText(getCellText(value));
            setIcon(getCellIcon(value));
        }
        return this;
    }

    /**
     * The text of the entry: the display name of a property descriptor, the text of anything
     * else.
     */
    protected String getCellText(Object value)
    {
        if (value instanceof TCPropertyDescriptor)
        {
            return ((TCPropertyDescriptor) value).getDisplayName();
        }
        return value.toString();
    }

    /**
     * The icon of the entry: the icon of a component or type, the icon of the type of a type name
     * (within the category), none for anything else.
     */
    protected Icon getCellIcon(Object value)
    {
        try
        {
            if (value instanceof InterfaceAIFComponent || value instanceof TCComponentType)
            {
                return TCTypeRenderer.getIcon(value);
            }
            if (value instanceof TCPropertyDescriptor)
            {
                return null;
            }
            if (value instanceof String && m_category != null)
            {
                return TCTypeRenderer.getTypeIcon((String) value, m_category);
            }
        }
        catch (RuntimeException e)
        {
            // An object without a known icon is shown without one.
        }
        return null;
    }
}
