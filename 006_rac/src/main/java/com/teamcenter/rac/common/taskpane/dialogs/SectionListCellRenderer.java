/*
 * Renders list entries as a label whose text and icon are chosen by the value's kind, and paints
 * its own selection highlight. getListCellRendererComponent sets up the one reused label and
 * records whether the cell is selected. paint then reads that flag to fill the highlight before
 * the label draws itself.
 */
package com.teamcenter.rac.common.taskpane.dialogs;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aif.navigationpane.ISectionComponent;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.taskpane.WeblinkObject;
import com.teamcenter.rac.util.ImageUtilities;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.SystemColor;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

public class SectionListCellRenderer extends JLabel
    implements ListCellRenderer
{

    public SectionListCellRenderer()
    {
    }

    public Component getListCellRendererComponent(JList jlist, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
        // The label is reused for every cell, so the tooltip is reset each time; only weblink
        // entries set one, showing their URL.
        setToolTipText(null);
        if(value instanceof InterfaceAIFComponent)
        {
            setText(value.toString());
            setIcon(TCTypeRenderer.getIcon(value));
        } else
        if(value instanceof ISectionComponent)
        {
            ISectionComponent isectioncomponent = (ISectionComponent)value;
            setText(isectioncomponent.getTitle());
            setIcon(new ImageIcon(ImageUtilities.convertSWTImageToAWTImage(isectioncomponent.getImage())));
        } else
        if(value instanceof AbstractButton)
        {
            AbstractButton abstractbutton = (AbstractButton)value;
            String s = abstractbutton.getText();
            // Buttons with no text fall back to their component name.
            if(s == null || s.length() <= 0)
                s = abstractbutton.getName();
            setText(s);
            setIcon(abstractbutton.getIcon());
        } else
        if(value instanceof WeblinkObject)
        {
            WeblinkObject weblinkobject = (WeblinkObject)value;
            setText(weblinkobject.getName());
            setIcon(weblinkobject.getIcon());
            setToolTipText(weblinkobject.getUrl());
        } else
        {
            // Null values render as empty text with no icon.
            setText(value != null ? value.toString() : "");
            setIcon(null);
        }
        selected = isSelected;
        return this;
    }

    /**
     * Selected cells get highlight-colored text and an active-caption fill that starts beside the
     * icon rather than under it. For example, a 16-pixel icon with a gap of 4 starts the fill at x
     * = 16 + 3 = 19 with a width of the label's width minus 16. With no icon or no text, the fill
     * starts at x = -1.
     */
    public void paint(Graphics g)
    {
        if(selected)
        {
            SystemColor color = SystemColor.textHighlightText;
            SystemColor color1 = SystemColor.activeCaption;
            setForeground(color);
            g.setColor(color1);
            int i = -1;
            if(getIcon() != null && getText() != null)
                i = getIcon().getIconWidth() + Math.max(0, getIconTextGap() - 1);
            int j = getWidth();
            if(getIcon() != null)
                j -= getIcon().getIconWidth();
            g.fillRect(i, 0, j, getHeight());
        } else
        {
            setForeground(UIManager.getColor("List.textForeground"));
        }
        super.paint(g);
    }

    private boolean selected;
}
