package com.teamcenter.rac.commands.addresslist;

import com.teamcenter.rac.common.TCTypeRenderer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;

/**
 * Shows a member of the address list by its text (user, group and role) with the icon of what it
 * stands for: the user's, else the default group's, else the icon of its kind's type.
 */
public class MemberListRenderer extends DefaultListCellRenderer
{
    private static final long serialVersionUID = 1L;

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof AddressMember)
        {
            AddressMember member = (AddressMember) value;
            ImageIcon icon = null;
            if (member.getUser() != null)
            {
                icon = TCTypeRenderer.getIcon(member.getUser());
            }
            else if (member.getDefaultGroup() != null)
            {
                icon = TCTypeRenderer.getIcon(member.getDefaultGroup());
            }
            else
            {
                icon = TCTypeRenderer.getTypeIcon(typeName(member.getType()), null);
            }
            setIcon(icon);
        }
        return this;
    }

    private static String typeName(int memberType)
    {
        switch (memberType)
        {
            case AddressMember.GROUP:
                return "Group";
            case AddressMember.ALIAS:
                return "AliasList";
            case AddressMember.EMAIL:
                return "Envelope";
            default:
                return "User";
        }
    }
}
