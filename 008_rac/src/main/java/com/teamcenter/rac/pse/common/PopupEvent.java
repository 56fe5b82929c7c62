package com.teamcenter.rac.pse.common;

import java.util.EventObject;

/**
 * An entry picked from a pop-up list: the list (source) and the entry.
 */
public class PopupEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    private final Object m_selectedItem;

    public PopupEvent(Object source, Object selectedItem)
    {
        super(source);
        m_selectedItem = selectedItem;
    }

    public Object getSelectedItem()
    {
        return m_selectedItem;
    }
}
