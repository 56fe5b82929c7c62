package com.teamcenter.rac.classification.icadmin.hierarchy;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows an entry of the generic objects list with the icon of its classified object's type and
 * its name.
 */
public class ICTCComponentICORenderer extends DefaultListCellRenderer
{
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof GenericObject)
            setIcon(((GenericObject) value).getIcon());
        return this;
    }
}
